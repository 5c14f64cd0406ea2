/*
 * Represents one result entry: fillView writes its title, a combined city-and-sort line and its
 * content into a recycled or freshly inflated cell, and doAction opens a detail screen by sending
 * the entry's URL in an implicit intent.
 */
package com.ralsanix.app.model.preferential.result;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.preferential.ResultItem;
import com.jalvebex.apps.R;

public class ResultSimpleItem implements ResultItem {
    /**
     * Exposed through the ResultItem getter only; neither fillView nor doAction uses it.
     */
    private String newsSortId;

    @Override
    public String getNewsSortId() {
        return newsSortId;
    }

    private String newsTitle;

    @Override
    public String getNewsTitle() {
        return newsTitle;
    }

    private String newsContent;

    @Override
    public String getNewsContent() {
        return newsContent;
    }

    private String newsUrl;

    @Override
    public String getNewsUrl() {
        return newsUrl;
    }

    private String newsSortName;

    @Override
    public String getNewsSortName() {
        return newsSortName;
    }

    private String newsCityName;

    @Override
    public String getNewsCityName() {
        return newsCityName;
    }

    @Override
    public View fillView(View convert, AppsBaseActivityExt activity) {
        // A passed-in view is reused as is; only a null one causes the result detail layout to be
        // inflated, with no parent.
        if (null == convert) {
            convert = activity.getLayoutInflater().inflate(R.layout.preferential_result_detail_item, null);
        }

        final TextView nameView = (TextView) convert.findViewById(R.id.preferential_result_item_title);
        final TextView cityAndSortView = (TextView) convert.findViewById(R.id.preferential_result_item_title2);
        final TextView summary = (TextView) convert.findViewById(R.id.preferential_result_item_content);

        // Plain concatenation, so a city of Paris and a sort of Museums gives "Paris, Museums",
        // and a null field prints as the text null.
        final String cityAndSortName = newsCityName + ", " + newsSortName;
        nameView.setText(newsTitle);
        cityAndSortView.setText(cityAndSortName);
        summary.setText(newsContent);

        return convert;
    }

    @Override
    public void doAction(AppsBaseActivityExt baseActivity, View view, View keepMainView,final int itemIndex) {
        // The intent names only an action, so the system resolves which activity opens; if none
        // matches, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("android.intent.jalvebex.preferential.detail");
        // The URL travels under the extra key preUrl; a receiver looking up a different key gets
        // nothing.
        intent.putExtra("preUrl", newsUrl);
        baseActivity.startActivity(intent);
    }

    public void setNewsSortId(String newsSortId) {
        this.newsSortId = newsSortId;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setNewsSortName(String newsSortName) {
        this.newsSortName = newsSortName;
    }

    public void setNewsCityName(String newsCityName) {
        this.newsCityName = newsCityName;
    }
}
