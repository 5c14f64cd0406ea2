/*
 * Holds the shared constants for the membership-card screens: caller tags, request parameter
 * names, request codes, card status codes, paper type codes and express codes. A static
 * initializer builds three lookup tables once. One turns a card status into the Activity class to
 * open, one turns a paper type code into a string resource id, and one turns an express code into
 * an ExpressBean with its cost and label resources. A static list also tracks open card-buying
 * activities, so quitBuyCardActivity can finish them all in one call.
 */
package com.ralsanix.app.commonsetting.sammy;

import android.app.Activity;
import android.util.Log;

import com.ralsanix.app.model.member.ExpressBean;
import com.ralsanix.apps.childtab.memberCard.MemberCardActivity;
import com.ralsanix.apps.childtab.memberCard.MemberCardHadActivity;
import com.ralsanix.apps.childtab.memberCard.MemberMyCardActivity;
import com.jalvebex.apps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberCommon {
    public static final String CALLER_ACTION_SET_PAPER = "callSetPaper";
    public static final String CALLER_ACTION_SET_EXPRESS = "callSetExpress";
    public static final String CALLER_REMOTE_CARDINFO = "callCardInfo";
    public static final String CALLER_REMOTE_BUYCARD = "callbuyCard";
    public static final String CALLER_REMOTE_RENEWALS_GETINFO = "callRenewalsGetInfo";
    public static final String CALLER_REMOTE_MYCARDPAY="myCardPay";


    public static final String REQUEST_KEY_CARDNUMBER = "cardNumber";
    public static final String REQUEST_KEY_CARDREALNAMECS = "cardRealNameCS";

    public static final String REQUEST_KEY_REALNAME = "realName";
    public static final String REQUEST_KEY_VALIDITYTIME = "validityTime";

    public static final String PARAMS_KEY_EXPRESS_TYPE = "expressText";
    public static final String PARAMS_KEY_EXPRESS_PRICE = "expressPrice";

    public static final String REQUEST_KEY_BIRTHDAY = "birthday";
    public static final String REQUEST_KEY_ENNAME = "enName";
    public static final String REQUEST_KEY_CAREER = "career";
    public static final String REQUEST_KEY_SEX = "sex";

    public static final String REQUEST_KEY_PHONE = "telephone";
    public static final String REQUEST_KEY_PROVINCE = "province";
    public static final String REQUEST_KEY_ADDRESS = "HomeAddress";
    public static final String REQUEST_KEY_ZIPCODE = "zipcode";
    public static final String REQUEST_KEY_AREA = "nation";
    public static final String REQUEST_KEY_CITY = "city";

    public static final String REQUEST_KEY_SERIALNUMBER = "serialNumber";
    public static final String REQUEST_KEY_PAYURL = "payUrl";
    public static final String REQUEST_KEY_PRICE = "price";
    public static final String REQUEST_KEY_EXPRESSTYPE = "expressType";
    public static final String REQUEST_KEY_USERID = "userId";
    public static final String REQUEST_KEY_RECEIVER = "receiver";

    /**
     * Sex codes are strings, not ints, so they must be compared with equals against values such as
     * "1".
     */
    public static final String SEX_MALE = "1";
    public static final String SEX_FEMALE = "2";

    public static final String REQUEST_KEY_PAPERTYPE = "paperType";
    public static final String REQUEST_KEY_PAPERNUMBER = "paperNumber";
    public static final String REQUEST_KEY_ORGANIZATION = "organization";
    public static final String REQUEST_KEY_CARDPROVINCE = "cardProvince";
    public static final String REQUEST_KEY_CARDREALNAMEENG = "cardRealNameEng";

    /**
     * REQUEST_KEY_CARDSTATUS and CARD_STATUS_KEY both hold "cardStatus", so either one names the
     * same field.
     */
    public static final String  REQUEST_KEY_CARDSTATUS = "cardStatus";
    public static final String  REQUEST_KEY_STATUS="status";
    public static final String  REQUEST_KEY_STATUSINFO = "statusInfo";

    /**
     * The six PAPER_ codes run from "1" to "6", and each has a label in paperTypeMapper; looking
     * up any other code there returns null.
     */
    public static final String PAPER_mainLandCard = "1";
    public static final String PAPER_chStayLimit = "4";

    public static final String PAPER_passCard = "2";
    public static final String PAPER_chPassport = "3";
    public static final String PAPER_fgPassport = "5";
    public static final String PAPER_SoliderCard = "6";

    /**
     * Card status codes run from "0" to "3", and memberStatusMapper below has an entry for each
     * one.
     */
    public static final String CARD_STATUS_HAD = "0";
    public static final String CARD_STATUS_KEY = "cardStatus";
    public static final String CARD_STATUS_BUY_NOT_SEND =  "1";
    public static final String CARD_STATUS_APPLY_NOT_PAY =  "2";
    public static final String CARD_STATUS_APPLY_NOT_PASS =  "3";


    /**
     * Filled once by the static initializer with two ExpressBeans, keyed by EXPRESS_SF_INTO_GD and
     * EXPRESS_SF_OUT_GD; each bean's id is set to the same code as its key.
     */
    public static Map<String, ExpressBean> expressBeanMap;

    public static final String EXPRESS_SF_OUT_GD = "3";
    public static final String EXPRESS_SF_INTO_GD = "4";
    public static Map<String, Class> memberStatusMapper;
    public static Map<String, Integer> paperTypeMapper;

    public static final String URL = "https://www.travel-app.example/app/api.php";

    /**
     * REQUEST_CODE_CARDINFO and REQUEST_CODE_CARD_INFO both hold "501", so a comparison against
     * either matches the same code; codes 501 to 506 stay clear of the 401 to 403 range in
     * PreferentialCommon.
     */
    public static final String REQUEST_CODE_CARDINFO = "501";
    public static final String REQUEST_CODE_CARD_INFO = "501";
    public static final String REQUEST_CODE_NEW_BUY = "502";
    public static final String REQUEST_CODE_PAY_BILL = "503";
    public static final String REQUEST_CODE_RE_BUY = "504";
    public static final String REQUEST_CODE_RENEWALS = "505";
    public static final String REQUEST_CODE_RENEWALS_pay = "506";


    static {
        // The static block runs once, when the class is first used, so all three maps are filled
        // before any caller reads them; as HashMaps they iterate in no fixed order.
        expressBeanMap = new HashMap<String, ExpressBean>();
        expressBeanMap.put(EXPRESS_SF_INTO_GD,
                new ExpressBean()
                        .setId(EXPRESS_SF_INTO_GD)
                        .setCostRes(R.string.member_buy_price_13)
                        .setTypeRes(R.string.member_express_SF_inGD));

        expressBeanMap.put(EXPRESS_SF_OUT_GD,
                new ExpressBean()
                        .setId(EXPRESS_SF_OUT_GD)
                        .setCostRes(R.string.member_buy_price_22)
                        .setTypeRes(R.string.member_express_SF_outGD)
        );


        // Statuses "1" and "2" both open MemberMyCardActivity, while "0" and "3" each get their
        // own screen; a status outside "0" to "3" gets null from get.
        memberStatusMapper = new HashMap<String, Class>();

        memberStatusMapper.put(CARD_STATUS_HAD, MemberCardHadActivity.class);
        memberStatusMapper.put(CARD_STATUS_BUY_NOT_SEND, MemberMyCardActivity.class);
        memberStatusMapper.put(CARD_STATUS_APPLY_NOT_PAY, MemberMyCardActivity.class);
        memberStatusMapper.put(CARD_STATUS_APPLY_NOT_PASS, MemberCardActivity.class);


        // The values are string resource ids, not text, so showing one needs a resource lookup
        // such as getString.
        paperTypeMapper = new HashMap<String, Integer>();
        paperTypeMapper.put(PAPER_mainLandCard, R.string.member_buy_paper_mainLandCard);
        paperTypeMapper.put(PAPER_passCard, R.string.member_buy_paper_passCard);
        paperTypeMapper.put(PAPER_chPassport, R.string.member_buy_paper_chPassport);
        paperTypeMapper.put(PAPER_chStayLimit, R.string.member_buy_paper_chStayLimit);
        paperTypeMapper.put(PAPER_fgPassport, R.string.member_buy_paper_fgPassport);
        paperTypeMapper.put(PAPER_SoliderCard, R.string.member_buy_paper_SoliderCard);




    }
    /**
     * Keeps a strong reference to each registered Activity until removeBuyCardActivity drops it.
     * Because it is a List, registering the same Activity twice stores it twice, and one remove
     * takes out only one copy.
     */
    private static List<Activity> buyCardActivities = new ArrayList<Activity>();

    public static void registerBuyCardActivity(Activity activity){
        buyCardActivities.add(activity);
    }

    public static void removeBuyCardActivity(Activity activity){
        buyCardActivities.remove(activity);
    }

    /**
     * finish() only asks each Activity to close, and this method does not empty the list, so the
     * logged size is still the number registered; entries leave only through
     * removeBuyCardActivity.
     */
    public static void quitBuyCardActivity(){
        for(Activity tmp : buyCardActivities){
            tmp.finish();
        }
        Log.d("TravelApp", "MemberCommon - buyCardActivities size:" + buyCardActivities.size());
    }

}
