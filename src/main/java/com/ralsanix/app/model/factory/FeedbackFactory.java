/*
 * Returns a new feedback data object on each call, passing no arguments to its constructor.
 */
package com.ralsanix.app.model.factory;

import com.ralsanix.app.model.more.feedback.FeedbackData;

/**
 *         获取FeedbackFactory的工厂类
 */
public class FeedbackFactory {
    /**
     * 获取意见反馈的数据
     * 
     * @return
     */
    public static FeedbackData getFeedbackData() {
        return new FeedbackData();
    }
}
