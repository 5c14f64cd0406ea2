/*
 * Collects the constants for the preferential-offer search screens: the request endpoint, caller
 * tags, request codes 401 to 403, parameter names, a page size, canned JSON replies and a letter
 * index. The three TEST_ strings show the reply shape that the area, type and result calls share.
 * Each has RESPONSE_CODE, RESPONSE_CODE_INFO and a RESPONSE_RESULT object holding a list and its
 * count. REQUEST_PARA_AREA and REQUEST_PARA_TYPE carry the same names as the newsCityId and
 * newsSortId fields in those replies.
 */
package com.ralsanix.app.commonsetting.sammy;

public class PreferentialCommon {
    /**
     * 优惠 url
     */
    public static final String REQUEST_URL = "http://www.travel-app.example/app/api.php";
    /**
     * The CALLER_REMOTE_ tags name four remote calls: area, type, search and result. The
     * CALLER_ACTION_ tags name the two actions for area and type.
     */
    public static final String CALLER_REMOTE_AREA = "areaCall";
    public static final String CALLER_REMOTE_TYPE = "typeCall";
    public static final String CALLER_REMOTE_SEARCH = "searchCall";
    public static final String CALLER_REMOTE_RESULT = "resultCall";
    public static final String CALLER_ACTION_AREA = "areaAction";
    public static final String CALLER_ACTION_TYPE = "typeAction";
    /**
     * Request codes 401, 402 and 403 pair with the area, type and result calls; no code here
     * belongs to the search call.
     */
    public static final String REQUEST_CODE_AREA = "401";
    public static final String REQUEST_CODE_TYPE = "402";
    public static final String REQUEST_CODE_RESULT = "403";
    public static final String REQUEST_PARA_AREA = "newsCityId";
    public static final String REQUEST_PARA_KEYWORD = "keyword";
    public static final String REQUEST_PARA_TYPE = "newsSortId";

    /**
     * Fixed at 20 items for each page of search results.
     */
    public static final int SEARCH_PAGE_SIZE = 20;

    /**
     * Cities come grouped by first letter. Each group gives newsCityFirstChar, a count written as
     * a string, and newsCityInCharList, a list of name and id pairs. The names are JSON unicode
     * escapes, which a JSON parser turns into text.
     */
    public static final String TEST_AREA_JSON =
            "{\"RESPONSE_CODE\":\"200\",\n" +
                    "  \"RESPONSE_CODE_INFO\":\"RESPONSE_STATUS_OK\",\n" +
                    "  \"RESPONSE_RESULT\":{\"newsCityListCount\":3,\"newsCityList\":[{\"newsCityFirstChar\":\"X\",\"newsCityInCharCount\":\"1\",\"newsCityInCharList\":[{\"newsCityName\":\"\\u4e2d\\u6587\\u57ce\\u5e021\",\"newsCityId\":\"2\"}]}]}}";
    /**
     * Sort types come as a flat list of name and id pairs, with newsSortListCount beside it; the
     * ids are JSON strings even though they look numeric.
     */
    public static final String TEST_TYPE_JSON =
            "{\n" +
                    "    \"RESPONSE_CODE\": \"200\",\n" +
                    "    \"RESPONSE_CODE_INFO\": \"RESPONSE_STATUS_OK\",\n" +
                    "    \"RESPONSE_RESULT\": {\n" +
                    "        \"newsSortListCount\": 2,\n" +
                    "        \"newsSortList\": [\n" +
                    "            {\n" +
                    "                \"newsSortName\": \"分类3\",\n" +
                    "                \"newsSortId\": \"1\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"newsSortName\": \"分类1\",\n" +
                    "                \"newsSortId\": \"3\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}";
    /**
     * Each result carries a title, content, link, sort name and city name. Here RESPONSE_CODE is a
     * JSON number, but in the two samples above it is a string, so a reader meant for all three
     * must accept both forms.
     */
    public static final String TEST_RESULT_JSON =
            "{\n" +
                    "    \"RESPONSE_CODE\": 200,\n" +
                    "    \"RESPONSE_CODE_INFO\": \"RESPONSE_STATUS_OK\",\n" +
                    "    \"RESPONSE_RESULT\": {\n" +
                    "        \"newsListCount\": 3,\n" +
                    "        \"newsList\": [\n" +
                    "            {\n" +
                    "                \"newsSortId\": \"sortid1\",\n" +
                    "                \"newsTitle\": \"优惠类型2\",\n" +
                    "                \"newsContent\": \"优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容\",\n" +
                    "                \"newsUrl\": \"http://www.google.com\",\n" +
                    "                \"newsSortName\": \"优惠1\",\n" +
                    "                \"newsCityName\": \"广州\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"newsSortId\": \"sortid2\",\n" +
                    "                \"newsTitle\": \"优惠类型2\",\n" +
                    "                \"newsContent\": \"优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容\",\n" +
                    "                \"newsUrl\": \"http://www.google.com\",\n" +
                    "                \"newsSortName\": \"优惠2\",\n" +
                    "                \"newsCityName\": \"广州\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "                \"newsSortId\": \"sortid3\",\n" +
                    "                \"newsTitle\": \"优惠类型2\",\n" +
                    "                \"newsContent\": \"优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容优惠内容\",\n" +
                    "                \"newsUrl\": \"http://www.google.com\",\n" +
                    "                \"newsSortName\": \"优惠3\",\n" +
                    "                \"newsCityName\": \"广州\"\n" +
                    "            }\n" +
                    "        ]\n" +
                    "    }\n" +
                    "}";

    /**
     * Holds the 26 uppercase letters in order, so alphabet[0] is "A" and alphabet[25] is "Z", the
     * same form as newsCityFirstChar in the area sample.
     */
    public static final String[] alphabet = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };



    public static final String INTENT_EXTRA_KEY = "preUrl";
}
