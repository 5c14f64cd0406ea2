package com.ralsanix.app.model.more;

import android.view.View;

import com.ralsanix.app.model.common.Item;

import java.io.Serializable;

/**
 * 更多窗口菜单项接口，用于绑定菜单项及定义菜单项动作
 *
 */
public interface MoreMenuItem extends Serializable, Item {

	/**
	 * <p>描述：菜单标题名称</p>
	 * @return
	 */
	String getTitle();
	
	/**
	 * <p>描述：获取菜单id</p>
	 * @return
	 */
	String getId();

    /**
     * 获取菜单视图id
     * @return
     */
    int getLayoutResource();

    /**
     * 获取菜单标题id
     * @return
     */
    int getTitleResource();
	
	/**
	 * <p>描述：菜单点击后的动作</p>
	 * @return
	 */
	String getTargetAction();
	
	/**
	 * <p>描述：从另一个菜单项复制数据</p>
	 * @param src
	 */
	void copy(MoreMenuItem src);
	
	/**
	 * <p>描述：提供布局文件给句柄，句柄转变成相应布局并显示</p>
	 * @param convert
	 * @return
	 */
	View fillView(View convert);
}
