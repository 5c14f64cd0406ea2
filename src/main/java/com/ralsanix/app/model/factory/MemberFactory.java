/*
 * Creates the member module's remote data objects, one per method, each built with its no-argument
 * constructor. Each is returned as RemoteData, so callers deal with all of them through that base
 * type. A new object comes back on every call.
 */
package com.ralsanix.app.model.factory;

import com.ralsanix.app.model.member.BuyCardReturnData;
import com.ralsanix.app.model.member.CardInfoData;
import com.ralsanix.app.model.member.MyCardPayData;
import com.ralsanix.app.model.member.RenewalsReturnData;
import com.ralsanix.app.model.member.express.ExpressItemData;
import com.ralsanix.app.model.member.paperType.PaperTypeData;
import com.ralsanix.app.model.remotedata.RemoteData;

/**
 *         Member的工厂类
 */
public class MemberFactory {
    /**
     * 获得卡信息的数据.供请求使用
     * 
     * @return
     */
    public static RemoteData getCardInfoData() {
        return new CardInfoData();
    }
    
    /**
     * 获得其他快递的item数据
     * @return
     */
    public static RemoteData getExpressItemData() {
    	return new ExpressItemData();
    }

    /**
     * 大陆地区纸张类型数据
     * @return
     */
    public static RemoteData getPaperTypeData() {
    	return new PaperTypeData();
    }

    /**
     * 续期申请接口获取数据
     * @return
     */
    public static RemoteData getRenewalsReturnData() {
    	return new RenewalsReturnData();
    }

    /**
     * 卡提交购卡之后的返回数据类
     * @return
     */
    public static RemoteData getBuyCardReturnData() {
    	return new BuyCardReturnData();
    }

    /**
     * Returns a fresh MyCardPayData, typed like the others as RemoteData.
     */
    public static RemoteData getMyCardPayData() {
    	return new MyCardPayData();
    }
}
