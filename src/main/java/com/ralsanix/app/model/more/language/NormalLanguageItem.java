/*
 * One selectable language row. fillView shows the label from textRes and marks the row whose id
 * equals the current language. doAction applies the chosen language, moves the pick mark among the
 * visible sibling rows, closes the activity with RESULT_OK, then invokes the actionLanguageSet
 * action. The id is expected to be an Integer language constant, as LanguageItemData supplies.
 */
package com.ralsanix.app.model.more.language;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.jalvebex.apps.R;

public class NormalLanguageItem extends AbstLanguageItem {

		public NormalLanguageItem(){}
	
	public NormalLanguageItem(AbstLanguageItem src){
		super(src);
	}

	@Override
	public View fillView(View convertView) {
		if (convertView != null) {
			TextView text = (TextView) convertView
					.findViewById(R.id.more_language_text);
			text.setText(this.textRes);
			
			// Binding the current language's row also stores that language again with a null
			// activity and remembers the view in the shared static field.
			Object current = LanguageCommon.getCurrentLanguage();
			View pickedImage = convertView.findViewById(R.id.more_language_pickedImage);
			if(this.id.equals(current)){
				pickedImage.setVisibility(View.VISIBLE);
				LanguageCommon.setCurrentLanguage(null, this.id);
				currentView = convertView;
			}else{
				Log.d("SampleApp", "getView - hide view, id:"+id);
				pickedImage.setVisibility(View.INVISIBLE);
			}
			
		}else{
			convertView = null;
		}
		return convertView;
	}

	@Override
	public void doAction(AppsBaseActivityExt baseActivity, View convertView, View rootView, int itemIndex) {
		Log.d("SampleApp","NormalLanguageItem - do actioin");
		this.setCurrentView(baseActivity, this.id, convertView, rootView);
		
		baseActivity.getmActionCaller().call("actionLanguageSet", null);
	}

	/**
	 * Static, so all instances share it; it holds the last row bound as current.
	 */
	private static View currentView = null;
	private static View prePickView = null;
	
	
	private void setCurrentView(AppsBaseActivityExt baseActivity, Object id, View convertView, View rootView) {
		// The Integer cast throws for a non-Integer id, and an id matching none of the four
		// constants falls back to simplified Chinese.
		if(((Integer)id).intValue() == LanguageCommon.SIMPLIFIED_CHINESE){
			LanguageCommon.setupLanguage(baseActivity, RequestCode.ZH_Sim);
		}else if(((Integer)id).intValue() == LanguageCommon.TRADITIONAL_CHINESE){
			LanguageCommon.setupLanguage(baseActivity, RequestCode.ZH_Com);
		}else if(((Integer)id).intValue() == LanguageCommon.JAPANESE){
			LanguageCommon.setupLanguage(baseActivity, RequestCode.JAP);
		}else if(((Integer)id).intValue() == LanguageCommon.ENGLISH){
			LanguageCommon.setupLanguage(baseActivity, RequestCode.EN);
		}else{
			LanguageCommon.setupLanguage(baseActivity, RequestCode.ZH_Sim);
		}
		
		if (convertView != null) {
			if(rootView instanceof ViewGroup){
				ViewGroup vg = (ViewGroup)rootView;
				
				View child;
				View imageView;
				// Only the children the ViewGroup holds right now are updated, so rows not
				// attached at the moment keep their old mark until fillView binds them again.
				for(int i=0; i<vg.getChildCount(); i++){
					child = vg.getChildAt(i);
					
					if(child != null){
						imageView = child.findViewById(R.id.more_language_pickedImage);
						//show the image of the picked view, hide the others
						if(child.equals(convertView)){
							LanguageCommon.setCurrentLanguage(baseActivity, id);
							imageView.setVisibility(View.VISIBLE);
						}else{
							imageView.setVisibility(View.INVISIBLE);
						}
						
						child.postInvalidate();
					}else{
						Log.e("SampleApp", "language child view is null",new NullPointerException());
					}
					
				}
			}
		} else {
			Log.e("SampleApp", "language setting view is null", new NullPointerException());
		}
		
		// Result and finish come after the UI update, so the caller receives RESULT_OK once this
		// activity closes.
		baseActivity.setResult(Activity.RESULT_OK);
		
		baseActivity.finish();
	}

}
