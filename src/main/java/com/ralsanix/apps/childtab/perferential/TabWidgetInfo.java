/*
 * Describes the tabs of the preferential screen: each instance pairs a tab id with a tab widget
 * layout, the id of the title TextView inside that layout and the id of its content view. A static
 * block fills tabWidgetTitleMapper (tab id to title string resource) and tabWidgetInfoList (one
 * configured instance per tab, in insertion order) when the class loads. getTabWidgetView inflates
 * a tab header and looks its title up in the mapper by tab id, so every id in the list must also
 * be a key of the mapper.
 */
package com.ralsanix.apps.childtab.perferential;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralsanix.common.activity.BaseActivity;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabWidgetInfo {

    /**优惠活动地址**/
    public static final String TAB_ID_AREA = "area";
    /**优惠活动类型**/
    public static final String TAB_ID_TYPE = "type";
    /**组合tabMapper**/
    public static Map<String, Integer> tabWidgetTitleMapper = new HashMap<String, Integer>();
    /**tab集合**/
    public static List<TabWidgetInfo> tabWidgetInfoList = new ArrayList<TabWidgetInfo>();
    /**包含内容ID**/
    private int contentRes;
    /**标签标题ID**/
    private int titleRes;
    /**标签widget**/
    private int widgetRes;
    /**标签ID**/
    private String tabId;
    static {
        // 添加描述信息
        tabWidgetTitleMapper.put(TAB_ID_AREA, R.string.preferential_area);
        tabWidgetTitleMapper.put(TAB_ID_TYPE, R.string.preferential_type);
        
        // 添加tab显示数据
        tabWidgetInfoList.add(new TabWidgetInfo(TAB_ID_AREA).setWidgetRes(
                R.layout.preferential_tabwidget).setContentRes(
                R.id.preferential_tabContent_area).setTitleRes(
                R.id.preferential_tabWidget_title));
        tabWidgetInfoList.add(new TabWidgetInfo(TAB_ID_TYPE).setWidgetRes(
                R.layout.preferential_tabwidget).setContentRes(
                R.id.preferential_tabContent_type).setTitleRes(
                R.id.preferential_tabWidget_title));

    }

    /**
     * 构造函数，传入tabID
     * 
     * @param tabId tabID
     */
    public TabWidgetInfo(String tabId) {
        this.tabId = tabId;
    }

    public int getContentRes() {
        return contentRes;
    }

    public TabWidgetInfo setContentRes(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public int getWidgetRes() {
        return widgetRes;
    }

    public TabWidgetInfo setWidgetRes(int widgetRes) {
        this.widgetRes = widgetRes;
        return this;
    }

    public String getTabId() {
        return tabId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public TabWidgetInfo setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * 获取widget组合的view
     * 
     * @param activity activity
     * @return view
     */
    public View getTabWidgetView(BaseActivity activity) {
        if (activity != null) {
            // Inflated with a null parent, so the returned view is not attached to any container.
            View tabWidget = activity.getLayoutInflater().inflate(widgetRes, null);
            TextView widgetTitle = (TextView) tabWidget.findViewById(titleRes);
            // Auto-unboxing the Integer means a tabId with no entry in tabWidgetTitleMapper throws
            // NullPointerException here.
            int title = tabWidgetTitleMapper.get(tabId);
            widgetTitle.setText(title);
            return tabWidget;
        } else {
            // Returns null after logging a NullPointerException for its stack trace, so callers
            // must handle a null view.
            Log.e("TravelApp", "activity is null, you must set activity", new NullPointerException());
        }
        return null;
    }

}
