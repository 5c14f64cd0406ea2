/*
 * Payload of an area response: the grouped area list plus a separately stored count that nothing
 * here checks against the list's length.
 */
package com.ralsanix.app.model.preferential.area;

import java.util.List;

public class AreaResponseBody {
    private int newsCityListCount;

    public int getNewsCityListCount() {
        return newsCityListCount;
    }

    public void setNewsCityListCount(int newsCityListCount) {
        this.newsCityListCount = newsCityListCount;
    }

    /**
     * Each entry is one AreaGroupItem.
     */
    private List<AreaGroupItem> newsCityList;

    public List<AreaGroupItem> getNewsCityList() {
        return newsCityList;
    }

    public void setNewsCityList(List<AreaGroupItem> newsCityList) {
        this.newsCityList = newsCityList;
    }

}
