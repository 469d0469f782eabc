/*
 * Wraps a set of HTTP endpoints as static methods that each return the raw response body as a
 * string. Every public method builds a JSONObject of request fields, passes it as text with an
 * endpoint path to doCallApi, and most of them also add SITE_KEY, a caller-supplied time and an
 * MD5 verification_code over that time, a fixed salt and a few chosen fields. doCallApi prefixes
 * the path with the host from MySharedPreferences and sends a JSON POST. It reads the body through
 * getStringFromInputStream, but only when the status is 200. No state is shared between calls
 * beyond the constant fields, and every exception is printed and turned into an empty string, so
 * callers must treat "" as a failed call.
 */
package tw.com.dalbevik.buy4u.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.utility.MyLog;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

public class UtilityAPI {
    /**
     * Sent as site_key by every request builder here except GetCountryList and GetDescription,
     * which send no signature fields at all.
     */
    private static final String SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY";
    /**
     * Used only by GetShipmentFeeByWeight and GetInsuranceFeeMulti, both as the vender_id field
     * and in the MD5 input where other methods put the member id.
     */
    private static final String VENDER_ID = "YOUR_VENDER_ID";

    /**
     * Endpoint paths are appended to MySharedPreferences.getAPIHost() by plain string
     * concatenation with no separator added. Some paths begin with "/" and some do not, so the
     * final URL depends on how the host value ends as well as on the path.
     */
    private static final String URL_CHECK_AUTH_CODE = "v2/Member/CheckPhoneAuthCode";
    private static final String URL_GET_COUNTRY = "v2/Country/get_white_list";
    private static final String URL_EDITMPHONEV2 = "v2/Member/EditMphoneV2";
    private static final String URL_GET_ACCOUNT = "v1/member/getaccount";
    private static final String URL_GET_ALL_ADDRESS_BOOK = "v1/addressbook/get";
    private static final String URL_CREATE_ADDRESS_BOOK = "v2/Addressbook/create";
    private static final String URL_UPDATE_ADDRESS_BOOK = "v2/Addressbook/update";
    private static final String URL_DELETE_ADDRESS_BOOK = "v1/addressbook/delete";
    private static final String URL_GET_ALL_CHILDREN_LIST = "v2/Country/get_all_children_list";
    private static final String URL_GET_MY_AUCTION_DETAIL = "v1/auction/GetMyAuctionDetail";
    private static final String URL_GET_MY_SHIP_ORDER = "v1/auctionorder/GetMyShipOrder";
    private static final String URL_GET_MY_SHIP_ORDER_LIST = "v1/auctionorder/GetMyShipOrderList";
    private static final String URL_GET_MY_ORDER_COUNT = "v2/auctionorder/GetMyOrderCount";
    /**
     * The only path ending in "/"; GetDescription posts an empty body to it.
     */
    private static final String URL_ORDER_DESCRIPTION = "v2/auctionorder/orderDescripttion/";
    private static final String URL_GET_MY_AUCTION_PRICE = "v1/auction/GetMyAuctionPrice";
    private static final String URL_CREATE_SHIP_ORDER = "v2/auctionorder/CreateShipOrder";
    private static final String URL_INFORM_SHIP = "/v2/Auctionorder/informship";
    private static final String URL_GET_SHIPMENT_FEE_BY_WEIGHT = "v2/Auctionorder/getShipmentFeeByWeight";
    private static final String URL_SHIPMENT_CONFIRM = "v1/Auctionorder/shipmentConfirm";
    private static final String URL_UPDATE_PACKAGE_CUSTOMS = "v1/Auctionorder/updatePackageCustoms";
    private static final String URL_GET_INSURANCE = "v2/Auctionorder/getInsuranceFeeMulti";
    private static final String URL_SECPAY_CONFIRM = "/v2/Auctionorder/secpayConfirm";
    private static final String URL_CUSTOMER_POINT = "/v2/Auctionorder/customerPoint";
    private static final String URL_UPDATE_SHIP_ORDER = "/v1/Auctionorder/updateShipOrder";
    private static final String URL_GET_NOTICE = "v1/notice/GetNotice";

    public static final int ResponseSuccess = 1;
    public static final int ResponseFailure = 0;
    public static final int OtherError = 9;

    private static final String CONTENT_TYPE = "Content-Type";
    private static final String APPLICATION_JSON = "application/json";
    private static final String DO_POST = "POST";

    /**
     * Drains the stream into memory in 1024-byte chunks and returns the whole body as text. It
     * closes the input stream itself, so the caller's later close runs on an already closed
     * stream.
     */
    private static String getStringFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int len;
        // read returns -1 only at end of stream; each pass copies just the len bytes actually
        // read, so a short final chunk adds no stale buffer bytes.
        while ((len = is.read(buffer)) != -1)
            os.write(buffer, 0, len);
        is.close();
        // ByteArrayOutputStream.toString() decodes with the platform default charset, so non-ASCII
        // text in the body is read as that charset.
        String responseStr = os.toString();
        os.close();
        try {
            // The body is parsed only so the log line shows it. An empty body or a top-level JSON
            // array throws JSONException here, which is printed, and the raw string is still
            // returned unchanged.
            MyLog.v("responseStr", new JSONObject(responseStr).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Sends postParas as a JSON POST to the host plus postUrl and returns the body for status 200,
     * or "" for any other status or any exception. responseStr is assigned only after the whole
     * body is read, so a failure part-way through a read also yields "". The call blocks on
     * network I/O, so on Android it must run off the main thread.
     */
    private static String doCallApi(String postUrl, String postParas) {
        String responseStr = "";
        HttpURLConnection conn = null;
        try {
            // A malformed host or path makes the URL constructor throw MalformedURLException,
            // which the catch below turns into an empty result.
            URL url = new URL(MySharedPreferences.getAPIHost() + postUrl);
            MyLog.v("postUrl", url.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty(CONTENT_TYPE, APPLICATION_JSON);
            conn.setRequestMethod(DO_POST);
            conn.setDoInput(true);
            // setDoOutput(true) must be set before getOutputStream is requested, or the connection
            // refuses to give a request body stream.
            conn.setDoOutput(true);
            // OutputStreamWriter without a charset encodes the JSON with the platform default,
            // matching how the response is decoded.
            OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
            try {
                out.write(postParas);
            } finally {
                // Closing the writer before getResponseCode ensures the whole body has been
                // written when the request completes.
                out.close();
            }
            // getResponseCode sends the request if it has not gone yet and blocks until the status
            // line arrives; connection failures surface here as IOException.
            int responseCode = conn.getResponseCode();
            MyLog.v("responseCode", String.valueOf(responseCode));
            // Only exactly 200 is read. A 201, 204 or any error status leaves responseStr as "",
            // the same value a network failure gives.
            if (responseCode == 200) {
                InputStream is = conn.getInputStream();
                try {
                    responseStr = getStringFromInputStream(is);
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        finally {
            // Runs on success and on exception alike, so the connection is released even when
            // writing or reading throws.
            if (conn != null) conn.disconnect();
        }
        return responseStr;
    }

    /**
     * Posts only the requested language, with no site_key, time or verification_code, and returns
     * the raw body or "".
     */
    public static String GetCountryList(String lang) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("lang", lang);
            responseStr = doCallApi(URL_GET_COUNTRY, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Sends a phone change request signed over time, member id and country id. The old and new
     * credential values are forwarded as given, without hashing in this method.
     */
    public static String EditMphone(String memId, String countryId, String phone, String oldMd5, String newMd5, String time) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("member_countryid", countryId);
            jsonParam.put("member_mphone", phone);
            jsonParam.put("member_passwordold", oldMd5);
            jsonParam.put("member_password2", newMd5);
            // The language is fixed to "zh_cn" here and the same literal is appended to the MD5
            // input below, so the two must change together.
            jsonParam.put("lang", "zh_cn");
            jsonParam.put("site_key", SITE_KEY);
            // MD5 input order is time, salt, memId, countryId, then "zh_cn", concatenated without
            // separators. Reordering or dropping a part changes the hash.
            jsonParam.put("verification_code", Utility.md5(time + "YOUR_VERIFICATION_SALT" + memId + countryId + "zh_cn"));
            // This is the only method here that takes version from MySharedPreferences; the others
            // send the literal "1.0".
            jsonParam.put("version", MySharedPreferences.getApiVersion());
            jsonParam.put("current_time", time);
            responseStr = doCallApi(URL_EDITMPHONEV2, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Submits an auth code for a member; the code itself is part of the MD5 input, so the
     * signature differs for every code entered.
     */
    public static String CheckPhoneAuthCode(String memId, String auth_code, String current_time) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("auth_code", auth_code);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(current_time + "YOUR_VERIFICATION_SALT" + memId + auth_code));
            jsonParam.put("current_time", current_time);
            responseStr = doCallApi(URL_CHECK_AUTH_CODE, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Requests one page of account records between two optional day bounds, sorted by
     * account_createdate, with the page and count in the signature.
     */
    public static String GetBalanceList(String memId, String start_date, String end_date, String account_page, String account_count, String current_time) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            // A non-empty day string D becomes "D 00:00:00" and end_date becomes "D 23:59:59", so
            // both bounds cover whole days. Empty strings are sent as "" to leave a bound open. A
            // null bound throws NullPointerException on isEmpty, which the catch turns into "".
            jsonParam.put("start_date", start_date + (start_date.isEmpty() ? "" : " 00:00:00"));
            jsonParam.put("end_date", end_date + (end_date.isEmpty() ? "" : " 23:59:59"));
            // account_order is a nested object, sent as {"account_createdate":1}, not as a string.
            jsonParam.put("account_order", new JSONObject().put("account_createdate", 1));
            jsonParam.put("account_page", account_page);
            jsonParam.put("account_count", account_count);
            jsonParam.put("site_key", SITE_KEY);
            // The page and count strings are appended after memId, for example memId "42", page
            // "2" and count "10" add "42210" after the salt.
            jsonParam.put("verification_code", Utility.md5(current_time + "YOUR_VERIFICATION_SALT" + memId + account_page + account_count));
            jsonParam.put("current_time", current_time);
            responseStr = doCallApi(URL_GET_ACCOUNT, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Fetches every address book entry for a member, signed over time and member id only.
     */
    public static String GetAllAddressbook(String memId, String current_time) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("current_time", current_time);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(current_time + "YOUR_VERIFICATION_SALT" + memId));
            // current_time is already set above; JSONObject.put replaces the earlier value, so the
            // body still carries a single current_time key.
            jsonParam.put("current_time", current_time);
            responseStr = doCallApi(URL_GET_ALL_ADDRESS_BOOK, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Creates an address entry; only country joins memId in the signature, so the other address
     * fields are not covered by the hash.
     */
    public static String CreateAddressBook(String memId, String memName, String country, String provinceId, String city, String area, String address, String zipcode, String mphone, String phone, String is_default, String country_name, String province_name, String current_time) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("member_name", memName);
            jsonParam.put("country", country);
            // Null province, city and area are sent as empty strings; the other fields are passed
            // exactly as the caller gives them.
            jsonParam.put("province", (provinceId == null ? "" : provinceId));
            jsonParam.put("city", (city == null ? "" : city));
            jsonParam.put("area", (area == null ? "" : area));
            jsonParam.put("address", address);
            jsonParam.put("zipcode", zipcode);
            jsonParam.put("mphone", mphone);
            jsonParam.put("phone", phone);
            jsonParam.put("isdefault", is_default);
            jsonParam.put("country_name", country_name);
            jsonParam.put("province_name", province_name);
            // rank is always "1" for a new entry, while UpdateAddressBook sends the caller's rank.
            jsonParam.put("rank", "1");
            jsonParam.put("current_time", current_time);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(current_time + "YOUR_VERIFICATION_SALT" + memId + country));
            responseStr = doCallApi(URL_CREATE_ADDRESS_BOOK, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Rewrites an existing address entry identified by address_id, with the same field handling as
     * CreateAddressBook plus caller-supplied rank.
     */
    public static String UpdateAddressBook(String memId, String memName, String country, String provinceId, String city, String area, String address, String zipcode, String mphone, String phone, String is_default, String country_name, String province_name, String rank, String current_time, String address_id) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("member_name", memName);
            jsonParam.put("country", country);
            jsonParam.put("province", (provinceId == null ? "" : provinceId));
            jsonParam.put("city", (city == null ? "" : city));
            jsonParam.put("area", (area == null ? "" : area));
            jsonParam.put("address", address);
            jsonParam.put("zipcode", zipcode);
            jsonParam.put("mphone", mphone);
            jsonParam.put("phone", phone);
            jsonParam.put("isdefault", is_default);
            jsonParam.put("country_name", country_name);
            jsonParam.put("province_name", province_name);
            jsonParam.put("rank", rank);
            jsonParam.put("current_time", current_time);
            jsonParam.put("address_id", address_id);
            jsonParam.put("site_key", SITE_KEY);
            // The MD5 input here puts address_id before memId and country, unlike
            // DeleteAddressBook, which puts memId first.
            jsonParam.put("verification_code", Utility.md5(current_time + "YOUR_VERIFICATION_SALT" + address_id + memId + country));
            responseStr = doCallApi(URL_UPDATE_ADDRESS_BOOK, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Deletes one address entry; the signature covers memId followed by address_id.
     */
    public static String DeleteAddressBook(String memId, String address_id, String current_time) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("current_time", current_time);
            jsonParam.put("address_id", address_id);
            jsonParam.put("site_key", SITE_KEY);
            // Order here is memId then address_id, the reverse of the update signature.
            jsonParam.put("verification_code", Utility.md5(current_time + "YOUR_VERIFICATION_SALT" + memId + address_id));
            responseStr = doCallApi(URL_DELETE_ADDRESS_BOOK, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Requests the region list for a language with fixed level "2" and second_step "0".
     */
    public static String GetAllChildrenList(String lang, String time) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("lang", lang);
            jsonParam.put("level", "2");
            jsonParam.put("second_step", "0");
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("current_time", time);
            // Only the time and salt are hashed because this request carries no member or record
            // identifier.
            jsonParam.put("verification_code", Utility.md5(time + "YOUR_VERIFICATION_SALT"));
            responseStr = doCallApi(URL_GET_ALL_CHILDREN_LIST, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Fetches a member's items for a given type and sort. Page 1 with a limit of 20000 asks for
     * everything in one response rather than paging.
     */
    public static String GetMyAuctionDetail(String memId, String type, String sort, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("limit", 20000);
            jsonParam.put("page", 1);
            jsonParam.put("sort", sort);
            jsonParam.put("type", type);
            jsonParam.put("current_time", currentTime);
            // device is sent as the integer 3 and device_version as the Android release string
            // from Build.VERSION.RELEASE, as in the later requests.
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_MY_AUCTION_DETAIL, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Looks up a single shipping order by packing id, auction id and order id; only memId is in
     * the signature, so the lookup keys are unsigned.
     */
    public static String GetMyShipOrder(String memId, String aucshiporder_packingid, String auctionid, String aucshiporder_oocid, String type, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("aucshiporder_packingid", aucshiporder_packingid);
            jsonParam.put("auctionid", auctionid);
            jsonParam.put("aucshiporder_oocid", aucshiporder_oocid);
            jsonParam.put("type", type);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_MY_SHIP_ORDER, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Requests per-status order totals for a member, signed over time and member id.
     */
    public static String GetMyOrderCount(String memId, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_MY_ORDER_COUNT, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Posts an empty body and returns the raw result. No try block is needed because doCallApi
     * already catches every exception and returns "".
     */
    public static String GetDescription() {
        return doCallApi(URL_ORDER_DESCRIPTION, "");
    }

    /**
     * Fetches a member's bid records within a start and end date, for page page, with fixed site
     * 10 and bidstatus "0".
     */
    public static String GetMyAuctionPrice(String memId, String page, String sDate, String eDate, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("site", 10);
            jsonParam.put("page", page);
            jsonParam.put("startdate", sDate);
            jsonParam.put("enddate", eDate);
            jsonParam.put("bidstatus", "0");
            // limit is the integer 99999, so a single page is expected to hold every matching
            // record.
            jsonParam.put("limit", 99999);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_MY_AUCTION_PRICE, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Creates a shipping order for one order id and packing id; the order id follows memId in the
     * MD5 input.
     */
    public static String CreateShipOrder(String memId, String aucorder_id, String aucshiporder_packingid, String aucshiporder_reward, String aucshiporder_servicetype, int payDelay, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("aucorder_id", aucorder_id);
            jsonParam.put("aucshiporder_packingid", aucshiporder_packingid);
            // An empty reward is sent as "0". A null reward throws NullPointerException on
            // isEmpty, and the catch makes the call return "".
            jsonParam.put("aucshiporder_reward", (aucshiporder_reward.isEmpty() ? "0" : aucshiporder_reward));
            jsonParam.put("aucshiporder_servicetype", aucshiporder_servicetype);
            // payDelay is the only int parameter and is sent as a JSON number;
            // aucshiporder_mmsmemo is always an empty string here.
            jsonParam.put("aucshiporder_paydelay", payDelay);
            jsonParam.put("aucshiporder_mmsmemo", "");
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId + aucorder_id));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_CREATE_SHIP_ORDER, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Lists a member's shipping orders for a type and sort in one page of up to 50000 entries.
     */
    public static String GetMyShipOrderList(String memId, String type, String sort, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("type", type);
            jsonParam.put("page", "1");
            // page and limit are sent as JSON strings here, while GetMyAuctionDetail sends them as
            // numbers.
            jsonParam.put("limit", "50000");
            jsonParam.put("sort", sort);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_MY_SHIP_ORDER_LIST, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Submits shipping instructions for one or more orders, with the receiver id array,
     * destination country and memo; send_area is always empty.
     */
    public static String InformShip(String memId, String aucshiporder_ids, String aucshiporder_status, String aucshiporder_enhancecharge, String aucshiporder_receivertransportoversea, String send_countryid, String send_country, String aucshiporder_mmsmemo, JSONArray aucshiporder_receiveids, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("aucshiporder_ids", aucshiporder_ids);
            jsonParam.put("aucshiporder_status", aucshiporder_status);
            jsonParam.put("aucshiporder_enhancecharge", aucshiporder_enhancecharge);
            jsonParam.put("aucshiporder_receivertransportoversea", aucshiporder_receivertransportoversea);
            jsonParam.put("send_countryid", send_countryid);
            jsonParam.put("send_country", send_country);
            jsonParam.put("send_area", "");
            jsonParam.put("aucshiporder_mmsmemo", aucshiporder_mmsmemo);
            // The JSONArray is embedded as a nested JSON array, not as its string form; a null
            // array leaves the key out of the body under org.json put rules.
            jsonParam.put("aucshiporder_receiveids", aucshiporder_receiveids);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_INFORM_SHIP, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Asks for a shipping fee for a given pair of numbers and region, signed with VENDER_ID rather
     * than a member id.
     */
    public static String GetShipmentFeeByWeight(String r2s_no, String box_no, String provinceId, String province, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("vender_id", VENDER_ID);
            jsonParam.put("r2s_no", r2s_no);
            jsonParam.put("box_no", box_no);
            // The parameter named provinceId is what fills the country field, while province fills
            // province.
            jsonParam.put("country", provinceId);
            jsonParam.put("province", province);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + VENDER_ID));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_SHIPMENT_FEE_BY_WEIGHT, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Confirms shipment of a package with the chosen overseas and local shipping types and fees,
     * address, customs, insurance and preferred ship date. packagetype is always "1".
     */
    public static String ShipmentConfirm(String memId, String packagecnt, String oocid, String packageid, String overseashiptype, String overseashipfee, String localshiptype, String localshipfee, String address_id, String customs, String insurance, String hopeshipdate, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("packagetype", "1");
            jsonParam.put("packagecnt", packagecnt);
            jsonParam.put("oocid", oocid);
            jsonParam.put("packageid", packageid);
            jsonParam.put("overseashiptype", overseashiptype);
            jsonParam.put("overseashipfee", overseashipfee);
            jsonParam.put("localshiptype", localshiptype);
            jsonParam.put("localshipfee", localshipfee);
            jsonParam.put("address_id", address_id);
            jsonParam.put("customs", customs);
            jsonParam.put("insurance", insurance);
            jsonParam.put("hopeshipdate", hopeshipdate);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            // Only memId is signed, so none of the fee or address values are covered by the
            // verification_code.
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_SHIPMENT_CONFIRM, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Updates the customs and insurance values for one package of an order; username is the fixed
     * string "android".
     */
    public static String UpdatePackageCustoms(String memId, String oocId, String packageinfoid, String customs, String packageCustoms, String insurance, String packageid, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("aucshiporder_oocid", oocId);
            jsonParam.put("packageinfoid", packageinfoid);
            jsonParam.put("customs", customs);
            jsonParam.put("packageCustoms", packageCustoms);
            jsonParam.put("insurance", insurance);
            jsonParam.put("packageid", packageid);
            jsonParam.put("username", "android");
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_UPDATE_PACKAGE_CUSTOMS, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Sends four parallel arrays (insurance flags, ship types, receiving countries and customs
     * values) as nested JSON arrays to get the insurance fees in one call.
     */
    public static String GetInsuranceFeeMulti(JSONArray is_insurance, JSONArray shiptype, JSONArray receivecountry, JSONArray customs, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("is_insurance", is_insurance);
            jsonParam.put("shiptype", shiptype);
            jsonParam.put("receivecountry", receivecountry);
            jsonParam.put("customs", customs);
            jsonParam.put("vender_id", VENDER_ID);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            // Like GetShipmentFeeByWeight, the hash uses VENDER_ID because the request carries no
            // member id.
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + VENDER_ID));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_INSURANCE, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Sends a confirmation for one order id on behalf of the member, signed over time and memId.
     */
    public static String SecPayConfirm(String memId, String aucshiporder_oocid, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("aucshiporder_oocid", aucshiporder_oocid);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_SECPAY_CONFIRM, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Submits a comment and a point value for an order; both are sent as strings and neither is
     * part of the signature.
     */
    public static String CustomerPoint(String memId, String aucshiporder_oocid, String comment, String point, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("aucshiporder_oocid", aucshiporder_oocid);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("comment", comment);
            jsonParam.put("point", point);
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_CUSTOMER_POINT, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Marks an order with the fixed action "receivecheck"; the action is not hashed, only time and
     * memId.
     */
    public static String UpdateShipOrder(String memId, String aucshiporder_oocid, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("member_id", memId);
            jsonParam.put("aucshiporder_oocid", aucshiporder_oocid);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("act", "receivecheck");
            jsonParam.put("device", 3);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + memId));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_UPDATE_SHIP_ORDER, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }

    /**
     * Requests a page of notices filtered by creation date and type, ordered by notice_top then
     * notice_createdate, with the page size count.
     */
    public static String GETNotice(String notice_createdate, String notice_type, String count, String currentTime) {
        String responseStr = "";
        try {
            JSONObject jsonParam = new JSONObject();
            // The filter is a nested notice_condition object carrying status "1", the integer
            // timezone offset 480, the date and the type.
            jsonParam.put("notice_condition", new JSONObject()
                    .put("notice_status", "1")
                    .put("notice_timezoneoffset", 480)
                    .put("notice_createdate", notice_createdate)
                    .put("notice_type", notice_type));
            // notice_status "1" is also set at top level, next to the copy inside
            // notice_condition.
            jsonParam.put("notice_status", "1");
            jsonParam.put("notice_order", new JSONObject().put("notice_top", "1").put("notice_createdate", "1"));
            jsonParam.put("notice_page", "1");
            jsonParam.put("notice_count", count);
            jsonParam.put("locale", "zh-cn");
            jsonParam.put("device", 3);
            jsonParam.put("current_time", currentTime);
            jsonParam.put("device_version", android.os.Build.VERSION.RELEASE);
            jsonParam.put("site_key", SITE_KEY);
            // The MD5 input uses the literal "1", the same value sent as notice_page, followed by
            // count. Changing the page without changing this literal makes the two disagree.
            jsonParam.put("verification_code", Utility.md5(currentTime + "YOUR_VERIFICATION_SALT" + "1" + count));
            jsonParam.put("version", "1.0");
            responseStr = doCallApi(URL_GET_NOTICE, jsonParam.toString());
        } catch (Exception e) { e.printStackTrace(); }
        return responseStr;
    }
}
