/*
 * Lists the about articles in a ListView backed by AboutYhaAdapter. When the starting Intent
 * carries a non-empty articleJson extra, that JSON is parsed into SecondArticleItem objects and
 * shown at once. Otherwise the list is fetched remotely, and articleCallback hands the result to
 * the adapter. Until either path fills the adapter, it shows its single loading row.
 */
package com.ralsanix.apps.childtab.aboutYha;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.AboutYhaCommon;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.aboutYha.ArticleItem;
import com.ralsanix.app.model.aboutYha.SecondArticleItem;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.AboutYhaFactory;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.List;

public class AboutYhaActivityV2 extends AppsBaseActivityExt {

    @ViewInject(R.id.about_list)
    ListView listView;

    @ViewInject(R.id.common_center_title_text)
    TextView center_title;

    @ViewInject(R.id.common_left_layout)
    View layout_back;

    /**
     * Built when the activity is constructed, from AboutYhaCommon.REQUEST_CODE_ABOUTYHA and
     * RequestCode.LanguageType.
     */
    private RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(AboutYhaCommon.REQUEST_CODE_ABOUTYHA, RequestCode.LanguageType);
    private String articleJson = "";

    private ListRemoteData articleData = AboutYhaFactory.getArticleData();

    private List<ArticleItem> articleItemList = new ArrayList<ArticleItem>();

    /**
     * On success the fetched list replaces both the field and the adapter's contents; a failure
     * does nothing, so the loading row stays.
     */
    private RemoteData.ObtainDataCallback articleCallback = new RemoteData.ObtainDataCallback() {
        @Override
        public void onSuccess(RemoteData remoteData) {
            articleItemList = (List<ArticleItem>)remoteData.getData();
            aboutYhaAdapter.resetData(articleItemList);
        }

        @Override
        public void onFailure(RemoteData remoteData) {

        }
    };

    private AboutYhaAdapter aboutYhaAdapter = new AboutYhaAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // Injection must follow setContentView and come before initView, which reads listView and
        // center_title.
        ViewUtils.inject(this);
        initView();
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("AboutYhaActivityV2","on click");
                CommonViewAction.goBack(v, AboutYhaActivityV2.this);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        center_title.setText(R.string.main_aboutYHA);
        articleJson = getIntent().getStringExtra("articleJson");
        // Registers the data source, adapter and callback under "callArticle", the same key
        // callForAdd uses below.
        mRemoteCaller.bind("callArticle",articleData,aboutYhaAdapter,articleCallback);
        listView.setAdapter(aboutYhaAdapter);
        if (articleJson == null || "".equals(articleJson)){
            mRemoteCaller.callForAdd("callArticle",requestParams, AboutYhaCommon.url);
        } else {

            // The TypeToken keeps the generic list type for Gson; the addAll into the ArticleItem
            // list compiles because SecondArticleItem is a subtype of ArticleItem.
            List<SecondArticleItem> secondArticleItems = new Gson().fromJson(articleJson, new TypeToken<List<SecondArticleItem>>(){}.getType());
            articleItemList.addAll(secondArticleItems);
            aboutYhaAdapter.resetData(articleItemList);
        }

    }
}
