/*
 * Menu item that clears stored cookies. doAction shows the loading overlay and clears cookies on a
 * background thread. It then waits until at least two seconds have passed since the tap and fires
 * the "cleanCache" action through the activity's action caller.
 */
package com.ralsanix.app.model.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.CookieUtils;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

import java.util.Date;

public class CleanCacheItem extends AbstMoreMenuItem {

	public CleanCacheItem() {
        super(null);
    }
	
	public CleanCacheItem(MoreMenuItem src) {
		super(src);
	}

	/**
	 *
     * @param convert
	 * @return
	 * @see com.ralsanix.app.model.more.MoreMenuItem#fillView(android.view.View)
	 */
	@Override
	public View fillView(View convert) {
		
		TextView titleView = (TextView)convert.findViewById(R.id.more_menu_item_title);
		titleView.setText(titleResource);
		
		return convert;
	}

	/**
	 *
     * @param baseActivity
	 * @param view
     * @param rootView
     * @param itemPos
	 */
	@Override
	public void doAction(final AppsBaseActivityExt baseActivity, View view, View rootView, int itemPos) {
		long start = new Date().getTime();
		FrameLayout loading = (FrameLayout)rootView.findViewById(R.id.loading_layout);
		loading.setVisibility(View.VISIBLE);
		// The empty click listener makes the overlay clickable, so taps on it are consumed instead
		// of reaching the views underneath while clearing runs.
		loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		new Thread(new Runnable() {
			@Override
			public void run() {				
				//清除cookie
		        CookieUtils cookieUtils = new CookieUtils(baseActivity);
				cookieUtils.clear();
				
				//至少等待两秒后再通知清除完成
				while ((new Date().getTime() - start) < 2000) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
								
				// This call runs on the worker thread, and this method does not hide the overlay
				// itself.
				baseActivity.getmActionCaller().call("cleanCache");
			}
		}).start();
	}

    /**
     * 填充项
     * @param convert
     * @param activityExt
     * @return
     */
    @Override
    public View fillView(View convert, AppsBaseActivityExt activityExt) {

        // With no recycled view, sourceId is looked up as a view id in the activity's views.
        if(convert == null) {
            convert = activityExt.findViewById(this.sourceId);
        }

        TextView titleView = (TextView)convert.findViewById(R.id.more_menu_item_title);
        titleView.setText(this.titleResource);

        return convert;
    }
}
