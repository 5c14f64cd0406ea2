/*
 * Renders member-card details onto a card background bitmap. The constructor turns the card info
 * into a list of text placements, each given as fractions of the bitmap's width and height.
 * getResultBitmap draws every entry in black onto the source bitmap in place, returns a copy
 * rotated by 90 degrees and recycles the source. It can therefore be used only once per painter.
 */
package com.ralsanix.app.model.member;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.jalvebex.apps.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CardDrawPainter {

	private Bitmap src;
	private AppsBaseActivityExt baseActivityExt;

	/**
	 * Drawn in list order; positions are fractions, so the layout scales with any bitmap size.
	 */
	private List<CardImageTextInfo> textInfoList = new ArrayList<CardImageTextInfo>();

	public CardDrawPainter(AppsBaseActivityExt baseActivity, Bitmap src,
			MemberCardInfo cardInfo) {
		this.src = src;

		baseActivityExt = baseActivity;

		// The Chinese name is placed twice, here near the top and again as the signature near the
		// bottom.
		textInfoList.add(new CardImageTextInfo("cardRealNameCS")
				.setPercentX(0.1473)
				.setPercentY(0.4026)
				.setText(cardInfo.getRESPONSE_RESULT().cardRealNameCS)
				.setTextSizeRes(R.dimen.text_member_image_name_size));
		textInfoList.add(new CardImageTextInfo("cardRealNameEng")
				.setPercentX(0.5526)
				.setPercentY(0.4026)
				.setTextSizeRes(R.dimen.text_member_image_nameEn_size)
				.setText(cardInfo.getRESPONSE_RESULT().cardRealNameEng));
		textInfoList.add(new CardImageTextInfo("cardProvince")
				.setPercentX(0.1473)
				.setPercentY(0.5044)
				.setTextSizeRes(R.dimen.text_member_image_province_size)
				.setText(cardInfo.getRESPONSE_RESULT().cardProvince));
		textInfoList.add(new CardImageTextInfo("cardNumber")
				.setPercentX(0.0396)
				.setPercentY(0.6383)
				.setTextSizeRes(R.dimen.text_member_image_cardNumber_size)
				.setText(cardInfo.getRESPONSE_RESULT().cardNumber));
		textInfoList.add(new CardImageTextInfo("cardRealNameCS")
				.setPercentX(0.2124)
				.setPercentY(0.9218)
				.setTextSizeRes(R.dimen.text_member_image_signature_size)
				.setText(cardInfo.getRESPONSE_RESULT().cardRealNameCS));
		textInfoList.add(new CardImageTextInfo("birthday")
				.setPercentX(0.6903)
				.setPercentY(0.9218)
				.setTextSizeRes(R.dimen.text_member_image_signature_size)
				.setText(cardInfo.getRESPONSE_RESULT().cardBirthday));

		// The validity time is expected as a string of epoch seconds. A null or non-numeric value
		// makes parseLong throw, so the constructor fails.
		String validityTimeStr = cardInfo.getRESPONSE_RESULT()
				.getValidityTime();

		// Uses the device's default time zone, so the printed day can shift across zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		
		// validity time is given in seconds
		long time = Long.parseLong(validityTimeStr);
		// Converts seconds to the milliseconds Date expects, for example 60 becoming 60000.
		time = time * 1000L;
		Date date = new Date(time);
		String formattedDate = sdf.format(date);

		textInfoList.add(new CardImageTextInfo("validityTime")
				.setPercentX(0.4498)
				.setPercentY(0.77)
				.setTextSizeRes(R.dimen.text_member_image_validityTime_size)
				.setText(formattedDate));
	}

	public Bitmap getResultBitmap() {
		Bitmap result = null;
		if (null != src) {

			// create canvas
			Canvas canvas = new Canvas(src);

			// Kept as doubles so the fraction products below are not truncated early.
			double bmpW = src.getWidth();
			double bmpH = src.getHeight();

			// set paint style
			for (CardImageTextInfo textInfo : textInfoList) {
				// For a 1000 by 600 bitmap, percentX 0.1473 gives x 147.3, and percentY 0.4026
				// gives a y of about 241.6. drawText treats y as the text baseline.
				float w = (float) (textInfo.getPercentX() * bmpW);
				float h = (float) (textInfo.getPercentY() * bmpH);

				Paint txtPaint = new Paint();
				txtPaint.setColor(baseActivityExt.getResources().getColor(
						R.color.black));
				txtPaint.setTextSize(baseActivityExt.getResources()
						.getDimension(textInfo.getTextSizeRes()));
				// Draws straight onto src, so src must be a mutable bitmap or the Canvas
				// constructor throws.
				canvas.drawText(textInfo.getText(), w, h, txtPaint);
			}

			canvas.save();

			Matrix m = new Matrix();
			// Rotation about the origin; createBitmap fits the output to the rotated bounds, so a
			// 1000 by 600 card comes out 600 by 1000.
			m.setRotate(90);
			// make a bitmap
			result = Bitmap.createBitmap(src, 0, 0, (int) bmpW, (int) bmpH, m,
					true);

			// free bitmap resource
			src.recycle();

			
		}else{
			// With no source bitmap, the error is only logged and null is returned.
			Log.e("HostelApp", "source bitmap is null", new NullPointerException());
		}

		return result;
	}
}
