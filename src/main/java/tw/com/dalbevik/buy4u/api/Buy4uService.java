/*
 * Declares the backend endpoints as a Retrofit interface. Every method POSTs a DataPack request
 * object, serialized to JSON by the Gson converter set up in Buy4uServiceProvider, and returns a
 * Call whose body is parsed into a ProtocolData.Message wrapping that endpoint's data type. Paths
 * are relative and are resolved against the API host given to the Retrofit builder. Responses pass
 * through Buy4uAPIResponseInterceptor first, so on the two paths with registered formatters Gson
 * parses the rewritten data value. Each Call sends nothing until it is executed or enqueued.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation of this interface from the annotations in
 * Buy4uServiceProvider.init; it cannot be called before that.
 */
public interface Buy4uService {

    /*
    * Home
    * */
    @POST("v1/home/webpage")
    Call<ProtocolData.Message<ProtocolData.HomeWebPageData>> getHomeWebPage (@Body DataPack.GetHomeWebPage getHomeWebPage);


    /*
    * APPConfig
    * */
    @POST("AppConfig/get/development")
    Call<ProtocolData.Message<ProtocolData.AppConfigData>> getAppConfigBeta (@Body DataPack.AppInitial appInitial);
    /**
     * The three AppConfig calls differ only in the last path segment and share the AppInitial body
     * and the AppConfigData result.
     */
    @POST("AppConfig/get/testing")
    Call<ProtocolData.Message<ProtocolData.AppConfigData>> getAppConfigDevelopment (@Body DataPack.AppInitial appInitial);
    @POST("AppConfig/get/production")
    Call<ProtocolData.Message<ProtocolData.AppConfigData>> getAppConfigProduction (@Body DataPack.AppInitial appInitial);




    /*
    * Authentication
    * */
    @POST("v1/member/create")
    Call<ProtocolData.Message> createMember (@Body DataPack.CreateMemberData createMemberData);

    /**
     * Unlike most calls here, this path sits under v1/app.
     */
    @POST("v1/app/deposit_list")
    Call<ProtocolData.Message<ProtocolData.DepositList>> depositList (@Body DataPack.depositList deposit);

    /**
     * The login data arrives as a list of LoginResultData, not as a single object.
     */
    @POST("v1/member/login")
    Call<ProtocolData.Message<List<ProtocolData.LoginResultData>>> loginMember (@Body DataPack.LoginMember loginMember);

    /*
    * Member
    */
    @POST("v1/Member/UpgradeSpecialUser")
    Call<ProtocolData.Message> updateSpecialUser (@Body DataPack.UpdateSpecialUser updateSpecialUser);
    /**
     * This and the other calls returning a raw Message declare no data type, so nothing typed is
     * mapped from the data value.
     */
    @POST("v1/MemberLevel/update")
    Call<ProtocolData.Message> updateMemberLevel (@Body DataPack.UpdateMemberLevel updateMemberLevel);
    /**
     * Shares the CommonPostDataPack body type with getNotificationSetting.
     */
    @POST("v1/Member/get")
    Call<ProtocolData.Message<ProtocolData.MemberDetailData>> getMemberDetail (@Body DataPack.CommonPostDataPack dataPack);


    /*
    * Yahoo Product
    * */
    @POST("v1/Yproduct/SearchYProduct")
    Call<ProtocolData.Message<ProtocolData.YahooProduct>> searchYProduct (@Body DataPack.SearchYProduct searchYProduct);

    @POST("v1/Ycategory/GetYCategory")
    Call<ProtocolData.Message<ProtocolData.YahooCategory>> getYahooCategory (@Body DataPack.GetYahooCategory requestBody);

    @POST("v1/Yproduct/ListYProductByCid")
    Call<ProtocolData.Message<ProtocolData.YahooProduct>> ListYProductByCid (@Body DataPack.ListYProductByCid listYProductByCid);

    /**
     * The path ends in Yproduct/ListYProductBySeller, the key under which Buy4uServiceProvider
     * registers a formatter, so changing the path detaches that rewrite.
     */
    @POST("v1/Yproduct/ListYProductBySeller")
    Call<ProtocolData.Message<ProtocolData.SellerYahooProduct>> ListYProductBySeller (@Body DataPack.ListYProductBySeller listYProductBySeller);


    /**
     * The data value is parsed as a plain list of strings.
     */
    @POST("v1/Similarwords/search")
    Call<ProtocolData.Message<List<String>>> searchSimilarwords (@Body DataPack.SimilarwordsSearch requestBody);

    @POST("v1/auction/GetMyAuctionDetail")
    Call<ProtocolData.Message<ProtocolData.MyAuctionDetail>> GetMyAuctionDetail (@Body DataPack.GetMyAuctionDetail dataPack);

    @POST("v1/auction/GetRelated")
    Call<ProtocolData.Message<List<ProtocolData.AuctionRelatedData>>> GetRelated (@Body DataPack.GetAuctionRelated dataPack);

    /**
     * The path ends in auction/GetItem, which matches the GetItem formatter; that formatter turns
     * an Img array into {} before Gson builds ShopItemDetail.
     */
    @POST("v1/auction/GetItem")
    Call<ProtocolData.Message<ProtocolData.ShopItemDetail>> getItemDetail (@Body DataPack.getAuctionItem dataPack);

    @POST("v1/auction/PlaceAuctionPrice")
    Call<ProtocolData.Message<ProtocolData.PlaceAuctionSuccessData>> PlaceAuctionPrice (@Body DataPack.PlaceAuctionPrice dataPack);

    /**
     * The data value is parsed as a list of untyped Objects.
     */
    @POST("v1/auction/cancelAuctionPrice")
    Call<ProtocolData.Message<List<Object>>> cancelAuctionPrice (@Body DataPack.CancelAuctionPrice dataPack);

    /**
     * Wish-list calls return data as a String; delete sits under the auction path.
     */
    @POST("v1/auction/DeleteWishList")
    Call<ProtocolData.Message<String>> DeleteWishList (@Body DataPack.DeleteWishList dataPack);
    /**
     * Add sits under the category path, not the auction path used for delete.
     */
    @POST("v1/category/AddWishList")
    Call<ProtocolData.Message<String>> AddWishList (@Body DataPack.AddWishList dataPack);
    /**
     * Reuses the GetMyAuctionDetail request type but returns MyAuctionShipDetail.
     */
    @POST("v1/auctionorder/GetMyShipOrderList")
    Call<ProtocolData.Message<ProtocolData.MyAuctionShipDetail>> GetMyShipOrderList (@Body DataPack.GetMyAuctionDetail dataPack);

    // Get search Condition
    @POST("v1/Searchcon/GetSearchcon")
    Call<ProtocolData.Message<List<ProtocolData.SearchConditionData>>> GetSearchcon (@Body DataPack.GetSearchcon getSearchcon);

    // Create search Condition
    @POST("v1/Searchcon/CreateSearchcon")
    Call<ProtocolData.Message<ProtocolData.SaveSearchHistoryData>> CreateSearchcon (@Body DataPack.CreateSearchcon createSearchcon);

    /**
     * Delete and update of search conditions each return their own result type.
     */
    @POST("v1/Searchcon/DeleteSearchcon")
    Call<ProtocolData.Message<ProtocolData.DeleteSearchConditionData>> DeleteSearchcon (@Body DataPack.DeleteSearchcon deleteSearchcon);

    @POST("v1/Searchcon/UpdateSearchcon")
    Call<ProtocolData.Message<ProtocolData.UpdateSearchConditionData>> UpdateSearchcon (@Body DataPack.UpdateSearchcon updateSearchcon);

    /**
     * Returns a raw Message, so any data in the reply is not mapped to a type.
     */
    @POST("v1/Historyviewproduct/CreateHistoryViewProduct")
    Call<ProtocolData.Message> CreateHistoryViewProduct (@Body DataPack.CreateViewHistory createViewHistory);


    /*
    * seller function
    * */
    @POST("v1/Sellerlist/CreateSellerlist")
    Call<ProtocolData.Message<ProtocolData.SellerResult>> CreateSellerlist (@Body DataPack.CreateSellerlist createSellerlist);
    /**
     * Returns the list of favorite sellers as FavoriteSellerData entries.
     */
    @POST("v1/Sellerlist/GetSellerlist")
    Call<ProtocolData.Message<List<ProtocolData.FavoriteSellerData>>> GetSellerList (@Body DataPack.GetSellerList getSellerList);
    @POST("v1/Sellerlist/DeleteSellerlist")
    Call<ProtocolData.Message<ProtocolData.SellerResult>> DeleteSellerlist (@Body DataPack.DeleteSellerlist deleteSellerlist);
    @POST("v1/Sellerlist/OrderSellerlist")
    Call<ProtocolData.Message<List<ProtocolData.OrderSellerData>>> OrderSellerlist (@Body DataPack.OrderSellerlist deleteSellerlist);




    /*
    * Notification
    * */
    @POST("v1/PushNotification/getsettings")
    Call<ProtocolData.Message<ProtocolData.NotificationSetupData>> getNotificationSetting (@Body DataPack.CommonPostDataPack commonPostDataPack);
    /**
     * Update returns a raw Message, while the getsettings call above returns
     * NotificationSetupData.
     */
    @POST("v1/PushNotification/UpdateSettings")
    Call<ProtocolData.Message> updateNotificationSetting (@Body DataPack.UpdateNotificationSetup updateNotificationSetup);
    @POST("v1/PushNotification/GetLog")
    Call<ProtocolData.Message<List<ProtocolData.NotificationLogData>>> getNotificationLog (@Body DataPack.GetNotificationLog getNotificationLog);


    /*
    * Device
    * */
    @POST("v1/Member/create_device_data")
    Call<ProtocolData.Message> createDeviceData (@Body DataPack.CreateDeviceData createDeviceData);
    /**
     * Create and delete of device data both return a raw Message.
     */
    @POST("v1/Member/delete_device_data")
    Call<ProtocolData.Message> deleteDeviceData (@Body DataPack.DeleteDeviceData deleteDeviceData);


    /*
    * Custom Category
    * */
    @POST("v1/Customcategory/ListCustomCategory")
    Call<ProtocolData.Message<List<ProtocolData.CategoryResult>>> ListCustomCategory (@Body DataPack.ListCustomCategory listCustomCategory);

    @POST("v1/Customcategory/CreateCustomCategory")
    Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> CreateCustomCategory (@Body DataPack.CreateCustomCategory createCustomCategory);

    @POST("v1/Customcategory/CreateCustomCategoryByKeyword")
    Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> CreateCustomCategoryByKeyword (@Body DataPack.CreateCustomCategoryByKeyword createCustomCategoryByKeyword);


    @POST("v1/Customcategory/SelectCustomCategory")
    Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> SelectCustomCategory (@Body DataPack.SelectCustomCategory selectCustomCategory);

    @POST("v1/Customcategory/DeleteCustomCategory")
    Call<ProtocolData.Message<ProtocolData.CommonCustomCategoryResult>> DeleteCustomCategory (@Body DataPack.DeleteCustomCategory deleteCustomCategory);

    /**
     * Both ordering updates return a raw Message.
     */
    @POST("v1/Customcategory/UpdateCustomCategoryOrder")
    Call<ProtocolData.Message> UpdateCustomCategoryOrder (@Body DataPack.UpdateCustomCategoryOrder updateCustomCategoryOrder);

    @POST("v1/Customcategory/UpdateSearchConSeq")
    Call<ProtocolData.Message> UpdateSearchConSeq (@Body DataPack.UpdateSearchConSeq updateSearchConSeq);

    // Product Matrix
    @POST("v2/MatrixCode/CreateMatrixRecord")
    Call<ProtocolData.Message<ProtocolData.CreateMatrixRecord>> createMatrixRecord (@Body DataPack.CreateMatrixRecord createMatrixRecord);

    /**
     * The v2 calls use the same base URL; only the version segment of the path differs.
     */
    @POST("v2/MatrixCode/GetMatrixRecord")
    Call<ProtocolData.Message<List<ProtocolData.GetMatrixRecord>>> getMatrixRecord (@Body DataPack.GetMatrixRecord getMatrixRecord);

    @POST("v2/Taobao/RequestStep1")
    Call<ProtocolData.Message<ProtocolData.RequestStep1>> requestStep1 (@Body DataPack.RequestStep1 requestStep1);

    /**
     * RequestStep1 and RequestStep2 each take and return their own types; this interface enforces
     * no call order between them.
     */
    @POST("v2/Taobao/RequestStep2")
    Call<ProtocolData.Message<ProtocolData.RequestStep2>> requestStep2 (@Body DataPack.RequestStep2 requestStep2);

}
