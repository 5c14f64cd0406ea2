/*
 * Represents one sort option: it shows its name in a list cell and, when chosen, passes its sort
 * id to the remote caller's callForReset under resultCall and then signals the type action.
 */
package com.ralsanix.app.model.preferential.type;

import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.model.preferential.TypeItem;
import com.ralsanix.app.model.remotedata.RemoteCaller;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.Map;

public class TypeSimpleItem implements TypeItem {
    private String newsSortId;

    @Override
    public String getNewsSortId() {
        return newsSortId;
    }

    private String newsSortName;

    @Override
    public String getNewsSortName() {
        return newsSortName;
    }

    @Override
    public View fillView(View convert, AppsBaseActivityExt activity) {
        // Reuses a non-null recycled cell; otherwise inflates the type item layout with no parent.
        if (null == convert) {
            convert = activity.getLayoutInflater().inflate(R.layout.preferential_type_item, null);
        }
        final TextView nameView = (TextView) convert.findViewById(R.id.preferential_type_item_name);
        nameView.setText(newsSortName);
        return convert;
    }

    @Override
    public void doAction(AppsBaseActivityExt baseActivity, View view, View keepMainView,final int itemIndex) {
        // A null activity means nothing happens, since both callers are obtained from it.
        if (baseActivity != null) {
            final RemoteCaller remoteCall = baseActivity.getRemoteCaller();
            Map<String, Object> paras = new HashMap<String, Object>();
            // Only the sort id is sent; the key resultCall and the endpoint are the same ones
            // AreaNormalItem uses for a city id.
            paras.put("newsSortId", newsSortId);
            remoteCall.callForReset("resultCall", paras, "http://www.travel-service.example/app/api.php");

            // Fired after the request call returns, with no argument; typeAction is the name that
            // routes it.
            baseActivity.getmActionCaller().call("typeAction",null);
        }
    }

    public void setNewsSortId(String newsSortId) {
        this.newsSortId = newsSortId;
    }

    public void setNewsSortName(String newsSortName) {
        this.newsSortName = newsSortName;
    }
}
