/*
 * Menu item that opens another screen. It shows its title resource and, when tapped, starts an
 * activity with an implicit intent whose action is the item's target action.
 */
package com.ralsanix.app.model.more;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

public class DefaultMenuItem extends AbstMoreMenuItem {

public DefaultMenuItem() {
    super(null);
}

public DefaultMenuItem(MoreMenuItem src) {
    super(src);
}

/**
*
* @param convert
* @return
* @see MoreMenuItem#fillView(View)
*/
@Override
public View fillView(View convert) {
    // Assumes convert is non-null and contains more_menu_item_title, and that titleResource has
    // been set, as MoreMenuData does.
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
public void doAction(AppsBaseActivityExt baseActivity, View view, View rootView, int itemPos) {
    Intent intent = new Intent();
    // No component or data is set on the intent, so the system resolves the activity by this
    // action string alone.
    intent.setAction(this.targetAction);
    baseActivity.startActivity(intent);
}

    /**
     * 填充项
     * @param convert
     * @param activityExt
     * @return
     */
    @Override
    public View fillView(View convert, AppsBaseActivityExt activityExt) {
        // A null convert falls back to finding sourceId in the activity's view tree instead of
        // inflating a layout.
        if(convert == null) {
            convert = activityExt.findViewById(this.sourceId);
        }

        TextView titleView = (TextView)convert.findViewById(R.id.more_menu_item_title);
        titleView.setText(this.titleResource);

        return convert;
    }
}
