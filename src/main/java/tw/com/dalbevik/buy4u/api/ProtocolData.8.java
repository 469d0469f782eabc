package tw.com.dalbevik.buy4u.api;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

public class ProtocolData {

    /**
     * One category or saved search as stored by the API. Every string field starts as "" and every
     * int as 0, so a key missing from the JSON leaves that default in place instead of null.
     */
    public static class CategoryResult {
        @SerializedName("customcategory_cid")
        private String mCustomCategoryCID = "";
        @SerializedName("customcategory_cpid")
        private String mCustomCategoryCPID = "";
        @SerializedName("customcategory_scid")
        private String mCustomCategorySCID = "";
        @SerializedName("customcategory_selected")
        private int mCustomCategorySelected = 0;

        @SerializedName("yahoocategory_name")
        private String mYahooCategoryName = "";
        @SerializedName("yahoocategory_nameenus")
        private String mYahooCategoryName_enus = "";
        @SerializedName("yahoocategory_namezhcn")
        private String mYahooCategoryName_zhcn = "";
        @SerializedName("yahoocategory_namezhtw")
        private String mYahooCategoryName_zhtw = "";

        @SerializedName("searchcon_name")
        private String mSearchCondName = "";
        @SerializedName("searchcon_q")
        private String mSearchCondQ = "";
        @SerializedName("searchcon_aucminprice")
        private int mSearchCondAucminPrice = 0;
        @SerializedName("searchcon_aucmaxprice")
        private int mSearchCondAucMaxPrice = 0;
        @SerializedName("searchcon_store")
        private int mSearchCondStore = 0;
        @SerializedName("searchcon_itemstatus")
        private int mSearchCondItemStatus = 0;
        @SerializedName("searchcon_buynow")
        private int mSearchCondBuyNow = 0;
        @SerializedName("searchcon_offer")
        private int mSearchCondOffer = 0;
        @SerializedName("searchcon_new")
        private int mSearchCondNew = 0;

        @SerializedName("searchcon_mode")
        private String mSearchCondMode = "";
        @SerializedName("searchcon_cid")
        private String mSearchCondCid = "";

        public String getCustomCategoryCID() {
            return mCustomCategoryCID;
        }

        public void setCustomCategoryCID(String customCategoryCid) {
            this.mCustomCategoryCID = customCategoryCid;
        }

        public String getCustomCategoryCPID() {
            return mCustomCategoryCPID;
        }

        public void setCustomCategoryCPID(String customCategoryCpid) {
            this.mCustomCategoryCPID = customCategoryCpid;
        }

        public String getCustomCategorySCID() {
            return mCustomCategorySCID;
        }

        public void setCustomCategorySCID(String customCategoryScid) {
            this.mCustomCategorySCID = customCategoryScid;
        }

        public int getCustomCategorySelected() {
            return mCustomCategorySelected;
        }

        /**
         * Decimal form of the selected flag, for example 1 becomes "1".
         */
        public String getCustomCategorySelectedStr() {
            return String.valueOf(mCustomCategorySelected);
        }

        public void setCustomCategorySelected(int mCustomCategorySelected) {
            this.mCustomCategorySelected = mCustomCategorySelected;
        }

        public String getYahooCategoryName() {
            return mYahooCategoryName;
        }

        public void setYahooCategoryName(String yahooCategoryName) {
            mYahooCategoryName = yahooCategoryName;
        }

        public String getYahooCategoryName_enus() {
            return mYahooCategoryName_enus;
        }

        public void setYahooCategoryName_enus(String yahooCategoryName) {
            mYahooCategoryName_enus = yahooCategoryName;
        }

        public String getYahooCategoryName_zhcn() {
            return mYahooCategoryName_zhcn;
        }

        public void setYahooCategoryName_zhcn(String yahooCategoryName) {
            mYahooCategoryName_zhcn = yahooCategoryName;
        }

        public String getYahooCategoryName_zhtw() {
            return mYahooCategoryName_zhtw;
        }

        public void setYahooCategoryName_zhtw(String yahooCategoryName) {
            mYahooCategoryName_zhtw = yahooCategoryName;
        }

        public String getSearchCondName() {
            return mSearchCondName;
        }

        public void setSearchConName(String searchConName) {
            mSearchCondName = searchConName;
        }

        public String getSearchCondQ() {
            return mSearchCondQ;
        }

        public void setSearchCondQ(String searchConQ) {
            mSearchCondQ = searchConQ;
        }

        public int getSearchCondAucminPrice() {
            return mSearchCondAucminPrice;
        }

        public void setSearchCondAucminPrice(int searchConAucminPrice) {
            mSearchCondAucminPrice = searchConAucminPrice;
        }

        public int getSearchCondAucMaxPrice() {
            return mSearchCondAucMaxPrice;
        }

        public void setSearchCondAucMaxPrice(int searchConAucMaxPrice) {
            mSearchCondAucMaxPrice = searchConAucMaxPrice;
        }

        public int getSearchCondStore() {
            return mSearchCondStore;
        }

        public void setSearchCondStore(int searchConStore) {
            mSearchCondStore = searchConStore;
        }

        public int getSearchCondItemStatus() {
            return mSearchCondItemStatus;
        }

        public void setSearchCondItemStatus(int searchConItemStatus) {
            mSearchCondItemStatus = searchConItemStatus;
        }

        public int getSearchCondBuyNow() {
            return mSearchCondBuyNow;
        }

        public void setSearchCondBuyNow(int searchConBuyNow) {
            mSearchCondBuyNow = searchConBuyNow;
        }

        public int getSearchCondOffer() {
            return mSearchCondOffer;
        }

        public void setSearchCondOffer(int searchConOffer) {
            mSearchCondOffer = searchConOffer;
        }

        public int getSearchCondNew() {
            return mSearchCondNew;
        }

        public void setSearchCondNew(int searchConNew) {
            mSearchCondNew = searchConNew;
        }

        public String getSearchCondMode() {
            return mSearchCondMode;
        }

        public void setSearchCondMode(String mSearchCondMode) {
            this.mSearchCondMode = mSearchCondMode;
        }

        public String getSearchCondCid() {
            return mSearchCondCid;
        }

        public void setSearchCondCid(String mSearchCondCid) {
            this.mSearchCondCid = mSearchCondCid;
        }

        /**
         * A non-empty search name always wins over the category names. TextUtils.isEmpty treats
         * null as empty, so a null name also falls through to the locale branch.
         */
        public String getUITitle() {
            if (TextUtils.isEmpty(getSearchCondName())) {
                // Locales are compared with ==, not equals(). A branch matches only when the
                // stored locale is that same Locale constant, so an equal locale built some other
                // way ends up in the final else.
                if (MySharedPreferences.getDefaultLanguageLocale() == Locale.SIMPLIFIED_CHINESE) {
                    return getYahooCategoryName_zhcn();
                } else if (MySharedPreferences.getDefaultLanguageLocale() == Locale.TRADITIONAL_CHINESE) {
                    return getYahooCategoryName_zhtw();
                } else if (MySharedPreferences.getDefaultLanguageLocale() == Locale.ENGLISH) {
                    return getYahooCategoryName_enus();
                } else {
                    // Any locale not matched above, including plain Chinese without a region,
                    // shows the simplified Chinese name.
                    return getYahooCategoryName_zhcn();
                }
            } else {
                return getSearchCondName();
            }
        }

        /**
         * Compares every string and numeric field. The selected flag counts only when selected is
         * true, so two entries that differ only in selection are equal when selected is false.
         */
        public boolean isEquals(CategoryResult compare, boolean selected) {
            // Both objects are changed in place, with null strings becoming "", so that equals()
            // below cannot throw. This also changes the compare argument. A null compare throws
            // inside init() before any field is compared.
            init(this);
            init(compare);
            if (
                            mCustomCategoryCID.equals(compare.mCustomCategoryCID) &&
                            mCustomCategoryCPID.equals(compare.mCustomCategoryCPID) &&
                            mCustomCategorySCID.equals(compare.mCustomCategorySCID) &&
                            mYahooCategoryName.equals(compare.mYahooCategoryName) &&
                            mYahooCategoryName_enus.equals(compare.mYahooCategoryName_enus) &&
                            mYahooCategoryName_zhcn.equals(compare.mYahooCategoryName_zhcn) &&
                            mYahooCategoryName_zhtw.equals(compare.mYahooCategoryName_zhtw) &&
                            mSearchCondName.equals(compare.mSearchCondName) &&
                            mSearchCondQ.equals(compare.mSearchCondQ) &&
                            mSearchCondMode.equals(compare.mSearchCondMode) &&
                            mSearchCondCid.equals(compare.mSearchCondCid) &&
                            mSearchCondAucminPrice == compare.mSearchCondAucminPrice &&
                            mSearchCondAucMaxPrice == compare.mSearchCondAucMaxPrice &&
                            mSearchCondStore == compare.mSearchCondStore &&
                            mSearchCondItemStatus == compare.mSearchCondItemStatus &&
                            mSearchCondBuyNow == compare.mSearchCondBuyNow &&
                            mSearchCondOffer == compare.mSearchCondOffer &&
                            mSearchCondNew == compare.mSearchCondNew) {
                // This runs only after all other fields already match, so the result depends on
                // the selected flag alone.
                if (selected) {
                    return mCustomCategorySelected == compare.mCustomCategorySelected;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }

        // Replaces null string fields with empty strings so they can be compared safely.
        private void init(CategoryResult data) {
            // Only the strings used in isEquals are normalized. The int fields are primitives and
            // cannot be null.
            if (data.mCustomCategoryCID == null) {
                data.mCustomCategoryCID = "";
            }

            if (data.mCustomCategoryCPID == null) {
                data.mCustomCategoryCPID = "";
            }

            if (data.mCustomCategorySCID == null) {
                data.mCustomCategorySCID = "";
            }

            if (data.mYahooCategoryName == null) {
                data.mYahooCategoryName = "";
            }

            if (data.mYahooCategoryName_enus == null) {
                data.mYahooCategoryName_enus = "";
            }

            if (data.mYahooCategoryName_zhcn == null) {
                data.mYahooCategoryName_zhcn = "";
            }

            if (data.mYahooCategoryName_zhtw == null) {
                data.mYahooCategoryName_zhtw = "";
            }

            if (data.mSearchCondName == null) {
                data.mSearchCondName = "";
            }

            if (data.mSearchCondQ == null) {
                data.mSearchCondQ = "";
            }

            if (data.mSearchCondMode == null) {
                data.mSearchCondMode = "";
            }

            if (data.mSearchCondCid == null) {
                data.mSearchCondCid = "";
            }
        }
    }

    /**
     * Result of creating a member. The id stays "" when the response has no id key.
     */
    public static class CreateMemberResult {
        @SerializedName("id")
        private String mMemberId = "";

        public String getMemberId() {
            return mMemberId;
        }

        public void setMemberId(String memberId) {
            mMemberId = memberId;
        }
    }

    /**
     * Login response. The password comes in two separately stored forms, and each getter returns
     * its value exactly as received, with no conversion between them.
     */
    public static class LoginResultData {
        @SerializedName("member_id")
        private String mMemberId = "";
        @SerializedName("member_name")
        private String mMemberName = "";
        @SerializedName("member_username")
        private String mMemberUserName = "";
        @SerializedName("member_email")
        private String mMemberEmail = "";
        @SerializedName("encrypt_password")
        private String mEncryptPassword = "";
        @SerializedName("encrypt_password_base64")
        private String mEncryptPasswordBase64 = "";

        public String getMemberId() {
            return mMemberId;
        }

        public void setMemberId(String memberId) {
            mMemberId = memberId;
        }

        public String getMemberName() {
            return mMemberName;
        }

        public void setMemberName(String memberName) {
            mMemberName = memberName;
        }

        public String getMemberUserName() {
            return mMemberUserName;
        }

        public void setMemberUserName(String memberUserName) {
            mMemberUserName = memberUserName;
        }

        public String getMemberEmail() {
            return mMemberEmail;
        }

        public void setMemberEmail(String memberEmail) {
            mMemberEmail = memberEmail;
        }

        public String getEncryptPassword() {
            return mEncryptPassword;
        }

        public String getEncryptPasswordBase64() {
            return mEncryptPasswordBase64;
        }

        public void setEncryptPassword(String encryptPassword) {
            mEncryptPassword = encryptPassword;
        }

        public void setEncryptPasswordBase64(String password) {
            mEncryptPasswordBase64 = password;
        }

    }

    /**
     * Install and upgrade details for Android. These fields have no defaults, so the strings are
     * null and mUpgrade is 0 when their keys are absent.
     */
    public static class AndroidInfo {
        @SerializedName("installation_url")
        public String mInstallationUrl;
        @SerializedName("upgrade")
        public int mUpgrade;
        @SerializedName("version")
        public String mVersion;

        public String getVersion() {
            return mVersion;
        }

        public void setVersion(String version) {
            this.mVersion = version;
        }

        public String getInstallationUrl() {
            return mInstallationUrl;
        }

        public void setInstallationUrl(String installationUrl) {
            this.mInstallationUrl = installationUrl;
        }

        public int getUpgrade() {
            return mUpgrade;
        }

        public void setUpgrade(int upgrade) {
            this.mUpgrade = upgrade;
        }
    }

    /**
     * androidInfo is never initialized here, so getAndroidInfo() returns null until a response
     * includes an "android" object.
     */
    public static class AppInfo {
        @SerializedName("android")
        AndroidInfo androidInfo;

        public AndroidInfo getAndroidInfo() {
            return androidInfo;
        }
    }

    /**
     * Holds the step-2 Alipay texts for Android. mAndroidStep2 stays null unless the JSON provides
     * an "android" object.
     */
    public static class AlipayTransferStep2 {
        @SerializedName("android")
        AndroidStep2 mAndroidStep2;

        public AndroidStep2 getAndroidStep2() {
            return mAndroidStep2;
        }

        /**
         * This no-arg constructor is package-private. Gson can still call it through reflection,
         * and AppConfigData uses it for its default.
         */
        AlipayTransferStep2() {}
    }

    /**
     * Two alternative texts, chosen by whether the target app is installed. Both are null when
     * their keys are missing.
     */
    public static class AndroidStep2 {
        @SerializedName("installed")
        private String mInstalled;

        @SerializedName("not_installed")
        private String mNotInstalled;

        public String getInstalled() {
            return mInstalled;
        }

        public String getNotInstalled() {
            return mNotInstalled;
        }
    }

    public static class WeixinTransferStep2 {
        @SerializedName("android")
        AndroidStep2 mAndroidStep2;

        public AndroidStep2 getAndroidStep2() {
            return mAndroidStep2;
        }

        WeixinTransferStep2() {}
    }

    public static class ImageUrl {
        @SerializedName("image_url")
        private String mImageUrl = "";
        @SerializedName("link_url")
        private String mLinkUrl = "";

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.mImageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return mLinkUrl;
        }

        public void setLinkUrl(String link) {
            this.mLinkUrl = link;
        }
    }

    /**
     * Remote app configuration. The constructor's defaults hold only for keys missing from the
     * JSON. A key that is present replaces the default, even when its value is null.
     */
    public static class AppConfigData {
        @SerializedName("app_info")
        private AppInfo app_info;

        @SerializedName("alipay_transfer_step1_url")
        private String mAlipayTransferStep1Url;
        @SerializedName("alipay_transfer_step2_url")
        private String mAlipayTransferStep2Url;
        @SerializedName("alipay_transfer_step2")
        private AlipayTransferStep2 mAlipayTransferStep2;

        @SerializedName("weixin_transfer_step1_url")
        private String mWeixinTransferStep1Url;
        @SerializedName("weixin_transfer_step2")
        private WeixinTransferStep2 mWeixinTransferStep2;
        @SerializedName("weixin_transfer_step2_url")
        private String mWeixinTransferStep2Url;
        @SerializedName("weixin_info")
        private String mWeixinInfo;

        @SerializedName("taobao_recharge_step1_url")
        private String mTaobaoRechargeStep1Url;
        @SerializedName("taobao_recharge_step3_url")
        private String mTaobaoRechargeStep3Url;

        @SerializedName("api_version")
        private String mApiVersion;

        @SerializedName("api_url")
        private String mApiUrl;

        @SerializedName("api_original_url")
        private String mApiOriginalUrl;

        @SerializedName("explain")
        private List<ImageUrl> mExplainImage;

        @SerializedName("advertisement")
        private List<ImageUrl> mAdvertisementImage;

        @SerializedName("banner")
        private List<ImageUrl> mBannerImageList;

        @SerializedName("seller_rating_url")
        private String mSellerRatingUrl;

        @SerializedName("seller_good_rating_url")
        private String mSellerGoodRatingUrl;

        @SerializedName("seller_bad_rating_url")
        private String mSellerBadRatingUrl;

        @SerializedName("auction_qanda_url")
        private String mAuctionQandaUrl;

        @SerializedName("membership_terms_url")
        private String mMembershipTermsUrl;

        @SerializedName("member_forgot_password_url")
        private String mMemberForgotPasswordUrl;

        @SerializedName("translate_url")
        private String mTranslateUrl;

        @SerializedName("bid_specification_url")
        private String mBidSpecificationUrl;

        @SerializedName("general_tel")
        private String mGeneralTel;

        @SerializedName("emergency_tel")
        private String mEmergencyTel;

        /**
         * Because this class has a no-arg constructor, Gson runs it before filling fields. It also
         * gives usable values to code that reads the config before any response arrives.
         */
        public AppConfigData()  {
            // The API version defaults to "1.0" until the server sends "api_version".
            setApiVersion("1.0");
            // The API URL starts at the built-in host from Const and is replaced only when the
            // response carries "api_url".
            setApiUrl(Const.getAPIHost());
            // The lists start empty rather than null, so callers can iterate them without a null
            // check until a response says otherwise.
            mExplainImage = new ArrayList<ImageUrl>();
            mAdvertisementImage = new ArrayList<ImageUrl>();
            mBannerImageList = new ArrayList<ImageUrl>();
            mSellerRatingUrl = "";
            mSellerGoodRatingUrl = "";
            mSellerBadRatingUrl = "";
            mAuctionQandaUrl = "";
            mMembershipTermsUrl = "";
            mMemberForgotPasswordUrl = "";
            mTranslateUrl = "";
            mBidSpecificationUrl = "";
            mApiOriginalUrl = "";
            mGeneralTel = "";
            mEmergencyTel = "";
            mTaobaoRechargeStep1Url = "";
            mTaobaoRechargeStep3Url = "";
            mAlipayTransferStep1Url = "";
            mAlipayTransferStep2Url = "";
            mWeixinTransferStep1Url = "";
            // This default AppInfo has a null androidInfo, so getAppInfo().getAndroidInfo() can
            // still return null.
            app_info = new AppInfo();
            // These defaults leave mAndroidStep2 null, so getAndroidStep2() can return null even
            // when the outer object exists.
            mWeixinTransferStep2 = new WeixinTransferStep2();
            mAlipayTransferStep2 = new AlipayTransferStep2();
            mWeixinInfo = "";
        }

        public String getWeixinInfo() {
            return mWeixinInfo;
        }

        public void setWeixinInfo(String info) {
            mWeixinInfo = info;
        }

        public String getTaobaoRechargeStep1Url() {
            return mTaobaoRechargeStep1Url;
        }

        public String getTaobaoRechargeStep3Url() {
            return mTaobaoRechargeStep3Url;
        }

        public String getAlipayTransferStep1Url() {
            return mAlipayTransferStep1Url;
        }

        public String getAlipayTransferStep2Url() {
            return mAlipayTransferStep2Url;
        }

        public String getWeixinTransferStep1Url() {
            return mWeixinTransferStep1Url;
        }

        public String getWeixinTransferStep2Url() {
            return mWeixinTransferStep2Url;
        }

        public AlipayTransferStep2 getAlipayTransferStep2() {
            return mAlipayTransferStep2;
        }

        public WeixinTransferStep2 getWeixinTransferStep2() {
            return mWeixinTransferStep2;
        }

        public AppInfo getAppInfo() {
            return app_info;
        }

        public String getApiVersion() {
            return mApiVersion;
        }

        public void setApiVersion(String apiVersion) {
            mApiVersion = apiVersion;
        }

        public String getApiUrl() {
            return mApiUrl;
        }

        public void setApiUrl(String apiUrl) {
            mApiUrl = apiUrl;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made by a caller also change this
         * config.
         */
        public List<ImageUrl> getExplainImageList() {
            return mExplainImage;
        }

        /**
         * Stores the given reference as-is. A null argument makes the getter return null
         * afterward.
         */
        public void setExplainImageList(List<ImageUrl> imageList) {
            mExplainImage = imageList;
        }

        public List<ImageUrl> getAdvertisementImageList() {
            return mAdvertisementImage;
        }

        public void setAdvertisementImageList(List<ImageUrl> imageList) {
            mAdvertisementImage = imageList;
        }

        public List<ImageUrl> getBannerImageList() {
            return mBannerImageList;
        }

        public void setBannerImageList(List<ImageUrl> imageList) {
            mBannerImageList = imageList;
        }

        public String getSellerRatingUrl() {
            return mSellerRatingUrl;
        }

        public void setSellerRatingUrl(String url) {
            mSellerRatingUrl = url;
        }

        public String getSellerGoodRatingUrl() {
            return mSellerGoodRatingUrl;
        }

        public void setSellerGoodRatingUrl(String url) {
            mSellerGoodRatingUrl = url;
        }

        public String getSellerBadRatingUrl() {
            return mSellerBadRatingUrl;
        }

        public void setSellerBadRatingUrl(String url) {
            mSellerBadRatingUrl = url;
        }

        public String getAuctionQandAUrl() {
            return mAuctionQandaUrl;
        }

        public void setAuctionQandaUrl(String url) {
            mAuctionQandaUrl = url;
        }

        public String getMembershipTermsUrl() {
            return mMembershipTermsUrl;
        }

        public void setMembershipTermsUrl(String url) {
            mMembershipTermsUrl = url;
        }

        public String getMemberForgotPasswordUrl() {
            return mMemberForgotPasswordUrl;
        }

        public void setMemberForgotPasswordUrl(String url) {
            mMemberForgotPasswordUrl = url;
        }

        public String getTranslateUrl() {
            return mTranslateUrl;
        }

        public void setTranslateUrl(String url) {
            mTranslateUrl = url;
        }

        public String getBidSpecificationUrl() {
            return mBidSpecificationUrl;
        }
        public void setBidSpecificationUrl(String url) {
            mBidSpecificationUrl = url;
        }

        public String getApiOriginalUrl() {
            return mApiOriginalUrl;
        }

        public void setApiOriginalUrl(String url) {
            mApiOriginalUrl = url;
        }

        public String getGeneralTel() {
            return mGeneralTel;
        }

        public void setGeneralTel(String number) {
            mGeneralTel = number;
        }

        public String getEmergencyTel() {
            return mEmergencyTel;
        }

        public void setEmergencyTel(String number) {
            mEmergencyTel = number;
        }
    }
}
