/*
 * Adapter for the about-article list that shows one loading row while its list is empty and the
 * article rows otherwise. Each article fills its own view and runs its own action when tapped;
 * resetData replaces the list and updateData appends to it.
 */
package com.ralsanix.apps.childtab.aboutYha;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.aboutYha.ArticleItem;
import com.ralsanix.app.model.common.Item;
import com.ralsanix.app.model.factory.CommonFactory;

import java.util.ArrayList;
import java.util.List;

public class AboutYhaAdapter extends BaseAdapter {

    private Item loadingItem = CommonFactory.getBigLoadingItem();
    private List<ArticleItem> itemList = new ArrayList<ArticleItem>();
    private AppsBaseActivityExt activityExt;

    public AboutYhaAdapter(AppsBaseActivityExt activityExt){
        this.activityExt = activityExt;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, the loading item, so the list never appears blank
        // before data arrives.
        return itemList.size() == 0 ? 1 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.size() == 0 ? loadingItem : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return itemList.size() == 0 ? 1L : position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (itemList.size() == 0) {
            convertView = loadingItem.fillView(convertView, activityExt);
            convertView.setTag(loadingItem);
        } else {
            //Loading Item 开始填充数据
            if (convertView != null && loadingItem.equals(convertView.getTag())) {
                // A recycled view that showed the loading item is dropped, so the article builds a
                // fresh view instead of reusing it.
                convertView = null;
            }

            final ArticleItem item=itemList.get(position);
            convertView = item.fillView(convertView, activityExt);
            // The click listener is set anew on each bind, capturing this row's item and position.
            if (convertView != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.doAction(activityExt, v, parent, position);
                    }
                });
            }
        }

        return convertView;
    }

    public void resetData(List<ArticleItem> addList) {
        // A null addList is ignored; otherwise the old rows are cleared and the new ones copied
        // in, e.g. resetting with three items after five leaves three.
        if (itemList != null&&addList!=null) {
            itemList.clear();
            itemList.addAll(addList);
            notifyDataSetChanged();
        } else if (itemList == null&&addList!=null) {
            itemList = addList;
        }
    }

    public void updateData(List<ArticleItem> addList) {
        // Unlike resetData, existing rows stay, so two items added to three give five.
        if (itemList != null&&addList!=null) {
            itemList.addAll(addList);
            notifyDataSetChanged();
        } else if (itemList == null&&addList!=null) {
            itemList = addList;
        }
    }
}
