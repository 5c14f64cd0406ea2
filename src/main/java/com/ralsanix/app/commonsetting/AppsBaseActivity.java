package com.ralsanix.app.commonsetting;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralsanix.common.activity.BaseActivity;

/**
 * Adds swipe detection to child views registered through setBackView.
 */
public class AppsBaseActivity extends BaseActivity implements View.OnTouchListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    
	/**
	 * Only direct children get the listener; views nested deeper are not covered.
	 */
	protected void setBackView(ViewGroup lv) {
		for (int i=0; i<lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
	        v.setOnTouchListener(this);
		}
	}

	/**
	 * The threshold is 50 px between DOWN and UP. Vertical moves are tested first, so a diagonal
	 * swipe with more than 50 px of vertical travel never goes back. Only a rightward swipe calls
	 * onBackPressed and consumes the event. A DOWN on a view that is not clickable is consumed too,
	 * so its UP arrives here. Everything else returns false, so the child still handles it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
        {
             x1 = event.getX();
             y1 = event.getY();
        }
        if(event.getAction()==MotionEvent.ACTION_UP)
        {
             x2 = event.getX();
             y2 = event.getY();
             if(y1-y2>50) {
                 Toast.makeText(AppsBaseActivity.this, "向上滑", Toast.LENGTH_SHORT).show();
             } else if(y2-y1>50) {
                 Toast.makeText(AppsBaseActivity.this, "向下滑", Toast.LENGTH_SHORT).show();
             } else if(x1-x2>50) {
                 Toast.makeText(AppsBaseActivity.this, "向左滑", Toast.LENGTH_SHORT).show();
             } else if(x2-x1>50) {
                 Toast.makeText(AppsBaseActivity.this, "向右滑", Toast.LENGTH_SHORT).show();
                 onBackPressed();
                 return true;
             }
        }
		return event.getAction() == MotionEvent.ACTION_DOWN && !v.isClickable();
	}
}
