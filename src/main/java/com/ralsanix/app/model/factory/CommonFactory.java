/*
 * Creates a new loading placeholder, small or big, on each call. It is typed only as Item, so list
 * code can fill and click it like any other row.
 */
package com.ralsanix.app.model.factory;

import com.ralsanix.app.model.common.BigLoadingItem;
import com.ralsanix.app.model.common.Item;
import com.ralsanix.app.model.common.SmallLoadingItem;

/**
 * 获取Common Model Item等相关对象
 * 
 */
public class CommonFactory {
    /**
     * 获取较小的loadingItem
     * 
     * @return
     */
    public static Item getSmallLoadingItem() {
        return new SmallLoadingItem();
    }

    /**
     * 获取较大的LoadingItem
     * @return
     */
    public static Item getBigLoadingItem() {
        return new BigLoadingItem();
    }
}
