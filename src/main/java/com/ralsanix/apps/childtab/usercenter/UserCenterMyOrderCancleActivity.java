/*
 * Shows the first step of cancelling an order. Its orange next button opens the confirmation
 * screen under request code 7. When that screen reports RESULT_OK, this screen passes RESULT_OK to
 * its own caller and closes, so a successful cancel unwinds the whole chain of screens.
 */
package com.ralsanix.apps.childtab.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralsanix.app.commonsetting.AppsBaseActivity;
import com.jalvebex.apps.R;

public class UserCenterMyOrderCancleActivity extends AppsBaseActivity {

	@ViewInject(R.id.common_center_title_text)
	TextView titleText;

	@ViewInject(R.id.common_right_title_texts)
	TextView rightText;

	@ViewInject(R.id.common_right_layouts)
	LinearLayout rightLayout;

	@ViewInject(R.id.common_right_imageview)
	ImageView rightImage;

	@OnClick(R.id.common_left_layout)
	public void backClick(View view) {
		onBackPressed();
	}

	@OnClick(R.id.common_right_layouts)
	public void rightLayoutClick(View view) {

		Intent intent = new Intent(UserCenterMyOrderCancleActivity.this,
				UserCenterMyOrderCancleConfirmActivity.class);
		// Request code 7 must match the case in onActivityResult below, and the confirm screen
		// only returns RESULT_OK after the server accepts the cancel.
		startActivityForResult(intent, 7);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_my_order_cancle_activity);
		// Injection must run after setContentView and before any annotated field is used, because
		// those fields stay null until it runs.
		ViewUtils.inject(this); // 注入view和事件

		titleText.setText(R.string.user_center_my_order_detail_cancle);
		rightText.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.VISIBLE);
		rightText.setText(getResources().getString(R.string.next));
		setRightLayoutOrange();

	}

	/**
	 * Makes the next button look active and accept taps; nothing on this screen ever greys it out
	 * again.
	 */
	void setRightLayoutOrange() {
		rightLayout.setBackgroundResource(R.drawable.default_icon_orange_rect);
		rightText.setTextColor(getResources().getColor(R.color.white));
		rightImage.setBackgroundResource(R.drawable.default_icon_gou_white);
		rightLayout.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A confirmation that was backed out of or failed comes back with another result code and
		// leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 7:
				this.setResult(Activity.RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

}
