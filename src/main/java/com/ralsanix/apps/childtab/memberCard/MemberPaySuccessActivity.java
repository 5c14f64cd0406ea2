/*
 * Shows a fixed payment-success screen: it inflates the layout, injects the views, sets the title
 * and bottom-bar text from string resources, and hides the right title-bar button. It has no click
 * listeners and makes no network calls.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

public class MemberPaySuccessActivity extends AppsBaseActivityExt {
    @ViewInject(R.id.main_title_bar_center_text)
    private TextView titleTextView;
    @ViewInject(R.id.member_bottom_bar_text)
    private TextView bottomTextView;
    @ViewInject(R.id.main_title_bar_right)
    private View titleRightView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_pay_success);
        ViewUtils.inject(this);
        String title = getResources().getString(R.string.member_pay_success_title);
        String bottom = getResources().getString(R.string.member_pay_success_bottom);
        titleTextView.setText(title);
        bottomTextView.setText(bottom);
        // The shared title bar's right button is hidden, so the only controls left are those the
        // layout itself provides.
        titleRightView.setVisibility(View.GONE);
    }
}
