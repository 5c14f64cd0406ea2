// Stand-in for the barcode scanner's CaptureActivity: no camera; it decodes the image file named by the Intent extra EXTRA_IMAGE_PATH with zxing.
package com.laundrylocker.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * The "camera" is the picture file whose path the starting (or a new) Intent carries as the String extra
 * EXTRA_IMAGE_PATH. Each picture is decoded once, when the activity is resumed or its handler is told to
 * restartPreviewAndDecode; a code found is handed to handleDecode on the main thread.
 */
public class CaptureActivity extends Activity {
	public static final String		EXTRA_IMAGE_PATH	= "com.laundrylocker.barcodescanner.IMAGE_PATH";

	/** Null while the activity is paused. */
	protected CaptureActivityHandler	handler;
	protected InactivityTimer			inactivityTimer;

	private String						pendingImagePath;
	private ImageView					previewView;
	private TextView					statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xFF000000);
		previewView = new ImageView(this);
		layout.addView(previewView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		statusView = new TextView(this);
		statusView.setTextColor(0xFFFFFFFF);
		statusView.setGravity(Gravity.CENTER);
		layout.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		inactivityTimer = new InactivityTimer();
		pendingImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		statusView.setText(pendingImagePath == null ? "没有可扫描的图片" : "");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getStringExtra(EXTRA_IMAGE_PATH) != null) {
			pendingImagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler = new CaptureActivityHandler(this);
		handler.restartPreviewAndDecode();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
	}

	/** A code was found in the picture; subclasses act on it. */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		statusView.setText(rawResult.getText());
	}

	void decodePendingImage() {
		String path = pendingImagePath;
		pendingImagePath = null;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			statusView.setText("无法读取图片");
			return;
		}
		previewView.setImageBitmap(bitmap);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// Byte-mode text comes back as ISO-8859-1 characters, one per byte: callers re-read those bytes
		// in the charset they choose.
		hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
		Result result;
		try {
			result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
		} catch (NotFoundException e) {
			statusView.setText("未识别到条码");
			return;
		}
		statusView.setText("");
		handleDecode(result, bitmap);
	}

	/** Runs the decoding on the main thread; gone (null) while the activity is paused. */
	public static class CaptureActivityHandler extends Handler {
		private static final int		DECODE	= 1;
		private final CaptureActivity	activity;

		CaptureActivityHandler(CaptureActivity activity) {
			this.activity = activity;
		}

		/** Scans again: decodes the picture given since the last decode, if any. */
		public void restartPreviewAndDecode() {
			if (activity.pendingImagePath != null) {
				sendEmptyMessage(DECODE);
			}
		}

		void quitSynchronously() {
			removeCallbacksAndMessages(null);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DECODE && activity.pendingImagePath != null) {
				activity.decodePendingImage();
			}
		}
	}

	/** Closes the scanner after a spell of idleness; without a camera running there is nothing to close. */
	public static class InactivityTimer {
		public void onActivity() {
		}
	}
}
