/*
 * Top-level entry. It writes its title into a list row, and on tap opens either the article or the
 * nested list, depending on isSecondAbout.
 */
package com.ralsanix.app.model.aboutYha;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.apps.childtab.aboutYha.AboutYhaActivityV2;
import com.ralsanix.apps.childtab.aboutYha.ArticleActivity;
import com.jalvebex.apps.R;

public class RootArticleItem extends AbstArticleItem {

	@Override
	public View fillView(View convert) {
		// Returns null; rows are built by the two-argument overload.
		return null;
	}

	@Override
	public void doAction(AppsBaseActivityExt baseActivity, View view, View rootView,
			int itemIndex) {
		Intent intent = new Intent();
		// Flag values other than 0 and 1 start nothing.
		if (isSecondAbout == 0) {
			// 无二级列表，直接打开文章
			intent.putExtra("articleUrl", url);
			intent.setClass(baseActivity, ArticleActivity.class);
			baseActivity.startActivity(intent);
		} else if (isSecondAbout == 1) {
			// 有二级列表，以 JSON 传给二级列表页面
			Gson gson = new Gson();
			// Sends the nested entries as a JSON array, the same shape SecondArticleListData
			// parses back.
			String secondAboutJson = gson.toJson(secondAboutList);
			intent.putExtra("articleJson", secondAboutJson);
			intent.setClass(baseActivity, AboutYhaActivityV2.class);
			baseActivity.startActivity(intent);
			Log.d("TravelApp", "secondAboutJson:" + secondAboutJson);
		}
	}

	@Override
	public View fillView(View convert, AppsBaseActivityExt baseActivity) {
		// Reuses a recycled row when one is given; otherwise inflates a new one.
		if (convert == null) {
			convert = baseActivity.getLayoutInflater().inflate(
					R.layout.about_activity_item, null);
		}
		TextView title = (TextView) convert.findViewById(R.id.about_item_title);
		title.setText(aboutTitle);
		return convert;
	}
}
