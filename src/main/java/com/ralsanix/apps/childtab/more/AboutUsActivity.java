/*
 * Shows a static about screen with a localized title and a back control that hands off to
 * CommonViewAction.goBack.
 */
package com.ralsanix.apps.childtab.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.common.activity.BaseActivity;
import com.jalvebex.apps.R;

public class AboutUsActivity extends BaseActivity  {
	public static final String INTENT_ACTION = "android.intent.action..more.aboutUs";
	
	@ViewInject(R.id.common_left_layout)
	private View layout_back;
	@ViewInject(R.id.common_center_title_text)
	private TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before ViewUtils.inject, or the annotated title and back
		// views would not resolve.
		setContentView(R.layout.more_about_us);
		//inject view
		ViewUtils.inject(this);
		
		//set title text
		String title = getResources().getString(R.string.more_aboutUs_title);
		titleView.setText(title);
		
		//set backward event
		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back is left to CommonViewAction.goBack, which receives the tapped view
				// and this activity.
				CommonViewAction.goBack(v, AboutUsActivity.this);
			}
		});
		
	}


}
