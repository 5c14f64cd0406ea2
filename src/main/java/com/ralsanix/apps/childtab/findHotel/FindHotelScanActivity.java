/*
 * Takes each decoded barcode from the scanner base class and re-decodes its text, first as UTF-8
 * and then as GB2312 when the helper checks find neither Chinese nor special characters. An http
 * or https result opens in FindHotelScanWebActivity with a title. Any other result shows a toast
 * and restarts preview and decoding after three seconds.
 */
package com.ralsanix.apps.childtab.findHotel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.Result;
import com.laundrylocker.barcodescanner.CaptureActivity;
import com.ralsanix.common.ui.DialogAndToast;
import com.ralsanix.common.utils.LogOutputUtils;
import com.jalvebex.apps.R;

import java.io.UnsupportedEncodingException;

public class FindHotelScanActivity extends CaptureActivity{


        @Override
        public void handleDecode(Result rawResult, Bitmap barcode) {
            // Resets the scanner's inactivity timer on every decode.
            inactivityTimer.onActivity();
            String resultStr = rawResult.getText();
            String contentStr=null;
            LogOutputUtils.e(getClass().getSimpleName().toString() + "handleDecode()", "resultStr:" + resultStr);
            try {
                // ISO-8859-1 maps each char from 0 to 255 to one byte, so this recovers the raw
                // bytes, which are then read as UTF-8.
                contentStr = new String(resultStr.getBytes("ISO-8859-1"), "UTF-8");
                boolean isChinese = IsChineseOrNot.isChineseCharacter(contentStr);
                // The special-character check runs on the raw text, not the UTF-8 result.
                boolean isSpecial = IsChineseOrNot.isSpecialCharacter(resultStr);
                if (isSpecial) {
                    isChinese = true;
                }
                if (!isChinese) {
                    // Without Chinese or special characters, the same bytes are re-read as GB2312
                    // instead.
                    contentStr=  new String(resultStr.getBytes("ISO-8859-1"), "GB2312");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("FindHotelScanActivity", "handleDecode: first crash");
            }

            try{
                LogOutputUtils.e(getClass().getSimpleName().toString() + "handleDecode()", "contentStr:" + contentStr);
                // If the first block failed, contentStr is still null here and the call throws,
                // which the catch below logs.
                if (contentStr.startsWith("http://") || contentStr.startsWith("https://")) {
                    Intent intent = new Intent(FindHotelScanActivity.this, FindHotelScanWebActivity.class);
                    intent.putExtra("WebViewUrl", contentStr);
                    intent.putExtra("WebViewTitle", FindHotelScanActivity.this.getString(R.string.find_hotel_scan_result));
                    startActivity(intent);
                } else {
                    DialogAndToast.showLongToast(FindHotelScanActivity.this,
                            FindHotelScanActivity.this.getString(R.string.find_hotel_scan_wrong));
                    if (handler != null) {
                        // Waits 3000 ms after the toast, then checks again, because the handler
                        // may have been cleared in the meantime.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.restartPreviewAndDecode();
                                }
                            }
                        }, 3000);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("FindHotelScanActivity", "handleDecode: second crash");
            }


        }

}
