/*
 * Menu row that shows the current language and keeps it up to date. The two-argument fillView sets
 * the title, points the inherited mask fields at the language panel views and stores the row view.
 * It then writes the "current language" text and binds a listener for "actionLanguageSet", which
 * hides the menu list and rewrites the text when fired. Unlike the other items, it does not extend
 * AbstMoreMenuItem, keeps its own copies of the item fields, and has a copy method that does
 * nothing.
 */
package com.ralsanix.app.model.more;

import android.view.View;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.ralsanix.app.model.common.ActionEvent;
import com.ralsanix.app.model.common.ActionListener;
import com.ralsanix.app.model.common.MaskMenuItem;
import com.jalvebex.apps.R;

public class LanguageSetItem extends MaskMenuItem implements MoreMenuItem {

    protected int sourceId;
    protected int titleResource;
    protected String title;
    protected String targetAction;
    protected String id;
    /**
     * The row view kept by fillView; setInfoString reads it, so it must be set before any language
     * action arrives.
     */
    protected View itemView;

    /**
     *
     * @param convert
     * @return
     * @see MoreMenuItem#fillView(View)
     */
    public View fillView(View convert) {
        // This variant returns null, so the row is only built through the two-argument fillView.
        return null;
    }

    /**
     * 填充项
     * @param convert
     * @param activityExt
     * @return
     */
    @Override
    public View fillView(View convert, AppsBaseActivityExt activityExt) {
        if(convert == null) {
            convert = activityExt.findViewById(sourceId);
        }

        // This row layout uses more_showinfo_title, not the more_menu_item_title id the other
        // items use.
        TextView titleView = (TextView)convert.findViewById(R.id.more_showinfo_title);
        titleView.setText(titleResource);

        //初始化相关数据
        initMembers(activityExt);

        // Must be assigned before setInfoString, which looks up the info TextView inside itemView.
        itemView = convert;

        setInfoString();

        //注册语言改变事件
        activityExt.getmActionCaller().bind("actionLanguageSet", languageSetListener);

        return convert;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetAction(String targetAction) {
        this.targetAction = targetAction;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * @see MoreMenuItem#getTitle()
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return
     * @see MoreMenuItem#getId()
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @return
     * @see MoreMenuItem#getLayoutResource()
     */
    public int getLayoutResource() {
        return sourceId;
    }

    /**
     *
     * @return
     * @see MoreMenuItem#getTitleResource()
     */
    public int getTitleResource() {
        return titleResource;
    }

    /**
     *
     * @return
     * @see MoreMenuItem#getTargetAction()
     */
    public String getTargetAction() {
        return targetAction;
    }


    /**
     *
     * @param src
     * @see MoreMenuItem#copy(MoreMenuItem)
     */
    public void copy(MoreMenuItem src) {
    }

    /**
     * Runs when "actionLanguageSet" is triggered: it closes the language list first, then
     * refreshes the row text for the newly selected language.
     */
    private ActionListener languageSetListener = new ActionListener() {
        @Override
        public void runAction(ActionEvent event) {
            hideMenuList();
            setInfoString();
        }
    };

    /**
     * 改变语言 更新显示
     */
    private void setInfoString() {

        // The text is the label string followed directly by the name from
        // LanguageCommon.getCurrentLanguageRes(), with no separator added here.
        TextView infoView = (TextView)itemView.findViewById(R.id.more_showinfo_info);
        String info = itemView.getContext().getResources().getString(R.string.more_language_current);
        int currentResource = LanguageCommon.getCurrentLanguageRes();
        String current = itemView.getContext().getResources().getString(currentResource);
        StringBuilder infoString = new StringBuilder("");
        infoString.append(info).append(current);

        infoView.setText(infoString.toString());
    }

    /**
     * 初始化相关数据
     * @param activityExt
     */
    private void initMembers(AppsBaseActivityExt activityExt) {
        // These inherited MaskMenuItem fields are pointed at the language panel's root, mask,
        // title bar and close views, all found in the activity rather than in the row.
        mMenuView = activityExt.findViewById(R.id.more_language_root);
        mMaskView = activityExt.findViewById(R.id.more_language_mask);
        mTitleView = activityExt.findViewById(R.id.more_language_titleLayout);
        mCloseView = activityExt.findViewById(R.id.more_language_close);
    }
}
