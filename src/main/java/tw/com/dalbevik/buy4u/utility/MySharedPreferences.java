/*
 * Keeps the app's settings in one private SharedPreferences file behind static getters and
 * setters, plus a few values held only in memory. init must run first: it opens the file, clears
 * the cached app config and reads the device's telephony ids. Login data and app config are stored
 * as Gson JSON strings and decoded on read. The app config is also cached in a static field, and
 * when it is first decoded its API URL is copied into the stored API host. getSplashImageList
 * combines the config's image lists with a SnappyDB record of explain images already returned.
 */
package tw.com.dalbevik.buy4u.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.database.SnappyDBProvider;

public final class MySharedPreferences {

    private static final String APP_SHARE_INFO = "BUY4U_SHARE_INFO";
    private static final String PREFERENCE_CURRENT_TAB = "PREFERENCE_CURRENT_TAB";
    private static final String PREFERENCE_LOGIN_INFO = "PREFERENCE_LOGIN_INFO";
    private static final String PREFERENCE_LOCALE = "PREFERENCE_LOCALE";
    private static final String PREFERENCE_LANG = "PREFERENCE_LANG";
    private static final String PREFERENCE_NOTIFICATION = "PREFERENCE_NOTIFICATION";
    private static final String PREFERENCE_API_VERSION = "PREFERENCE_API_VERSION";
    private static final String PREFERENCE_VERSION_CODE = "PREFERENCE_VERSION_CODE";
    private static final String PREFERENCE_APPCONFIG = "PREFERENCE_APPCONFIG";
    private static final String PREFERENCE_GRID_WIDTH = "PREFERENCE_GRID_WIDTH";
    private static final String PREFERENCE_APIHOST = "PREFERENCE_APIHOST";
    private static final String PREFERENCE_PUBLIC_IP = "PREFERENCE_PUBLIC_IP";
    private static final String PREFERENCE_SCREEN_WIDTH = "PREFERENCE_SCREEN_WIDTH";
    private static final String PREFERENCE_PUSH_TOKEN = "PREFERENCE_PUSH_TOKEN";
    private static final String PREFERENCE_FAVORITE_SORT = "PREFERENCE_FAVORITE_SORT";
    private static final String PREFERENCE_RECOUNT = "PREFERENCE_RECOUNT";
    private static final String PREFERENCE_FINISH_VERIFY = "PREFERENCE_FINISH_VERIFY";
    /**
     * Shared by every method and null until init runs, so the accessors that read it without a
     * null check need init to be called first.
     */
    private static SharedPreferences sharedPreferences;
    private static String mDeviceIMEI;
    private static String mDeviceIMSI;
    /**
     * In-memory cache of the decoded app config; init and logout reset it to null so the next
     * getAppConfigData call decodes the stored JSON again.
     */
    private static ProtocolData.AppConfigData mAppConfigData;

    private MySharedPreferences() {
    }

    /**
     * Opens the preferences file only once, but resets the config cache and re-reads the device
     * ids on every call.
     */
    public static void init(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(APP_SHARE_INFO, Context.MODE_PRIVATE);
        }

        mAppConfigData = null;

        String imeiId = null;
        String imsiId = null;

        // Any exception from the telephony service, such as a missing service or a denied
        // permission, leaves the ids null; the finally block turns null into an empty string, so
        // getDeviceIMEI and getDeviceIMSI never return null after init.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiId = telephonyManager.getDeviceId();
            imsiId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            // Device ids stay empty when telephony is unavailable
        } finally {
            mDeviceIMEI = (imeiId == null) ? "" : imeiId;
            mDeviceIMSI = (imsiId == null) ? "" : imsiId;
        }
    }

    /**
     * Removes only the login data and the notification mask; the stored app config and API host
     * stay, and the cleared cache makes the next getAppConfigData decode the stored config again.
     */
    public static void logout() {
        mAppConfigData = null;
        sharedPreferences.edit().remove(PREFERENCE_LOGIN_INFO).remove(PREFERENCE_NOTIFICATION).apply();
    }

    public static int getScreenWidth() {
        // 1080 is returned until a width has been stored.
        return sharedPreferences.getInt(PREFERENCE_SCREEN_WIDTH, 1080);
    }

    public static void setScreenWidth(int width) {
        sharedPreferences.edit().putInt(PREFERENCE_SCREEN_WIDTH, width).apply();
    }

    public static String getVersionCode() {
        return sharedPreferences.getString(PREFERENCE_VERSION_CODE, "");
    }

    public static void setVersionCode(String versionCode) {
        sharedPreferences.edit().putString(PREFERENCE_VERSION_CODE, versionCode).apply();
    }

    public static String getApiVersion() {
        return sharedPreferences.getString(PREFERENCE_API_VERSION, "1.0");
    }

    public static void setApiVersion(String apiVersion) {
        sharedPreferences.edit().putString(PREFERENCE_API_VERSION, apiVersion).apply();
    }

    /**
     * Stores only the language part of the locale, for example "zh" for a zh_TW locale, not the
     * country.
     */
    public static void saveLanguageLocale(Locale locale) {
        sharedPreferences.edit().putString(PREFERENCE_LOCALE, locale.getLanguage()).apply();
    }

    public static Locale getDefaultLanguageLocale() {
        return Const.LOCK_LOCALE_VERSION;
    }

    public static void saveProtocolLanguage(String language) {
        sharedPreferences.edit().putString(PREFERENCE_LANG, language).apply();
    }

    public static String getProtocolLanguage() {
        // "tw" is returned until a protocol language has been saved.
        return sharedPreferences.getString(PREFERENCE_LANG, "tw");
    }

    /**
     * Flips one bit of the notification mask, with switcher as the bit index. With the default
     * mask 31 (binary 11111) and switcher 2, the bit is set, so it is cleared and 27 (11011) is
     * stored; a second call sets it again and gives 31.
     */
    public static void switchNotification(int switcher) {
        int notification = sharedPreferences.getInt(PREFERENCE_NOTIFICATION, 31);

        if (isNotificationOn(switcher)) {
            notification = notification & ~(1 << switcher);
        } else {
            notification = notification | (1 << switcher);
        }

        sharedPreferences.edit().putInt(PREFERENCE_NOTIFICATION, notification).apply();
    }

    public static void setNotification(int notification) {
        sharedPreferences.edit().putInt(PREFERENCE_NOTIFICATION, notification).apply();
    }

    public static int getNotification() {
        return sharedPreferences.getInt(PREFERENCE_NOTIFICATION, 31);
    }

    /**
     * A bit counts as on when it is set; with no stored mask, the default 31 reports bits 0 to 4
     * on and any higher bit off.
     */
    public static boolean isNotificationOn(int switcher) {
        int notification = sharedPreferences.getInt(PREFERENCE_NOTIFICATION, 31);
        return (notification & (1 << switcher)) != 0;
    }

    public static int getCurrentTab() {
        return sharedPreferences.getInt(PREFERENCE_CURRENT_TAB, 0);
    }

    /**
     * Before init the write is skipped silently instead of throwing.
     */
    public static void setCurrentTab(int currentTab) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(PREFERENCE_CURRENT_TAB, currentTab).apply();
        }
    }

    public static int getGridViewWidth() {
        return sharedPreferences.getInt(PREFERENCE_GRID_WIDTH, 0);
    }

    public static void setGridViewWidth(int value) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(PREFERENCE_GRID_WIDTH, value).apply();
        }
    }

    /**
     * Returns null when nothing is stored, for example after logout; otherwise it decodes the
     * stored JSON.
     */
    public static ProtocolData.LoginResultData getLoginResultData() {
        String data = sharedPreferences.getString(PREFERENCE_LOGIN_INFO, "");
        return data.isEmpty() ? null : ProtocolData.getGson().fromJson(data, ProtocolData.LoginResultData.class);
    }

    /**
     * Yields an empty string rather than null when logged out or when the stored member id is
     * empty, so isLogin needs only an emptiness test.
     */
    public static String getMemberId() {
        ProtocolData.LoginResultData loginData = getLoginResultData();
        String memberId = "";
        if (loginData != null) {
            if (!TextUtils.isEmpty(loginData.getMemberId())) {
                memberId = loginData.getMemberId();
            }
        }

        return memberId;
    }

    public static boolean isLogin() {
        String memberId = getMemberId();
        return !TextUtils.isEmpty(memberId);
    }

    /**
     * A null argument is ignored and does not clear stored login data; logout is what removes it.
     */
    public static void setLoginResultData(ProtocolData.LoginResultData loginResultData) {
        if (loginResultData != null) {
            String data = ProtocolData.getGson().toJson(loginResultData);
            sharedPreferences.edit().putString(PREFERENCE_LOGIN_INFO, data).apply();
        }
    }

    /**
     * Decodes the stored JSON only when the cache is empty. With nothing stored, it caches a new
     * empty AppConfigData and leaves the API host as it is. With stored JSON, it also writes the
     * config's API URL as the API host, so getAPIHost follows the saved config.
     */
    public static ProtocolData.AppConfigData getAppConfigData() {

        if (mAppConfigData == null) {
            mAppConfigData = new ProtocolData.AppConfigData();
            String data = sharedPreferences.getString(PREFERENCE_APPCONFIG, "");
            if (!data.isEmpty()) {
                mAppConfigData = ProtocolData.getGson().fromJson(data, ProtocolData.AppConfigData.class);
                setApiHost(mAppConfigData.getApiOriginalUrl());
            }
        }
        return mAppConfigData;
    }

    /**
     * Writes the JSON only and does not replace the cached instance, so getAppConfigData keeps
     * returning the cached object until init or logout clears it.
     */
    public static void setAppConfigData(ProtocolData.AppConfigData appConfig) {
        if (appConfig != null) {
            String data = ProtocolData.getGson().toJson(appConfig);
            sharedPreferences.edit().putString(PREFERENCE_APPCONFIG, data).apply();
        }
    }

    /**
     * Falls back to Const.getAPIHost both before init and when no host has been stored.
     */
    public static String getAPIHost() {
        String apiHost = null;
        if (sharedPreferences != null) {
            apiHost = sharedPreferences.getString(PREFERENCE_APIHOST, Const.getAPIHost());
        } else {
            apiHost = Const.getAPIHost();
        }
        return apiHost;
    }

    public static void setApiHost(String apiHost) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(PREFERENCE_APIHOST, apiHost).apply();
        }
    }

    /**
     * An empty stored value, or none at all before init, falls back to the local address from
     * Utility; RetrieveOnlineStatusTask stores an empty string when its lookup fails, which ends
     * up in this fallback.
     */
    public static String getPublicIP() {
        String address = "";
        if (sharedPreferences != null) {
            address = sharedPreferences.getString(PREFERENCE_PUBLIC_IP, "");
        }

        if (address.isEmpty()) {
            address = Utility.getLocalIpAddress();
        }
        return address;
    }

    public static void setPublicIP(String address) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(PREFERENCE_PUBLIC_IP, address).apply();
        }
    }

    /**
     * Stores the push token under the device id key; getDeviceID reads the same key back.
     */
    public static void setDeviceID(String pushToken) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(PREFERENCE_PUSH_TOKEN, pushToken).apply();
        }
    }

    public static String getDeviceID() {
        return sharedPreferences.getString(PREFERENCE_PUSH_TOKEN, "");
    }

    public static String getDeviceIMEI() {
        return mDeviceIMEI;
    }

    public static String getDeviceIMSI() {
        return mDeviceIMSI;
    }

    /**
     * Each explain image is returned once per URL. It is keyed in SnappyDB by a SPLASH_EXPLAIN
     * prefix plus Utility.md5 of its URL, and only images whose key is absent are added and then
     * recorded. Advertisement images are appended after the new explain images on every call.
     */
    public static List<ProtocolData.ImageUrl> getSplashImageList() {
        List<ProtocolData.ImageUrl> splashList = new ArrayList<>();
        ProtocolData.AppConfigData appConfig = getAppConfigData();
        List<ProtocolData.ImageUrl> explainList = appConfig.getExplainImageList();
        List<ProtocolData.ImageUrl> advertisementList = appConfig.getAdvertisementImageList();
        DB snappyDB = SnappyDBProvider.getInstance().getSnappyDB();

        if (explainList != null && !explainList.isEmpty()) {
            for (ProtocolData.ImageUrl explain : explainList) {
                String url = explain.getImageUrl();
                if (url != null && !url.isEmpty()) {
                    try {
                        String urlKey = "SPLASH_EXPLAIN:" + Utility.md5(url);
                        // Checking before the put means a URL returned in an earlier call is
                        // skipped. A duplicate URL within the same list is added only once, and a
                        // SnappyDB error skips just that image.
                        if (!snappyDB.exists(urlKey)) {
                            splashList.add(explain);
                            snappyDB.put(urlKey, explain);
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (advertisementList != null && !advertisementList.isEmpty()) {
            splashList.addAll(advertisementList);
        }

        return splashList;
    }

    public static int getFavoriteSort() {
        // Returns 0 before init as well as when no sort has been stored.
        return sharedPreferences != null ? sharedPreferences.getInt(PREFERENCE_FAVORITE_SORT, 0) : 0;
    }

    public static void setFavoriteSort(int sort) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt(PREFERENCE_FAVORITE_SORT, sort).apply();
        }
    }

    public static void setFinishVerify(boolean isFinishVerify) {
        sharedPreferences.edit().putBoolean(PREFERENCE_FINISH_VERIFY, isFinishVerify).apply();
    }

    public static boolean getFinishVerify() {
        return sharedPreferences.getBoolean(PREFERENCE_FINISH_VERIFY, false);
    }

    public static void setRecount(boolean isRecount) {
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean(PREFERENCE_RECOUNT, isRecount).apply();
        }
    }

    public static boolean getRecount() {
        return sharedPreferences.getBoolean(PREFERENCE_RECOUNT, false);
    }
}
