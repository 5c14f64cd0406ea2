/*
 * Builds the letter column in code and routes touches on it to the list. setAlphabetParamAndInit
 * must run first, because it creates alphabetLayout and stores the text size. setAdapter then
 * fills the column and stores the list, listener and letters that selectAt reads on each touch. A
 * touch's y is turned into a letter by sharing the column's inner height evenly among the letters.
 */
package com.ralsanix.common.ui.IndexListViewCompoment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A frame around a list with a column of index letters at its right edge. Touching or sliding
 * over a letter scrolls the list to the row that AlphabetPositionListener names for it.
 */
public class IndexListViewFrameLayout extends FrameLayout {

	/**
	 * Maps an index letter to the list row where its section starts, or -1 when there is none.
	 */
	public interface AlphabetPositionListener {
		int getPosition(String alphabet);
	}

	/** The letter column; null until setAlphabetParamAndInit. */
	public LinearLayout alphabetLayout;

	private float textSize;
	private ListView listView;
	private AlphabetPositionListener positionListener;
	private List<String> alphabets;

	public IndexListViewFrameLayout(Context context) {
		super(context);
	}

	public IndexListViewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexListViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Creates the letter column.
	 * @param backgroundRes drawable behind the column
	 * @param textSize letter size in sp
	 * @param paddingLeft column padding left, in dp
	 * @param paddingRight column padding right, in dp
	 * @param paddingVertical column padding top and bottom, in dp
	 */
	public void setAlphabetParamAndInit(int backgroundRes, float textSize, float paddingLeft,
			float paddingRight, float paddingVertical) {
		this.textSize = textSize;
		// Calling init again replaces the column instead of stacking a second one on top.
		if (alphabetLayout != null) {
			removeView(alphabetLayout);
		}
		alphabetLayout = new LinearLayout(getContext());
		alphabetLayout.setOrientation(LinearLayout.VERTICAL);
		alphabetLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		alphabetLayout.setBackgroundResource(backgroundRes);
		alphabetLayout.setPadding(dip(paddingLeft), dip(paddingVertical), dip(paddingRight), dip(paddingVertical));
		// Sized to its content and pinned to the right edge, centred vertically, so it floats over
		// the list.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(alphabetLayout, params);
		alphabetLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
					selectAt(event.getY());
				}
				// Returning true for every event keeps the gesture's MOVE events coming to this
				// listener, so sliding keeps scrolling the list.
				return true;
			}
		});
	}

	/**
	 * Shows adapter in listView and fills the column with the letters, in the order given.
	 */
	public void setAdapter(ListView listView, BaseAdapter adapter,
			AlphabetPositionListener positionListener, List<String> alphabets) {
		this.listView = listView;
		this.positionListener = positionListener;
		this.alphabets = alphabets;
		// Setting the same adapter again would scroll the list back to the top.
		if (listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
		}
		// Old letters are cleared so a second call shows only the new ones; alphabetLayout must
		// already exist by now.
		alphabetLayout.removeAllViews();
		for (final String alphabet : alphabets) {
			TextView letter = new TextView(getContext());
			letter.setText(alphabet);
			letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			letter.setGravity(Gravity.CENTER);
			alphabetLayout.addView(letter, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	/** Scrolls the list to the section of the letter under y, a position in the column. */
	private void selectAt(float y) {
		// A touch before setAdapter, or with no letters or no listener, does nothing.
		if (alphabets == null || alphabets.size() == 0 || positionListener == null) {
			return;
		}
		int top = alphabetLayout.getPaddingTop();
		int height = alphabetLayout.getHeight() - top - alphabetLayout.getPaddingBottom();
		// Before layout the height is zero, and the division below would give no usable index.
		if (height <= 0) {
			return;
		}
		// Example: 26 letters, top padding 10 px, inner height 520 px; y = 270 gives (260 / 520) ×
		// 26 = 13, the fourteenth letter.
		int index = (int) ((y - top) / height * alphabets.size());
		// Touches in the padding or past either end are clamped to the first or last letter.
		index = Math.max(0, Math.min(alphabets.size() - 1, index));
		int position = positionListener.getPosition(alphabets.get(index));
		if (position >= 0) {
			// Listener positions count data rows only, so header rows are added to land on the
			// right row.
			listView.setSelection(position + listView.getHeaderViewsCount());
		}
	}

	private int dip(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
