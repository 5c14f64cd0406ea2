/*
 * Body bean filled from the RESPONSE_RESULT object of a feedback response; FeedbackData returns
 * its feedbackStatus.
 */
package com.ralsanix.app.model.more.feedback;

/**
 *反馈请求结果  包体bean
 */
public class ResponseBodyInfo {

    private int feedbackStatus;

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(int feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }
}
