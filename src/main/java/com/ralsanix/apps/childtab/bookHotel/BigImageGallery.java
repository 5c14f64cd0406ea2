/*
 * Replaces Gallery's fling handling with a single simulated D-pad key press, so each fling moves
 * by one item whatever its speed.
 */
package com.ralsanix.apps.childtab.bookHotel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of full-screen hotel pictures: a fling moves to the next or previous picture only,
 * instead of sliding past several.
 */
public class BigImageGallery extends Gallery {

	public BigImageGallery(Context context) {
		super(context);
	}

	public BigImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BigImageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the left shows the next picture, to the right the previous one.
		int keyCode = velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		// Going through onKeyDown reuses Gallery's own one-step move; velocityY plays no part.
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Returning true marks the fling as handled, so the default multi-item scroll never runs.
		return true;
	}
}
