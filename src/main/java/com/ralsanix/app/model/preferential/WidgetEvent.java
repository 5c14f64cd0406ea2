/*
 * Wraps one View as an ActionEvent and hands it back unchanged through getWidgetView. The view may
 * be null.
 */
package com.ralsanix.app.model.preferential;

import android.view.View;

import com.ralsanix.app.model.common.ActionEvent;

public class WidgetEvent implements ActionEvent {

	private View widgetView;

	public WidgetEvent(View widgetView) {
		this.widgetView = widgetView;
	}

	public View getWidgetView() {
		return widgetView;
	}

	
}
