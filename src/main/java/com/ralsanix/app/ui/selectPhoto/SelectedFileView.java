/*
 * Shows a full-screen popup menu for taking a photo or picking one from the gallery, then starts
 * the matching system activity for a result through the host Activity. The camera path gets a
 * target file in CommonSetting.imageDirectory from CropPhotoUtils and passes its Uri as
 * EXTRA_OUTPUT. Results reach the host's onActivityResult under request code 100 or 200. Tapping
 * either option dismisses the popup, and so do taps on the top and bottom areas.
 */
package com.ralsanix.app.ui.selectPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralsanix.common.config.CommonSetting;
import com.jalvebex.apps.R;

import java.util.Date;

public class SelectedFileView {

	private PopupWindow FileSelected = null;
	private Activity context;
	private Uri fileUri;
	private String photoName;
	private View parentView;

	public SelectedFileView(Activity context, View parentView) {
		this.context = context;
		this.parentView = parentView;
		init();
	}

	/**
	 * The popup fills the screen, is focusable and outside-touchable, and uses the page_dialog
	 * color as its background.
	 */
	private void init() {
		View menuView = context.getLayoutInflater().inflate(
				R.layout.check_in_share_page_menu, null);
		FileSelected = new PopupWindow(menuView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FileSelected.setOutsideTouchable(true);
		FileSelected.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.page_dialog));
		FileSelected.setAnimationStyle(R.style.ArticleModeOutAndIn);
		FileSelected.setBackgroundDrawable(dw);

		menuView.findViewById(R.id.take_photo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						zhaoxiang();
						FileSelected.dismiss();
					}
				});

		menuView.findViewById(R.id.from_photos).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						xiangce();
						FileSelected.dismiss();
					}
				});

		menuView.findViewById(R.id.article_page_pop_bottom)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FileSelected.isShowing())
							FileSelected.dismiss();
					}

				});

		menuView.findViewById(R.id.article_page_pop_top)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FileSelected.isShowing())
							FileSelected.dismiss();
					}
				});

	}

	private void zhaoxiang() {
		// The current time in milliseconds names the file, so each capture gets its own name, e.g.
		// <millis>.jpeg.
		photoName = new Date().getTime() + "";
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra("autofocus", true);//自动对焦

		takePictureIntent.putExtra("fullScreen", false);

		// create a file to save the image
		fileUri = CropPhotoUtils.getOutputMediaFileUri(
				CommonSetting.imageDirectory, photoName);

		// set the image file name
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// 调用系统方法拍照
		context.startActivityForResult(takePictureIntent,
				CropPhotoUtils.PHTOTO_REQUEST_TAKEPHOTO);
	}

	private void xiangce() {
		// The "album" suffix keeps gallery names apart from camera names.
		photoName = new Date().getTime() + "" + "album";
		getLocalImage(CropPhotoUtils.PHOTO_REQUEST_GALLERY);
	}

	// -----------------------------------------PRIVATE IMPLEMENTATION

	private void getLocalImage(int code) {

		try {
			// ACTION_PICK on the MediaStore images table is tried first; if starting it throws,
			// ACTION_GET_CONTENT for any image type is tried with the same request code, and a
			// second failure is only printed.
			Intent picIntent = new Intent(Intent.ACTION_PICK, null);
			picIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			context.startActivityForResult(picIntent, code);

		} catch (Exception e) {

			try {
				Intent picIntent = new Intent();
				picIntent.setType("image/*");
				picIntent.setAction(Intent.ACTION_GET_CONTENT);
				context.startActivityForResult(picIntent, code);
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}

	public void show() {
		// The guard stops a second show while the popup is visible; it is centered over
		// parentView.
		if (!FileSelected.isShowing()) {
			FileSelected.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		}

	}

}
