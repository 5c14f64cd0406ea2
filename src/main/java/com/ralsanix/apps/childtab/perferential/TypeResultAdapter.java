/*
 * Backs a list of TypeItem rows for the preferential type filter and shows a single loading row
 * while the list is empty. Each row builds its own view through fillView and runs doAction on
 * click, receiving the activity wrapper, the clicked view, the parent and the position. resetData
 * replaces the contents with a leading "all" entry followed by the new items, while updateData
 * appends items to what is already listed. Both methods then refresh the list view.
 */
package com.ralsanix.apps.childtab.perferential;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.Item;
import com.ralsanix.app.model.factory.CommonFactory;
import com.ralsanix.app.model.preferential.TypeItem;
import com.ralsanix.app.model.preferential.type.TypeSimpleItem;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

public class TypeResultAdapter extends BaseAdapter {

    /**activityExt**/
    private AppsBaseActivityExt activityExt;
    /**数据集**/
    private List<TypeItem> itemList = new ArrayList<TypeItem>();
    /**loadingItem**/
    private Item loadingItem = CommonFactory.getSmallLoadingItem();

    /**
     * 构造函数
     * 
     * @param activityExt baseactivity
     */
    public TypeResultAdapter(AppsBaseActivityExt activityExt) {
        this.activityExt = activityExt;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the loading item is shown; e.g. 0 items gives a
        // count of 1, while 3 items gives 3.
        return (itemList.size() == 0) ? 1 : itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return (itemList.size() == 0) ? loadingItem : itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (itemList.size() == 0) ? 1 : i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        if (itemList.size() == 0) {
            view = loadingItem.fillView(view, activityExt);
            view.setTag(loadingItem);
        } else {
            // A recycled view may be the loading row, which the branch above tagged with
            // loadingItem; dropping it makes the item inflate a fresh view instead of reusing the
            // wrong layout.
            if (view != null && loadingItem.equals(view.getTag())) {
                view = null;
            }
            final TypeItem item = itemList.get(i);
            view = item.fillView(view, activityExt);
            // fillView may return null, in which case no listener is set and null is returned.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.doAction(activityExt, v, viewGroup, i);
                    }
                });
            }
        }
        return view;
    }

    /**
     * add数据
     * 
     * @param typeItemList 添加
     */
    public void updateData(List<TypeItem> typeItemList) {
        if (itemList != null) {
            // Appends as-is; only resetData inserts the all entry, so items added here follow
            // whatever is already listed.
            itemList.addAll(typeItemList);
        } else {
            itemList = typeItemList;
        }
        notifyDataSetChanged();
    }

    /**
     * reset数据
     * 
     * @param typeItemList 重设
     */
    public void resetData(List<TypeItem> typeItemList) {
        if (itemList != null) {
            itemList.clear();
            // The all entry always sits at position 0; e.g. resetData with 3 items gives 4 rows,
            // and even an empty input leaves 1 row, so the loading row no longer shows.
            itemList.add(getAllItem());
            itemList.addAll(typeItemList);
        } else {
            itemList = typeItemList;
        }
        notifyDataSetChanged();
    }

    /**
     * 获得全部Item
     * 
     * @return allItem
     */
    private TypeItem getAllItem() {
        TypeSimpleItem item = new TypeSimpleItem();
        item.setNewsSortId("");
        item.setNewsSortName(activityExt.getResources().getString(R.string.common_all_item));
        return item;
    }
}
