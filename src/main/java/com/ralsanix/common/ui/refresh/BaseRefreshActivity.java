/*
 * Runs a small state machine for each of two list rows, driven by raw touch events on the list. A
 * downward drag at the top moves the header through pull and release, and an upward drag at the
 * end does the same for the footer. Lifting the finger in the release state starts a reload or the
 * next page, and the row shows loading until the subclass reports back. Header and footer exist
 * only when the list is a ListView, and every layout, view, drawable and string is found by name
 * through MResource.
 */
package com.ralsanix.common.ui.refresh;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.resource.MResource;
import com.ralsanix.common.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the list screens. onCreate shows setRootContentView, calls initView, puts the adapter
 * from getBaseAdapter into the list from setAbsListView and calls firstLoadListData for page 1.
 * <p>
 * With setToDownPull(true) (called before super.onCreate) a header row lets the user pull the
 * list down at its top to reload: showRefreshView, which calls firstLoadListData again. With
 * setToUpPull(true) a footer row at the list's end asks for the next page: scrolling to the end,
 * pulling up there or tapping the footer calls loadListItemAsy. The subclass sends the requests
 * and keeps isLoadFinish; it reports answers through setRefreshHandlerSuccess,
 * setRefreshHandlerFail and setLoadmoreHandlerSuccess, which put header and footer back, and calls
 * removeFooterView when there is nothing more to load.
 */
public abstract class BaseRefreshActivity extends BaseActivity {

	/**
	 * States shared by header and footer. DONE hides the header content, PULL means the drag is
	 * still short of pullDistance, RELEASE means it is past it, and LOADING means a request is
	 * running.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_LOADING = 3;

	/** How far (dp) the list must be pulled before letting go reloads or loads more. */
	private static final int PULL_DISTANCE_DIP = 60;

	/** False while a request of the subclass is running; set by the subclass, true at first. */
	protected boolean isLoadFinish = true;

	protected AbsListView absListView;

	/** The view around the list (id framework_main_pull_refresh_view). */
	protected View pullToRefreshView;

	private boolean toDownPull = false;
	private boolean toUpPull = false;

	private HttpUtils http;

	private View headerView;
	private ProgressBar headerProgress;
	private ImageView headerImage;
	private TextView headerText;
	private TextView headerUpdatedAt;
	private int headerState = STATE_DONE;

	private View footerView;
	private ProgressBar footerProgress;
	private ImageView footerImage;
	private TextView footerText;
	private int footerState = STATE_DONE;
	/**
	 * Tracks whether footerView is in the list right now; loadMore, the scroll listener and the
	 * touch handling all refuse to act without it.
	 */
	private boolean isFooterAdded = false;

	/**
	 * Y of the last ACTION_DOWN on the list, the origin of every drag distance.
	 */
	private float downY;
	/** Finger movement of the last drag; below 0 when the list was pushed toward its end. */
	private float lastMoveDy;
	/**
	 * PULL_DISTANCE_DIP converted to pixels in onCreate; for example, 60 dp is 180 px at density
	 * 3.
	 */
	private int pullDistance;

	/** The screen's root view. */
	protected abstract View setRootContentView();

	/** The list, looked up in the root view. */
	protected abstract AbsListView setAbsListView();

	protected abstract BaseAdapter getBaseAdapter();

	/** Requests page 1 (also on a reload). */
	protected abstract void firstLoadListData();

	/** Pages the last answer reported; each screen keeps its own paging. */
	protected abstract int setTotalPage();

	protected abstract String setupUrl();

	/** Whether the list can be pulled up at its end to load more. Call before super.onCreate. */
	protected void setToUpPull(boolean toUpPull) {
		this.toUpPull = toUpPull;
	}

	/** Whether the list can be pulled down at its top to reload. Call before super.onCreate. */
	protected void setToDownPull(boolean toDownPull) {
		this.toDownPull = toDownPull;
	}

	/** The screen's HttpUtils; may be called before super.onCreate. */
	protected HttpUtils getHttp() {
		if (http == null) {
			http = new HttpUtils();
		}
		return http;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setRootContentView());
		initView();
		pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DIP,
				getResources().getDisplayMetrics());
		pullToRefreshView = findViewById(resId("id", "framework_main_pull_refresh_view"));
		absListView = setAbsListView();
		// Header and footer go in before the adapter.
		if (absListView instanceof ListView) {
			ListView listView = (ListView) absListView;
			if (toDownPull) {
				// The header row stays in the list; only its content is shown or hidden.
				LinearLayout headerRow = new LinearLayout(this);
				headerView = getLayoutInflater().inflate(resId("layout", "ruisframework_refresh_header"),
						headerRow, false);
				headerRow.addView(headerView);
				headerProgress = (ProgressBar) headerView.findViewById(resId("id", "pull_to_refresh_progress"));
				headerImage = (ImageView) headerView.findViewById(resId("id", "pull_to_refresh_image"));
				headerText = (TextView) headerView.findViewById(resId("id", "pull_to_refresh_text"));
				headerUpdatedAt = (TextView) headerView.findViewById(resId("id", "pull_to_refresh_updated_at"));
				setHeaderState(STATE_DONE);
				// Added as a row that cannot be selected, so taps on it are not delivered as item
				// clicks.
				listView.addHeaderView(headerRow, null, false);
			}
			if (toUpPull) {
				footerView = getLayoutInflater().inflate(resId("layout", "ruisframework_refresh_footer"),
						listView, false);
				footerProgress = (ProgressBar) footerView.findViewById(resId("id", "pull_to_load_progress"));
				footerImage = (ImageView) footerView.findViewById(resId("id", "pull_to_load_image"));
				footerText = (TextView) footerView.findViewById(resId("id", "pull_to_load_text"));
				// The footer starts in PULL, inviting the user to load more before any request has
				// run.
				setFooterState(STATE_PULL);
				// Selectable, so a tap on it arrives in onItemClick and starts loadMore.
				listView.addFooterView(footerView, null, true);
				isFooterAdded = true;
			}
		}
		// Older platform ListViews reject addHeaderView after setAdapter, which is why both rows
		// are added above.
		absListView.setAdapter(getBaseAdapter());
		absListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is matched by identity because its position shifts with the number of
				// data rows.
				if (footerView != null && view == footerView) {
					loadMore();
					return;
				}
				// Subclasses get the row's index in their own data.
				int index = position - getHeaderCount();
				// With the pull header present, position 1 gives index 0, the first data row; the
				// header itself at position 0 gives -1 and is skipped.
				if (index >= 0) {
					OnListItemClick(parent, view, index, id);
				}
			}
		});
		absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A scroll toward the end that stops with the last row on screen asks for the next
				// page.
				if (scrollState == SCROLL_STATE_IDLE && isFooterAdded && lastMoveDy < 0 && isAtEnd()) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		absListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onListTouch(event);
				// The list still scrolls and takes clicks.
				return false;
			}
		});
		// Runs last so the list, adapter and listeners are ready when the first answer comes back.
		firstLoadListData();
	}

	/** Shows the header as refreshing and loads page 1 again. */
	protected void showRefreshView() {
		if (headerView != null) {
			setHeaderState(STATE_LOADING);
		}
		firstLoadListData();
	}

	/**
	 * Called when the end of the list asks for more: the subclass requests the next page and
	 * answers with setLoadmoreHandlerSuccess, or calls removeFooterView when all is shown.
	 */
	protected void loadListItemAsy() {
	}

	protected void OnListItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/** Page 1 arrived: the header closes and the footer is back for the next pages. */
	protected void setRefreshHandlerSuccess(String content) {
		if (headerView != null) {
			// Records when this refresh succeeded, shown to the minute under the header text.
			headerUpdatedAt.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			setHeaderState(STATE_DONE);
		}
		// A footer removed after the last page of an earlier load comes back, since the fresh page
		// 1 may have further pages after it.
		if (footerView != null && !isFooterAdded) {
			((ListView) absListView).addFooterView(footerView, null, true);
			isFooterAdded = true;
		}
		if (footerView != null) {
			setFooterState(STATE_PULL);
		}
	}

	/** Page 1 failed: the header closes. */
	protected void setRefreshHandlerFail(String content) {
		if (headerView != null) {
			setHeaderState(STATE_DONE);
		}
	}

	/** A further page arrived: the footer asks for more again. */
	protected void setLoadmoreHandlerSuccess(String content) {
		if (footerView != null) {
			setFooterState(STATE_PULL);
		}
	}

	/** Nothing more to load: the footer leaves the list. */
	protected void removeFooterView() {
		// isFooterAdded is true only after a ListView received the footer, so the cast is to the
		// type checked in onCreate.
		if (isFooterAdded) {
			((ListView) absListView).removeFooterView(footerView);
			isFooterAdded = false;
		}
	}

	private void loadMore() {
		// Blocks a second request while one is running, and does nothing once the footer is gone,
		// for example after removeFooterView.
		if (!isFooterAdded || !isLoadFinish) {
			return;
		}
		// Set before the subclass call so the footer reads loading even if the answer comes back
		// at once.
		setFooterState(STATE_LOADING);
		loadListItemAsy();
	}

	private void onListTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Reset so a tap without movement does not count as a push toward the end.
			lastMoveDy = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			lastMoveDy = dy;
			// A downward drag at the top moves the header unless a refresh is still loading; with
			// pullDistance 180 px, dy 100 shows PULL and dy 200 shows RELEASE. An upward drag at
			// the end does the same for the footer using -dy, and only while no request runs.
			if (headerView != null && (headerState != STATE_LOADING || isLoadFinish) && dy > 0 && isAtTop()) {
				setHeaderState(dy > pullDistance ? STATE_RELEASE : STATE_PULL);
			} else if (isFooterAdded && isLoadFinish && dy < 0 && isAtEnd()) {
				setFooterState(-dy > pullDistance ? STATE_RELEASE : STATE_PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Letting go past the threshold reloads, and letting go short of it hides the header
			// again; LOADING and DONE are left as they are.
			if (headerState == STATE_RELEASE) {
				showRefreshView();
			} else if (headerState == STATE_PULL) {
				setHeaderState(STATE_DONE);
			}
			// A footer left in PULL stays so; loadMore checks once more that no request is
			// running.
			if (footerState == STATE_RELEASE) {
				loadMore();
			}
			break;
		default:
			break;
		}
	}

	private boolean isAtTop() {
		// At the top when the first visible row is adapter item 0 and its top edge is not above
		// the list; an empty list counts as at the top.
		return absListView.getFirstVisiblePosition() == 0
				&& (absListView.getChildCount() == 0 || absListView.getChildAt(0).getTop() >= 0);
	}

	private boolean isAtEnd() {
		// Counts header and footer rows too, so "at the end" means the last row, the footer when
		// present, is at least partly visible.
		return absListView.getLastVisiblePosition() == absListView.getCount() - 1;
	}

	private int getHeaderCount() {
		return absListView instanceof ListView ? ((ListView) absListView).getHeaderViewsCount() : 0;
	}

	private void setHeaderState(int state) {
		headerState = state;
		switch (state) {
		case STATE_PULL:
		case STATE_RELEASE:
			headerView.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerImage.setVisibility(View.VISIBLE);
			headerImage.setImageResource(resId("drawable", state == STATE_PULL
					? "ruisframework_project_new_pullrefresh_down" : "ruisframework_project_new_pullrefresh_up"));
			headerText.setText(resId("string", state == STATE_PULL
					? "ruis_pull_to_refresh_pull_label" : "ruis_pull_to_refresh_release_label"));
			break;
		case STATE_LOADING:
			headerView.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerImage.setVisibility(View.GONE);
			headerText.setText(resId("string", "ruis_pull_to_refresh_refreshing_label"));
			break;
		default:
			headerView.setVisibility(View.GONE);
			break;
		}
	}

	private void setFooterState(int state) {
		footerState = state;
		// Unlike the header, the footer is never hidden by state; DONE draws the same as PULL.
		if (state == STATE_LOADING) {
			footerProgress.setVisibility(View.VISIBLE);
			footerImage.setVisibility(View.GONE);
			footerText.setText(resId("string", "ruis_pull_to_refresh_footer_refreshing_label"));
		} else {
			footerProgress.setVisibility(View.GONE);
			footerImage.setVisibility(View.VISIBLE);
			footerImage.setImageResource(resId("drawable", state == STATE_RELEASE
					? "ruisframework_project_new_pullrefresh_down" : "ruisframework_project_new_pullrefresh_up"));
			footerText.setText(resId("string", state == STATE_RELEASE
					? "ruis_pull_to_refresh_footer_release_label" : "ruis_pull_to_refresh_footer_pull_label"));
		}
	}

	private int resId(String type, String name) {
		// Ids are resolved by type and name against the application, so each name must match a
		// resource in the app; the build does not check it.
		return MResource.getIdByName(getApplication(), type, name);
	}
}
