/*
 * Payload of a result response: a list of ResultSimpleItem entries and a count stored
 * independently of that list's size.
 */
package com.ralsanix.app.model.preferential.result;

import java.util.List;

public class ResultResponseBody {
    private List<ResultSimpleItem> newsList;

    public List<ResultSimpleItem> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<ResultSimpleItem> newsList) {
        this.newsList = newsList;
    }

    /**
     * Not derived from newsList.
     */
    private int newsListCount;

    public int getNewsListCount() {
        return newsListCount;
    }

    public void setNewsListCount(int newsListCount) {
        this.newsListCount = newsListCount;
    }
}
