/*
 * Background Android service that saves favourite hotels for offline use. onStartCommand reads a
 * comma-separated list of hotel ids and, if no batch is running, starts one worker thread. For
 * each hotel the worker posts a detail request, stores the room list, gallery items and hotel
 * detail in the local database, and downloads their images into CommonSetting.imageDirectory
 * through HttpDownloader. Progress and completion go out as broadcasts on an
 * AppsEnv.BROADCAST_Offline intent, which OfflineFinishBroadcast turns into listener calls. The
 * static downloadFinish and progressing fields let other code poll the state between broadcasts.
 */
package com.ralsanix.app.Utils.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralsanix.app.Utils.HttpDownloader;
import com.ralsanix.app.Utils.MathUtils;
import com.ralsanix.app.commonsetting.AppsEnv;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo.BookHotelDetail;
import com.ralsanix.app.model.bookHotel.BookHotelDetailInfo.HotelDetailRoomListItem;
import com.ralsanix.app.model.bookHotel.GalleryListInfo;
import com.ralsanix.app.model.bookHotel.GalleryListInfo.GalleryList;
import com.ralsanix.app.model.bookHotel.GalleryListInfo.GalleryList.GalleryListItem;
import com.ralsanix.common.config.CommonSetting;
import com.ralsanix.common.utils.InputStreamUtils;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.io.File;
import java.io.IOException;

public class OfflineDownloadServic extends Service {

	Context context;
	private final static String progressing_default = "0/100";
	/**
	 * Static, so it is shared by every instance of the service and by callers of isDownloadFinish;
	 * true means no batch is running and a new one may start.
	 */
	private static boolean downloadFinish = true;
	/**
	 * Latest progress text: empty until the first batch starts, then rebuilt from the
	 * user_center_fav_offline_which resource, a 1-based hotel number, the
	 * user_center_fav_offline_hotel resource and a percent.
	 */
	private static String progressing = "";

	public static boolean isDownloadFinish() {
		return downloadFinish;
	}

	public static String getProgressing() {
		return progressing;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (context == null) {
			context = this;
		}
		try {
			// A null intent, or one without extras, throws here; the outer handler catches it and
			// only logs it.
			if (intent.getExtras().containsKey("Offline_HotelIds")) {
				final String[] hotelIds = intent.getExtras()
						.getString("Offline_HotelIds").split(",");
				// While a batch runs, a new start intent is ignored rather than queued. An empty
				// id string still splits into one element, the empty id.
				if (downloadFinish && hotelIds.length > 0) {
					downloadFinish = false; // a second start before the worker runs is turned away
					progressing = context.getResources().getString(
							R.string.user_center_fav_offline_which)
							+ "1"
							+ context.getResources().getString(
									R.string.user_center_fav_offline_hotel)
							+ "0" + "%";
					// This first progress message goes out on the intent that started the service;
					// the worker builds its own BROADCAST_Offline intent for later messages.
					sendProgress(intent, progressing);
					new Thread(new Runnable() {
						@Override
						public void run() {
							downloadFinish = false;
							// One intent carries every progress message and the final finish
							// broadcast, so its extras accumulate.
							Intent intent = new Intent(
									AppsEnv.BROADCAST_Offline);
							try {
								for (int i = 0; i < hotelIds.length; i++) {
									String hotelId = hotelIds[i];

									HttpUtils httpUtils = new HttpUtils();
									RequestBaseInfo mRequestBaseInfo = RequestBaseInfo
											.createRequestBaseInfo(
													RequestCode.Request_Code_Fav_Detail,
													RequestCode.LanguageType);
									mRequestBaseInfo.addBodyParameter(
											"hotelId", hotelId);
									// sendSync blocks this worker thread until the reply arrives.
									// A network failure throws out of the hotel loop and ends the
									// whole batch through the outer catch.
									String updateJson = InputStreamUtils
											.InputStreamTOString(httpUtils
													.sendSync(
															HttpRequest.HttpMethod.POST,
															"http://www.hotel-app.example/app/api.php",
															mRequestBaseInfo)
													.getBaseStream(), "UTF-8");

									// The same reply text is parsed twice, here for the hotel
									// detail and later for the gallery list. A null result here
									// makes getRoomList throw, which aborts the batch.
									BookHotelDetail bookHotelDetail = (new Gson())
											.fromJson(
													updateJson,
													BookHotelDetailInfo.class)
											.getRESPONSE_RESULT();

									// offline to set room images
									if (bookHotelDetail.getRoomList() != null) {
										for (HotelDetailRoomListItem romItem : bookHotelDetail
												.getRoomList()) {
											romItem.setHotelId(hotelId);
											// Each room is first stored with only its remote
											// cover, so the row is kept even if the image step
											// below fails.
											HotelDetailRoomListItem.insertHotelDetailRoomListItem(
													context, romItem);
											try {
												String[] indexs = romItem
														.getRoomCoverImg()
														.split("/");
												int length = indexs.length;
												// The file name comes from the last URL path segment
												// split on dots: ".../rooms/abc.jpg" for room 12
												// gives "12roomImg_abc.jpg". A name without a dot
												// makes tm[1] throw, and the room keeps its first
												// row.
												String tempImgName = indexs[length - 1];
												String[] tm = tempImgName
														.split("\\.");
												String imgName = romItem
														.getRoomId()
														+ "roomImg_" + tm[0];
												String houzhui = tm[1];
												// Throws when the built name would resolve outside
												// imageDirectory; the catch below then skips this
												// image.
												checkImagePath(imgName + "." + houzhui);
												// get img whether exists
												int isHaveFile = HttpDownloader
														.downFile(
																romItem.getRoomCoverImg(),
																CommonSetting.imageDirectory
																		.getAbsolutePath()
																		+ "/"
																		+ imgName
																		+ "."
																		+ houzhui);
												// 0 (already on disk) and 1 (just downloaded) both
												// mean a usable local file; -1 leaves the row
												// without a local path.
												if (isHaveFile == 0
														|| isHaveFile == 1) {
													romItem.setRoomCoverImgLocalPath(CommonSetting.imageDirectory
															.getAbsolutePath()
															+ "/"
															+ imgName
															+ "."
															+ houzhui);
													// Deleting and then inserting replaces the row
													// stored above with one that holds the local path.
													HotelDetailRoomListItem
															.delHotelDetailRoomListItemByRoomId(
																	context,
																	romItem.getRoomId());
													HotelDetailRoomListItem
															.insertHotelDetailRoomListItem(
																	context,
																	romItem);
												}
											} catch (Exception e) {
												LogOutputUtils
														.e(context
																.getClass()
																.getSimpleName()
																+ "getRoomImage()",
																e.toString());
											}
										}
									}
									// offline to set images

									int imgCount = 0;
									GalleryList galleryList = (new Gson())
											.fromJson(updateJson,
													GalleryListInfo.class)
											.getRESPONSE_RESULT();

									if (galleryList != null
											&& galleryList.getHotelImgList() != null) {
										imgCount = galleryList
												.getHotelImgList().size();
										// Old gallery rows for this hotel are removed before new
										// ones are added, and a row is inserted only for an image
										// that ends up on disk.
										GalleryListItem.delGalleryListItem(
												context, hotelId);

										for (int jj = 0; jj < imgCount; jj++) {
											GalleryListItem galleryListItem = galleryList
													.getHotelImgList().get(jj);
											// The percent counts the images handled before this
											// one: image index 3 of 12 shows 25%, and the last of
											// 12 shows 92%.
											progressing = context
													.getResources()
													.getString(
															R.string.user_center_fav_offline_which)
													+ (i + 1)
													+ context
															.getResources()
															.getString(
																	R.string.user_center_fav_offline_hotel)
													+ MathUtils.percent(jj,
															imgCount, 0)
													+ " ...";
											sendProgress(intent, progressing);
											try {
												String[] indexs = galleryListItem
														.getHotelImg()
														.split("/");
												int length = indexs.length;
												String tempImgName = indexs[length - 1];
												String[] tm = tempImgName
														.split("\\.");
												String imgName = hotelId + "gallery_" + tm[0];
												String houzhui = tm[1];
												checkImagePath(imgName + "." + houzhui);
												// get img whether exists
												int isHaveFile = HttpDownloader
														.downFile(
																galleryListItem
																		.getHotelImg(),
																CommonSetting.imageDirectory
																		.getAbsolutePath()
																		+ "/"
																		+ imgName
																		+ "."
																		+ houzhui);
												if (isHaveFile == 0
														|| isHaveFile == 1) {
													galleryListItem
															.setLocalPath(CommonSetting.imageDirectory
																	.getAbsolutePath()
																	+ "/"
																	+ imgName
																	+ "."
																	+ houzhui);
													galleryListItem
															.setHotelId(hotelId);
													GalleryListItem
															.inserttoDb(
																	context,
																	galleryListItem);
												}
											} catch (Exception e) {
												LogOutputUtils
														.e(context
																.getClass()
																.getSimpleName()
																+ "getImage()",
																e.toString());
											}
										}
									}
									// imgCount stays 0 when there is no gallery list. Otherwise it
									// counts every listed image, not only the ones saved.
									bookHotelDetail
											.setHotleImgNumber(String
													.valueOf(imgCount));
									// The detail is stored before its cover download, so the hotel
									// is kept even if the cover fails; a successful cover stores
									// it again with the local path.
									BookHotelDetailInfo
											.insertBookHotelDetailInfo(
													OfflineDownloadServic.this,
													bookHotelDetail);
									// offline to set hotel cover image
									
									try {
										String[] indexs = bookHotelDetail.getHotelCoverImg().split("/");
										int length = indexs.length;
										String tempImgName = indexs[length - 1];
										String[] tm = tempImgName.split("\\.");
										String imgName = hotelId + "detailCover_" + tm[0];
										String houzhui = tm[1];
										checkImagePath(imgName + "." + houzhui);
										// get img whether exists
										int isHaveFile = HttpDownloader.downFile(bookHotelDetail.getHotelCoverImg(), CommonSetting.imageDirectory.getAbsolutePath() + "/" + imgName + "." + houzhui);
										if(isHaveFile == 0 || isHaveFile == 1) {
											bookHotelDetail.setHotelCoverImgLocal(CommonSetting.imageDirectory.getAbsolutePath() + "/" + imgName + "." + houzhui);
											BookHotelDetailInfo.insertBookHotelDetailInfo(context, bookHotelDetail);
										}
									}catch(Exception e) {
										LogOutputUtils.e(context.getClass().getSimpleName() + "getHotelDetailImage()", e.toString());
									}
									
									
									// Before moving on, the next hotel is announced at 0%; its
									// 1-based number is i + 2.
									if (i < hotelIds.length - 1) {
										progressing = context.getResources()
												.getString(
														R.string.user_center_fav_offline_which)
												+ (i + 2)
												+ context
														.getResources()
														.getString(
																R.string.user_center_fav_offline_hotel)
												+ "0" + "%";
										sendProgress(intent, progressing);
									}
								}
								// The flag is set before the broadcast, so a listener reacting to
								// it can start a new batch at once.
								downloadFinish = true;
								intent.putExtra(
										AppsEnv.BROADCAST_Offline_Finish,
										AppsEnv.BROADCAST_Offline_Finish);
								sendBroadcast(intent);
							} catch (Exception e) {
								// A failure anywhere in the loop ends the batch with the same
								// finish broadcast, and the remaining hotels are not fetched.
								LogOutputUtils.e(
										context.getClass().getSimpleName(), e.toString());
								downloadFinish = true;
								intent.putExtra(
										AppsEnv.BROADCAST_Offline_Finish,
										AppsEnv.BROADCAST_Offline_Finish);
								sendBroadcast(intent);
							}
							// Runs after both success and failure and resets the shared text to
							// hotel 1 with the 0/100 suffix.
							progressing = context
									.getResources()
									.getString(
											R.string.user_center_fav_offline_which)
									+ "1"
									+ context
											.getResources()
											.getString(
													R.string.user_center_fav_offline_hotel)
									+ progressing_default;
						}
					}).start();
				}
			}
		} catch (Exception e) {
			LogOutputUtils.e(getClass().getSimpleName(),
					e.toString());
		}
		return super.onStartCommand(intent, flags, startId);
	}

	void sendProgress(Intent intent, String progressJson) {
		intent.putExtra(AppsEnv.BROADCAST_Offline_Finish_Progress, progressJson);
		sendBroadcast(intent);
	}

	/**
	 * Canonicalizing both paths resolves ".." and links. The trailing separator keeps a sibling
	 * such as "/data/img2" from passing as inside "/data/img".
	 */
	private static void checkImagePath(String fileName) throws IOException {
		File base = CommonSetting.imageDirectory.getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		String basePath = base.getPath().endsWith(File.separator) ? base
				.getPath() : base.getPath() + File.separator;
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Image file name outside image directory: "
					+ fileName);
		}
	}

	void sendFinish(Intent intent) {
		intent.putExtra(AppsEnv.BROADCAST_Offline_Finish,
				AppsEnv.BROADCAST_Offline_Finish);
		sendBroadcast(intent);

	}

}
