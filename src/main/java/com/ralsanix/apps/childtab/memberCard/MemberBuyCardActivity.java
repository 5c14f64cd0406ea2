/*
 * Shows a membership card purchase form filled with the logged-in user's profile and lets the user
 * pick an express option and a paper type from drop-down lists. On submit, the form is checked
 * into a string map that is sent as Intent extras to MemberCofirmActivity. onCreate injects the
 * views, then runs initUserInfo, initExpress and initPaperType. Choices come back through
 * ActionListeners bound to mActionCaller under "callSetExpress" and "callSetPaper", and these
 * update currentExpress and currentPaperType. setIntentParams checks the fields in a fixed order
 * and stops at the first failure, and a failure opens no screen. Province and city are shown and
 * required only when the app locale is Locale.SIMPLIFIED_CHINESE.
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralsanix.app.commonsetting.RequestCode;
import com.ralsanix.app.commonsetting.sammy.AppsBaseActivityExt;
import com.ralsanix.app.commonsetting.sammy.LanguageCommon;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.RequestBaseInfo;
import com.ralsanix.app.model.common.ActionEvent;
import com.ralsanix.app.model.common.ActionListener;
import com.ralsanix.app.model.common.CommonViewAction;
import com.ralsanix.app.model.factory.MemberFactory;
import com.ralsanix.app.model.filter.BirthdayChecker;
import com.ralsanix.app.model.filter.PaperNumChecker;
import com.ralsanix.app.model.filter.StringChecker;
import com.ralsanix.app.model.member.ExpressBean;
import com.ralsanix.app.model.member.express.ExpressEvent;
import com.ralsanix.app.model.member.express.ExpressItem;
import com.ralsanix.app.model.member.express.ExpressListItem;
import com.ralsanix.app.model.member.paperType.PaperTypeEvent;
import com.ralsanix.app.model.member.paperType.PaperTypeItem;
import com.ralsanix.app.model.member.paperType.PaperTypeListItem;
import com.ralsanix.app.model.remotedata.RemoteData;
import com.ralsanix.app.model.userinfo.UserInfo;
import com.ralsanix.common.ui.DialogAndToast;
import com.jalvebex.apps.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MemberBuyCardActivity extends AppsBaseActivityExt {

	@ViewInject(value=R.id.main_title_bar_center_text)
	private TextView titleView;
	
	@ViewInject(value=R.id.member_buy_express)
	private View expressView;
	
	@ViewInject(value=R.id.member_express_list)
	private ListView expressList;
	
	@ViewInject(value=R.id.member_buy_express_current_type)
	private TextView expressType;
	
	@ViewInject(value=R.id.member_buy_express_current_price)
	private TextView expressPrice;
	
	/**
	 * Created in initExpress. The express listener calls hideMenuList on it, so it must exist
	 * before any express event arrives.
	 */
	private ExpressItem expressItem; 
	
	@ViewInject(value=R.id.member_buy_paperType)
	private View paperView;
	
	@ViewInject(value=R.id.member_buy_paper_list)
	private ListView paperList;
	
	@ViewInject(value=R.id.member_buy_paperType_text)
	private TextView paperType;
	
	private PaperTypeItem paperTypeItem;
	
	@ViewInject(value=R.id.member_buy_userName_value)
	private TextView userName;
	
	@ViewInject(value=R.id.member_buy_chName_value)
	private TextView chName;
	
	@ViewInject(value=R.id.member_buy_enName_value)
	private TextView enName;
	
	@ViewInject(value=R.id.member_buy_sex_value)
	private TextView sex;
	
	@ViewInject(value=R.id.member_buy_phone_value)
	private TextView phone;
	
	@ViewInject(value=R.id.member_buy_mail_value)
	private TextView mail;
	
	@ViewInject(value=R.id.member_buy_province)
	private View provinceView;
	
	@ViewInject(value=R.id.member_buy_city)
	private View cityView;
	
	@ViewInject(value=R.id.main_title_bar_left)
	private View backLayout;
	
	@ViewInject(value=R.id.member_title_submit_bar_submit)
	private View submit;
	
	@ViewInject(value=R.id.member_buy_birthday_year_edit)
	private TextView yearView;
	
	@ViewInject(value=R.id.member_buy_birthday_month_edit)
	private TextView monthView;
	
	@ViewInject(value=R.id.member_buy_birthday_day_edit)
	private TextView dayView;
	
	
	
	/**
	 * Source of the express options. initExpress casts its data to a list of ExpressListItem.
	 */
	private RemoteData expressItemData = MemberFactory.getExpressItemData();
	
	/**
	 * Created during field initialization, before onCreate. The adapter only stores the activity
	 * reference at this point.
	 */
	private ExpressAdapter expressAdapter = new ExpressAdapter(this);
	
	/**
	 * Reached through mActionCaller under "callSetExpress", and events of any other type are
	 * ignored. It shows the chosen type and price, then closes the express drop-down.
	 */
	private ActionListener currentExpressListener = new ActionListener() {
		
		@Override
		public void runAction(ActionEvent event) {
			if(event instanceof ExpressEvent){
				ExpressListItem tmpItem = ((ExpressEvent)event).getCurrentExpress();
				setCurrentExpress(tmpItem);
				expressItem.hideMenuList();
			}
		}
	};
	
	private PaperTypeAdapter paperTypeAdapter = new PaperTypeAdapter(this);
	
	private RemoteData paperTypeData = MemberFactory.getPaperTypeData();
	
	/**
	 * Reached through mActionCaller under "callSetPaper". It shows the chosen paper value, records
	 * its id, then closes the paper drop-down.
	 */
	private ActionListener currentPaperListener = new ActionListener() {
		
		@Override
		public void runAction(ActionEvent event) {
			if(event instanceof PaperTypeEvent){
				PaperTypeListItem tmpItem = ((PaperTypeEvent)event).getPaperTypeListItem();
				setCurrentPaperType(tmpItem);
				paperTypeItem.hideMenuList();
			}
		}
	};
	
	/**
	 * Default paper type, sent if the user never picks one.
	 */
	private String currentPaperType = MemberCommon.PAPER_mainLandCard;
	
	/**
	 * Default express id, used at submit as the key into MemberCommon.expressBeanMap if the user
	 * never picks one.
	 */
	private String currentExpress = MemberCommon.EXPRESS_SF_OUT_GD;
	
	/**
	 * 是否强制要求
	 */
	private boolean isCheck = true;
	
	
	/**
	 * 请求参数。
	 */
	private Map<String, String> intentMap;
	
	/**
	 * 语言环境
	 */
	private Locale locale;
	
	
	/**
	 * Loaded in initUserInfo. setIntentParams reads the user id and the Chinese real name from it,
	 * so it must be set before any submit.
	 */
	UserInfo.User  user;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_buy);
		// Fills every @ViewInject field. It has to run after setContentView and before any of
		// those fields is used by the init methods below.
		ViewUtils.inject(this);
		
		String titleString = this.getResources()
				.getString(R.string.member_buy_title);
		titleView.setText(titleString);
		//初始化用户信息
		initUserInfo();
		//初始化包邮方式
		initExpress();
		//初始化证件
		initPaperType();
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				CommonViewAction.goBack(view, MemberBuyCardActivity.this);
			}
		});
		
		// On ACTION_DOWN the button switches to the pressed drawable and text color. On ACTION_UP
		// it restores them and opens the confirm screen only if setIntentParams succeeds.
		// Returning true consumes every touch event.
		submit.setOnTouchListener(new View.OnTouchListener() {
			

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.setBackgroundResource(R.drawable.common_form_submit_aft);
					TextView submitText = (TextView) view
							.findViewById(R.id.member_title_submit_bar_submit_text);
					submitText.setTextColor(getResources().getColor(
							R.color.afterSubmit));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					view.setBackgroundResource(R.drawable.common_form_submit_bef);
					TextView submitText = (TextView) view
							.findViewById(R.id.member_title_submit_bar_submit_text);
					submitText.setTextColor(getResources().getColor(
							R.color.beforeSubmit));
					if (setIntentParams()) {
						submitAction();
					}
				}
				return true;
			}
		});
		
		MemberCommon.registerBuyCardActivity(this);
		
		// Province and city rows are visible only for Locale.SIMPLIFIED_CHINESE. setIntentParams
		// uses the same test to decide whether those fields are required.
		locale = LanguageCommon.getAppLanguage(this);
		if(locale != Locale.SIMPLIFIED_CHINESE){
			provinceView.setVisibility(View.GONE);
			cityView.setVisibility(View.GONE);
		}else{
			provinceView.setVisibility(View.VISIBLE);
			cityView.setVisibility(View.VISIBLE);
		}
		
		
	}

	/**
	 * 初始化包邮方式
	 * @Title: initExpress
	 */
	@SuppressWarnings("unchecked")
	private void initExpress() {
		expressItem = new ExpressItem(this);
		
		expressView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The header row hands the click to the item's doAction with no parent and
				// position 0.
				expressItem.doAction(MemberBuyCardActivity.this, view, null, 0);
			}
		});
		
		expressList.setAdapter(expressAdapter);
		
		// A null result leaves the adapter empty, because resetData ignores null.
		List<ExpressListItem> expressListItemList = (List<ExpressListItem>) expressItemData.getData();
		
		expressAdapter.resetData(expressListItemList);
		
		// Binding is what lets a chosen ExpressListItem reach currentExpressListener.
		this.mActionCaller.bind("callSetExpress", currentExpressListener);
		
	}
	
	/**
	 * Both resource ids come from the chosen item and are resolved to text for the two labels.
	 * currentExpress takes the item id, which setIntentParams later uses to look up the
	 * ExpressBean.
	 */
	private void setCurrentExpress(ExpressListItem exItem){
		int currentRes = exItem.getCurrentTypeRes();
		int priceRes = exItem.getPriceRes();
		currentExpress = exItem.getId();
		String currentType = this.getResources().getString(currentRes);
		String currentPrice = this.getResources().getString(priceRes);
		
		expressType.setText(currentType);
		expressPrice.setText(currentPrice);
	}
	
	/**
	 * 初始化证件
	 */
	@SuppressWarnings("unchecked")
	private void initPaperType(){
		paperTypeItem = new PaperTypeItem(this);
		
		paperView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				paperTypeItem.doAction(MemberBuyCardActivity.this, view, null, 0);
			}
		});
		
		paperList.setAdapter(paperTypeAdapter);
		
		// As with express, a null list leaves the paper adapter empty.
		List<PaperTypeListItem> paperTypeListItems = (List<PaperTypeListItem>) paperTypeData.getData();
		
		paperTypeAdapter.resetData(paperTypeListItems);
		
		this.mActionCaller.bind("callSetPaper", currentPaperListener);
		
	}
	
	/**
	 * 设置当前证件
	 */
	private void setCurrentPaperType(PaperTypeListItem paperListItem){
		String currentValue = paperListItem.getPaperValue();
		paperType.setText(currentValue);
		currentPaperType = paperListItem.getId();
	}
	
	/**
	 * 初始化用户信息
	 */
	private void initUserInfo(){
		user = UserInfo.User.getUser(this);
		userName.setText(user.getUserName());
		chName.setText(user.getRealNameCs());
		enName.setText(user.getRealNameEng());
		// A sex value of 1 shows the male label, and any other value, including 0, shows the
		// female label.
		if(user.getSex() == 1){
			sex.setText(this.getResources().getString(R.string.common_sex_male));
		}else{
			sex.setText(this.getResources().getString(R.string.common_sex_female));
		}

		phone.setText(user.getPhone());
		mail.setText(user.getEmail());
	}
	
	/**
	 * 初始化请求参数
	 */
	private boolean setIntentParams(){
		boolean flag = false;
		
		// These params only ever receive the organization and career fields below. Everything
		// passed on goes through intentMap instead.
		RequestParams requestParams = RequestBaseInfo.createRequestBaseInfo(MemberCommon.REQUEST_CODE_NEW_BUY, RequestCode.LanguageType);
		
		// A new map on each attempt keeps values from an earlier failed attempt out of the extras.
		intentMap = new HashMap<String, String>();
		String userId = user.getUserId();

		String userTitle = this.getResources().getString(R.string.member_buy_user);
		fillRequestParams(intentMap, "userId", userId, userTitle, isCheck);

		Map<String, ExpressBean> expressMap = MemberCommon.expressBeanMap;
		ExpressBean expressBean = expressMap.get(currentExpress);
		// An express id with no ExpressBean ends the check with false and shows no toast.
		if(expressBean == null){
			return flag;
		}
		int costRes = expressMap.get(currentExpress).getCostRes();
		int typeRes = expressMap.get(currentExpress).getTypeRes();
		String price = this.getResources().getString(costRes);
		String  typeValue  = this.getResources().getString(typeRes);
		intentMap.put("expressType", currentExpress);
		intentMap.put("expressText", typeValue);
		intentMap.put("expressPrice", price);
		
		// Each title is read from the layout, so error toasts name the field as it appears on
		// screen.
		TextView paperTypeTitleView = (TextView) this.findViewById(R.id.member_buy_paperType_title);
		String paperTypeTitle = paperTypeTitleView.getText().toString();
		if(!fillRequestParams(intentMap, "paperType", currentPaperType, paperTypeTitle, isCheck)){
			return flag;
		}
		
		TextView paperNumView = (TextView) this.findViewById(R.id.member_buy_paper_edit);
		String paperNumber = paperNumView.getText().toString();
		TextView paperTitleView = (TextView) this.findViewById(R.id.member_buy_paper_edit_title);
		String paperTitle = paperTitleView.getText().toString();
		
		// When checking is on, the paper number is stored only if PaperNumChecker accepts it for
		// the chosen title.
		if(!fillRequestParams(intentMap, "paperNumber", paperNumber, paperTitle, new PaperNumChecker(), isCheck)){
			return flag;
		}

		// The real name is taken from the stored profile, not from the chName label.
		String realName = user.getRealNameCs();
		String realNameTitle = this.getResources().getString(R.string.member_buy_chName);
		if(!fillRequestParams(intentMap, "realName", realName, realNameTitle, isCheck)){
			return flag;
		}
		
		// The English name is copied without any check, so an empty value is still sent.
		String enNameStr = enName.getText().toString();
		intentMap.put("enName", enNameStr);
		
		int areaRes = R.id.member_buy_area_edit;
		if(!fillRequestParams(intentMap, "nation", areaRes, isCheck)){
			return flag;
		}
		
		// Outside Simplified Chinese, province and city are neither checked nor put in the map.
		if(locale == Locale.SIMPLIFIED_CHINESE){
			int provinceRes = R.id.member_buy_province_edit;
			if(!fillRequestParams(intentMap, "province", provinceRes, isCheck)){
				return flag;
			}
			
		}
		
		if(locale == Locale.SIMPLIFIED_CHINESE){
			int cityRes = R.id.member_buy_city_edit;
			if(!fillRequestParams(intentMap, "city", cityRes, isCheck)){
				return flag;
			}
			
		}
		
		String year = yearView.getText().toString();
		String month = monthView.getText().toString();
		String day = dayView.getText().toString();

		// checkBirthday parses all three parts first, so the Integer.parseInt calls in the
		// BirthdayChecker line cannot throw.
		if(!checkBirthday(year, month, day)){
			return flag;
		}
		
		// For example, year 1990, month 5 and day 7 give "1990-5-7", with no zero padding.
		String birthday = setBirthday(year, month, day);
		String birthdayTitle = this.getResources().getString(R.string.member_birthday);

		if(!fillRequestParams(intentMap, "birthday", birthday, birthdayTitle, new BirthdayChecker(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)), isCheck)){
			return flag;
		}
		
	
		int addressRes = R.id.member_buy_HomeAddress_edit;
		if(!fillRequestParams(intentMap, "HomeAddress", addressRes, isCheck)){
			return flag;
		}
		
		int zipcodeRes = R.id.member_buy_zipcode_edit;
		if(!fillRequestParams(intentMap, "zipcode", zipcodeRes, isCheck)){
			return flag;
		}
		
		
		int telephoneRes = R.id.member_buy_phone_edit;
		if(!fillRequestParams(intentMap, "telephone", telephoneRes, isCheck)){
			return flag;
		}
		
		// Both values are empty strings and go only to requestParams, so neither reaches the
		// confirm screen.
		String organization = "";
		
		String career = "";
		
		requestParams.addBodyParameter("organization", organization);
		requestParams.addBodyParameter("career", career);
		flag = true;
		return flag;
	}
	
	/**
	 * 设置生日信息
	 * @param year
	 * @param month
	 * @param day
	 */
	private String setBirthday(String year, String month, String day){
		// Joins the three parts with hyphens in year, month, day order.
		StringBuilder birthday = new StringBuilder();
		birthday.append(year == null?"":year);
		birthday.append("-");
		birthday.append(year == null?"":month);
		birthday.append("-");
		birthday.append(year == null?"":day);
		return birthday.toString();
	}
	
	/**
	 * The year only has to parse as an int. A month above 12 or a day above 31 is rejected. Zero
	 * or negative values pass here, for example month 0 and day 0. Each failure shows the same
	 * toast and returns false.
	 */
	private boolean checkBirthday(String year, String month, String day){
		try{
			Integer.parseInt(year);
			int monthInt = Integer.parseInt(month);
			int dayInt = Integer.parseInt(day);
			if(monthInt > 12 || dayInt > 31){
				String errorMsg = this.getResources().getString(R.string.member_check_birthday_error);
				DialogAndToast.showShortToast(this, errorMsg);
				return false;
			}
		}catch(Exception e){
			String errorMsg = this.getResources().getString(R.string.member_check_birthday_error);
			DialogAndToast.showShortToast(this, errorMsg);
			return false;
		}
		return true;
	}
	
	/**
	 * Lets the given checker decide and report the problem. With isCheck false, nothing is stored
	 * and true is returned.
	 */
	private boolean fillRequestParams(Map<String, String> intentMap, String key, String param, String title, StringChecker checker, boolean isCheck){
		boolean flag = true;
		if(isCheck){
			boolean check = checker.check(this, title, param);
			if(!check){
				return !flag;
			}else{
				intentMap.put(key, param);
			}
		}
		return flag;
	}
	
	/**
	 * A null or empty value with checking on shows the field title followed by the "not read"
	 * message and returns false. With checking off, even an empty value is stored.
	 */
	private boolean fillRequestParams(Map<String, String> intentMap, String key, String param, String title, boolean isCheck){
		boolean flag = true;
		if(param == null || "".equals(param)){
			if(isCheck){
				String errorMsg = this.getResources().getString(R.string.common_error_not_read);
				DialogAndToast.showShortToast(this, title+errorMsg);
				return !flag; 
			}
		}
		intentMap.put(key, param);
		return flag;
	}
	
	/**
	 * Maps each input view id to the id of its title label, so an error toast can name the field.
	 * The instance initializer below fills it before the constructor body runs, so it is ready
	 * before onCreate.
	 */
	private Map<Integer, Integer> editMapper = new HashMap<Integer, Integer>();
	
	{
		editMapper.put(R.id.member_buy_paperType_text, R.id.member_buy_paperType_title);
		editMapper.put(R.id.member_buy_paper_edit, R.id.member_buy_paper_edit_title);
		editMapper.put(R.id.member_buy_area_edit, R.id.member_buy_area_edit_title);
		editMapper.put(R.id.member_buy_province_edit, R.id.member_buy_province_title);
		editMapper.put(R.id.member_buy_city_edit, R.id.member_buy_city_title);
		editMapper.put(R.id.member_buy_HomeAddress_edit, R.id.member_buy_HomeAddress_title);
		editMapper.put(R.id.member_buy_zipcode_edit, R.id.member_buy_zipcode_title);
		editMapper.put(R.id.member_buy_phone_edit, R.id.member_buy_phone_title);
	}
	
	/**
	 * editRes must be a key in editMapper. Otherwise get returns null and unboxing it into
	 * titleRes throws a NullPointerException. Both views are looked up in the current layout at
	 * submit time.
	 */
	private boolean fillRequestParams(Map<String, String> intentMap, String key, int editRes, boolean isCheck){
		boolean flag = true;
		int titleRes = editMapper.get(editRes);
		TextView titleView = (TextView) this.findViewById(titleRes);
		EditText editText = (EditText) this.findViewById(editRes);
		
		String title = titleView.getText().toString();
		String param = editText.getText().toString();
		// An empty value with checking on shows the title followed by the "not null" message and
		// returns false.
		if(param == null || "".equals(param)){
			if(isCheck){
				String errorMsg = this.getResources().getString(R.string.common_error_not_null);
				DialogAndToast.showShortToast(this, title+errorMsg);
				return !flag;
			}
		}
		intentMap.put(key, param);
		return flag;
	}
	
	/**
	 * 提交到另一个Activity中。
	 */
	private void submitAction(){
		// Each map entry becomes a String extra under the same key. The confirm screen therefore
		// sees only the fields that passed the checks in setIntentParams.
		Intent intent = new Intent();
		intent.setClass(this, MemberCofirmActivity.class);
		Log.d("JalveBex", "map params:"+intentMap);
		Set<String> keySet = intentMap.keySet();
		for(String key:keySet){
			String value = intentMap.get(key);
			intent.putExtra(key, value);
		}
		
		startActivity(intent);
		
	}
	
}
