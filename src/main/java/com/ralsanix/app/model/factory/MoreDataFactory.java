/*
 * Creates list data for the more module, namely the menu, the help list and the language list,
 * each as a new ListRemoteData.
 */
package com.ralsanix.app.model.factory;

import com.ralsanix.app.model.more.MoreMenuData;
import com.ralsanix.app.model.more.help.HelpItemData;
import com.ralsanix.app.model.more.language.LanguageItemData;
import com.ralsanix.app.model.remotedata.ListRemoteData;

/**
 * more模块相关的工厂类
 */
public class MoreDataFactory {

    
    public static ListRemoteData getMenuData() {
        return new MoreMenuData();
    }
    
    /**
     * 获得帮助列表的数据
     * @return
     */
    public static ListRemoteData getHelpData() {
        return new HelpItemData();
    }

    /**
     * 通过接口获得的帮助列表数据
     * @param contentData
     * @return
     */
    public static ListRemoteData getHelpData(String contentData) {
        // This overload takes content returned by the interface and passes it unchanged to the
        // HelpItemData constructor; the no-argument form builds one without it.
        return new HelpItemData(contentData);
    }
    
    /**
     * 获得语言切换的列表数据
     * @return
     */
    public static ListRemoteData getLanguageData() {
        return new LanguageItemData();
    }
}
