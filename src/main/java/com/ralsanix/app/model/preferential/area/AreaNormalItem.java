/*
 * Represents one selectable area row: it writes its name into a list cell and, when chosen, passes
 * its id to the remote caller's callForReset under resultCall and then signals the area action.
 */
package com.ralsanix.app.model.preferential.area;

import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.preferential.AreaItem;
import com.ralsanix.app.model.remotedata.RemoteCaller;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class AreaNormalItem implements AreaItem {
    private String cityLetter;

    @Override
    public String getCityLetter() {
        return cityLetter;
    }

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

    /**
     * Always false, separating these entries from LetterTitleItem headings under the same AreaItem
     * contract.
     */
    @Override
    public boolean isTitle() {
        return false;
    }

    @Override
    public void doAction(AppsBaseActivityExt baseActivity, View view, View keepMainView,final int itemIndex) {
        // A null activity makes the whole action a no-op, since both the remote caller and the
        // action caller are obtained from it.
        if (baseActivity != null) {
            final RemoteCaller remoteCall = baseActivity.getRemoteCaller();
            Map<String, Object> requestParas = new HashMap<String, Object>();
            // Only the city id is sent; a null id is still put into the map as a null value.
            requestParas.put("newsCityId", newsCityId);
            remoteCall.callForReset("resultCall", requestParas, "http://www.travel-service.example/app/api.php");

            // Fired after the request call returns, with no argument; areaAction is the name that
            // routes it.
            baseActivity.getmActionCaller().call("areaAction",null);

        }

    }

    @Override
    public View fillView(View convert, AppsBaseActivityExt activityExt) {
        if (null == convert) {
            convert = activityExt.getLayoutInflater().inflate(R.layout.preferential_tab_area_item, null);
        }
        final TextView areaNameView = (TextView) convert.findViewById(R.id.preferential_tab_area_item_text);
        areaNameView.setText(newsCityName);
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
