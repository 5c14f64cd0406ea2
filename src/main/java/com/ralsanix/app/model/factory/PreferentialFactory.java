/*
 * Creates the list data objects for the preferential screens (the area, result, type and search
 * lists), each a new ListRemoteData built with no arguments.
 */
package com.ralsanix.app.model.factory;

import com.ralsanix.app.model.preferential.AreaItemData;
import com.ralsanix.app.model.preferential.ResultItemData;
import com.ralsanix.app.model.preferential.SearchItemData;
import com.ralsanix.app.model.preferential.TypeItemData;
import com.ralsanix.app.model.remotedata.ListRemoteData;

/**
 * 优惠内容列表
 */
public class PreferentialFactory {
    /**
     *  获得区域列表的数据
     * @return
     */
    public static ListRemoteData getAreaListData() {
        return new AreaItemData();
    }
    
    /**
     * The result, type and search lists are built the same way as the area list, with one new
     * object per call.
     */
    public static ListRemoteData getResultListData() {
        return new ResultItemData();
    }
    
    public static ListRemoteData getTypeListData() {
        return new TypeItemData();
    }
    
    public static ListRemoteData getSearchListData() {
        return new SearchItemData();
    }

}
