/*
 * Every public call wraps one request in the private call, which invokes onStart on the caller's
 * thread, runs the request on a new Thread and posts the outcome through a handler on the main
 * looper. A request either returns the text from a UtilityAPI method or goes through postPack,
 * which serialises a DataPack object with Gson, adds any extra key-value pairs and POSTs the JSON
 * to the API host plus a path. The outcome is parsed as an Envelope. A parse error, a thrown
 * request and a non-200 answer all end in onFail with the same text, while any JSON object,
 * whatever its result field, goes to onSuccess.
 */
package com.pelredor.cn.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.pelredor.cn.entities.EntityMemberLogin
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import tw.com.dalbevik.buy4u.Const
import tw.com.dalbevik.buy4u.api.DataPack
import tw.com.dalbevik.buy4u.api.ProtocolData
import tw.com.dalbevik.buy4u.api.UtilityAPI
import tw.com.dalbevik.buy4u.utility.MySharedPreferences

/**
 * The Kotlin screens' server calls. Each one runs on a worker thread and goes to the same backend
 * as the Java API layer: through UtilityAPI where it has the call, otherwise as a POST of the
 * DataPack body to the API host. The callback gets onStart, then onSuccess with the whole
 * envelope or onFail, then onFinish, all on the main thread.
 */
class ApiUtil {

    /**
     * ENV_API picks a value by ordinal from Const.ENV_API, so this order must stay production,
     * beta, development; a value outside 0 to 2 throws.
     */
    enum class ENV { PRODUCTION, BETA, DEVELOPMENT }

    /**
     * The callback every call takes. Most screens extend the companion's ServerCallback, the push
     * settings this one; the companion's adds nothing.
     */
    abstract class ServerCallback {
        /** Starts the call; the caller passes this callback to one of ApiUtil's calls. */
        abstract fun execute()

        /**
         * Called on the thread that made the call, before the worker thread starts.
         */
        open fun onStart() {}

        /** The whole envelope: result, status_code, message, data. */
        abstract fun onSuccess(result: JSONObject)

        /** No answer, or one that is not JSON. */
        open fun onFail(errMsg: String) {}

        /**
         * Runs on the main thread after onSuccess or onFail, once per call.
         */
        open fun onFinish() {}
    }

    companion object {

        /**
         * The fragments extend this nested type, and as a subclass it passes to every method that
         * takes ApiUtil.ServerCallback.
         */
        abstract class ServerCallback : ApiUtil.ServerCallback()

        /** Follows the Java app's Const.ENV_API (0 production, 1 beta, 2 development). */
        val ENV_API: ENV
            get() = ENV.values()[Const.ENV_API]

        /**
         * The only text onFail ever receives from call, whatever went wrong.
         */
        private const val FAIL_MESSAGE = "网络错误，请稍后再试"

        /**
         * Bound to the main looper, so every callback after onStart runs on the UI thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Starts a new Thread for each call, with no queue and no cancel, and calls onFinish after
         * the result callback.
         */
        private fun call(callback: ApiUtil.ServerCallback, request: () -> String) {
            callback.onStart()
            Thread {
                // Any exception in the request, such as a thrown UtilityAPI call or a failed
                // connection, becomes an empty response, which the parse below then rejects.
                val response = try {
                    request()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                mainHandler.post {
                    val json = try {
                        // Non-JSON text, an empty string or a top-level array all fail here. For
                        // example, a 500 answer makes post return "", the parse throws, and the
                        // caller sees onFail and then onFinish.
                        Envelope(response)
                    } catch (e: Exception) {
                        null
                    }
                    // onSuccess is called for every JSON object, so each caller checks the result
                    // field itself; nothing here looks at it.
                    if (json != null) callback.onSuccess(json) else callback.onFail(FAIL_MESSAGE)
                    // The callbacks run even if the screen that made the call is gone, which is
                    // why the fragments check isAdded.
                    callback.onFinish()
                }
            }.start()
        }

        /** The envelope whose getString("message") gives the first message's text, as the Java app shows it. */
        private class Envelope(json: String) : JSONObject(json) {
            override fun getString(name: String): String {
                val value = opt(name)
                // For {"message":["A","B"]}, getString("message") returns "A", and for an empty
                // array it returns "". Other names, and getJSONArray("message"), behave as in
                // JSONObject.
                return if (name == "message" && value is JSONArray) value.optString(0) else super.getString(name)
            }
        }

        /** POSTs the body as UtilityAPI does; "" unless the server answers 200. */
        private fun post(path: String, body: JSONObject): String {
            // The path is appended to the host as it stands, with no separator added.
            val conn = URL(MySharedPreferences.getAPIHost() + path).openConnection() as HttpURLConnection
            try {
                conn.setRequestProperty("Content-Type", "application/json")
                conn.requestMethod = "POST"
                conn.doOutput = true
                // use closes the writer, which flushes the body before the response code is read.
                OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(body.toString()) }
                // Any status other than 200 yields "", so call treats it as a failure.
                if (conn.responseCode != 200) return ""
                return conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                // Runs on every exit, including a throw from the write or the read.
                conn.disconnect()
            }
        }

        /** The DataPack body as Retrofit's Gson writes it, plus the Kotlin screens' own keys. */
        private fun body(pack: Any, vararg extra: Pair<String, Any>): JSONObject {
            // Serialises the pack with a default Gson and parses it again so that extra keys can
            // be added.
            val json = JSONObject(Gson().toJson(pack))
            // put replaces a key the pack already has, so an extra pair overrides a field of the
            // same name. Values keep their type: "page" to 2 is sent as the number 2.
            for ((key, value) in extra) json.put(key, value)
            return json
        }

        /**
         * The body is built on the worker thread inside call's try, so a serialisation error also
         * ends in onFail.
         */
        private fun postPack(path: String, pack: Any, callback: ApiUtil.ServerCallback, vararg extra: Pair<String, Any>) =
                call(callback) { post(path, body(pack, *extra)) }

        /**
         * Read when the request runs on the worker thread, not when the method is called.
         */
        private val memberId: String
            get() = EntityMemberLogin.UserInfo.member_id

        // -------------------- device --------------------

        fun createDeviceData(context: Context, callback: ApiUtil.ServerCallback) {
            val pack = DataPack.CreateDeviceData()
            pack.deviceId = ToolsUtil.readChannelId()
            pack.deviceIMEI = ToolsUtil.getDeviceIMEI(context)
            pack.deviceIMSI = ToolsUtil.getDeviceIMSI(context)
            // Computed after deviceId, IMEI and IMSI are set; every method here computes the code
            // only once the pack's fields are filled.
            pack.calcVerificationCode()
            postPack("v1/Member/create_device_data", pack, callback)
        }

        fun deleteDeviceData(context: Context, callback: ApiUtil.ServerCallback) {
            val pack = DataPack.DeleteDeviceData()
            pack.deviceId = ToolsUtil.readChannelId()
            pack.deviceIMEI = ToolsUtil.getDeviceIMEI(context)
            pack.deviceIMSI = ToolsUtil.getDeviceIMSI(context)
            pack.calcVerificationCode()
            // Sends the same fields as createDeviceData to the delete path.
            postPack("v1/Member/delete_device_data", pack, callback)
        }

        // -------------------- home, items, sellers --------------------

        fun appIndex(callback: ApiUtil.ServerCallback) =
                postPack("v2/app/index", DataPack.CommonPostDataPack(), callback)

        /**
         * All filters travel as extra keys over a common pack, and page is the only one sent as a
         * number.
         */
        fun getItemByKeyword(page: Int, cid: String, q: String, platform: String, sort: String, item_status: String,
                             seller_type: String, price_type: String, price_min: String, price_max: String,
                             buynow: String, offer: String, new: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/Yproduct/SearchYProduct", DataPack.CommonPostDataPack(), callback,
                        "page" to page, "cid" to cid, "q" to q, "platform" to platform, "sort" to sort,
                        "item_status" to item_status, "seller_type" to seller_type, "price_type" to price_type,
                        "price_min" to price_min, "price_max" to price_max, "buynow" to buynow, "offer" to offer,
                        "new" to new)

        /**
         * Works like getItemByKeyword, with a seller in place of the category and keyword.
         */
        fun listYProductBySeller(page: Int, seller: String, sort: String, item_status: String, seller_type: String,
                                 price_type: String, price_min: String, price_max: String, buynow: String,
                                 offer: String, new: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/Yproduct/ListYProductBySeller", DataPack.CommonPostDataPack(), callback,
                        "page" to page, "seller" to seller, "sort" to sort, "item_status" to item_status,
                        "seller_type" to seller_type, "price_type" to price_type, "price_min" to price_min,
                        "price_max" to price_max, "buynow" to buynow, "offer" to offer, "new" to new)

        /**
         * Only the auction id goes into the pack.
         */
        fun getItem(auctionId: String, callback: ApiUtil.ServerCallback) =
                postPack("v1/auction/GetItem", DataPack.getAuctionItem(auctionId), callback)

        fun getRelated(callback: ApiUtil.ServerCallback, cataid: String) =
                postPack("v1/auction/GetRelated", DataPack.GetAuctionRelated(cataid), callback)

        /**
         * The v1 add path; addWishListV2 sends the same pack to v2 and takes the callback last.
         */
        fun addWishList(callback: ApiUtil.ServerCallback, pid: String) =
                postPack("v1/category/AddWishList", DataPack.AddWishList(pid), callback)

        /**
         * Differs from deleteWishListV2 only by the v1 path and by taking the callback first.
         */
        fun deleteWishList(callback: ApiUtil.ServerCallback, pid: String) =
                postPack("v1/auction/DeleteWishList", DataPack.DeleteWishList(pid), callback)

        fun addWishListV2(pid: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/category/AddWishList", DataPack.AddWishList(pid), callback)

        /**
         * FragmentFavoriteItemDelete deletes through this v2 path, with the item id as pid.
         */
        fun deleteWishListV2(pid: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/auction/DeleteWishList", DataPack.DeleteWishList(pid), callback)

        /**
         * The bid count is not part of the CreateViewHistory pack, so it is added as the extra key
         * aucorder_bids.
         */
        fun createHistoryViewProduct(callback: ApiUtil.ServerCallback, itemId: String, title: String, img: String,
                                     categoryId: String, endTime: String, bidCount: String) =
                postPack("v1/Historyviewproduct/CreateHistoryViewProduct",
                        DataPack.CreateViewHistory(itemId, title, img, categoryId, endTime), callback,
                        "aucorder_bids" to bidCount)

        /**
         * platform_id is sent as an extra key beside the pack.
         */
        fun createSellerlist(seller: String, platformId: String, callback: ApiUtil.ServerCallback) =
                postPack("v1/Sellerlist/CreateSellerlist", DataPack.CreateSellerlist("CN", seller), callback,
                        "platform_id" to platformId)

        /**
         * FragmentFavoriteSellerDelete passes the seller id here.
         */
        fun removeSeller(seller: String, platformId: String, callback: ApiUtil.ServerCallback) =
                postPack("v1/Sellerlist/DeleteSellerlist", DataPack.DeleteSellerlist(seller), callback,
                        "platform_id" to platformId)

        /**
         * count and page are sent as strings, just as they are given.
         */
        fun getSellerList(count: String, page: String, callback: ApiUtil.ServerCallback) =
                postPack("v1/Sellerlist/GetSellerlist", DataPack.GetSellerList(), callback,
                        "count" to count, "page" to page)

        fun getYCategory(id: String, callback: ApiUtil.ServerCallback) {
            val pack = DataPack.GetYahooCategory(id, 1)
            // The verification code is computed after the pack is built with the id.
            pack.calcVerificationCode()
            postPack("v1/Ycategory/GetYCategory", pack, callback)
        }

        /** bidtype "1" bids now, "2" in the last minutes, as the Java bid screen sends it. */
        fun placeAuctionPrice(itemId: String, title: String, currentPrice: String, bidorbuy: String, bids: String,
                              bidtype: String, maxbid: String, quantity: String, callback: ApiUtil.ServerCallback) {
            val pack = DataPack.PlaceAuctionPrice()
            pack.aucOrderItemId = itemId
            pack.aucOrderTitle = title
            pack.aucOrderCurrentPrice = currentPrice
            pack.aucOrderBidOrBuy = bidorbuy
            pack.aucOrderBids = bids
            pack.aucOrderBidType = bidtype
            pack.aucOrderMaxBid = maxbid
            pack.aucOrderQuantity = quantity
            // Computed only after all eight fields are set.
            pack.calcVerificationCode()
            postPack("v1/auction/PlaceAuctionPrice", pack, callback)
        }

        // -------------------- custom categories --------------------

        fun listCustomCategory(callback: ApiUtil.ServerCallback) =
                postPack("v1/Customcategory/ListCustomCategory", DataPack.ListCustomCategory(1, 30), callback)

        /**
         * FragmentCustomCategoryList passes its whole list here when save is tapped, each row with
         * its customCategorySelected flag.
         */
        fun selectCustomCategory(list: List<ProtocolData.CategoryResult>, callback: ApiUtil.ServerCallback) =
                postPack("v1/Customcategory/SelectCustomCategory", DataPack.SelectCustomCategory(list), callback)

        /**
         * The three ids together name the row to delete, and both category screens send them this
         * way.
         */
        fun deleteCustomCategory(cid: String, cpid: String, scid: String, callback: ApiUtil.ServerCallback) =
                postPack("v1/Customcategory/DeleteCustomCategory", DataPack.DeleteCustomCategory(cid, cpid, scid), callback)

        // -------------------- member --------------------

        fun getMember(callback: ApiUtil.ServerCallback) =
                postPack("v1/Member/get", DataPack.CommonPostDataPack(), callback)

        /**
         * Every profile field goes as an extra key over a common pack.
         */
        fun UpdateMemberDetail(name: String, sex: String, birthday: String, messengerType: String, qq: String,
                               profileGid: String, province: String, city: String, area: String, address: String,
                               zipCode: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/Member/UpdateMemberDetail", DataPack.CommonPostDataPack(), callback,
                        "member_name" to name, "member_sexual" to sex, "member_birthday" to birthday,
                        "member_messengertype" to messengerType, "member_qq" to qq, "member_profilegid" to profileGid,
                        "member_provincename" to province, "member_cityname" to city, "member_areaname" to area,
                        "member_profileaddress" to address, "member_profilezipcode" to zipCode)

        /**
         * Calls through UtilityAPI return the response text directly, and the timestamp is taken
         * on the worker thread.
         */
        fun getMyOrderCount(callback: ApiUtil.ServerCallback) =
                call(callback) { UtilityAPI.GetMyOrderCount(memberId, ToolsUtil.getCurrentUTC()) }

        fun getCSA(callback: ApiUtil.ServerCallback) =
                postPack("v2/Member/GetCSA", DataPack.CommonPostDataPack(), callback)

        // -------------------- addresses --------------------

        fun GetAllAddressBook(callback: ApiUtil.ServerCallback) =
                call(callback) { UtilityAPI.GetAllAddressbook(memberId, ToolsUtil.getCurrentUTC()) }

        /** The province id also fills city and area, as the Java address form sends it. */
        fun CreateAddressBook(name: String, countryId: String, provinceId: String, address: String, zipCode: String,
                              mobile: String, phone: String, countryName: String, provinceName: String,
                              callback: ApiUtil.ServerCallback) =
                call(callback) {
                    UtilityAPI.CreateAddressBook(memberId, name, countryId, provinceId, provinceId, provinceId, address,
                            zipCode, mobile, phone, "0", countryName, provinceName, ToolsUtil.getCurrentUTC())
                }

        /**
         * Takes the same fields as CreateAddressBook plus the id of the entry to change.
         */
        fun UpdateAddressBook(name: String, countryId: String, provinceId: String, address: String, zipCode: String,
                              mobile: String, phone: String, countryName: String, provinceName: String,
                              addressId: String, callback: ApiUtil.ServerCallback) =
                call(callback) {
                    UtilityAPI.UpdateAddressBook(memberId, name, countryId, provinceId, provinceId, provinceId, address,
                            zipCode, mobile, phone, "0", countryName, provinceName, "1", ToolsUtil.getCurrentUTC(),
                            addressId)
                }

        fun DeleteAddressBook(addressId: String, callback: ApiUtil.ServerCallback) =
                call(callback) { UtilityAPI.DeleteAddressBook(memberId, addressId, ToolsUtil.getCurrentUTC()) }

        fun getCountryLevelTreeByCode(callback: ApiUtil.ServerCallback) =
                postPack("v2/Country/getCountryLevelTreeByCode", DataPack.CommonPostDataPack(), callback)

        // -------------------- orders and ship orders --------------------

        fun getMyAuctionDetail(type: String, sort: String, callback: ApiUtil.ServerCallback) =
                call(callback) { UtilityAPI.GetMyAuctionDetail(memberId, type, sort, ToolsUtil.getCurrentUTC()) }

        /**
         * The UtilityAPI call gets the logged-in member id and a UTC timestamp taken when the
         * request runs.
         */
        fun getMyShipOrderList(type: String, sort: String, callback: ApiUtil.ServerCallback) =
                call(callback) { UtilityAPI.GetMyShipOrderList(memberId, type, sort, ToolsUtil.getCurrentUTC()) }

        /**
         * The memberId parameter shadows the companion's memberId, so the caller's id is sent, not
         * the logged-in one the other calls read.
         */
        fun GetMyShipOrder(callback: ApiUtil.ServerCallback, memberId: String, packingId: String, auctionId: String,
                           oocId: String, type: String, time: String) =
                call(callback) { UtilityAPI.GetMyShipOrder(memberId, packingId, auctionId, oocId, type, time) }

        /**
         * Uses the same UtilityAPI call with only the auction order id filled; the packing, ooc
         * and type arguments go as empty strings.
         */
        fun GetMyShipOrderByAuctionId(callback: ApiUtil.ServerCallback, memberId: String, aucorderId: String, time: String) =
                call(callback) { UtilityAPI.GetMyShipOrder(memberId, "", aucorderId, "", "", time) }

        fun GetAucOrderById(callback: ApiUtil.ServerCallback, memberId: String, aucorderId: String, time: String) {
            val pack = DataPack.CommonPostDataPack()
            // memberId and time come from the caller and are set before the verification code is
            // computed.
            pack.memberId = memberId
            pack.currentTime = time
            pack.calcVerificationCode()
            // aucorder_id goes as an extra key added after the code is computed, so it is not part
            // of the pack.
            postPack("v2/auctionorder/GetAucOrderById", pack, callback, "aucorder_id" to aucorderId)
        }

        /**
         * payDelay is the only Int among the ship order's arguments.
         */
        fun CreateShipOrder(callback: ApiUtil.ServerCallback, memberId: String, aucorderId: String, packingId: String,
                            reward: String, serviceType: String, payDelay: Int, time: String) =
                call(callback) {
                    UtilityAPI.CreateShipOrder(memberId, aucorderId, packingId, reward, serviceType, payDelay, time)
                }

        fun GetDescription(callback: ApiUtil.ServerCallback, time: String) =
                call(callback) { UtilityAPI.GetDescription() }

        /**
         * Only the caller's time is set on the common pack before the code is computed.
         */
        fun ShipOrderTransferWay(callback: ApiUtil.ServerCallback, time: String) {
            val pack = DataPack.CommonPostDataPack()
            pack.currentTime = time
            pack.calcVerificationCode()
            postPack("v2/Auctionorder/ShipOrderTransferWay", pack, callback)
        }

        /**
         * receiveIds goes as a JSONArray, and every other value is a string.
         */
        fun InformShip(callback: ApiUtil.ServerCallback, memberId: String, ids: String, status: String, enhanceCharge: String,
                       transportOversea: String, sendCountryId: String, sendCountry: String, memo: String,
                       receiveIds: JSONArray, time: String) =
                call(callback) {
                    UtilityAPI.InformShip(memberId, ids, status, enhanceCharge, transportOversea, sendCountryId,
                            sendCountry, memo, receiveIds, time)
                }

        /**
         * A fee query that sends no member id.
         */
        fun GetShipmentFeeByWeight(callback: ApiUtil.ServerCallback, oocId: String, packageId: String, countryId: String,
                                   province: String, time: String) =
                call(callback) { UtilityAPI.GetShipmentFeeByWeight(oocId, packageId, countryId, province, time) }

        fun ShipmentConfirm(callback: ApiUtil.ServerCallback, memberId: String, packageCount: String, oocId: String,
                            packageId: String, overseaShipType: String, overseaShipFee: String, localShipType: String,
                            localShipFee: String, addressId: String, customs: String, insurance: String,
                            hopeShipDate: String, time: String) =
                call(callback) {
                    UtilityAPI.ShipmentConfirm(memberId, packageCount, oocId, packageId, overseaShipType,
                            overseaShipFee, localShipType, localShipFee, addressId, customs, insurance, hopeShipDate,
                            time)
                }

        fun SecPayConfirm(callback: ApiUtil.ServerCallback, memberId: String, oocId: String, time: String) =
                call(callback) { UtilityAPI.SecPayConfirm(memberId, oocId, time) }

        fun UpdateShipOrder(callback: ApiUtil.ServerCallback, memberId: String, oocId: String, time: String) =
                call(callback) { UtilityAPI.UpdateShipOrder(memberId, oocId, time) }

        /** point is the rating dialog's star index, 0 to 4; the server takes 1 to 5. */
        fun CustomerPoint(callback: ApiUtil.ServerCallback, memberId: String, oocId: String, comment: String, point: String,
                          time: String) =
                call(callback) { UtilityAPI.CustomerPoint(memberId, oocId, comment, (point.toInt() + 1).toString(), time) }

        /** One entry per box in each array; data holds each box's insurance fee in the same order. */
        fun GetInsuranceFeeMulti(callback: ApiUtil.ServerCallback, isInsurance: JSONArray, shipType: JSONArray,
                                 receiveCountry: JSONArray, customs: JSONArray, time: String) =
                call(callback) { UtilityAPI.GetInsuranceFeeMulti(isInsurance, shipType, receiveCountry, customs, time) }

        fun UpdatePackageCustoms(callback: ApiUtil.ServerCallback, memberId: String, oocId: String, packageInfoId: String,
                                 customs: String, packageCustoms: String, insurance: String, packageId: String, time: String) =
                call(callback) {
                    UtilityAPI.UpdatePackageCustoms(memberId, oocId, packageInfoId, customs, packageCustoms, insurance,
                            packageId, time)
                }

        // -------------------- deposits --------------------

        fun getMatrixRecord(callback: ApiUtil.ServerCallback) =
                postPack("v2/MatrixCode/GetMatrixRecord", DataPack.GetMatrixRecord(), callback)

        /**
         * account is not in the CreateMatrixRecord pack, so it is sent as an extra key.
         */
        fun createMatrixBankRecord(bankName: String, name: String, account: String, money: String, date: String,
                                   time: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/MatrixCode/CreateMatrixRecord", DataPack.CreateMatrixRecord(bankName, name, money, date, time),
                        callback, "account" to account)

        /**
         * The RequestStep1 and RequestStep2 packs each take only the order id.
         */
        fun taobaoRequestStep1(orderId: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/Taobao/RequestStep1", DataPack.RequestStep1(orderId), callback)

        /**
         * Sends the same order id to the second step's path.
         */
        fun taobaoRequestStep2(orderId: String, callback: ApiUtil.ServerCallback) =
                postPack("v2/Taobao/RequestStep2", DataPack.RequestStep2(orderId), callback)

        /** Dates as yyyy/MM/dd, both days included. */
        fun getAccount(startDate: String, endDate: String, callback: ApiUtil.ServerCallback) =
                call(callback) {
                    // The dates pass through unchanged.
                    UtilityAPI.GetBalanceList(memberId, startDate, endDate, "1", "0", ToolsUtil.getCurrentUTC())
                }

        // -------------------- account upgrade --------------------

        /** type "general" or "special". */
        fun getDepositList(type: String, callback: ApiUtil.ServerCallback) =
                postPack("v1/app/deposit_list", DataPack.depositList(type), callback)

        fun updateMemberLevel(levelId: Int, callback: ApiUtil.ServerCallback) =
                postPack("v1/MemberLevel/update", DataPack.UpdateMemberLevel(levelId), callback)

        /**
         * Takes the same level id as updateMemberLevel, sent in a different pack to the
         * special-user path.
         */
        fun upgradeSpecialUser(levelId: Int, callback: ApiUtil.ServerCallback) =
                postPack("v1/Member/UpgradeSpecialUser", DataPack.UpdateSpecialUser(levelId), callback)

        // -------------------- push settings and log --------------------

        fun getNotificationSetting(callback: ApiUtil.ServerCallback) =
                postPack("v1/PushNotification/getsettings", DataPack.CommonPostDataPack(), callback)

        /** Sends the switches MySharedPreferences holds. */
        fun updateNotificationSetting(callback: ApiUtil.ServerCallback) =
                postPack("v1/PushNotification/UpdateSettings", DataPack.UpdateNotificationSetup(), callback)

        /**
         * FragmentPushLog asks for page 1 with a count of 20.
         */
        fun getNotificationLog(page: Int, count: Int, callback: ApiUtil.ServerCallback) =
                postPack("v1/PushNotification/GetLog", DataPack.GetNotificationLog(page, count), callback)

        // -------------------- countries --------------------

        /** The white list: regions, each with its countries in "children". */
        fun getCountryList(callback: ApiUtil.ServerCallback) =
                call(callback) { UtilityAPI.GetCountryList("zh-cn") }

        /** Countries, each with its states in "children". */
        fun getAllChildrenList(callback: ApiUtil.ServerCallback) =
                call(callback) { UtilityAPI.GetAllChildrenList("zh-cn", ToolsUtil.getCurrentUTC()) }
    }
}
