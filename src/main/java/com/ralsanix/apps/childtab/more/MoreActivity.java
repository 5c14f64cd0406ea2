/*
 * Builds the "more" screen. onCreate inflates the layout, injects the annotated views, loads the
 * menu items from MoreDataFactory and calls initView, which adds one clickable row per item to the
 * menu container and fills the language list. Each row passes its click to the item's own
 * doAction. The "cleanCache" action is bound to showToastListener together with this activity's
 * handler. When that action fires, the listener posts an empty message, and handleMessage hides
 * the loading overlay and shows a success toast.
 */
package com.ralsanix.apps.childtab.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.common.ActionEvent;
import com.ralsanix.app.model.common.ActionListener;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.common.HandlerEvent;
import com.ralsanix.app.model.factory.MoreDataFactory;
import com.ralsanix.app.model.more.MoreMenuItem;
import com.ralsanix.app.model.more.language.LanguageItem;
import com.ralsanix.app.model.remotedata.ListRemoteData;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.List;

public class MoreActivity extends AppsBaseActivityExt {

	public static String clear_cache_code = "clear_cache_code";

	private List<MoreMenuItem> itemList;

	@ViewInject(R.id.more_menu_layout)
	private ViewGroup menuLayout;
	
	@ViewInject(R.id.common_center_title_text)
    private TextView moreTitle;
	
	@ViewInject(R.id.common_left_layout)
    private View layout_back;
	@ViewInject(R.id.more_language_list)
    private ListView languageList;
	@ViewInject(R.id.loading_layout)
	private FrameLayout loadingLayout;
	
	int bottomIndex = 0;
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is kept in a field because every menu item's doAction receives it along
		// with the clicked row.
		rootView = getLayoutInflater().inflate(R.layout.more_activity, null);
		setContentView(rootView);
		
		// Injection must come after setContentView, since the annotated ids are looked up in the
		// content view; before this call moreTitle and the other fields are still null.
		ViewUtils.inject(this);
		
		moreTitle.setText(getResources().getText(R.string.more_main_title));
		ListRemoteData listItemData = MoreDataFactory.getMenuData();

		// itemList has to be assigned before initView runs, because initView iterates over it.
		itemList = listItemData.getData();
		
		initView();
		// Pairs the "cleanCache" action name with the listener and the handler that the listener
		// will message.
		mActionCaller.bind("cleanCache", showToastListener, handler);

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonViewAction.goBack(v, MoreActivity.this);
			}
		});
		
	
	}

	@Override
	public void initView() {
		super.initView();

		for (final MoreMenuItem itemInfo : itemList) {
			View itemView = getLayoutInflater().inflate(itemInfo.getLayoutResource(), null);
			if(itemView != null){
				// fillView may return a different view than the one passed in, so the listener and
				// the container both use the returned view.
				itemView = itemInfo.fillView(itemView, MoreActivity.this);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemInfo.doAction(MoreActivity.this, v, rootView, 0);
					}
					
				});
				menuLayout.addView(itemView);
			}else{
				// A null inflation result is logged and replaced by a plain text row, so the menu
				// still shows an entry in that position.
				String errorMsg = "more_meni item is null";
				Log.e("MoreActivity", errorMsg, new NullPointerException("item not found"));
				TextView tmp = new TextView(MoreActivity.this);
				tmp.setText("no item support");
				menuLayout.addView(tmp);
			}
		}
		
		ListRemoteData languageData = MoreDataFactory.getLanguageData();
		List<LanguageItem> langItemList = languageData.getData();
		LanguageListAdapter adapter = new LanguageListAdapter(langItemList, MoreActivity.this);
		languageList.setAdapter(adapter);
	}	

	private ActionListener showToastListener = new ActionListener(){
		@Override
		public void runAction(ActionEvent actionEvent) {
			// The cast assumes that every event delivered for "cleanCache" is a HandlerEvent; any
			// other event type throws ClassCastException here.
			HandlerEvent event = (HandlerEvent)actionEvent;
			event.getHandler().sendEmptyMessage(0);
		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message is treated as the cache-clear result, because the what value is never
			// checked.
			loadingLayout.setVisibility(View.GONE);
			DialogAndToast.showShortToast(activity, getResources().getString(R.string.more_item_clear_cahe_success));
		}
	};

}
