package com.ralsanix.app.model.common;

import android.view.View;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;

/**
 * One row of a list: fillView builds its view, and doAction responds when the row is clicked.
 */
public interface Item {
    /**
     * 执行Item的动作
     * @param baseActivity
     * @param v
     * @param parentView
     * @param position
     */
    void doAction(AppsBaseActivityExt baseActivity, View v, View parentView,
            int position);
    
    /**
     * 
     * 填充View对象
     * @param convertView
     * @param baseActivity
     * @return
     */
    View fillView(View convertView, AppsBaseActivityExt baseActivity);
}
