/*
 * Adapts a list of LanguageItem objects. getCount tolerates a null list, while getItem and getView
 * read items by position and let each item fill and handle its own row.
 */
package com.ralsanix.apps.childtab.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.more.language.LanguageItem;
import com.jalvebex.apps.R;

import java.util.List;

/**
 * Rows of the language list: each item fills a more_language_item row, and a tap runs the item's
 * action with the list as the root view, so the item can mark the picked row among its siblings.
 */
public class LanguageListAdapter extends BaseAdapter {

	private List<LanguageItem> items;
	private AppsBaseActivityExt activity;

	public LanguageListAdapter(List<LanguageItem> items, AppsBaseActivityExt activity) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Recycled rows are refilled by fillView, so it must set every part of the row or a
		// previous item's state shows through.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.more_language_item, parent, false);
		}
		final LanguageItem item = items.get(position);
		item.fillView(convertView);
		// A new listener replaces the one from the row's previous use, so a click always acts on
		// the item now shown there.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.doAction(activity, v, parent, position);
			}
		});
		return convertView;
	}
}
