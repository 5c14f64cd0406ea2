/*
 * Acts as a non-selectable heading in the area list: it shares the AreaItem contract with
 * AreaNormalItem but reports itself as a title, ignores actions and shows only its letter.
 */
package com.ralsanix.app.model.preferential.area;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.preferential.AreaItem;
import com.jalvebex.apps.R;

public class LetterTitleItem implements AreaItem {
    private String cityLetter;

    @Override
    public String getCityLetter() {
        return cityLetter;
    }

    /**
     * Kept so a heading exposes the same getters as a city entry; fillView never reads it.
     */
    private String newsCityId;

    @Override
    public String getNewsCityId() {
        return newsCityId;
    }

    private String newsCityName;

    @Override
    public String getNewsCityName() {
        return newsCityName;
    }

    @Override
    public boolean isTitle() {
        return true;
    }

    @Override
    public void doAction(AppsBaseActivityExt baseActivity, View view, View keepMainView,final int itemIndex) {
        //title不支持任何动作
    }

    @Override
    public View fillView(View convert, AppsBaseActivityExt activity) {
        // Same recycle-or-inflate pattern as city rows, but with the letter heading layout.
        if (null == convert) {
            convert = activity.getLayoutInflater().inflate(R.layout.preferential_tab_area_letter_item, null);
        }
        final TextView letterView = (TextView) convert.findViewById(R.id.preferential_tab_area_letter_text);
        // Logs the looked-up view under the TravelApp tag before it is used.
        Log.d("TravelApp", "letterView:" + letterView);
        letterView.setText(cityLetter);
        return convert;
    }

    public void setCityLetter(String cityLetter) {
        this.cityLetter = cityLetter;
    }

    public void setNewsCityId(String newsCityId) {
        this.newsCityId = newsCityId;
    }

    public void setNewsCityName(String newsCityName) {
        this.newsCityName = newsCityName;
    }
}
