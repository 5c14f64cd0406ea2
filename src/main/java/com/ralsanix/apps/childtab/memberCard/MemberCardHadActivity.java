/*
 * Shows the logged-in user's member card drawn as an image, with its expiry date and, once
 * expired, a renewal link. onCreate requires a user and a non-empty cardStatus extra, shows a
 * touch-blocking loading overlay and prepares a mutable copy of the card drawable. It then asks
 * mRemoteCaller for card info under the name callCardInfo. cardInfoCallback keeps the reply, has
 * CardDrawPainter render it onto the prepared bitmap, and builds the bottom text from the validity
 * time, with expired wording and a renewal link when that time has passed.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.maintabframe.MainActivity;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.member.CardDrawPainter;
import com.ralsanix.app.model.member.MemberCardInfo;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.jalvebex.apps.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MemberCardHadActivity extends AppsBaseActivityExt {

    @ViewInject(R.id.main_title_bar_left)
    private View backLayout;
    @ViewInject(R.id.main_title_bar_center_text)
    private TextView titleView;

    @ViewInject(R.id.member_mycard_had_loading)
    private View loadingLayout;
    @ViewInject(R.id.member_mycard_had_image)
    private ImageView cardImage;

    @ViewInject(R.id.member_bottom_bar_text)
    private TextView bottomTextView;
    @ViewInject(R.id.member_bottom_bar_text_renewals)
    private TextView bottomRenewalsTextView;
    
    
    @ViewInject(R.id.member_bottom_bar_image)
    private View bottomIconView;


    /**
     * Remote source for the card info, bound in onCreate with cardInfoCallback as its handler.
     */
    private RemoteData cardInfoData = MemberFactory.getCardInfoData();
    // 这里存在这个缓存MemberCardInfo有个内部对象MemberCard
    private MemberCardInfo cardInfo;

    /**
     * A new painter is built for each successful reply from the prepared bitmap and the reply. Its
     * result bitmap is what the image view shows.
     */
    private CardDrawPainter drawPainter;
    private Bitmap cardImageBmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_mycard_had);
        ViewUtils.inject(this);

        final String titleString = getResources().getString(R.string.member_mycard_title);
        titleView.setText(titleString);

        // Without a logged-in user there is no userId to ask with, so the screen closes before any
        // listener setup or request.
        final UserInfo.User user = MainActivity.yhaUser;
        if (user == null) {
            Log.e("HostelApp", "MemberCardHadActivity - no login");
            finish();
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", user.getUserId());

        // A missing or empty cardStatus extra closes the screen before any request is made.
        String cardStatus = getIntent().getStringExtra("cardStatus");
        if (cardStatus == null || "".equals(cardStatus)) {
            Log.e("HostelApp", "MemberCardHadActivity - no card status");
            finish();
            return;
        }
        
        // Returning true consumes every touch on the overlay, so the views beneath it cannot be
        // tapped while loading.
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CommonViewAction.goBack(v,MemberCardHadActivity.this);
            }
        });

        showLoading();

        // decodeResource gives an immutable bitmap. copy with the mutable flag yields an ARGB_8888
        // bitmap that can be drawn on.
        cardImageBmp = BitmapFactory.decodeResource(getResources(), R.drawable.member_card_image).copy(
                Bitmap.Config.ARGB_8888, true);

        // The callback is bound under the key callCardInfo and call uses that same key with the
        // userId params, so the reply reaches cardInfoCallback.
        mRemoteCaller.bind("callCardInfo", cardInfoData, null, cardInfoCallback);
        mRemoteCaller.call("callCardInfo", params, "https://www.hostel-app.example/app/api.php");
    }

    /**
     * Only one of the overlay and the card image is visible at a time; hideLoading swaps them
     * back.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        cardImage.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        cardImage.setVisibility(View.VISIBLE);
    }

    private RemoteData.ObtainDataCallback cardInfoCallback = new RemoteData.ObtainDataCallback() {

        @Override
        public void onSuccess(RemoteData data) {
            // The reply is cast to MemberCardInfo, and its RESPONSE_RESULT supplies the validity
            // time used below.
            cardInfo = (MemberCardInfo) data.getData();
            hideLoading();

            drawPainter = new CardDrawPainter(MemberCardHadActivity.this, cardImageBmp, cardInfo);
            Bitmap bmp = drawPainter.getResultBitmap();
            
            
            cardImage.setImageBitmap(bmp);

            String bottom1 = getResources().getString(R.string.member_mycard_had_bottom1);
            String bottom2 = getResources().getString(R.string.member_mycard_had_bottom2);
            String bottom3 = getResources().getString(R.string.member_mycard_had_bottom3);

            // 获取有效期
            String temp = cardInfo.getRESPONSE_RESULT().getValidityTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            // The validity time is a string count of seconds, multiplied by 1000 for milliseconds.
            // For example, "1500000000" becomes 1500000000000 ms, which the pattern then formats
            // as year, month and day.
            long cardValidityTime = Long.parseLong(temp) * 1000;
            Date cardValidity = new Date(cardValidityTime);
            temp = format.format(cardValidity);

            // Only a time strictly later than the expiry counts as expired, so at exactly the
            // expiry millisecond the card still shows as valid.
            long nowTime = System.currentTimeMillis();
            String bottomStr = "";
            // 赋值底下文字部分介绍
            if (nowTime > cardValidityTime) {
                // 卡已过期
                bottomStr = bottom3 + " " + temp + " " + bottom2;
                // Expired cards get the renewal link and are registered as a buy-card screen, the
                // same registration the entry screen makes.
                setRenewalsBottom(temp);
                //注册购卡Activity
                MemberCommon.registerBuyCardActivity(MemberCardHadActivity.this);
            } else {
                // Both texts place the formatted date between a leading string and bottom2; only
                // the leading string differs.
                bottomStr = bottom1 + " " + temp + " " + bottom2;
            }
            bottomTextView.setText(bottomStr);
        }

        @Override
        public void onFailure(RemoteData data) {

        }
    };

    private void setValidityBottom() {

    }

    /**
     * Shows the renewal text and icon and underlines the text by setting its paint flags to
     * UNDERLINE_TEXT_FLAG. A tap opens MemberRenewalsActivity with the formatted date string, not
     * the raw seconds, as the validityTime extra.
     */
    private void setRenewalsBottom(final String validityTime) {
        bottomRenewalsTextView.setVisibility(View.VISIBLE);
        bottomIconView.setVisibility(View.VISIBLE);
        final String text = getResources().getString(R.string.member_renewals_now);
        bottomRenewalsTextView.setText(text);
        bottomRenewalsTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bottomRenewalsTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("validityTime", validityTime);
                intent.setClass(MemberCardHadActivity.this, MemberRenewalsActivity.class);
                startActivity(intent);
            }
        });
    }

}
