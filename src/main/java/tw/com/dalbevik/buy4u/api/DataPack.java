/*
 * Builds the request bodies that the app turns into JSON with Gson, one nested class for each API
 * call. Every class extends BaseBody. Its constructor records the current UTC time, the stored
 * member id, the API version, a fixed device code, the OS release and the site key. Each subclass
 * then sets its own fields and usually ends by calling calcVerificationCode. That method passes
 * the time, the salt and a class-specific list of field values to encodeVerificationCode, which
 * joins and hashes them. Setters never recompute the hash, and the static helpers share one Gson
 * that also writes null fields.
 */
package tw.com.dalbevik.buy4u.api;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.utility.Buy4uUtility;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

public class DataPack {
    /** salt: security salt. */
    private static final String SECRET_KEY = "YOUR_VERIFICATION_SALT";
    /**
     * Copied by the BaseBody constructor into site_key, so every serialized body carries it. No
     * calcVerificationCode override includes it in a hash.
     */
    private static final String SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY";

    /**
     * Joins the parts in argument order with no separator, then hashes the joined text with
     * Utility.md5. For a time T, the salt S and member id "42", the hashed text is T+S+"42";
     * swapping two parts gives a different code. Java string concatenation appends a null part as
     * the four characters "null", while an empty string adds nothing. So a getter that maps null
     * to "" and a getter that returns the raw field give different codes for the same unset field.
     */
    private static String encodeVerificationCode(String... encodeParams) {
        String fromParam = "";
        for (String param : encodeParams) {
            fromParam += param;
        }

        return Utility.md5(fromParam);
    }

    /**
     * Built with serializeNulls, so unset object fields appear in the JSON as null instead of
     * being left out. Every declared key is therefore present in each body, whether or not it was
     * set.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * The field is already set when the class loads and is only assigned here, so the null branch
     * would only ever rebuild an equivalent serializeNulls instance.
     */
    public static Gson getGson() {
        if(gson == null) {
            GsonBuilder gb = new GsonBuilder().serializeNulls();
            gson = gb.create();
        }
        return gson;
    }

    /**
     * Parses into a plain class with the shared null-writing Gson. Use the Type overload below
     * when the target has type arguments.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets such as lists, with a Type taken from a Gson
     * TypeToken, because a Class object cannot carry type arguments.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    /**
     * Serializes against the given Type instead of the runtime class of src, so generic
     * collections keep their declared element type.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }
    // -------------------- Class Define --------------------

    // -------------------- Define COMMON BODY -------------------- //
    // default, all post need these parameters.
    public static class BaseBody {
        /**
         * These keys appear in every request. Gson rejects a class hierarchy in which two fields
         * share one serialized name, so a subclass must not reuse any of these names.
         */
        @SerializedName("current_time")
        private String mCurrentTime;

        @SerializedName("member_id")
        private String mMemberId;

        @SerializedName("version")
        private String mVersion;

        /**
         * Set to 3 by the constructor. depositList and AppInitial hash its decimal text, "3", and
         * getDeviceStr produces that text.
         */
        @SerializedName("device")
        private int mDevice;

        /**
         * Filled from Build.VERSION.RELEASE. It is hashed by depositList and AppInitial, which use
         * it in place of a member id.
         */
        @SerializedName("device_version")
        private String mDeviceVersion;

        @SerializedName("site_key")
        private String mSiteKey;

        /**
         * Starts as "" and is overwritten only when a subclass calls calcVerificationCode. A body
         * whose code is never computed is sent with an empty verification_code.
         */
        @SerializedName("verification_code")
        private String mVerificationCode;

        /**
         * Runs before any subclass field initializer or constructor body. So by the time a
         * subclass computes its code, the time, member id, version, device fields and site key are
         * already set. The time is read once here, so a body kept and sent again later still
         * carries its creation time unless setCurrentTime is called and the code is recomputed.
         */
        public BaseBody() {
            setMemberId(MySharedPreferences.getMemberId());
            setVersion(MySharedPreferences.getApiVersion());
            // The same fixed device code is used for every instance. Nothing here reads it from
            // the platform.
            setDevice(3);
            setDeviceVersion(Build.VERSION.RELEASE);
            setSiteKey(SITE_KEY);
            setVerificationCode("");
            // The time is the first part of every verification code in this file.
            setCurrentTime(Utility.getCurrentUTC());
        }

        /**
         * Returns "" for an unset member id, so hashes get empty text rather than "null". Gson
         * reads the field, not this getter, so the JSON still shows null in that case.
         */
        public String getMemberId() {
            return mMemberId == null ? "" : mMemberId;
        }

        public void setMemberId(String memberId) {
            this.mMemberId = memberId;
        }

        public String getVersion() {
            return mVersion;
        }

        public void setVersion(String version) {
            this.mVersion = version;
        }

        public int getDevice() {
            return mDevice;
        }

        /**
         * Decimal text of the device code, as hashed by AppInitial.
         */
        public String getDeviceStr() {
              return String.valueOf(mDevice);
        }

        public void setDevice(int device) {
            this.mDevice = device;
        }

        public String getDeviceVersion() {
            return mDeviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.mDeviceVersion = deviceVersion;
        }

        public String getSiteKey() {
            return mSiteKey;
        }

        public void setSiteKey(String siteKey) {
            this.mSiteKey = siteKey;
        }

        public String getVerificationCode() {
            return mVerificationCode;
        }

        public void setVerificationCode(String verificationCode) {
            mVerificationCode = verificationCode;
        }

        public String getCurrentTime() {
            return mCurrentTime;
        }

        public void setCurrentTime(String currentTime) {
            mCurrentTime = currentTime;
        }
    }
    // -------------------- COMMON BODY Define Finish -------------------- //

    // -------------------- Define POST DATA -------------------- //
    public static class CommonPostDataPack extends BaseBody implements VerificationCodeInterface {
        /**
         * Uses the smallest hash scheme in this file: time, salt and member id. Several classes
         * below hash exactly these three parts.
         */
        public CommonPostDataPack() {
            calcVerificationCode();
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId()));
        }
    }

    // PostData: Login
    public static class LoginMember extends BaseBody implements VerificationCodeInterface {

        @SerializedName("member_email")
        private String mMemberEmail;

        @SerializedName("member_password")
        private String mMemberPassword;

        /**
         * Sent along with the plain password but left out of the hash.
         */
        @SerializedName("member_password_base64")
        private String mMemberPasswordBase64;

        /**
         * Taken from MySharedPreferences at construction. It is sent but not hashed.
         */
        @SerializedName("ip")
        private String mIP;

        @SerializedName("device_id")
        private String mDeviceId;

        @SerializedName("device_imei")
        private String mDeviceIMEI;

        @SerializedName("device_imsi")
        private String mDeviceIMSI;

        /**
         * Each credential goes through Utility.valueOf before it is stored, and the IP and device
         * identifiers come from MySharedPreferences. The code is computed last because it reads
         * the email and password set just above.
         */
        public LoginMember(String email, String password, String passwordBase64) {
            setMemberEmail(Utility.valueOf(email));
            setMemberPassword(Utility.valueOf(password));
            setMemberPasswordBase64(Utility.valueOf(passwordBase64));
            setIP(MySharedPreferences.getPublicIP());
            setDeviceId(MySharedPreferences.getDeviceID());
            setDeviceIMEI(MySharedPreferences.getDeviceIMEI());
            setDeviceIMSI(MySharedPreferences.getDeviceIMSI());
            calcVerificationCode();
        }

        public String getMemberEmail() {
            return mMemberEmail;
        }

        public void setMemberEmail(String memberEmail) {
            this.mMemberEmail = memberEmail;
        }

        public String getMemberPassword() {
            return mMemberPassword;
        }

        public void setMemberPassword(String memberPassword) {
            this.mMemberPassword = memberPassword;
        }

        public String getMemberPasswordBase64() {
            return mMemberPasswordBase64;
        }

        public void setMemberPasswordBase64(String memberPassword) {
            this.mMemberPasswordBase64 = memberPassword;
        }

        public String getIP() {
            return mIP;
        }

        public void setIP(String ip) {
            mIP = ip;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public String getDeviceIMEI() {
            return mDeviceIMEI;
        }

        public void setDeviceIMEI(String deviceIMEI) {
            mDeviceIMEI = deviceIMEI;
        }

        public String getDeviceIMSI() {
            return mDeviceIMSI;
        }

        public void setDeviceIMSI(String deviceIMSI) {
            mDeviceIMSI = deviceIMSI;
        }

        /**
         * Hashes time, salt, email and then the plain password. The base64 password, IP and device
         * identifiers are sent without being hashed, and the member id plays no part in this code.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                            getCurrentTime(),
                            SECRET_KEY,
                            getMemberEmail(),
                            getMemberPassword()
                    )
            );
        }
    }

    // PostData: Create Member
    public static class CreateMemberData extends BaseBody implements VerificationCodeInterface {

        @SerializedName("member_email")
        private String mMemberEmail;

        @SerializedName("phone")
        private String mPhone;

        @SerializedName("name")
        private String mName;

        @SerializedName("member_username")
        private String mMemberUsername;

        @SerializedName("messenger_type")
        private String mMessengerType;

        @SerializedName("instant_messager")
        private String mInstantMessager;

        @SerializedName("member_password")
        private String mMemberPassword;

        @SerializedName("member_password2")
        private String mMemberPassword2;

        @SerializedName("member_password3")
        private String mMemberPassword3;

        @SerializedName("reg_ip")
        private String mRegIP;

        @SerializedName("device_id")
        private String mDeviceId;

        @SerializedName("device_imei")
        private String mDeviceIMEI;

        @SerializedName("device_imsi")
        private String mDeviceIMSI;

        /**
         * Stores every argument through Utility.valueOf, then adds the registration IP and device
         * identifiers from MySharedPreferences. The code is computed only after all hashed fields
         * are in place.
         */
        public CreateMemberData(String email, String phone, String name, String memberUsername,
                                String messengerType, String instantMessager, String memberPassword,
                                String memberPassword2, String memberPassword3) {
            setMemberEmail(Utility.valueOf(email));
            setPhone(Utility.valueOf(phone));
            setName(Utility.valueOf(name));
            setMemberUsername(Utility.valueOf(memberUsername));
            setMessengerType(Utility.valueOf(messengerType));
            setInstantMessager(Utility.valueOf(instantMessager));
            setMemberPassword(Utility.valueOf(memberPassword));
            setMemberPassword2(Utility.valueOf(memberPassword2));
            setMemberPassword3(Utility.valueOf(memberPassword3));
            setRegIP(MySharedPreferences.getPublicIP());
            setDeviceId(MySharedPreferences.getDeviceID());
            setDeviceIMEI(MySharedPreferences.getDeviceIMEI());
            setDeviceIMSI(MySharedPreferences.getDeviceIMSI());
            calcVerificationCode();
        }

        public String getMemberEmail() {
            return mMemberEmail;
        }

        public void setMemberEmail(String memberEmail) {
            this.mMemberEmail = memberEmail;
        }

        public String getPhone() {
            return mPhone;
        }

        public void setPhone(String phone) {
            this.mPhone = phone;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getMemberUsername() {
            return mMemberUsername;
        }

        public void setMemberUsername(String memberUsername) {
            this.mMemberUsername = memberUsername;
        }

        public String getMessengerType() {
            return mMessengerType;
        }

        public void setMessengerType(String messengerType) {
            this.mMessengerType = messengerType;
        }

        public String getInstantMessager() {
            return mInstantMessager;
        }

        public void setInstantMessager(String instantMessager) {
            this.mInstantMessager = instantMessager;
        }

        public String getMemberPassword() {
            return mMemberPassword;
        }

        public void setMemberPassword(String memberPassword) {
            this.mMemberPassword = memberPassword;
        }

        public String getMemberPassword2() {
            return mMemberPassword2;
        }

        public void setMemberPassword2(String memberPassword2) {
            this.mMemberPassword2 = memberPassword2;
        }

        public String getMemberPassword3() {
            return mMemberPassword3;
        }

        public void setMemberPassword3(String memberPassword3) {
            this.mMemberPassword3 = memberPassword3;
        }

        public String getRegIP() {
            return mRegIP;
        }

        public void setRegIP(String ip) {
            mRegIP = ip;
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public String getDeviceIMEI() {
            return mDeviceIMEI;
        }

        public void setDeviceIMEI(String deviceIMEI) {
            mDeviceIMEI = deviceIMEI;
        }

        public String getDeviceIMSI() {
            return mDeviceIMSI;
        }

        public void setDeviceIMSI(String deviceIMSI) {
            mDeviceIMSI = deviceIMSI;
        }

        /**
         * The hash order is time, salt, email, password, name, phone. Username, messenger fields,
         * the second and third passwords, IP and device data are sent but not hashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberEmail(),
                    getMemberPassword(),
                    getName(),
                    getPhone()
            ));
        }
    }

    /**
     * Paging request whose page and count are sent as text.
     */
    public static class GetNotificationLog extends BaseBody implements VerificationCodeInterface {

        @SerializedName("page")
        private String mPage;

        @SerializedName("count")
        private String mCount;

        /**
         * Page 2 with count 20 becomes "2" and "20". Neither is hashed, and the code covers only
         * time, salt and member id.
         */
        public GetNotificationLog(int page, int count) {
            setPage(String.valueOf(page));
            setCount(String.valueOf(count));
            calcVerificationCode();
        }

        public String getPage() {
            return mPage;
        }

        public void setPage(String page) {
            this.mPage = page;
        }

        public String getCount() {
            return mCount;
        }

        public void setCount(String count) {
            this.mCount = count;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId()
            ));
        }
    }

    /**
     * Sends the notification setting that is currently stored on the device.
     */
    public static class UpdateNotificationSetup extends BaseBody implements VerificationCodeInterface {

        @SerializedName("pnsetting_status")
        private int mPNSettingStatus;

        /**
         * Reads the setting from MySharedPreferences, so the new value must be saved there before
         * this body is built.
         */
        public UpdateNotificationSetup() {
            setPNSettingStatus(MySharedPreferences.getNotification());
            calcVerificationCode();
        }

        public int getPNSettingStatus() {
            return mPNSettingStatus;
        }

        public void setPNSettingStatus(int settingStatus) {
            this.mPNSettingStatus = settingStatus;
        }

        /**
         * Adds the setting as decimal text after the member id; a status of 1 contributes "1".
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    String.valueOf(getPNSettingStatus())
            ));
        }
    }

    /**
     * Its hash, unlike most in this file, is built from device data instead of the member id.
     */
    public static class depositList extends BaseBody implements VerificationCodeInterface {

        @SerializedName("type")
        private String mType;

        public depositList(String type) {
            setType(type);
            calcVerificationCode();
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            this.mType = type;
        }

        /**
         * Hashes the device code and OS release after the salt. The type field is sent without
         * being hashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    String.valueOf(getDevice()),
                    getDeviceVersion()
            ));
        }
    }

    /**
     * The level id travels as text.
     */
    public static class UpdateMemberLevel extends BaseBody implements VerificationCodeInterface {

        @SerializedName("level_id")
        private String mLevelId;

        /**
         * The level is stored as decimal text, so the same string is both sent and hashed; 5
         * becomes "5".
         */
        public UpdateMemberLevel(int levelId) {
            setLevelId(String.valueOf(levelId));
            calcVerificationCode();
        }

        public String getLevelId() {
            return mLevelId;
        }

        public void setLevelId(String levelId) {
            this.mLevelId = levelId;
        }

        /**
         * The member id comes before the level id; UpdateSpecialUser uses the same order.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getLevelId()
            ));
        }
    }

    /**
     * Same fields, constructor and hash order as UpdateMemberLevel.
     */
    public static class UpdateSpecialUser extends BaseBody implements VerificationCodeInterface {

        @SerializedName("level_id")
        private String mLevelId;

        /**
         * The level id is stored as decimal text and hashed after the member id, exactly as in
         * UpdateMemberLevel.
         */
        public UpdateSpecialUser(int levelId) {
            setLevelId(String.valueOf(levelId));
            calcVerificationCode();
        }

        public String getLevelId() {
            return mLevelId;
        }

        public void setLevelId(String levelId) {
            this.mLevelId = levelId;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getLevelId()
            ));
        }
    }

    /**
     * Carries one order id.
     */
    public static class RequestStep1 extends BaseBody implements VerificationCodeInterface {
        @SerializedName("order_id")
        private String mOrderId;

        /**
         * String.valueOf turns a null order id into the text "null", which is then both sent and
         * hashed.
         */
        public RequestStep1(String orderid) {
            setOrderId(String.valueOf(orderid));
            calcVerificationCode();
        }

        public String getOrderId() {
            return mOrderId;
        }

        public void setOrderId(String orderId) {
            this.mOrderId = orderId;
        }

        /**
         * The order id comes before the member id here, the reverse of most classes in this file.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getOrderId(),
                    getMemberId()
            ));
        }
    }

    /**
     * Same shape as RequestStep1.
     */
    public static class RequestStep2 extends BaseBody implements VerificationCodeInterface {
        @SerializedName("order_id")
        private String mOrderId;

        /**
         * Handles a null order id the same way as RequestStep1, and hashes in the same order:
         * order id, then member id.
         */
        public RequestStep2(String orderid) {
            setOrderId(String.valueOf(orderid));
            calcVerificationCode();
        }

        public String getOrderId() {
            return mOrderId;
        }

        public void setOrderId(String orderId) {
            this.mOrderId = orderId;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getOrderId(),
                    getMemberId()
            ));
        }
    }

    /**
     * Sends a record whose fields are all hashed.
     */
    public static class CreateMatrixRecord extends BaseBody implements VerificationCodeInterface {

        @SerializedName("method")
        private String mMethod;

        @SerializedName("name")
        private String mName;

        @SerializedName("price")
        private String mPrice;

        @SerializedName("date")
        private String mDate;

        @SerializedName("time")
        private String mTime;

        /**
         * Stores the arguments as given, without Utility.valueOf. A null argument is therefore
         * sent as JSON null and hashed as "null".
         */
        public CreateMatrixRecord(String method, String name, String price, String date, String time) {
            setMethod(method);
            setName(name);
            setPrice(price);
            setDate(date);
            setTime(time);
            calcVerificationCode();
        }

        public String getMethod() {
            return mMethod;
        }

        public void setMethod(String method) {
            this.mMethod = method;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getPrice() {
            return mPrice;
        }

        public void setPrice(String price) {
            this.mPrice = price;
        }

        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            this.mDate = date;
        }

        public String getTime() {
            return mTime;
        }

        public void setTime(String time) {
            this.mTime = time;
        }

        /**
         * Hashes every field of this body after the member id, in the order method, name, price,
         * date, time.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getMethod(),
                    getName(),
                    getPrice(),
                    getDate(),
                    getTime()
            ));
        }
    }

    /**
     * No fields of its own; the code covers time, salt and member id.
     */
    public static class GetMatrixRecord extends BaseBody implements VerificationCodeInterface {
        public GetMatrixRecord() {
            calcVerificationCode();
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId()
            ));
        }
    }

    /**
     * Category request by id and depth.
     */
    public static class GetYahooCategory extends BaseBody implements VerificationCodeInterface {

        @SerializedName("id")
        private String mId;

        @SerializedName("deep")
        private int mDeep;

        public GetYahooCategory(String id, int deep) {
            setId(id);
            setDeep(deep);
            calcVerificationCode();
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public int getDeep() {
            return mDeep;
        }

        public void setDeep(int deep) {
            this.mDeep = deep;
        }

        /**
         * String.valueOf maps a null id to "null". The depth is hashed as decimal text and the API
         * version comes last; the member id is left out.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    String.valueOf(getId()),
                    String.valueOf(getDeep()),
                    getVersion()
            ));
        }
    }

    /**
     * Carries paging and filter settings for several lists. Every int defaults to 0 and every
     * nested object to null, which serializeNulls writes as JSON null. No constructor is declared,
     * so only BaseBody's runs and verification_code stays "" until the caller sets the fields and
     * calls calcVerificationCode.
     */
    public static class GetHomeWebPage extends BaseBody implements VerificationCodeInterface {

        @SerializedName("banner_status")
        private int mBannerStatus;

        @SerializedName("banner_page")
        private int mBannerPage;

        @SerializedName("banner_count")
        private int mBannerCount;

        @SerializedName("categorybanner_page")
        private int mCategoryBannerPage;

        @SerializedName("categorybanner_count")
        private int mCategoryBannerCount;

        @SerializedName("notice_page")
        private int mNoticePage;

        @SerializedName("notice_count")
        private int mNoticeCount;

        @SerializedName("locale")
        private String mLocale;

        @SerializedName("viewlog_page")
        private int mViewLogPage;

        @SerializedName("viewlog_count")
        private int mViewLogCount;

        /**
         * The nested condition and order objects below are written as JSON sub-objects under these
         * keys, or as null when unset.
         */
        @SerializedName("banner_condition")
        private BannerCondition mBannerCondition;

        @SerializedName("banner_order")
        private BannerOrder mBannerOrder;

        @SerializedName("notice_condition")
        private NoticeCondition mNoticeCondition;

        @SerializedName("notice_order")
        private NoticeOrder mNoticeOrder;

        @SerializedName("viewlog_order")
        private ViewLogOrder mViewLogOrder;

        @SerializedName("notice_id")
        private int mNoticeId;

        @SerializedName("notice_status")
        private int mNoticeStatus;

        public BannerCondition getBannerCondition() {
            return mBannerCondition;
        }

        public void setBannerCondition(BannerCondition bannerCondition) {
            this.mBannerCondition = bannerCondition;
        }

        public int getBannerStatus() {
            return mBannerStatus;
        }

        public void setBannerStatus(int bannerStatus) {
            this.mBannerStatus = bannerStatus;
        }

        public BannerOrder getBannerOrder() {
            return mBannerOrder;
        }

        public void setBannerOrder(BannerOrder bannerOrder) {
            this.mBannerOrder = bannerOrder;
        }

        public int getBannerPage() {
            return mBannerPage;
        }

        public void setBannerPage(int bannerPage) {
            this.mBannerPage = bannerPage;
        }

        public int getBannerCount() {
            return mBannerCount;
        }

        public void setBannerCount(int bannerCount) {
            this.mBannerCount = bannerCount;
        }

        public int getCategoryBannerPage() {
            return mCategoryBannerPage;
        }

        public void setCategoryBannerPage(int categoryBannerPage) {
            this.mCategoryBannerPage = categoryBannerPage;
        }

        public int getCategoryBannerCount() {
            return mCategoryBannerCount;
        }

        public void setCategoryBannerCount(int categoryBannerCount) {
            this.mCategoryBannerCount = categoryBannerCount;
        }

        public NoticeCondition getNoticeCondition() {
            return mNoticeCondition;
        }

        public void setNoticeCondition(NoticeCondition noticeCondition) {
            this.mNoticeCondition = noticeCondition;
        }

        public int getNoticeId() {
            return mNoticeId;
        }

        public void setNoticeId(int noticeId) {
            this.mNoticeId = noticeId;
        }

        public int getNoticeStatus() {
            return mNoticeStatus;
        }

        public void setNoticeStatus(int noticeStatus) {
            this.mNoticeStatus = noticeStatus;
        }

        public NoticeOrder getNoticeOrder() {
            return mNoticeOrder;
        }

        public void setNoticeOrder(NoticeOrder noticeOrder) {
            this.mNoticeOrder = noticeOrder;
        }

        public int getNoticePage() {
            return mNoticePage;
        }

        public void setNoticePage(int noticePage) {
            this.mNoticePage = noticePage;
        }

        public int getNoticeCount() {
            return mNoticeCount;
        }

        public void setNoticeCount(int noticeCount) {
            this.mNoticeCount = noticeCount;
        }

        public ViewLogOrder getViewLogOrder() {
            return mViewLogOrder;
        }

        public void setViewLogOrder(ViewLogOrder viewLogOrder) {
            this.mViewLogOrder = viewLogOrder;
        }

        public int getViewLogPage() {
            return mViewLogPage;
        }

        public void setViewLogPage(int viewLogPage) {
            this.mViewLogPage = viewLogPage;
        }

        public int getViewLogCount() {
            return mViewLogCount;
        }

        public void setViewLogCount(int viewLogCount) {
            this.mViewLogCount = viewLogCount;
        }
        public String getLocale() {
            return mLocale;
        }

        public void setLocale(String locale) {
            this.mLocale = locale;
        }

        /**
         * Only banner status, page and count, notice page and count, and the member id go into the
         * hash. Category-banner and view-log paging, locale, notice id and status, and the nested
         * objects are sent unhashed. The ints are hashed as decimal text, so an unset one adds
         * "0".
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    String.valueOf(getBannerStatus()),
                    String.valueOf(getBannerPage()),
                    String.valueOf(getBannerCount()),
                    String.valueOf(getNoticePage()),
                    String.valueOf(getNoticeCount()),
                    getMemberId()
            ));
        }

        /**
         * Written as the nested banner_condition object. Its int defaults to 0 and the title to
         * null.
         */
        public static class BannerCondition {
            @SerializedName("banner_status")
            private int mBannerStatus;

            @SerializedName("banner_titlebyzhcn")
            private String mBannerTitleByZhcn;

            public int getBannerStatus() {
                return mBannerStatus;
            }

            public void setBannerStatus(int bannerStatus) {
                this.mBannerStatus = bannerStatus;
            }

            public String getBannerTitleByZhcn() {
                return mBannerTitleByZhcn;
            }

            public void setBannerTitleByZhcn(String bannerTitleByZhcn) {
                this.mBannerTitleByZhcn = bannerTitleByZhcn;
            }
        }

        /**
         * Written as the nested banner_order object. Each int is sent as a number, 0 when unset.
         */
        public static class BannerOrder {
            @SerializedName("banner_seq")
            private int mBannerSeq;

            @SerializedName("banner_createdate")
            private int mBannerCreateDate;

            public int getBannerSeq() {
                return mBannerSeq;
            }

            public void setBannerSeq(int bannerSeq) {
                this.mBannerSeq = bannerSeq;
            }

            public int getBannerCreateDate() {
                return mBannerCreateDate;
            }

            public void setBannerCreateDate(int bannerCreateDate) {
                this.mBannerCreateDate = bannerCreateDate;
            }
        }

        /**
         * Written as the nested notice_condition object.
         */
        public static class NoticeCondition {
            @SerializedName("notice_status")
            private int mNoticeStatus;

            public int getNoticeStatus() {
                return mNoticeStatus;
            }

            public void setNoticeStatus(int noticeStatus) {
                this.mNoticeStatus = noticeStatus;
            }
        }

        public static class NoticeOrder {
            @SerializedName("notice_createdate")
            private int mNoticeCreateDate;

            @SerializedName("notice_id")
            private int mNoticeStatus;

            public int getNoticeCreateDate() {
                return mNoticeCreateDate;
            }

            public void setNoticeCreateDate(int noticeCreateDate) {
                this.mNoticeCreateDate = noticeCreateDate;
            }

            public int getNoticeStatus() {
                return mNoticeStatus;
            }

            public void setNoticeStatus(int noticeStatus) {
                this.mNoticeStatus = noticeStatus;
            }
        }

        /**
         * Written as the nested viewlog_order object.
         */
        public static class ViewLogOrder {
            @SerializedName("viewlog_createdate")
            private int mViewLogCreateDate;

            public int getViewLogCreateDate() {
                return mViewLogCreateDate;
            }

            public void setViewLogCreateDate(int viewLogCreateDate) {
                this.mViewLogCreateDate = viewLogCreateDate;
            }
        }
    }

    /**
     * Paged listing request with type, sort, page and limit.
     */
    public static class GetMyAuctionDetail extends BaseBody implements VerificationCodeInterface {
        @SerializedName("type")
        private int mType;

        @SerializedName("page")
        private int mPage;
        @SerializedName("limit")
        private int mLimit;

        @SerializedName("sort")
        private String mSort;

        /**
         * Only the sort goes through Utility.valueOf. Type, page and limit are sent as numbers,
         * and none of the four is hashed; the code covers time, salt and member id.
         */
        public GetMyAuctionDetail(int type, String sort, int page, int limit) {
            setType(type);
            setSort(Utility.valueOf(sort));// string
            setPage(page);
            setLimit(limit);
            calcVerificationCode();
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            this.mType = type;
        }

        public int getPage() {
            return mPage;
        }

        public void setPage(int page) {
            this.mPage = page;
        }

        public int getLimit() {
            return mLimit;
        }

        public void setLimit(int limit) {
            this.mLimit = limit;
        }

        /**
         * Maps null to "" for callers. The JSON still reads the raw field.
         */
        public String getSort() {
            return mSort == null ? "" : mSort;
        }

        public void setSort(String sort) {
            this.mSort = sort;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId()
            ));
        }
    }

    /**
     * No fields of its own.
     */
    public static class GetSellerList extends BaseBody implements VerificationCodeInterface {

        public GetSellerList() {
            calcVerificationCode();
        }

        /**
         * Hashes the member id and then the API version.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getVersion()
            ));
        }
    }

    /**
     * Keyword lookup.
     */
    public static class SimilarwordsSearch extends BaseBody implements VerificationCodeInterface {

        @SerializedName("q")
        private String mQuery;

        /**
         * The keyword goes through Utility.valueOf before it is stored and hashed.
         */
        public SimilarwordsSearch(String keyword) {
            setQuery(Utility.valueOf(keyword));
            calcVerificationCode();
        }

        public String getQuery() {
            return mQuery;
        }

        public void setQuery(String query) {
            this.mQuery = query;
        }

        /**
         * The query comes first after the salt and the version last. The member id is not hashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getQuery(),
                    getVersion()
            ));
        }
    }

    /**
     * No constructor is declared, so verification_code stays "" until the seller and filters are
     * set and calcVerificationCode is called. Most getters turn null into "" for hashing.
     * getSellerId and getSort return the raw field, so either one, left unset, hashes as "null".
     */
    public static class ListYProductBySeller extends BaseBody implements VerificationCodeInterface {
        @SerializedName("seller")
        private String mSellerId;

        @SerializedName("page")
        private int mPage;

        @SerializedName("sort")
        private String mSort;

        @SerializedName("order")
        private String mOrder;

        @SerializedName("store")
        private String mStore;

        @SerializedName("item_status")
        private String mItemStatus;

        @SerializedName("aucminprice")
        private String mAucMinPrice;

        @SerializedName("aucmaxprice")
        private String mAucMaxPrice;

        @SerializedName("aucmin_bidorbuy_price")
        private String mAucMinBidOrBuyPrice;

        @SerializedName("aucmax_bidorbuy_price")
        private String mAucMaxBidOrBuyPrice;

        @SerializedName("buynow")
        private String mBuyNow;

        @SerializedName("offer")
        private String mOffer;

        @SerializedName("new")
        private String mNew;

        @SerializedName("currency")
        private String mCurrency;

        public String getSellerId() {
            return mSellerId;
        }

        public void setSellerId(String sellerId) {
            mSellerId = sellerId;
        }

        public int getPage() {
            return mPage;
        }

        public void setPage(int page) {
            this.mPage = page;
        }

        public String getSort() {
            return mSort;
        }

        public void setSort(String sort) {
            this.mSort = sort;
        }

        public String getOrder() {
            return mOrder == null ? "" : mOrder;
        }

        public void setOrder(String order) {
            this.mOrder = order;
        }

        public String getStore() {
            return mStore == null ? "" : mStore;
        }

        public void setStore(String s) {
            this.mStore = s;
        }

        public String getItemStatus() {
            return mItemStatus == null ? "" : mItemStatus;
        }

        public void setItemStatus(String itemStatus) {
            this.mItemStatus = itemStatus;
        }

        public String getAucMinPrice() {
            return mAucMinPrice == null ? "" : mAucMinPrice;
        }

        public void setAucMinPrice(String aucMinPrice) {
            this.mAucMinPrice = aucMinPrice;
        }

        public String getAucMaxPrice() {
            return mAucMaxPrice == null ? "" : mAucMaxPrice;
        }

        public void setAucMaxPrice(String aucMaxPrice) {
            this.mAucMaxPrice = aucMaxPrice;
        }

        public String getAucMinBidOrBuyPrice() {
            return mAucMinBidOrBuyPrice == null ? "" : mAucMinBidOrBuyPrice;
        }

        public void setAucMinBidOrBuyPrice(String aucMinBidOrBuyPrice) {
            this.mAucMinBidOrBuyPrice = aucMinBidOrBuyPrice;
        }

        public String getAucMaxBidOrBuyPrice() {
            return mAucMaxBidOrBuyPrice == null ? "" : mAucMaxBidOrBuyPrice;
        }

        public void setAucMaxBidOrBuyPrice(String aucMaxBidOrBuyPrice) {
            this.mAucMaxBidOrBuyPrice = aucMaxBidOrBuyPrice;
        }

        public String getBuyNow() {
            return mBuyNow == null ? "" : mBuyNow;
        }

        public void setBuyNow(String buyNow) {
            this.mBuyNow = buyNow;
        }

        public String getOffer() {
            return mOffer == null ? "" : mOffer;
        }

        public void setOffer(String offer) {
            this.mOffer = offer;
        }

        public String getNew() {
            return mNew == null ? "" : mNew;
        }

        public void setNew(String aNew) {
            this.mNew = aNew;
        }

        public String getCurrency() {
            return mCurrency == null ? "" : mCurrency;
        }

        public void setCurrency(String currency) {
            this.mCurrency = currency;
        }

        /**
         * Seventeen parts in a fixed order. The page is hashed as decimal text, so page 0 adds
         * "0". The currency is sent but not hashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getSellerId(),
                    String.valueOf(getPage()),
                    getSort(),
                    getOrder(),
                    getStore(),
                    getItemStatus(),
                    getAucMinPrice(),
                    getAucMaxPrice(),
                    getAucMinBidOrBuyPrice(),
                    getAucMaxBidOrBuyPrice(),
                    getBuyNow(),
                    getOffer(),
                    getNew(),
                    getMemberId(),
                    getVersion()
            ));
        }
    }

    /**
     * Listing request by category. It shares the null rules of ListYProductBySeller: getCID and
     * getSort return raw fields, and the other filter getters return "" for null. No constructor
     * computes the code.
     */
    public static class ListYProductByCid extends BaseBody implements VerificationCodeInterface {
        @SerializedName("cid")
        private String mCID;

        @SerializedName("page")
        private int mPage;

        @SerializedName("sort")
        private String mSort;

        @SerializedName("order")
        private String mOrder;

        @SerializedName("store")
        private String mStore;

        @SerializedName("item_status")
        private String mItemStatus;

        @SerializedName("aucminprice")
        private String mAucMinPrice;

        @SerializedName("aucmaxprice")
        private String mAucMaxPrice;

        @SerializedName("aucmin_bidorbuy_price")
        private String mAucMinBidOrBuyPrice;

        @SerializedName("aucmax_bidorbuy_price")
        private String mAucMaxBidOrBuyPrice;

        @SerializedName("buynow")
        private String mBuyNow;

        @SerializedName("offer")
        private String mOffer;

        @SerializedName("new")
        private String mNew;

        @SerializedName("seller")
        private String mSeller;

        @SerializedName("currency")
        private String mCurrency;

        public String getCID() {
            return mCID;
        }

        public void setCID(String mCID) {
            this.mCID = mCID;
        }

        public int getPage() {
            return mPage;
        }

        public void setPage(int page) {
            this.mPage = page;
        }

        public String getSort() {
            return mSort;
        }

        public void setSort(String sort) {
            this.mSort = sort;
        }

        public String getOrder() {
            return mOrder == null ? "" : mOrder;
        }

        public void setOrder(String order) {
            this.mOrder = order;
        }

        public String getStore() {
            return mStore == null ? "" : mStore;
        }

        public void setStore(String s) {
            this.mStore = s;
        }

        public String getItemStatus() {
            return mItemStatus == null ? "" : mItemStatus;
        }

        public void setItemStatus(String itemStatus) {
            this.mItemStatus = itemStatus;
        }

        public String getAucMinPrice() {
            return mAucMinPrice == null ? "" : mAucMinPrice;
        }

        public void setAucMinPrice(String aucMinPrice) {
            this.mAucMinPrice = aucMinPrice;
        }

        public String getAucMaxPrice() {
            return mAucMaxPrice == null ? "" : mAucMaxPrice;
        }

        public void setAucMaxPrice(String aucMaxPrice) {
            this.mAucMaxPrice = aucMaxPrice;
        }

        public String getAucMinBidOrBuyPrice() {
            return mAucMinBidOrBuyPrice == null ? "" : mAucMinBidOrBuyPrice;
        }

        public void setAucMinBidOrBuyPrice(String aucMinBidOrBuyPrice) {
            this.mAucMinBidOrBuyPrice = aucMinBidOrBuyPrice;
        }

        public String getAucMaxBidOrBuyPrice() {
            return mAucMaxBidOrBuyPrice == null ? "" : mAucMaxBidOrBuyPrice;
        }

        public void setAucMaxBidOrBuyPrice(String aucMaxBidOrBuyPrice) {
            this.mAucMaxBidOrBuyPrice = aucMaxBidOrBuyPrice;
        }

        public String getBuyNow() {
            return mBuyNow == null ? "" : mBuyNow;
        }

        public void setBuyNow(String buyNow) {
            this.mBuyNow = buyNow;
        }

        public String getOffer() {
            return mOffer == null ? "" : mOffer;
        }

        public void setOffer(String offer) {
            this.mOffer = offer;
        }

        public String getNew() {
            return mNew == null ? "" : mNew;
        }

        public void setNew(String aNew) {
            this.mNew = aNew;
        }

        public String getSeller() {
            return mSeller == null ? "" : mSeller;
        }

        public void setSeller(String seller) {
            this.mSeller = seller;
        }

        public String getCurrency() {
            return mCurrency == null ? "" : mCurrency;
        }

        public void setCurrency(String currency) {
            this.mCurrency = currency;
        }

        /**
         * Same order as ListYProductBySeller, with cid in the seller id's place and the seller
         * filter placed after new and before the member id. The currency is again left out, giving
         * eighteen parts.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getCID(),
                    String.valueOf(getPage()),
                    getSort(),
                    getOrder(),
                    getStore(),
                    getItemStatus(),
                    getAucMinPrice(),
                    getAucMaxPrice(),
                    getAucMinBidOrBuyPrice(),
                    getAucMaxBidOrBuyPrice(),
                    getBuyNow(),
                    getOffer(),
                    getNew(),
                    getSeller(),
                    getMemberId(),
                    getVersion()
            ));
        }
    }

    /**
     * Related-items request keyed by one category id.
     */
    public static class GetAuctionRelated extends BaseBody implements VerificationCodeInterface {
        @SerializedName("cataid")
        private String mCataId;

        public GetAuctionRelated(String cataId) {
            setCataId(Utility.valueOf(cataId));
            calcVerificationCode();
        }

        public String getCataId() {
            return mCataId;
        }

        public void setCataId(String cataId) {
            this.mCataId = cataId;
        }

        /**
         * Only time, salt and the category id; the member id plays no part.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getCataId()
            ));
        }
    }

    /**
     * Extends the category listing with a query and a breadcrumb. No constructor here computes the
     * verification code, so callers must call calcVerificationCode once every field is final. The
     * two field initializers below run after ListYProductByCid's construction, so query and
     * breadcrumb start as "".
     */
    public static class SearchYProduct extends ListYProductByCid {
        @SerializedName("q")
        private String mQuery = "";

        /**
         * Has no SerializedName, so Gson writes it under its Java field name, mCategoryBreadcrumb.
         * It is never part of the hash.
         */
        private String mCategoryBreadcrumb = "";

        /**
         * Leaves every inherited filter null. The hash then gets "" for most of them but "null"
         * for cid and sort, whose getters have no null guard.
         */
        public SearchYProduct(){
        }

        /**
         * Copies every filter, the seller, currency and breadcrumb from another search, but resets
         * the page to 0. The query is not copied and stays "". Time, member id and version come
         * from this object's own construction, not from oldSearch.
         */
        public SearchYProduct(SearchYProduct oldSearch) {
            setCID(oldSearch.getCID());
            setPage(0);
            setSort(oldSearch.getSort());
            setOrder(oldSearch.getOrder());
            setStore(oldSearch.getStore());
            setItemStatus(oldSearch.getItemStatus());
            setAucMinPrice(oldSearch.getAucMinPrice());
            setAucMaxPrice(oldSearch.getAucMaxPrice());
            setAucMinBidOrBuyPrice(oldSearch.getAucMinBidOrBuyPrice());
            setAucMaxBidOrBuyPrice(oldSearch.getAucMaxBidOrBuyPrice());
            setBuyNow(oldSearch.getBuyNow());
            setOffer(oldSearch.getOffer());
            setNew(oldSearch.getNew());
            setSeller(oldSearch.getSeller());
            setCurrency(oldSearch.getCurrency());
            setCategoryBreadcrumb(oldSearch.getCategoryBreadcrumb());
        }

        /**
         * Rebuilds a search from a stored search condition. The page is reset to 0, the query is
         * copied, the currency is forced to "", and the breadcrumb is left "". BaseBody supplies
         * fresh time, member id and version.
         */
        public SearchYProduct(ProtocolData.SearchConditionData oldSearch) {
            setCID(oldSearch.getCid());
            setPage(0);
            setQuery(oldSearch.getQuery());
            setSort(oldSearch.getSort());
            setOrder(oldSearch.getOrder());
            setStore(oldSearch.getStore());
            setItemStatus(oldSearch.getItemstatus());
            setAucMinPrice(oldSearch.getAucminprice());
            setAucMaxPrice(oldSearch.getAucmaxprice());
            setAucMinBidOrBuyPrice(oldSearch.getAucminbidorbuyprice());
            setAucMaxBidOrBuyPrice(oldSearch.getAucmaxbidorbuyprice());
            setBuyNow(oldSearch.getBuynow());
            setOffer(oldSearch.getOffer());
            setNew(oldSearch.getNew());
            setSeller(oldSearch.getSeller());
            setCurrency("");
        }

        public String getQuery() {
            return mQuery;
        }

        public void setQuery(String query) {
            this.mQuery = query;
        }

        public String getCategoryBreadcrumb() {
            return mCategoryBreadcrumb;
        }

        public void setCategoryBreadcrumb(String categoryBreadcrumb) {
            mCategoryBreadcrumb = categoryBreadcrumb;
        }

        /**
         * Builds the breadcrumb text from a category path through Buy4uUtility. The result only
         * travels in the JSON.
         */
        public void setCategoryBreadcrumb(ArrayList<ProtocolData.YahooCategory> categories) {
            this.mCategoryBreadcrumb = Buy4uUtility.getCategoryBreadcrumb(categories);
        }

        /**
         * Maps the sort and order pair back to a sort option: "end" gives the time options, "bids"
         * the bid options, "cbids" the price options and "bidorbuy" the buy-now options. Order "a"
         * means ascending; any other order, including "", means descending. Matching ignores case,
         * so sort "BIDS" with order "d" gives BID_DESC. Any other sort falls back to PRICE_DESC.
         * getSort has no null guard, so the sort must be set before this is called.
         */
        public ConstAPI.SEARCH_SORT_OPTION getSearchSortOption() {
            ConstAPI.SEARCH_SORT_OPTION sortOption = ConstAPI.SEARCH_SORT_OPTION.PRICE_DESC;
            if (getSort().equalsIgnoreCase("end")) {
                sortOption = getOrder().equalsIgnoreCase("a") ? ConstAPI.SEARCH_SORT_OPTION.TIME_ASC : ConstAPI.SEARCH_SORT_OPTION.TIME_DESC;
            } else if (getSort().equalsIgnoreCase("bids")) {
                sortOption = getOrder().equalsIgnoreCase("a") ? ConstAPI.SEARCH_SORT_OPTION.BID_ASC : ConstAPI.SEARCH_SORT_OPTION.BID_DESC;
            } else if (getSort().equalsIgnoreCase("cbids")) {
                sortOption = getOrder().equalsIgnoreCase("a") ? ConstAPI.SEARCH_SORT_OPTION.PRICE_ASC : ConstAPI.SEARCH_SORT_OPTION.PRICE_DESC;
            } else if (getSort().equalsIgnoreCase("bidorbuy")) {
                sortOption = getOrder().equalsIgnoreCase("a") ? ConstAPI.SEARCH_SORT_OPTION.BUYNOW_ASC : ConstAPI.SEARCH_SORT_OPTION.BUYNOW_DESC;
            }

            return sortOption;
        }

        /**
         * Reverses getSearchSortOption: each of the eight options listed writes its sort key and
         * order "a" or "d". Any other constant leaves both fields unchanged, and a null option
         * makes the switch throw NullPointerException. The verification code is not recomputed
         * here.
         */
        public void setSearchSortOption(ConstAPI.SEARCH_SORT_OPTION sortOption) {
            switch(sortOption) {
                case PRICE_ASC:
                    setSort("cbids");
                    setOrder("a");
                    break;

                case PRICE_DESC:
                    setSort("cbids");
                    setOrder("d");
                    break;

                case BID_ASC:
                    setSort("bids");
                    setOrder("a");
                    break;

                case BID_DESC:
                    setSort("bids");
                    setOrder("d");
                    break;

                case TIME_ASC:
                    setSort("end");
                    setOrder("a");
                    break;

                case TIME_DESC:
                    setSort("end");
                    setOrder("d");
                    break;

                case BUYNOW_ASC:
                    setSort("bidorbuy");
                    setOrder("a");
                    break;

                case BUYNOW_DESC:
                    setSort("bidorbuy");
                    setOrder("d");
                    break;
            }
        }

        /**
         * Sets sort "bids" with order "a".
         */
        public void setAsSearchResultDefaultValue() {
            setSearchSortOption(ConstAPI.SEARCH_SORT_OPTION.BID_ASC);
        }

        /**
         * Starts with the query, then the cid and the listing filters. Unlike the parent's hash it
         * has no member id, and the version comes right after the seller. Breadcrumb and currency
         * are not hashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getQuery(),
                    getCID(),
                    String.valueOf(getPage()),
                    getSort(),
                    getOrder(),
                    getStore(),
                    getItemStatus(),
                    getAucMinPrice(),
                    getAucMaxPrice(),
                    getAucMinBidOrBuyPrice(),
                    getAucMaxBidOrBuyPrice(),
                    getBuyNow(),
                    getOffer(),
                    getNew(),
                    getSeller(),
                    getVersion()
            ));
        }
    }

    /**
     * Saves a search as a stored condition. Every field starts as "". Field initializers run after
     * BaseBody's constructor but before this class's constructor body, so the hash is computed
     * over these empty values, never over nulls.
     */
    public static class CreateSearchcon extends BaseBody implements VerificationCodeInterface {

        @SerializedName("name")
        private String mName = "";

        @SerializedName("country")
        private String mCountry = "";

        @SerializedName("mode")
        private String mMode = "";

        @SerializedName("q")
        private String mQuery = "";

        @SerializedName("cid")
        private String mCID = "";

        @SerializedName("sort")
        private String mSort = "";

        @SerializedName("order")
        private String mOrder = "";

        @SerializedName("store")
        private String mStore = "";

        @SerializedName("itemstatus")
        private String mItemStatus = "";

        @SerializedName("aucminprice")
        private String mAucMinPrice = "";

        @SerializedName("aucmaxprice")
        private String mAucMaxPrice = "";

        @SerializedName("aucminbidorbuyprice")
        private String mAucMinBidOrBuyPrice = "";

        @SerializedName("aucmaxbidorbuyprice")
        private String mAucMaxBidOrBuyPrice = "";

        @SerializedName("buynow")
        private String mBuyNow = "";

        @SerializedName("offer")
        private String mOffer = "";

        @SerializedName("new")
        private String mNew = "";

        @SerializedName("seller")
        private String mSeller = "";

        /**
         * Hashes an empty condition. After filling fields through setters, the caller must call
         * calcVerificationCode again.
         */
        public CreateSearchcon() {
            calcVerificationCode();
        }

        /**
         * Copies each filter from the search through Utility.valueOf and fixes the country to
         * "CN". The name stays "", and page, currency and breadcrumb are not carried over.
         */
        public CreateSearchcon(SearchYProduct searchYProduct) {
            setCountry("CN");
            setQuery(Utility.valueOf(searchYProduct.getQuery()));
            setCID(Utility.valueOf(searchYProduct.getCID()));
            setSort(Utility.valueOf(searchYProduct.getSort()));
            setOrder(Utility.valueOf(searchYProduct.getOrder()));
            setStore(Utility.valueOf(searchYProduct.getStore()));
            setItemStatus(Utility.valueOf(searchYProduct.getItemStatus()));
            setAucMinPrice(Utility.valueOf(searchYProduct.getAucMinPrice()));
            setAucMaxPrice(Utility.valueOf(searchYProduct.getAucMaxPrice()));
            setAucMinBidOrBuyPrice(Utility.valueOf(searchYProduct.getAucMinBidOrBuyPrice()));
            setAucMaxBidOrBuyPrice(Utility.valueOf(searchYProduct.getAucMaxBidOrBuyPrice()));
            setBuyNow(Utility.valueOf(searchYProduct.getBuyNow()));
            setOffer(Utility.valueOf(searchYProduct.getOffer()));
            setNew(Utility.valueOf(searchYProduct.getNew()));
            setSeller(Utility.valueOf(searchYProduct.getSeller()));

            // The mode comes from the first non-empty value among query, cid and seller: "s", "c"
            // or "p" respectively, and it stays "s" when all are empty. For query "", cid "23" and
            // seller "abc" the mode is "c". TextUtils.isEmpty treats null as empty, so a null
            // query falls through to the cid test.
            setMode("s");
            if(!TextUtils.isEmpty(getQuery())) {
                setMode("s");
            }
            else if(!TextUtils.isEmpty(getCID())) {
                setMode("c");
            }
            else if(!TextUtils.isEmpty(getSeller())) {
                setMode("p");
            }
            calcVerificationCode();
        }

        public String getCID() {
            return mCID;
        }

        public void setCID(String cid) {
            this.mCID = cid;
        }

        public String getSort() {
            return mSort;
        }

        public void setSort(String sort) {
            this.mSort = sort;
        }

        public String getOrder() {
            return mOrder == null ? "" : mOrder;
        }

        public void setOrder(String order) {
            this.mOrder = order;
        }

        public String getStore() {
            return mStore == null ? "" : mStore;
        }

        public void setStore(String s) {
            this.mStore = s;
        }

        public String getItemStatus() {
            return mItemStatus == null ? "" : mItemStatus;
        }

        public void setItemStatus(String itemStatus) {
            this.mItemStatus = itemStatus;
        }

        public String getAucMinPrice() {
            return mAucMinPrice == null ? "" : mAucMinPrice;
        }

        public void setAucMinPrice(String aucMinPrice) {
            this.mAucMinPrice = aucMinPrice;
        }

        public String getAucMaxPrice() {
            return mAucMaxPrice == null ? "" : mAucMaxPrice;
        }

        public void setAucMaxPrice(String aucMaxPrice) {
            this.mAucMaxPrice = aucMaxPrice;
        }

        public String getAucMinBidOrBuyPrice() {
            return mAucMinBidOrBuyPrice == null ? "" : mAucMinBidOrBuyPrice;
        }

        public void setAucMinBidOrBuyPrice(String aucMinBidOrBuyPrice) {
            this.mAucMinBidOrBuyPrice = aucMinBidOrBuyPrice;
        }

        public String getAucMaxBidOrBuyPrice() {
            return mAucMaxBidOrBuyPrice == null ? "" : mAucMaxBidOrBuyPrice;
        }

        public void setAucMaxBidOrBuyPrice(String aucMaxBidOrBuyPrice) {
            this.mAucMaxBidOrBuyPrice = aucMaxBidOrBuyPrice;
        }

        public String getBuyNow() {
            return mBuyNow == null ? "" : mBuyNow;
        }

        public void setBuyNow(String buyNow) {
            this.mBuyNow = buyNow;
        }

        public String getOffer() {
            return mOffer == null ? "" : mOffer;
        }

        public void setOffer(String offer) {
            this.mOffer = offer;
        }

        public String getNew() {
            return mNew == null ? "" : mNew;
        }

        public void setNew(String aNew) {
            this.mNew = aNew;
        }

        public String getSeller() {
            return mSeller == null ? "" : mSeller;
        }

        public void setSeller(String seller) {
            this.mSeller = seller;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getCountry() {
            return mCountry;
        }

        public void setCountry(String country) {
            this.mCountry = country;
        }

        public String getMode() {
            return mMode;
        }

        public void setMode(String mode) {
            this.mMode = mode;
        }

        public String getQuery() {
            return mQuery;
        }

        public void setQuery(String query) {
            this.mQuery = query;
        }

        /**
         * The hash order differs from the field order: the four price bounds come before store,
         * item status, sort and order. The name is hashed too, so setting it after construction
         * requires another calcVerificationCode call.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getName(),
                    getCountry(),
                    getMode(),
                    getQuery(),
                    getCID(),
                    getAucMinPrice(),
                    getAucMaxPrice(),
                    getAucMinBidOrBuyPrice(),
                    getAucMaxBidOrBuyPrice(),
                    getStore(),
                    getItemStatus(),
                    getSort(),
                    getOrder(),
                    getBuyNow(),
                    getOffer(),
                    getNew(),
                    getSeller(),
                    getVersion()
            ));
        }
    }

    /**
     * Adds the id of the stored condition being changed. Java first runs CreateSearchcon's
     * no-argument constructor, which already calls this class's calcVerificationCode override
     * while mId is still null. That early code is overwritten by the call at the end of this
     * constructor.
     */
    public static class UpdateSearchcon extends CreateSearchcon implements VerificationCodeInterface {

        /**
         * Not set by the constructor, so the code hashes it as "null" until setId is called and
         * calcVerificationCode runs again.
         */
        @SerializedName("id")
        private String mId;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

        /**
         * Copies the same filters as CreateSearchcon's converting constructor, except that the
         * country is set to "" instead of "CN".
         */
        public UpdateSearchcon(SearchYProduct searchYProduct) {
            setCountry("");
            setQuery(Utility.valueOf(searchYProduct.getQuery()));
            setCID(Utility.valueOf(searchYProduct.getCID()));
            setSort(Utility.valueOf(searchYProduct.getSort()));
            setOrder(Utility.valueOf(searchYProduct.getOrder()));
            setStore(Utility.valueOf(searchYProduct.getStore()));
            setItemStatus(Utility.valueOf(searchYProduct.getItemStatus()));
            setAucMinPrice(Utility.valueOf(searchYProduct.getAucMinPrice()));
            setAucMaxPrice(Utility.valueOf(searchYProduct.getAucMaxPrice()));
            setAucMinBidOrBuyPrice(Utility.valueOf(searchYProduct.getAucMinBidOrBuyPrice()));
            setAucMaxBidOrBuyPrice(Utility.valueOf(searchYProduct.getAucMaxBidOrBuyPrice()));
            setBuyNow(Utility.valueOf(searchYProduct.getBuyNow()));
            setOffer(Utility.valueOf(searchYProduct.getOffer()));
            setNew(Utility.valueOf(searchYProduct.getNew()));
            setSeller(Utility.valueOf(searchYProduct.getSeller()));

            // Applies the same mode rule as CreateSearchcon but calls String.isEmpty directly. The
            // copied query, cid and seller therefore have to be non-null, or the test throws
            // NullPointerException.
            setMode("s");
            if(!getQuery().isEmpty()) {
                setMode("s");
            }
            else if(!getCID().isEmpty()) {
                setMode("c");
            }
            else if(!getSeller().isEmpty()) {
                setMode("p");
            }
            calcVerificationCode();
        }

        /**
         * Hashes the id first and leaves the country out; these are the two differences from
         * CreateSearchcon's hash.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getId(),
                    getMemberId(),
                    getName(),
                    getMode(),
                    getQuery(),
                    getCID(),
                    getAucMinPrice(),
                    getAucMaxPrice(),
                    getAucMinBidOrBuyPrice(),
                    getAucMaxBidOrBuyPrice(),
                    getStore(),
                    getItemStatus(),
                    getSort(),
                    getOrder(),
                    getBuyNow(),
                    getOffer(),
                    getNew(),
                    getSeller(),
                    getVersion()
            ));
        }
    }

    /**
     * Deletes one stored condition by id.
     */
    public static class DeleteSearchcon extends BaseBody implements VerificationCodeInterface {
        @SerializedName("id")
        private String mId;

        public String getId(){
            return mId;
        }

        public void setId(String mId){
            this.mId = mId;
        }

        /**
         * Computes the code while the id is still null, which hashes as "null". After setId, call
         * calcVerificationCode again so the code covers the real id.
         */
        public DeleteSearchcon() {
            calcVerificationCode();
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getId(),
                    getMemberId(),
                    getVersion()
            ));
        }
    }

    /**
     * No fields of its own.
     */
    public static class GetSearchcon extends BaseBody implements VerificationCodeInterface {

        public GetSearchcon() {
            calcVerificationCode();
        }

        /**
         * Hashes the member id and then the API version.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getVersion()
            ));
        }
    }

    /**
     * Sends a category ordering as three parallel comma-separated lists, one position per
     * category, built in list order.
     */
    public static class UpdateCustomCategoryOrder extends BaseBody implements VerificationCodeInterface {
        @SerializedName("customcategory_cid")
        private String mCustomCategoryCidList;
        @SerializedName("customcategory_cpid")
        private String customCategoryCpidList;
        @SerializedName("customcategory_scid")
        private String mCustomCategoryScidList;

        /**
         * The lists are built before hashing because all three are part of the code. A null list
         * throws from the for-each loop, and an empty list yields three empty strings.
         */
        public UpdateCustomCategoryOrder( List<ProtocolData.CategoryResult>categoryResultList) {
            buildSendData(categoryResultList);
            calcVerificationCode();
        }

        public String getCustomCategoryCidList() {
            return mCustomCategoryCidList;
        }

        public void setCustomCategoryCidList(String customCategoryCidList) {
            mCustomCategoryCidList = customCategoryCidList;
        }

        public String getCustomCategoryCpidList() {
            return customCategoryCpidList;
        }

        public void setCustomCategoryCpidList(String customCategoryCpidList) {
            this.customCategoryCpidList = customCategoryCpidList;
        }

        public String getCustomCategoryScidList() {
            return mCustomCategoryScidList;
        }

        public void setCustomCategoryScidList(String customCategoryScidList) {
            mCustomCategoryScidList = customCategoryScidList;
        }

        /**
         * Walks the categories once. The cid and cpid lists put a comma before each entry except
         * the first and use "0" for a missing id. The scid list appends an id only when present,
         * always adds a comma, and drops the final comma at the end. For A(cid "5", cpid "", scid
         * "9") and B(cid "", cpid "3", scid ""), the result is cid "5,0", cpid "0,3", scid "9,".
         */
        protected void buildSendData(List<ProtocolData.CategoryResult> categoryResultList) {
            String cidList = "";
            String cpidList = "";
            String scidList = "";

            for(ProtocolData.CategoryResult categoryResult : categoryResultList) {
                // Checked before appending, so the first entry gets no leading comma. Every later
                // pass finds text, because each entry appends either an id or "0".
                if(cidList.length() > 0){
                    cidList += ",";
                }

                if(!TextUtils.isEmpty(categoryResult.getCustomCategoryCID())){
                    cidList += categoryResult.getCustomCategoryCID();
                }
                else {
                    cidList += "0";
                }

                if(cpidList.length() > 0){
                    cpidList += ",";
                }

                if(!TextUtils.isEmpty(categoryResult.getCustomCategoryCPID())){
                    cpidList += categoryResult.getCustomCategoryCPID();
                }
                else {
                    cpidList += "0";
                }

                if(!TextUtils.isEmpty(categoryResult.getCustomCategorySCID())){
                    scidList += categoryResult.getCustomCategorySCID();
                }

                // Always appended because an scid slot may be empty. The list's length therefore
                // cannot show whether an entry was written, so the separator is trimmed afterwards
                // instead.
                scidList += ",";
            }

            // drop the trailing separator
            if(scidList.length() > 0) {
                scidList = scidList.substring(0, scidList.length() - 1);
            }

            setCustomCategoryCidList(cidList);
            setCustomCategoryCpidList(cpidList);
            setCustomCategoryScidList(scidList);
        }

        /**
         * Hashes the joined lists in cid, cpid, scid order after the member id, using the exact
         * text built above.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getCustomCategoryCidList(),
                    getCustomCategoryCpidList(),
                    getCustomCategoryScidList()
            ));
        }
    }

    /**
     * Single-item request by auction id.
     */
    public static class getAuctionItem extends BaseBody implements VerificationCodeInterface {
        @SerializedName("auctionID")
        private String mAuctionID;

        public getAuctionItem(String auctionID) {
            setAuctionID(Utility.valueOf(auctionID));
            calcVerificationCode();
        }

        public String getAuctionID() {
            return mAuctionID;
        }

        /**
         * Stores "" for null, so the id is never sent as JSON null or hashed as "null".
         */
        public void setAuctionID(String auctionID) {
            this.mAuctionID = auctionID == null ? "" : auctionID;
        }

        /**
         * Only time, salt and the auction id; the member id plays no part.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getAuctionID()
            ));
        }
    }

    /**
     * Adds an item by its product id.
     */
    public static class AddWishList extends BaseBody implements VerificationCodeInterface {
        @SerializedName("pid")
        private String mPID;

        public AddWishList(String pid) {
            setPID(Utility.valueOf(pid));
            calcVerificationCode();
        }

        public void setPID(String PID) {
            this.mPID = PID;
        }

        public String getPID() {
            return mPID;
        }

        /**
         * Hashes the member id, product id and API version.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getPID(),
                    getVersion()
            ));
        }
    }

    public static class DeleteWishList extends BaseBody implements VerificationCodeInterface {
        @SerializedName("aucorder_itemid")
        private String mAucOrderItemID;
        @SerializedName("aucorder_updateuser")
        private String mAucOrderUpdateUser;

        /**
         * The update user is read straight from MySharedPreferences rather than through
         * getMemberId. It is therefore null when no member id is stored, and hashes as "null",
         * whereas getMemberId would give "".
         */
        public DeleteWishList(String itemID) {
            setAucOrderItemID(Utility.valueOf(itemID));
            setAucOrderUpdateUser(MySharedPreferences.getMemberId());
            calcVerificationCode();
        }

        public void setAucOrderItemID(String itemID) {
            this.mAucOrderItemID = itemID;
        }

        public String getAucOrderItemID() {
            return mAucOrderItemID;
        }

        public void setAucOrderUpdateUser(String user) {
            this.mAucOrderUpdateUser = user;
        }

        public String getAucOrderUpdateUser() {
            return mAucOrderUpdateUser;
        }

        /**
         * Hashes the member id, item id and update user, in that order.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getAucOrderItemID(),
                    getAucOrderUpdateUser()
            ));
        }
    }

    /**
     * Carries a seller id and a weight as text.
     */
    public static class OrderSellerlist extends BaseBody implements VerificationCodeInterface {
        @SerializedName("id")
        private String mSellerMemberId;

        @SerializedName("weight")
        private String mWeight;

        public OrderSellerlist(String seller_id, String weight) {
            setSellerMemberId(Utility.valueOf(seller_id));
            setWeight(Utility.valueOf(weight));
            calcVerificationCode();
        }

        public void setSellerMemberId(String id) {
            this.mSellerMemberId = id;
        }

        public String getSellerMemberId() {
            return mSellerMemberId;
        }

        public void setWeight(String weight) {
            this.mWeight = weight;
        }

        public String getWeight() {
            return mWeight;
        }

        /**
         * The seller id comes before the member id, followed by the weight and the version.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getSellerMemberId(),
                    getMemberId(),
                    getWeight(),
                    getVersion()
            ));
        }
    }

    /**
     * Adds a seller with its country.
     */
    public static class CreateSellerlist extends BaseBody implements VerificationCodeInterface {
        @SerializedName("country")
        private String mCountry;
        @SerializedName("sellerid")
        private String mSellerId;
        public CreateSellerlist(String country, String seller_id) {
            setCountry(Utility.valueOf(country));
            setSellerId(Utility.valueOf(seller_id));
            calcVerificationCode();
        }

        public String getCountry() {
            return mCountry;
        }

        public void setCountry(String country) {
            mCountry = country;
        }

        public String getSellerId() {
            return mSellerId;
        }

        public void setSellerId(String sellerId) {
            mSellerId = sellerId;
        }

        /**
         * Hashes the member id, country, seller id and version.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getCountry(),
                    getSellerId(),
                    getVersion()
            ));
        }
    }

    /**
     * Deletes a seller by id.
     */
    public static class DeleteSellerlist extends BaseBody implements VerificationCodeInterface {
        @SerializedName("id")
        private String mSellerMemberId;
        public DeleteSellerlist(String seller_id) {
            setSellerMemberId(Utility.valueOf(seller_id));
            calcVerificationCode();
        }

        public void setSellerMemberId(String seller_id) {
            this.mSellerMemberId = seller_id;
        }

        public String getSellerMemberId() {
            return mSellerMemberId;
        }

        /**
         * The seller id comes before the member id, and the version comes last.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getSellerMemberId(),
                    getMemberId(),
                    getVersion()
            ));
        }
    }

    /**
     * Paging request whose page and count are sent as text.
     */
    public static class ListCustomCategory extends BaseBody implements VerificationCodeInterface {
        @SerializedName("page")
        private String mPage;

        @SerializedName("count")
        private String mCount;

        /**
         * Page and count are stored as decimal strings, but only the member id is hashed.
         */
        public ListCustomCategory(int page, int count) {
            setPage(String.valueOf(page));
            setCount(String.valueOf(count));
            calcVerificationCode();
        }

        public String getPage() {
            return mPage;
        }

        public void setPage(String page) {
            this.mPage = page;
        }

        public String getCount() {
            return mCount;
        }

        public void setCount(String count) {
            this.mCount = count;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId()
            ));
        }
    }

    /**
     * Creates one category pair.
     */
    public static class CreateCustomCategory extends BaseBody implements VerificationCodeInterface {
        @SerializedName("customcategory_cid")
        private String mCid;

        @SerializedName("customcategory_cpid")
        private String mCpid;

        /**
         * cid and cpid are stored as given. A null one is sent as JSON null and hashed as "null".
         */
        public CreateCustomCategory(String cid, String cpid) {
            setCid(cid);
            setCpid(cpid);
            calcVerificationCode();
        }

        public String getCid() {
            return mCid;
        }

        public void setCid(String cid) {
            this.mCid = cid;
        }

        public String getCpid() {
            return mCpid;
        }

        public void setCpid(String cpid) {
            this.mCpid = cpid;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getCid(),
                    getCpid()
            ));
        }
    }

    /**
     * Its setters turn missing ids into "".
     */
    public static class DeleteCustomCategory extends BaseBody implements VerificationCodeInterface {

        @SerializedName("customcategory_cid")
        private String mCustomCategoryCid;

        @SerializedName("customcategory_cpid")
        private String mCustomCategoryCpid;

        @SerializedName("customcategory_scid")
        private String mCustomCategoryScid;

        public DeleteCustomCategory(String cid, String cpid, String scid) {
            setCustomCategoryCid(cid);
            setCustomCategoryCpid(cpid);
            setCustomCategoryScid(scid);
            calcVerificationCode();
        }

        public String getCustomCategoryCid() {
            return mCustomCategoryCid;
        }

        /**
         * Empty and null both become "", so a missing id is never sent as null or hashed as
         * "null". The other two setters follow the same rule.
         */
        public void setCustomCategoryCid(String customCategoryCid) {
            if(TextUtils.isEmpty(customCategoryCid)) {
                this.mCustomCategoryCid = "";
            }
            else {
                this.mCustomCategoryCid = customCategoryCid;
            }
        }

        public String getCustomCategoryCpid() {
            return mCustomCategoryCpid;
        }

        public void setCustomCategoryCpid(String customCategoryCpid) {
            if(TextUtils.isEmpty(customCategoryCpid)) {
                this.mCustomCategoryCpid = "";
            }
            else {
                this.mCustomCategoryCpid = customCategoryCpid;
            }
        }

        public String getCustomCategoryScid() {
            return mCustomCategoryScid;
        }

        public void setCustomCategoryScid(String customCategoryScid) {
            if(TextUtils.isEmpty(customCategoryScid)) {
                this.mCustomCategoryScid = "";
            }
            else {
                this.mCustomCategoryScid = customCategoryScid;
            }
        }

        /**
         * Hashes the member id and then cid, cpid and scid.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getCustomCategoryCid(),
                    getCustomCategoryCpid(),
                    getCustomCategoryScid()
            ));
        }
    }

    /**
     * Sends an id list with a count and the creating user.
     */
    public static class UpdateSearchConSeq extends BaseBody implements VerificationCodeInterface {
        @SerializedName("id")
        private String mIdList;

        @SerializedName("cnt")
        private String mCount;

        @SerializedName("createuser")
        private String mCreateUser;

        /**
         * createuser copies getMemberId, which is already set because BaseBody's constructor has
         * run; an unset member id gives "". The id list and count are sent, but only the member id
         * is hashed.
         */
        public UpdateSearchConSeq(String idList, int count) {
            setIdList(idList);
            setCount(String.valueOf(count));
            setCreateUser(getMemberId());
            calcVerificationCode();
        }

        public String getIdList() {
            return mIdList;
        }

        public void setIdList(String idList) {
            mIdList = idList;
        }

        public String getCount() {
            return mCount;
        }

        public void setCount(String count) {
            mCount = count;
        }

        public String getCreateUser() {
            return mCreateUser;
        }

        public void setCreateUser(String createUser) {
            mCreateUser = createUser;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId()
            ));
        }
    }

    /**
     * Sends a list of scids with the creating user.
     */
    public static class CreateCustomCategoryByKeyword extends BaseBody implements VerificationCodeInterface {
        @SerializedName("sc_id")
        private String mScidList;

        @SerializedName("createuser")
        private String mCreateUser;

        /**
         * createuser comes from getMemberId, as in UpdateSearchConSeq. The scid list is hashed
         * after the member id.
         */
        public CreateCustomCategoryByKeyword(String scidList) {
            setScidList(scidList);
            setCreateUser(getMemberId());
            calcVerificationCode();
        }

        public String getScidList() {
            return mScidList;
        }

        public void setScidList(String scidList) {
            mScidList = scidList;
        }

        public String getCreateUser() {
            return mCreateUser;
        }

        public void setCreateUser(String createUser) {
            mCreateUser = createUser;
        }

        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getScidList()
            ));
        }
    }

    /**
     * Built in stages: the constructor fills fixed values, then setFromSaveAuctionData or
     * setFromSaveShopItemData copies the item, and setMyBidInfo adds the bid. Each stage
     * recomputes the code, which covers only the member id, item id and create user.
     */
    public static class PlaceAuctionPrice extends BaseBody implements VerificationCodeInterface {
        @SerializedName("aucorder_itemid")
        private String mAucOrderItemId;

        @SerializedName("aucorder_title")
        private String mAucOrderTitle;

        @SerializedName("aucorder_img")
        private ProtocolData.MyAuctionDetail.ImageInfo mAucOrderImg;

        @SerializedName("aucorder_currentprice")
        private String mAucOrderCurrentPrice;

        @SerializedName("aucorder_endtime")
        private String mAucOrderEndTime;

        @SerializedName("aucorder_sellerid")
        private String mAucOrderSellerId;

        @SerializedName("aucorder_bidorbuy")
        private String mAucOrderBidOrBuy;

        @SerializedName("aucorder_bids")
        private String mAucOrderBids;

        @SerializedName("aucorder_categorypath")
        private String mAucOrderCategoryPath;

        @SerializedName("aucorder_categoryidpath")
        private String mAucOrderCategoryIdPath;

        @SerializedName("aucorder_availablequantity")
        private String mAucOrderAvailableQuantity;

        @SerializedName("aucorder_bidtype")
        private String mAucOrderBidType;

        @SerializedName("aucorder_maxbid")
        private String AucOrderMaxBid;

        @SerializedName("aucorder_quantity")
        private String mAucOrderQuantity;

        @SerializedName("aucorder_createuser")
        private String mAucOrderCreateUser;

        @SerializedName("isstore")
        private int mIsStore;

        @SerializedName("isautoext")
        private int mIsAutoExt;

        @SerializedName("bidip")
        private String mBidIp;

        /**
         * Set from the item's current price with commas removed, so "1,250" becomes 1250.
         */
        @SerializedName("mintobid")
        private int mMinToBid;

        /**
         * Sets the member id again from MySharedPreferences, fixes the create user to "system" and
         * takes the bid IP. This first code is computed while the item id is still null.
         */
        public PlaceAuctionPrice() {
            setMemberId(MySharedPreferences.getMemberId());
            setAucOrderCreateUser("system");
            setBidIp(MySharedPreferences.getPublicIP());
            calcVerificationCode();
        }

        /**
         * Copies a saved auction. Prices pass through the Utility separator-removal helpers, and
         * the end time is formatted from a Unix timestamp. The current price is also parsed for
         * mintobid after its commas are stripped. A price that is null, or not an integer after
         * stripping, therefore throws before the code is recomputed.
         */
        public void setFromSaveAuctionData(ProtocolData.MyAuctionDetail.MyAuctionData auctionData) {
            setAucOrderItemId(auctionData.getAucOrderItemId());
            setAucOrderTitle(auctionData.getAucOrderTitle());
            setAucOrderImg(auctionData.getImgs());
            setAucOrderCurrentPrice("" + Utility.removeThousandSeparatorForInt(auctionData.getAucOrderCurrentPrice()));
            setAucOrderEndTime(Utility.formatUnixTimestamp(auctionData.getAucOrderEndTime()));
            setAucOrderSellerId(auctionData.getAucOrderSellerId());
            setAucOrderBidOrBuy(Utility.removeThousandSeparatorForString(auctionData.getAucOrderBidOrBuy()));
            setAucOrderBids(auctionData.getAucOrderBids());
            setAucOrderCategoryPath(auctionData.getAucOrderCategoryPath());
            setAucOrderCategoryIdPath(auctionData.getAucOrderCategoryIdPath());
            setAucOrderAvailableQuantity(auctionData.getAucOrderAvailableQuantity());
            setAucOrderBidType(auctionData.getAucOrderBidType());
            setAucOrderMaxBid(auctionData.getAucOrderMaxBid());
            setAucOrderQuantity(auctionData.getAucOrderQuantity());
            setIsStore(auctionData.getAucOrderIsStore());
            setIsAutoExt(auctionData.getAucOrderAutoExt());
            setMinToBid(Integer.parseInt(auctionData.getAucOrderCurrentPrice().replace(",", "")));
            calcVerificationCode();
        }

        /**
         * Copies a shop item only when one is present; otherwise no field and no code changes. The
         * seller id is set only when a seller is present. Bid type, max bid and quantity are left
         * for setMyBidInfo.
         */
        public void setFromSaveShopItemData(ProtocolData.ShopItemDetail shopItemDetail) {
            if(shopItemDetail.getItem() != null) {
                ProtocolData.ShopItemDetail.Item item = shopItemDetail.getItem();
                setAucOrderItemId(item.getAuctionID());
                setAucOrderTitle(item.getTitle());

                // Converts the item's image object into ImageInfo by writing it to JSON and
                // parsing it back. Fields are matched by JSON key name, and keys that ImageInfo
                // lacks are dropped.
                Type imageInfoType = new TypeToken<ProtocolData.MyAuctionDetail.ImageInfo>(){}.getType();
                String imgJson = ProtocolData.toJson(item.getImg());
                ProtocolData.MyAuctionDetail.ImageInfo imageInfo = ProtocolData.getGson().fromJson(imgJson, imageInfoType);
                setAucOrderImg(imageInfo);

                setAucOrderCurrentPrice("" + Utility.removeThousandSeparatorForInt(item.getCurrentPrice()));
                setAucOrderEndTime(Utility.formatUtcDatetimeToHumanReadableTimeString(item.getEndTime()));
                if(item.getSeller() != null) {
                    setAucOrderSellerId(item.getSeller().getId());
                }
                setAucOrderBidOrBuy(Utility.removeThousandSeparatorForString(item.getBidorbuy()));
                setAucOrderBids(item.getBids());
                setAucOrderCategoryPath(item.getCategoryPath());
                setAucOrderCategoryIdPath(item.getCategoryIdPath());
                // The available quantity is turned into text by concatenating it with "".
                setAucOrderAvailableQuantity("" + item.getAvailableQuantity());
                setIsStore(item.getIsStore());
                setIsAutoExt(item.getIsAutoExt());
                // Uses the same comma stripping as the saved-auction path. A non-integer price
                // throws NumberFormatException and stops before the code is recomputed.
                setMinToBid(Integer.parseInt(item.getCurrentPrice().replace(",", "")));
                calcVerificationCode();
            }
        }

        /**
         * NOW maps to bid type "1" and LAST to "2"; any other value keeps the previous type. Max
         * bid and amount become decimal strings, so 1500 and 1 give "1500" and "1". The code is
         * recomputed even though none of these fields is hashed.
         */
        public void setMyBidInfo(int maxBid, int amount, ConstAPI.BID_TIME bidMethod) {
            if(bidMethod == ConstAPI.BID_TIME.NOW) {
                setAucOrderBidType("1");
            }
            else if(bidMethod == ConstAPI.BID_TIME.LAST) {
                setAucOrderBidType("2");
            }

            setAucOrderMaxBid("" + maxBid);
            setAucOrderQuantity("" + amount);
            calcVerificationCode();
        }

        public String getAucOrderItemId() {
            return mAucOrderItemId;
        }

        public void setAucOrderItemId(String aucOrderItemId) {
            this.mAucOrderItemId = aucOrderItemId;
        }

        public String getAucOrderTitle() {
            return mAucOrderTitle;
        }

        public void setAucOrderTitle(String aucOrderTitle) {
            this.mAucOrderTitle = aucOrderTitle;
        }

        public ProtocolData.MyAuctionDetail.ImageInfo getAucOrderImg() {
            return mAucOrderImg;
        }

        public void setAucOrderImg(ProtocolData.MyAuctionDetail.ImageInfo aucOrderImg) {
            this.mAucOrderImg = aucOrderImg;
        }

        public String getAucOrderCurrentPrice() {
            return mAucOrderCurrentPrice;
        }

        public void setAucOrderCurrentPrice(String aucOrderCurrentPrice) {
            this.mAucOrderCurrentPrice = aucOrderCurrentPrice;
        }

        public String getAucOrderEndTime() {
            return mAucOrderEndTime;
        }

        public void setAucOrderEndTime(String aucOrderEndTime) {
            this.mAucOrderEndTime = aucOrderEndTime;
        }

        public String getAucOrderSellerId() {
            return mAucOrderSellerId;
        }

        public void setAucOrderSellerId(String aucOrderSellerId) {
            this.mAucOrderSellerId = aucOrderSellerId;
        }

        public String getAucOrderBidOrBuy() {
            return mAucOrderBidOrBuy;
        }

        public void setAucOrderBidOrBuy(String aucOrderBidOrBuy) {
            this.mAucOrderBidOrBuy = aucOrderBidOrBuy;
        }

        public String getAucOrderBids() {
            return mAucOrderBids;
        }

        /**
         * Keeps the value only if it parses as an int and stores "0" otherwise. "12" stays "12",
         * while "", "12 bids" or null become "0", because Integer.parseInt throws
         * NumberFormatException for each of them.
         */
        public void setAucOrderBids(String aucOrderBids) {
            mAucOrderBids = aucOrderBids;

            try {
                Integer.parseInt(aucOrderBids);
            }
            catch (Exception ex){
                mAucOrderBids = "0";
            }
        }

        public String getAucOrderCategoryPath() {
            return mAucOrderCategoryPath;
        }

        public void setAucOrderCategoryPath(String aucOrderCategoryPath) {
            this.mAucOrderCategoryPath = aucOrderCategoryPath;
        }

        public String getAucOrderCategoryIdPath() {
            return mAucOrderCategoryIdPath;
        }

        public void setAucOrderCategoryIdPath(String aucOrderCategoryIdPath) {
            this.mAucOrderCategoryIdPath = aucOrderCategoryIdPath;
        }

        public String getAucOrderAvailableQuantity() {
            return mAucOrderAvailableQuantity;
        }

        public void setAucOrderAvailableQuantity(String aucOrderAvailableQuantity) {
            this.mAucOrderAvailableQuantity = aucOrderAvailableQuantity;
        }

        public String getAucOrderBidType() {
            return mAucOrderBidType;
        }

        public void setAucOrderBidType(String aucOrderBidType) {
            this.mAucOrderBidType = aucOrderBidType;
        }

        public String getAucOrderMaxBid() {
            return AucOrderMaxBid;
        }

        public void setAucOrderMaxBid(String aucOrderMaxBid) {
            AucOrderMaxBid = aucOrderMaxBid;
        }

        public String getAucOrderQuantity() {
            return mAucOrderQuantity;
        }

        public void setAucOrderQuantity(String aucOrderQuantity) {
            this.mAucOrderQuantity = aucOrderQuantity;
        }

        public String getAucOrderCreateUser() {
            return mAucOrderCreateUser;
        }

        public void setAucOrderCreateUser(String aucOrderCreateUser) {
            this.mAucOrderCreateUser = aucOrderCreateUser;
        }

        public int getMinToBid() {
            return mMinToBid;
        }

        public void setMinToBid(int minToBid) {
            this.mMinToBid = minToBid;
        }

        public int getIsStore() {
            return mIsStore;
        }

        public void setIsStore(int isStore) {
            this.mIsStore = isStore;
        }

        public int getIsAutoExt() {
            return mIsAutoExt;
        }

        public void setIsAutoExt(int isAutoExt) {
            this.mIsAutoExt = isAutoExt;
        }

        public String getBidIp() {
            return mBidIp;
        }

        public void setBidIp(String mBidIp) {
            this.mBidIp = mBidIp;
        }

        /**
         * Hashes the member id, item id and create user, so bid amounts and item details travel
         * unhashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getAucOrderItemId(),
                    getAucOrderCreateUser()
            ));
        }
    }

    /**
     * Cancels a bid on one item.
     */
    public static class CancelAuctionPrice extends BaseBody implements VerificationCodeInterface {
        @SerializedName("aucorder_itemid")
        private String mAucOrderItemId;

        @SerializedName("aucorder_updateuser")
        private String mAucOrderUpdateUser;

        @SerializedName("bidip")
        private String mBidIp;

        /**
         * Only the bid IP is set here, and no code is computed. verification_code stays "" until
         * the caller sets the item id and update user and then calls calcVerificationCode.
         */
        public CancelAuctionPrice() {
            setBidIp(MySharedPreferences.getPublicIP());
        }

        public String getAucOrderItemId() {
            return mAucOrderItemId;
        }

        public void setAucOrderItemId(String aucOrderItemId) {
            this.mAucOrderItemId = aucOrderItemId;
        }

        public String getAucOrderUpdateUser() {
            return mAucOrderUpdateUser;
        }

        public void setAucOrderUpdateUser(String aucOrderUpdateUser) {
            this.mAucOrderUpdateUser = aucOrderUpdateUser;
        }

        public String getBidIp() {
            return mBidIp;
        }

        public void setBidIp(String mBidIp) {
            this.mBidIp = mBidIp;
        }

        /**
         * Uses the same hash parts as PlaceAuctionPrice, with the update user in place of the
         * create user.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getAucOrderItemId(),
                    getAucOrderUpdateUser()
            ));
        }
    }

    /**
     * Sends selection changes as four parallel comma-separated lists, one slot per category, in
     * list order.
     */
    public static class SelectCustomCategory extends BaseBody implements VerificationCodeInterface {
        @SerializedName("customcategory_cid")
        private String mCustomCategoryCid;

        @SerializedName("customcategory_cpid")
        private String mCustomCategoryCpid;

        @SerializedName("customcategory_scid")
        private String mCustomCategoryScid;

        @SerializedName("customcategory_tag")
        private String mCustomCategoryTag;

        /**
         * The lists are built before hashing because all four are part of the code. A null list
         * throws at the isEmpty check.
         */
        public SelectCustomCategory(List<ProtocolData.CategoryResult> listSelectOrUnselect) {
            makeSelectParams(listSelectOrUnselect);
            calcVerificationCode();
        }

        public String getCustomCategoryCid() {
            return mCustomCategoryCid;
        }

        public void setCustomCategoryCid(String customCategoryCid) {
            this.mCustomCategoryCid = customCategoryCid;
        }

        public String getCustomCategoryCpid() {
            return mCustomCategoryCpid;
        }

        public void setCustomCategoryCpid(String customCategoryCpid) {
            this.mCustomCategoryCpid = customCategoryCpid;
        }

        public String getCustomCategoryScid() {
            return mCustomCategoryScid;
        }

        public void setCustomCategoryScid(String customCategoryScid) {
            this.mCustomCategoryScid = customCategoryScid;
        }

        public String getCustomCategoryTag() {
            return mCustomCategoryTag;
        }

        public void setCustomCategoryTag(String customCategoryTag) {
            this.mCustomCategoryTag = customCategoryTag;
        }

        /**
         * Hashes the member id and then cid, cpid, scid and tag, the same order in which the lists
         * are built.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getCustomCategoryCid(),
                    getCustomCategoryCpid(),
                    getCustomCategoryScid(),
                    getCustomCategoryTag()
            ));
        }

        // Joins the categories' ids and selection tags into comma-separated lists.
        private void makeSelectParams(List<ProtocolData.CategoryResult> listSelectOrUnselect) {
            String cid = "";
            String cpid = "";
            String scid = "";
            String tag = "";

            // An empty list skips both the loop and the trimming, so all four values are sent as
            // "". Trimming the last character is only valid inside this branch, because every
            // branch in the loop appends exactly one trailing comma.
            if(!listSelectOrUnselect.isEmpty()) {
                for(ProtocolData.CategoryResult categoryResult : listSelectOrUnselect) {
                    if(!TextUtils.isEmpty(categoryResult.getCustomCategoryCPID())) {
                        cid += categoryResult.getCustomCategoryCID() + ",";
                    }
                    else {
                        cid += "0,";
                    }

                    // A missing cpid takes the slot value "0".
                    if(!TextUtils.isEmpty(categoryResult.getCustomCategoryCPID())) {
                        cpid += categoryResult.getCustomCategoryCPID() + ",";
                    }
                    else {
                        cpid += "0,";
                    }

                    // A missing scid leaves an empty slot: scids "7" and "" give "7,,", which
                    // trims to "7,".
                    if(!TextUtils.isEmpty(categoryResult.getCustomCategorySCID())) {
                        scid += categoryResult.getCustomCategorySCID() + ",";
                    }
                    else {
                        scid += ",";
                    }

                    // A missing selection string falls back to "0": tags "1" and "" give "1,0,",
                    // which trims to "1,0".
                    if(!TextUtils.isEmpty(categoryResult.getCustomCategorySelectedStr())) {
                        tag += categoryResult.getCustomCategorySelectedStr() + ",";
                    }
                    else {
                        tag += "0,";
                    }
                }

                // Removes the comma that the last loop pass left at the end of each list.
                cid = cid.substring(0, cid.length() - 1);
                cpid = cpid.substring(0, cpid.length() - 1);
                scid = scid.substring(0, scid.length() - 1);
                tag = tag.substring(0, tag.length() - 1);
            }

            setCustomCategoryCid(cid);
            setCustomCategoryCpid(cpid);
            setCustomCategoryScid(scid);
            setCustomCategoryTag(tag);
        }
    }

    /**
     * Sends one viewed item's details.
     */
    public static class CreateViewHistory extends BaseBody implements VerificationCodeInterface {
        @SerializedName("aucorder_itemid")
        private String mAucorderItemId;

        @SerializedName("aucorder_title")
        private String mAucorderTitle;

        @SerializedName("aucorder_img")
        private String mAucorderImg;

        @SerializedName("aucorder_categoryid")
        private String mAucorderCategoryId;

        @SerializedName("aucorder_endtime")
        private String mAucorderEndTime;

        public CreateViewHistory(String itemId, String title, String img, String categoryId, String endTime) {
            setAucorderItemId(itemId);
            setAucorderTitle(title);
            setAucorderImg(img);
            setAucorderCategoryId(categoryId);
            setAucorderEndTime(endTime);
            calcVerificationCode();
        }

        public String getAucorderItemId() {
            return mAucorderItemId;
        }

        public void setAucorderItemId(String aucorderItemId) {
            mAucorderItemId = aucorderItemId;
        }

        public String getAucorderTitle() {
            return mAucorderTitle;
        }

        public void setAucorderTitle(String aucorderTitle) {
            mAucorderTitle = aucorderTitle;
        }

        public String getAucorderImg() {
            return mAucorderImg;
        }

        public void setAucorderImg(String aucorderImg) {
            mAucorderImg = aucorderImg;
        }

        public String getAucorderCategoryId() {
            return mAucorderCategoryId;
        }

        public void setAucorderCategoryId(String aucorderCategoryId) {
            mAucorderCategoryId = aucorderCategoryId;
        }

        public String getAucorderEndTime() {
            return mAucorderEndTime;
        }

        public void setAucorderEndTime(String aucorderEndTime) {
            mAucorderEndTime = aucorderEndTime;
        }

        /**
         * Title, image, category and end time are sent, but only the member id and item id are
         * hashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getMemberId(),
                    getAucorderItemId()
            ));
        }
    }

    /**
     * Sends the device identifiers stored in MySharedPreferences.
     */
    public static class CreateDeviceData extends BaseBody implements VerificationCodeInterface {
        @SerializedName("device_id")
        private String mDeviceId;

        @SerializedName("device_imei")
        private String mDeviceIMEI;

        @SerializedName("device_imsi")
        private String mDeviceIMSI;

        public CreateDeviceData() {
            setDeviceId(MySharedPreferences.getDeviceID());
            setDeviceIMEI(MySharedPreferences.getDeviceIMEI());
            setDeviceIMSI(MySharedPreferences.getDeviceIMSI());
            calcVerificationCode();
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public String getDeviceIMEI() {
            return mDeviceIMEI;
        }

        public void setDeviceIMEI(String deviceIMEI) {
            mDeviceIMEI = deviceIMEI;
        }

        public String getDeviceIMSI() {
            return mDeviceIMSI;
        }

        public void setDeviceIMSI(String deviceIMSI) {
            mDeviceIMSI = deviceIMSI;
        }

        /**
         * The device id comes before the member id. IMEI and IMSI are sent but not hashed.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getDeviceId(),
                    getMemberId()
            ));
        }
    }

    /**
     * Reads the same identifiers as CreateDeviceData.
     */
    public static class DeleteDeviceData extends BaseBody implements VerificationCodeInterface {
        @SerializedName("device_id")
        private String mDeviceId;

        @SerializedName("device_imei")
        private String mDeviceIMEI;

        @SerializedName("device_imsi")
        private String mDeviceIMSI;

        public DeleteDeviceData() {
            setDeviceId(MySharedPreferences.getDeviceID());
            setDeviceIMEI(MySharedPreferences.getDeviceIMEI());
            setDeviceIMSI(MySharedPreferences.getDeviceIMSI());
            calcVerificationCode();
        }

        public String getDeviceId() {
            return mDeviceId;
        }

        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public String getDeviceIMEI() {
            return mDeviceIMEI;
        }

        public void setDeviceIMEI(String deviceIMEI) {
            mDeviceIMEI = deviceIMEI;
        }

        public String getDeviceIMSI() {
            return mDeviceIMSI;
        }

        public void setDeviceIMSI(String deviceIMSI) {
            mDeviceIMSI = deviceIMSI;
        }

        /**
         * Uses the same hash order as CreateDeviceData: device id, then member id.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(DataPack.encodeVerificationCode(
                    getCurrentTime(),
                    SECRET_KEY,
                    getDeviceId(),
                    getMemberId()
            ));
        }
    }


    /**
     * Hashes only device data, so its code does not depend on a stored member.
     */
    public static class AppInitial extends BaseBody implements VerificationCodeInterface {
        public AppInitial() {
            calcVerificationCode();
        }

        /**
         * Hashes the device code text and the OS release after the salt, the same parts that
         * depositList uses.
         */
        @Override
        public void calcVerificationCode() {
            setVerificationCode(
                    DataPack.encodeVerificationCode(
                            getCurrentTime(),
                            SECRET_KEY,
                            getDeviceStr(),
                            getDeviceVersion()));
                            }
    }

}
