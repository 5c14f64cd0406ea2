/*
 * Shows the member data passed in the launching Intent so a card renewal can be completed, lets
 * the user edit the address, zipcode, phone and receiver, and lets them pick a delivery option
 * before going on to MemberRenewalsConfirmActivity. One outgoing Intent is built in two stages:
 * setViewInfo copies the read-only values from the incoming extras, and nextStepAction adds the
 * edited fields and the chosen express id when submit is released. The express choices are read
 * from MemberFactory's data into the list adapter. A picked option comes back through the
 * "callSetExpress" action binding and is applied by setCurrentExpress.
 */
package com.ralsanix.apps.childtab.memberCard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.common.ActionEvent;
import com.ralsanix.app.model.common.ActionListener;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.member.express.ExpressEvent;
import com.ralsanix.app.model.member.express.ExpressItem;
import com.ralsanix.app.model.member.express.ExpressListItem;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.jalvebex.apps.R;

import java.util.List;

public class MemberRenewalsDetailActivity extends AppsBaseActivityExt {
	/**
	 * Shared by setViewInfo, which adds the fixed extras, and nextStepAction, which adds the
	 * edited ones and the target class; extras are overwritten, not duplicated, on each repeated
	 * submit.
	 */
	private Intent intent = new Intent();
	
	@ViewInject(R.id.member_title_submit_bar_submit)
	private View nextStepView;
	@ViewInject(R.id.member_title_submit_bar_submit_text)
	private TextView nextStepTextView;
	
	@ViewInject(R.id.main_title_bar_center_text)
	private TextView titleView;
	
	@ViewInject(R.id.member_renewals_deadline_text)
	private TextView validityTimeView;
	@ViewInject(R.id.member_renewals_address_edit)
	private EditText addressView;
	@ViewInject(R.id.member_renewals_zipcode_edit)
	private EditText zipcodeView;
	@ViewInject(R.id.member_renewals_phone_edit)
	private EditText phoneView;
	@ViewInject(R.id.member_renewals_receiver_edit)
	private EditText receiverView;
	@ViewInject(R.id.member_renewals_userName_text)
	private TextView realNameView;
	@ViewInject(R.id.member_renewals_paperType_text)
	private TextView paperTypeView;
	@ViewInject(R.id.member_renewals_paperNumber_text)
	private TextView paperNumberView;
	@ViewInject(R.id.member_renewals_country_text)
	private TextView countryView;
	@ViewInject(R.id.member_renewals_province_text)
	private TextView provinceView;
	@ViewInject(R.id.member_renewals_city_text)
	private TextView cityView;
	@ViewInject(R.id.member_renewals_birthday_text)
	private TextView birthdayView;
	
	@ViewInject(R.id.member_renewals_express)
	private View expressView;
	@ViewInject(R.id.member_renewals_express_type)
	private TextView expressTypeView;
	@ViewInject(R.id.member_renewals_express_price)
	private TextView expressPriceView;
	@ViewInject(R.id.member_express_list)
	private ListView expressListView;
	private ExpressItem expressItem;
	/**
	 * Sent as expressType if the user never picks an option; only setCurrentExpress replaces it,
	 * and the type and price views are not filled for this default.
	 */
	private String currentExpressId=MemberCommon.EXPRESS_SF_OUT_GD;
	
	private ExpressAdapter expressAdapter = 
			new ExpressAdapter(this);
	
	/**
	 * initExpress reads getData() from this right away, without waiting for any callback, so the
	 * list is filled from whatever it holds at that moment.
	 */
	private RemoteData expressData = 
			MemberFactory.getExpressItemData();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject so the annotated fields resolve to views
		// in this layout; every later step in onCreate dereferences them.
		setContentView(R.layout.member_renewals_detail);
		//inject
		ViewUtils.inject(this);
		
		//setting title text
		String title = getResources().getString(R.string.member_renewals_title);
		titleView.setText(title);
		
		//register action event
		MemberCommon.registerBuyCardActivity(this);
		
		//setting submit text
		String submitText = getResources().getString(R.string.member_renewals_submit);
		nextStepTextView.setText(submitText);
		
		//setting next step touch listener
		nextStepView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN only switches to the pressed look; ACTION_UP restores it and calls
				// nextStepAction, so the data is read and sent on release.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.common_form_submit_aft);
					TextView submitText = (TextView) v.findViewById(
							R.id.member_title_submit_bar_submit_text);
					submitText.setTextColor(getResources().getColor(R.color.afterSubmit));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawable.common_form_submit_bef);
					TextView submitText = (TextView) v.findViewById(
							R.id.member_title_submit_bar_submit_text);
					submitText.setTextColor(getResources().getColor(R.color.beforeSubmit));
					
					nextStepAction();
				}
				// Returning true claims the gesture from ACTION_DOWN onward, which is what lets
				// this listener receive the matching ACTION_UP.
				return true;
			}
		});
		
		//initData
		initExpress();
		
		//set view value from intent extra;
		setViewInfo();
		
	}
	
	/**
	 * Every extra goes through stringFilter, so a missing key shows and forwards as an empty
	 * string. Address, zipcode and telephone are only displayed here; their final, possibly
	 * edited, values are added in nextStepAction.
	 */
	private void setViewInfo(){
		String validityTime = stringFilter( getIntent().getStringExtra("validityTime") );
		validityTimeView.setText(validityTime);
		intent.putExtra("validityTime", validityTime);
		
		// Card number and, further down, sex are not displayed; they are only carried over to the
		// confirm screen.
		String cardNumber = stringFilter( getIntent().getStringExtra("cardNumber"));
		intent.putExtra("cardNumber", cardNumber);
		
		String address = stringFilter(getIntent().getStringExtra("HomeAddress") );
		addressView.setText(address);
		
		String zipcode = stringFilter( getIntent().getStringExtra("zipcode") );
		zipcodeView.setText(zipcode);
		
		String phone = stringFilter( getIntent().getStringExtra("telephone") );
		phoneView.setText(phone);
		
		String realName = stringFilter( getIntent().getStringExtra("realName") );
		realNameView.setText(realName);
		// The receiver field starts as the member's real name and stays editable; its text at
		// submit time is what gets sent.
		receiverView.setText(realName);
		intent.putExtra("realName", realName);
		
		String paperType = stringFilter( getIntent().getStringExtra("paperType") );
		// The raw paper-type code is forwarded, but the screen shows the string resource that
		// paperTypeMapper maps the code to, so the code must be one the mapper knows.
		int paperTypeRes = MemberCommon.paperTypeMapper.get(paperType);
		paperTypeView.setText(getResources().getString(paperTypeRes));
		intent.putExtra("paperType", paperType);
	
		String paperNumber = stringFilter( getIntent().getStringExtra("paperNumber") );
		paperNumberView.setText(paperNumber);
		intent.putExtra("paperNumber", paperNumber);
		
		String country = stringFilter( getIntent().getStringExtra("nation") );
		countryView.setText(country);
		intent.putExtra("nation", country);
		
		String province = stringFilter( getIntent().getStringExtra("province") );
		provinceView.setText(province);
		intent.putExtra("province", province);
		
		String city = stringFilter(getIntent().getStringExtra("city") );
		cityView.setText(city);
		intent.putExtra("city", city);
		
		String birthday = stringFilter( getIntent().getStringExtra("birthday") );
		birthdayView.setText(birthday);
		intent.putExtra("birthday", birthday);
		
		String sex = stringFilter( getIntent().getStringExtra("sex") );
		intent.putExtra("sex", sex);
		
	}
	
	/**
	 * Wires the express picker. ExpressItem handles taps on the express row, the list adapter is
	 * filled once from expressData, and "callSetExpress" is bound to expressListener so a choice
	 * made in the list gets back to this activity.
	 */
	private void initExpress(){
		expressItem = new ExpressItem(this);
		expressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expressItem.doAction(MemberRenewalsDetailActivity.this, v, null, 0);
			}
		});
		
		// Unchecked cast: the remote data must hold ExpressListItem objects.
		List<ExpressListItem> expressListItemList = 
				(List<ExpressListItem>) expressData.getData();
		expressAdapter.resetData(expressListItemList);
		expressListView.setAdapter(expressAdapter);
		
		//listener 
		mActionCaller.bind("callSetExpress", 
				expressListener);
	}
	
	/**
	 * Any event that is not an ExpressEvent is ignored. For a selection, the choice is applied
	 * first and the menu list is hidden afterwards.
	 */
	private ActionListener expressListener = new ActionListener() {
		@Override
		public void runAction(ActionEvent event) {
			if(event instanceof ExpressEvent ){
				ExpressListItem item = ((ExpressEvent) event).getCurrentExpress();
				setCurrentExpress(item);
				expressItem.hideMenuList();
			}
		}
	};
	
	/**
	 * Resolves the item's type and price resource ids to text for the two labels and keeps its id
	 * for the expressType extra.
	 */
	private void setCurrentExpress(ExpressListItem item){
		int typeRes = item.getTypeRes();
		int priceRes = item.getPriceRes();
		
		String type = getResources().getString(typeRes);
		String price = getResources().getString(priceRes);
		expressTypeView.setText(type);
		expressPriceView.setText(price);
		currentExpressId = item.getId();
	}
	
	/**
	 * Turns a missing extra into an empty string so setText and putExtra never receive null, and
	 * logs a warning each time that happens.
	 */
	private String stringFilter(String src) {
		if(src==null){
			src = "";
			Log.w("TravelApp", "MemberRenewalsDetailActivity "+ src +" is null" );
		}
		return src;
	}
	
	/**
	 * Reads the four editable fields as they are at the moment submit is released, so edits made
	 * after setViewInfo ran are what the confirm screen gets.
	 */
	private void nextStepAction(){
		String address = addressView.getText().toString();
		String zipcode = zipcodeView.getText().toString();
		String phone = phoneView.getText().toString();
		String receiver = receiverView.getText().toString();
		
		//fill intent value;
		intent.putExtra("HomeAddress", address);
		intent.putExtra("zipcode", zipcode);
		intent.putExtra("telephone", phone);
		intent.putExtra("receiver", receiver);
		intent.putExtra("expressType", currentExpressId);
		intent.setClass(this, MemberRenewalsConfirmActivity.class);
		startActivity(intent);
	}
	
}
