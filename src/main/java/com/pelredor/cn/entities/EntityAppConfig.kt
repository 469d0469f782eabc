/*
 * Exposes the stored app config as plain strings. Each property getter reads
 * MySharedPreferences.getAppConfigData() again, so a value reflects what is stored at the moment
 * of the read. A null field becomes "". Nested types wrap the parts that are not plain strings:
 * the transfer step text and the banner image entries.
 */
package com.pelredor.cn.entities

import com.google.gson.Gson
import tw.com.dalbevik.buy4u.api.ProtocolData
import tw.com.dalbevik.buy4u.utility.MySharedPreferences

class EntityAppConfig {

    /**
     * The app config the splash loaded and stored (MySharedPreferences.getAppConfigData).
     */
    object AppConfigInfo {
        /**
         * Nothing is cached, so every property access fetches the stored config again.
         */
        private val config: ProtocolData.AppConfigData
            get() = MySharedPreferences.getAppConfigData()

        val auction_qanda_url: String get() = config.auctionQandAUrl ?: ""
        val translate_url: String get() = config.translateUrl ?: ""
        /** The stored config carries no separate Q&A translate page; this is "" until it does. */
        val translate_url_qna: String get() = ""
        val seller_rating_url: String get() = config.sellerRatingUrl ?: ""
        val seller_good_rating_url: String get() = config.sellerGoodRatingUrl ?: ""
        val seller_bad_rating_url: String get() = config.sellerBadRatingUrl ?: ""
        val general_tel: String get() = config.generalTel ?: ""
        val emergency_tel: String get() = config.emergencyTel ?: ""
        val taobao_recharge_step1_url: String get() = config.taobaoRechargeStep1Url ?: ""
        val taobao_recharge_step3_url: String get() = config.taobaoRechargeStep3Url ?: ""
        val alipay_transfer_step1_url: String get() = config.alipayTransferStep1Url ?: ""
        /**
         * When alipayTransferStep2 is null, the result is still a TransferStep2, and its
         * not_installed is "".
         */
        val alipay_transfer_step2: TransferStep2
            get() = TransferStep2(config.alipayTransferStep2?.androidStep2)

        /** The home banners as a JSON array of ImageList. */
        val SDGB_2_top_banner: String get() = Gson().toJson(config.bannerImageList ?: emptyList<ProtocolData.ImageUrl>())
    }

    /**
     * If step2 or its notInstalled is missing, not_installed is "".
     */
    class TransferStep2(step2: ProtocolData.AndroidStep2?) {
        val not_installed: String = step2?.notInstalled ?: ""
    }

    /**
     * Nothing in this class assigns the two fields after construction, so their getters return
     * whatever is in them, "" by default.
     */
    class ImageList {
        private var image_url: String = ""
        private var link_url: String = ""

        fun getImage_url(): String = image_url

        fun getLink_url(): String = link_url
    }
}
