/*
 * Holds a static back action that ignores the touched view and simply finishes the given activity.
 */
package com.ralsanix.app.model.common;

import android.view.View;

import com.ralsanix.common.activity.BaseActivity;

public class CommonViewAction {
    
    /**
     * 返回方法
     * @param target
     * @param activity
     */
    public static void goBack(View target, BaseActivity activity) {
        activity.finish();
    }
    
    
}
