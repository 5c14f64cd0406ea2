/*
 * Builds a placeholder list row that shows the default loading text in the big loading layout;
 * clicking the row does nothing.
 */
package com.ralsanix.app.model.common;

import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

/**
 * 大的LoadingItem
 *
 */
public class BigLoadingItem implements LoadingItem {

    /**
     * @param baseActivity  
     * @see Item#doAction(AppsBaseActivityExt, View, View, int)
     */
    @Override
    public void doAction(AppsBaseActivityExt baseActivity, View v,
            View parentView, int position) {

    }

    /**
     * @see Item#fillView(View, AppsBaseActivityExt)
     */
    @Override
    public View fillView(View convertView, AppsBaseActivityExt baseActivity) {
        // Returns null when no activity is given. Otherwise convertView is ignored, and a new view
        // is inflated on every call without a parent root. Its text view is then filled from the
        // default loading string resource.
        View result = null;
        if (baseActivity != null) {
            result = baseActivity.getLayoutInflater().inflate(
                    R.layout.main_item_loading_big, null);
            TextView loadingText = (TextView) result
                    .findViewById(R.id.main_item_loading_big_text);
            loadingText.setText(baseActivity.getResources().getString(
                    R.string.default_loading));
        }
        return result;
    }

}
