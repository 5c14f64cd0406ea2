/*
 * Helpers for the camera, gallery and crop photo flow: they build JPEG file names and paths, turn
 * file or content Uris into paths, streams and Bitmaps, and check image byte size.
 * getOutputMediaFileUri stores the chosen directory and name in the static dir and name fields.
 * getPhotoFileDir and getPhotoFileName read those fields back, so they reflect only the latest
 * call. preCrop resolves the source path, rewrites its EXIF orientation and returns a Uri for a
 * sibling "_duplicate" file.
 */
package com.ralsanix.app.ui.selectPhoto;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CropPhotoUtils {

	/**
	 * Upper bound for datasException: 2 * 1024 * 1024 = 2,097,152 bytes.
	 */
	private static final int MAX_AVATAR_SIZE = 1024 * 1024 * 2;

	private static final int ONE_K = 1024;

	private static final int ONE_M = 1024 * 1024;

	/**
	 * 拍照请求码
	 */
	public static final int PHTOTO_REQUEST_TAKEPHOTO = 100;

	/**
	 * 相册请求码
	 */
	public static final int PHOTO_REQUEST_GALLERY = 200;
	/**
	 * 裁剪请求码
	 */
	public static final int PIC_REQUEST_CROP = 2;

	/**
	 * 选择照片
	 */
	public static final int PIC_REQUEST_SELECTED = 300;

	/**
	 * 裁剪图片Action
	 */
	public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";

	/**
	 * 图片路径输入Key
	 */
	public static final String IMAGE_URI = "image_uri";

	/**
	 * 裁剪Rect Key
	 */
	public static String CROP_RECT_KEY = "crop_rect_key";

	/**
	 * 裁剪后图片路径
	 */
	public static final String CROP_IMAGE_URI = "crop_image_uri";
	/**
	 * 相机拍照文件夹名字
	 */
	public static final String CROP_PHOTO_DIR_PATH = "path";
	/**
	 * 相机拍照文件名字
	 */
	public static final String CROP_PHOTO_NAME = "name";

	// 拍照保存的路径
	public static File dir;

	// 拍照后保存的文件名称
	public static String name;

	// 文件后缀名
	public static final String FileHouzhui = ".jpeg";


	/**
	 * Returns null unless dir is an existing directory; e.g. dir /x with name "a" gives /x/a.jpeg,
	 * and a null or empty name gives /x/crop_photo.jpeg.
	 */
	public static File getCropPhoto(File dir, String cropPhotoName) {
		File file = null;
		if (dir != null && dir.isDirectory()) {
			file = new File(dir.getPath() + File.separator
					+ getCropPhotoFileName(cropPhotoName));
		}
		return file;
	}



	/**
	 * Uses the name stored by getOutputMediaFileUri; before any call, or with an empty name, it
	 * falls back to photo.jpeg.
	 */
	public static String getPhotoFileName() {
		if (name != null && !"".equals(name)) {
			return  name + FileHouzhui;
		}
		return "photo" + FileHouzhui;
	}

	/**
	 * Returns the stored directory only while it still exists as a directory, otherwise null.
	 */
	public static File getPhotoFileDir() {
		if (dir != null && dir.isDirectory()) {
			return dir;
		}
		return null;
	}

	protected static String getCropPhotoFileName(String cropPhotoName) {
		if (cropPhotoName != null && !"".equals(cropPhotoName)) {
			return cropPhotoName + FileHouzhui;
		}
		return "crop_photo" + FileHouzhui;
	}

	/** Create a file Uri for saving an image or video */
	public static Uri getOutputMediaFileUri(File photoDir, String photoName) {
		// Both static fields are overwritten on every call, so later readers see the latest camera
		// target.
		CropPhotoUtils.dir = photoDir;
		CropPhotoUtils.name = photoName;
		return Uri
				.fromFile(getOutputMediaFile(photoDir,
						photoName));
	}

	/**
	 * Returns null when the directory is missing and mkdirs fails; only the path is built, no file
	 * is created, e.g. dir /x and name "123" give /x/123.jpeg.
	 */
	public static File getOutputMediaFile(File dir, String photoName) {
		File mediaFile = null;

		// Create the storage directory if it does not exist
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e("CropPhotoUtils", "failed to create directory");
			return mediaFile;
		}

		// Create a media file name
		mediaFile = new File(dir.getPath() + File.separator
				+ photoName + FileHouzhui);
		// A leftover file with the same name is removed so the camera writes a fresh image there.
		if(mediaFile != null && mediaFile.isFile()){
			mediaFile.delete();    //若图片已经存在,先删除
		}

		return mediaFile;
	}

	/**
	 * Only the ROTATE_90, ROTATE_180 and ROTATE_270 orientation values are written back, as the
	 * same value, and saved; any other value leaves the file untouched, and IO errors are printed
	 * and swallowed.
	 */
	public static void rotateImage(String mUri) {
		try {
			ExifInterface exif = new ExifInterface(mUri);
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			String orientation = null;
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					orientation = String.valueOf(ori);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					orientation = String.valueOf(ori);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					orientation = String.valueOf(ori);
					break;
	
			}
			if (orientation != null) {
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
				exif.saveAttributes();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Uri getDuplicateUri(Uri mUri, String path) {
		// The last "." of the file name is replaced, e.g. "/a.b/c.jpeg" becomes "/a.b/c_duplicate.jpeg".
		// Only the Uri is built here; no file is created.
		String newName = path.replaceFirst("\\.([^./]*)$", "_duplicate.$1");

		rotateImage(path);

		File newFile = new File(newName);

		return Uri.fromFile(newFile);
	}

	/**
	 * Resolves the Uri to a file system path through getUriString before building the duplicate
	 * Uri.
	 */
	private static Uri getDuplicateUri(Context context, Uri mUri) {
		// 保存修改后的新图片
		String orgPath = getUriString(context, mUri);
		return getDuplicateUri(mUri, orgPath);
	}

	/**
	 * The Context lookup runs only when path is null; a given path is used as is.
	 */
	public static Uri preCrop(Context context, Uri mUri, String path) {
		Uri duplicateUri = null;
		if (path == null) {
			duplicateUri = getDuplicateUri(context, mUri);
		} else {
			duplicateUri = getDuplicateUri(mUri, path);
		}
		return duplicateUri;
	}

	/**
	 * file Uris are opened straight from their path, others through the ContentResolver; a missing
	 * file is printed and yields null instead of an exception.
	 */
	public static InputStream getInputStream(Context context, Uri mUri)
			throws IOException {
		InputStream is = null;
		try {
			if (mUri.getScheme().equals("file")) {
				is = new FileInputStream(mUri.getPath());
			} else {
				is = context.getContentResolver().openInputStream(mUri);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return is;
	}

	/**
	 * Returns null when the stream can't be opened or decoded; an opened stream is always closed,
	 * and a close failure is ignored.
	 */
	public static Bitmap getBitmap(Context context, Uri mUri) {
		InputStream is = null;
		Bitmap bitmap = null;
		try {

			is = getInputStream(context, mUri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	public static String getUriString(Context context, Uri mUri) {
		String path = null;
		if (mUri != null) {
			String str = mUri.toString();
			// Uris whose text begins with "file" are read directly; any other Uri is queried for
			// the MediaStore DATA column, and a null cursor or empty result leaves the path null.
			if (str.startsWith("file")) {
				// the decoded path, without the "file://" prefix
				path = mUri.getPath();
			} else {
				Cursor cursor = context.getContentResolver()
						.query(mUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
		}
		return path;
	}

	/**
	 * 检查图片大小是否合格
	 */
	public static boolean datasException(byte[] data){
			// Returns true, meaning unusable, for null or empty data and for anything above
			// MAX_AVATAR_SIZE; exactly 2,097,152 bytes still passes.
			if(data == null || data.length <= 0 || data.length > MAX_AVATAR_SIZE){
				return true;
			}
			
		return false;
	}
}
