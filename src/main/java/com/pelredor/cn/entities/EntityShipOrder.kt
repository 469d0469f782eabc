/*
 * Builds a shipping-order model from a server JSON response. The outer constructor reads the
 * top-level "data" object into totals and fee strings, then into ListItem orders, then into
 * PackageItem packages that each hold Info lines and an AucshipPackageAddressid. The order of
 * parsing matters because the nested classes are inner classes that share the outer state. Each
 * ListItem adds its packing id to the outer mPackingIds, and each Info looks up its order among
 * the outer listItems, so "list" must be parsed before "package". GetItemByPackingId later filters
 * the parsed orders by packing id.
 */
package com.pelredor.cn.entities

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Serializable, so the whole tree of orders, packages, lines and addresses can be passed as one
 * object. The inner classes hold a reference to this outer instance, so they are serialized along
 * with it.
 */
class EntityShipOrder : Serializable{

    /**
     * Orders parsed from the "list" array, in array order. Info lookups and GetItemByPackingId
     * both read this list.
     */
    var listItems=ArrayList<ListItem>()
    /**
     * Packages parsed from the "package" array. It is filled after listItems so that each Info can
     * find its order.
     */
    var listPackages=ArrayList<PackageItem>()

    /**
     * Distinct packing ids in first-seen order, filled as a side effect of each ListItem init
     * block. An order with no packing id adds the empty string here.
     */
    var mPackingIds=ArrayList<String>()

    var hasSpeicalService=false
    var hasSpecialServiceFinished=true

    /**
     * The money fields below are kept as the server's strings and stay empty when their key is
     * absent. No arithmetic is done on them in this class.
     */
    var fsshouldpayLocal="";
    var fsshouldpay="";
    var step2Total="";
    /**
     * Stays 0.0 when the response has no "step2Exrate".
     */
    var step2Exrate:Double=0.0;
    var step2TotalLocal="";
    var totalpackagefee_originalLocal="";
    var totalshipfeeLocal="";
    var member_accountbalance="";

    /**
     * Both fine values default to "0" when the response has no "fine" object. If "fine" is
     * present, both keys are required.
     */
    var totalStorageFine="0"
    var delayDaysOfStep2Pay="0"

    var shouldpaytotal= ""
    var ptotal=""

    var platform_id=""


    var WeightTotal=""


    /**
     * Only "data" is mandatory. A missing "data" throws JSONException, and nothing here catches
     * it, so the exception reaches the caller. Every other key is optional and guarded by has(),
     * except the required keys inside "common", "fine" and "platform".
     */
    constructor(response: JSONObject){
        val jobject=response.getJSONObject("data")
        if (jobject.has("step2Exrate")){
            step2Exrate=jobject.getDouble("step2Exrate")
        }
        if (jobject.has("fsshouldpayLocal")){
            fsshouldpayLocal=jobject.getString("fsshouldpayLocal")
        }
        if (jobject.has("fsshouldpay")){
            fsshouldpay=jobject.getString("fsshouldpay")
        }
        if (jobject.has("step2Total")){
            step2Total=jobject.getString("step2Total")
        }
        if (jobject.has("step2TotalLocal")){
            step2TotalLocal=jobject.getString("step2TotalLocal")
        }
        if (jobject.has("totalpackagefee_originalLocal")){
            totalpackagefee_originalLocal=jobject.getString("totalpackagefee_originalLocal")
        }
        if (jobject.has("totalshipfeeLocal")){
            totalshipfeeLocal=jobject.getString("totalshipfeeLocal")
        }
        // If "common" is present, it must contain "member_accountbalance", or the constructor
        // throws.
        if (jobject.has("common")){
            val objCommon=jobject.getJSONObject("common");
            member_accountbalance=objCommon.getString("member_accountbalance")
        }

        if (jobject.has("fine")){
            val fine=jobject.getJSONObject("fine")
            totalStorageFine=fine.getString("totalStorageFine")
            delayDaysOfStep2Pay=fine.getString("delayDaysOfStep2Pay")
        }

        // Orders must be parsed before packages, because Info constructors search listItems. A
        // JSONException thrown while building a ListItem is not caught and aborts the whole
        // constructor.
        if (jobject.has("list")){
            val jlist=jobject.getJSONArray("list")
            for (i in 0 until jlist.length()){
                val obj=jlist.getJSONObject(i)
                listItems.add(ListItem(obj))
            }
        }

        // Packages catch their own JSONException, so a malformed package is kept with its fields
        // partly filled instead of failing the order.
        if (jobject.has("package")){
            val package1=jobject.getJSONArray("package")
            for (i in 0 until  package1.length()){
                val obj=package1.getJSONObject(i)
                listPackages.add(PackageItem(obj))
            }
        }

        // Only the platform's "id" is kept, and it must be present when "platform" is.
        if (jobject.has("platform")){
            val platform=jobject.getJSONObject("platform")
            platform_id=platform.getString("id")
        }

        if (jobject.has("WeightTotal")){
            WeightTotal=jobject.getString("WeightTotal")
        }
    }


    /**
     * Linear scan that keeps listItems order and returns a fresh list, which is empty when nothing
     * matches. For example, with orders whose packing ids are "A", "B" and "A", the query "A"
     * returns the first and third orders.
     */
    fun GetItemByPackingId(packingId: String):ArrayList<ListItem>{
        var result=ArrayList<ListItem>()
        for (i in 0 until listItems.size){
            if (listItems.get(i).aucshiporder_packingid.equals(packingId)){
                result.add(listItems.get(i))
            }
        }
        return result
    }


    /**
     * One package of the shipment. Its property initializers run before this secondary constructor
     * body, so the defaults declared below never overwrite parsed values. Any JSONException is
     * caught and printed. Fields assigned before the failing key keep their parsed values, and the
     * rest keep their defaults.
     */
    inner class PackageItem : Serializable{
        constructor(obj:JSONObject){
            try {
                infoList= ArrayList()

                if (obj.has("aucshippackage_aucshiporderoocid")){
                    aucshippackage_aucshiporderoocid=obj.getString("aucshippackage_aucshiporderoocid")
                }

                if (obj.has("aucshippackage_packageid")){
                    aucshippackage_packageid=obj.getString("aucshippackage_packageid")
                }

                if(obj.has("aucshippackage_volume")){
                    aucshippackage_volume=obj.getString("aucshippackage_volume")
                }

                if(obj.has("aucshippackage_weight")){
                    aucshippackage_weight=obj.getString("aucshippackage_weight")
                }

                if(obj.has("aucshippackage_shipmentno")){
                    aucshippackage_shipmentno=obj.getString("aucshippackage_shipmentno")
                }

               if(obj.has("aucshippackage_shipmenttime")){
                   aucshippackage_shipmenttime=obj.getString("aucshippackage_shipmenttime")
               }

               if (obj.has("aucshippackage_transportlocal")){
                   aucshippackage_transportlocal=obj.getString("aucshippackage_transportlocal")
               }

                // The isNull check keeps getJSONObject from failing on a JSON null. When the key
                // is absent or null, the default address with all fields empty is kept.
                if (obj.has("aucshippackage_addressid")) {
                    if (!obj.isNull("aucshippackage_addressid")) {
                        aucshippackage_addressid=AucshipPackageAddressid(obj.getJSONObject("aucshippackage_addressid"))
                    }
                }

                if (obj.has("aucshippackage_isinsurance")){
                    aucshippackage_isinsurance=obj.getString("aucshippackage_isinsurance")
                }

                if (obj.has("aucshippackage_hopeshipdate")){
                    aucshippackage_hopeshipdate=obj.getString("aucshippackage_hopeshipdate")
                }

                if (obj.has("aucshippackage_customs")){
                    aucshippackage_customs=obj.getString("aucshippackage_customs")
                }

                if (obj.has("transportoverseaUrl")){
                    transportoverseaUrl=obj.getString("transportoverseaUrl")
                }

                if (obj.has("aucshippackage_transportlocalText")){
                    aucshippackage_transportlocalText=obj.getString("aucshippackage_transportlocalText")
                }

                // itemCount is taken from the "info" array length and stays 0 without it, so the
                // loop below is skipped. Each Info is built after listItems is complete, so it can
                // copy its order's platform, currency and order id.
                if (obj.has("info")){
                    itemCount=obj.getJSONArray("info").length()
                }

                for (i in 0 until itemCount){
                    infoList.add(Info(obj.getJSONArray("info").getJSONObject(i)))
                }

                if (obj.has("packagefeetotal")){
                    packagefeetotal=obj.getString("packagefeetotal")
                }

                if (obj.has("shipsubtotal")){
                    shipsubtotal=obj.getString("shipsubtotal")
                }

                if (obj.has("aucshippackage_wonprice")){
                    aucshippackage_wonprice=obj.getString("aucshippackage_wonprice")
                }

                if (obj.has("aucshippackage_insurance")){
                    // The fee fields from here on are read with getInt. A value that cannot be
                    // read as an int throws, and because the catch covers the whole body, every
                    // field after it keeps its default.
                    aucshippackage_insurance=obj.getInt("aucshippackage_insurance")
                }
                if (obj.has("aucshippackage_alcoholenhancefee")){
                    aucshippackage_alcoholenhancefee=obj.getInt("aucshippackage_alcoholenhancefee")
                }
                if (obj.has("aucshippackage_enhancefee")){
                    aucshippackage_enhancefee=obj.getInt("aucshippackage_enhancefee")
                }
                if (obj.has("aucshippackage_overseatransportfee")){
                    aucshippackage_overseatransportfee=obj.getInt("aucshippackage_overseatransportfee")
                }
                if (obj.has("aucshippackage_packfee")){
                    aucshippackage_packfee=obj.getInt("aucshippackage_packfee")
                }
                // Each "otherfeeinfo" entry is copied only when present and not JSON null, so a
                // missing or null fee stays 0, or the empty string for the platform id.
                if (obj.has("otherfeeinfo")){
                    if (obj.getJSONObject("otherfeeinfo").has("aucshiporder_overweightfee")) {
                        if (!obj.getJSONObject("otherfeeinfo").isNull("aucshiporder_overweightfee")) {
                            aucshiporder_overweightfee=obj.getJSONObject("otherfeeinfo").getInt("aucshiporder_overweightfee")
                        }
                    }
                }
                if (obj.has("otherfeeinfo")){
                    if (obj.getJSONObject("otherfeeinfo").has("aucshiporder_alcoholstrengthenfee")) {
                        if (!obj.getJSONObject("otherfeeinfo").isNull("aucshiporder_alcoholstrengthenfee")) {
                            aucshiporder_alcoholstrengthenfee=obj.getJSONObject("otherfeeinfo").getInt("aucshiporder_alcoholstrengthenfee")
                        }
                    }
                }
                if (obj.has("otherfeeinfo")){
                    if (obj.getJSONObject("otherfeeinfo").has("aucshiporder_spservicefee")) {
                        if (!obj.getJSONObject("otherfeeinfo").isNull("aucshiporder_spservicefee")) {
                            aucshiporder_spservicefee=obj.getJSONObject("otherfeeinfo").getInt("aucshiporder_spservicefee")
                        }
                    }
                }
                if (obj.has("otherfeeinfo")){
                    if (obj.getJSONObject("otherfeeinfo").has("aucshiporder_platform_id")) {
                        if (!obj.getJSONObject("otherfeeinfo").isNull("aucshiporder_platform_id")) {
                            aucshiporder_platform_id=obj.getJSONObject("otherfeeinfo").getString("aucshiporder_platform_id")
                        }
                    }
                }

                if (obj.has("totalpackagefee_currency")){
                    totalpackagefee_currency=obj.getString("totalpackagefee_currency")
                }

                if (obj.has("aucshippackage_transportoverseaText")){
                    aucshippackage_transportoverseaText=obj.getString("aucshippackage_transportoverseaText")
                }
                if (obj.has("shipsubtotal_currency")){
                    shipsubtotal_currency=obj.getString("shipsubtotal_currency")
                }

                if (obj.has("aucshippackage_localshipfee")){
                    aucshippackage_localshipfee=obj.getInt("aucshippackage_localshipfee")
                }
                if (obj.has("aucshiporder_receivertransportoversea")){
                    aucshiporder_receivertransportoversea=obj.getString("aucshiporder_receivertransportoversea")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        /**
         * Not set by the constructor. Reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var deliverDate:String;
        /**
         * Stays null until assigned, because the constructor does not fill it.
         */
        var deliverAddress: EntityAddressBook.ListItem?=null
        var shipmentInfo:EntityShipment.ListItem?=null
        /**
         * Not read from JSON; it keeps false until assigned. The parsed flag from the server is
         * aucshippackage_isinsurance.
         */
        var needInsurance:Boolean=false
        var aucshippackage_packageid=""
        var aucshippackage_volume=""
        var aucshippackage_weight=""
        var aucshippackage_shipmentno=""
        var aucshippackage_shipmenttime=""
        var aucshippackage_customs=""
        var aucshippackage_transportlocal=""
        /**
         * The default is built from an empty JSONObject, so every address field is the empty
         * string.
         */
        var aucshippackage_addressid=AucshipPackageAddressid(JSONObject())
        /**
         * The constructor does not fill these address strings. The parsed address is held in
         * aucshippackage_addressid.
         */
        var address_membername=""
        var address_address=""
        var address_mphone=""
        var address_phone=""
        var aucshippackage_isinsurance=""
        var aucshippackage_hopeshipdate=""
        var transportoverseaUrl=""
        var aucshippackage_transportlocalText=""
        var infoList=ArrayList<Info>()
        var packagefeetotal=""
        var shipsubtotal=""
        var itemCount=0
        /**
         * String totals that default to "0" and are not filled by the constructor.
         */
        var mTotalCustomsFee="0"
        var mInsuranceFee="0"

        var aucshippackage_wonprice=""
        var aucshippackage_aucshiporderoocid=""
        var aucshippackage_insurance=0
        var aucshippackage_alcoholenhancefee=0
        var aucshippackage_enhancefee=0
        var aucshippackage_overseatransportfee=0
        var aucshippackage_packfee=0

        var aucshiporder_overweightfee=0
        var aucshiporder_alcoholstrengthenfee=0
        var aucshiporder_spservicefee=0

        var totalpackagefee_currency=""
        var aucshiporder_platform_id=""

        var aucshippackage_transportoverseaText=""
        var shipsubtotal_currency=""

        var aucshippackage_localshipfee=0
        var aucshiporder_receivertransportoversea=""


    }

    /**
     * One goods line inside a package. After reading its own keys, it copies the platform id,
     * currency and order id from the ListItem whose aucshiporder_id equals this line's ship order
     * id. Within this class, platform_id means the field declared here, not the outer order's
     * platform_id.
     */
    inner class Info : Serializable{

        constructor(obj:JSONObject){
            try {
                if(obj.has("aucshippackageinfo_id")){
                    aucshippackageinfo_id=obj.getString("aucshippackageinfo_id")
                }

                if(obj.has("aucshippackageinfo_aucshippackagepackageid")){
                    aucshippackageinfo_aucshippackagepackageid=obj.getString("aucshippackageinfo_aucshippackagepackageid")
                }

                if(obj.has("aucshippackageinfo_shiporderid")){
                    aucshippackageinfo_shiporderid=obj.getString("aucshippackageinfo_shiporderid")
                }

                if(obj.has("aucshippackageinfo_itemid")){
                    aucshippackageinfo_itemid=obj.getString("aucshippackageinfo_itemid")
                }

                if(obj.has("aucshippackageinfo_title")){
                    aucshippackageinfo_title=obj.getString("aucshippackageinfo_title")
                }

                if(obj.has("aucshippackageinfo_img")){
                    aucshippackageinfo_img=obj.getString("aucshippackageinfo_img")
                }

                if(obj.has("aucshippackageinfo_price")){
                    aucshippackageinfo_price=obj.getString("aucshippackageinfo_price")
                }

                if (obj.has("aucshippackageinfo_quantity")){
                    aucshippackageinfo_quantity=obj.getString("aucshippackageinfo_quantity")
                }

                if (obj.has("aucshippackageinfo_createdate")){
                    aucshippackageinfo_createdate=obj.getString("aucshippackageinfo_createdate")
                }

                // Every entry is checked, so if several orders match, the last one wins. If none
                // match, the three fields stay empty.
                for (i in 0 until listItems.size){
                    if (listItems.get(i).aucshiporder_id.equals(aucshippackageinfo_shiporderid)){
                        platform_id=listItems.get(i).aucshiporder_platform_id
                        currency=listItems.get(i).aucshiporder_currency
                        orderId=listItems.get(i).aucorder_id
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Stores the per-unit customs fee and multiplies it by the quantity. For example, a fee of
         * 300 with quantity "2" gives a TotalCustomsFee of 600. parseInt throws
         * NumberFormatException when the quantity is empty, as it is when the key was absent, or
         * not an integer, and nothing here catches it. The Int product is not checked for
         * overflow.
         */
        fun setCustomsFeeAndTotal(customFee:Int){
            CustomsFee=customFee
            var quan=Integer.parseInt(aucshippackageinfo_quantity)
            TotalCustomsFee=customFee*quan
        }
       var aucshippackageinfo_id=""
        var aucshippackageinfo_aucshippackagepackageid=""
        var aucshippackageinfo_shiporderid=""
        var aucshippackageinfo_itemid=""
        var aucshippackageinfo_title=""
        var aucshippackageinfo_img=""
        var aucshippackageinfo_price=""
        var aucshippackageinfo_quantity=""
        var aucshippackageinfo_createdate=""
        var CustomsFee=0
        var TotalCustomsFee=0

        var platform_id=""
        var currency=""
        var orderId=""
    }

    /**
     * One order from the "list" array. Each constructor parameter defaults to the matching JSON
     * string, or to the empty string when the key is absent. Image1 needs an "imgs" object that
     * contains "Image1" when "imgs" is present. No JSONException is caught here, so a bad entry
     * aborts the outer constructor.
     */
    inner class ListItem(jsonObject:JSONObject,
                         var aucorder_id:String=if (jsonObject.has("aucorder_id")) jsonObject.getString("aucorder_id") else "",
                         var aucshiporder_id:String=if (jsonObject.has("aucshiporder_id")) jsonObject.getString("aucshiporder_id") else "",
                         var aucshiporder_title:String=if (jsonObject.has("aucshiporder_title")) jsonObject.getString("aucshiporder_title") else "",
                         var aucshiporder_aucorderid:String=if (jsonObject.has("aucshiporder_aucorderid")) jsonObject.getString("aucshiporder_aucorderid") else "",
                         var aucshiporder_packingid:String=if (jsonObject.has("aucshiporder_packingid")) jsonObject.getString("aucshiporder_packingid") else "",
                         var aucshiporder_wonprice:String=if (jsonObject.has("aucshiporder_wonprice")) jsonObject.getString("aucshiporder_wonprice") else "",
                         var aucshiporder_wonpriceLocal:String=if (jsonObject.has("aucshiporder_wonpriceLocal")) jsonObject.getString("aucshiporder_wonpriceLocal") else "",
                         var aucshiporder_receiveid:String=if (jsonObject.has("aucshiporder_receiveid")) jsonObject.getString("aucshiporder_receiveid") else "",
                         var aucshiporder_servicetype:String=if (jsonObject.has("aucshiporder_servicetype")) jsonObject.getString("aucshiporder_servicetype") else "",
                         var aucshiporder_receivetimeLocal:String=if (jsonObject.has("aucshiporder_receivetimeLocal")) jsonObject.getString("aucshiporder_receivetimeLocal") else "",
                         var aucshiporder_platform_id:String=if (jsonObject.has("aucshiporder_platform_id")) jsonObject.getString("aucshiporder_platform_id") else "",
                         var aucshiporder_platform:String=if (jsonObject.has("aucshiporder_platform")) jsonObject.getString("aucshiporder_platform") else "",
                         var aucshiporder_currency:String=if (jsonObject.has("aucshiporder_currency")) jsonObject.getString("aucshiporder_currency") else "",
                         var aucorder_title:String=if (jsonObject.has("aucorder_title")) jsonObject.getString("aucorder_title") else "",
                         var aucorder_itemid:String=if (jsonObject.has("aucorder_itemid")) jsonObject.getString("aucorder_itemid") else "",
                         var Image1:String=if (jsonObject.has("imgs")) jsonObject.getJSONObject("imgs").getString("Image1") else "",
                         var aucshiporder_weight:String=if (jsonObject.has("aucshiporder_weight")) jsonObject.getString("aucshiporder_weight") else "",
                         var aucshiporder_receivetime:String=if (jsonObject.has("aucshiporder_receivetime")) jsonObject.getString("aucshiporder_receivetime") else "",
                         var aucshiporder_oocid:String=if (jsonObject.has("aucshiporder_oocid")) jsonObject.getString("aucshiporder_oocid") else "",
                         var ptotal:String=if (jsonObject.has("ptotal")) jsonObject.getString("ptotal") else "",
                         var list_subtotal:String=if (jsonObject.has("list_subtotal")) jsonObject.getString("list_subtotal") else "",
                         var aucshiporder_receivertransportoversea:String=if (jsonObject.has("aucshiporder_receivertransportoversea")) jsonObject.getString("aucshiporder_receivertransportoversea") else "",
                         var aucorder_wontimeLocal:String=if (jsonObject.has("aucorder_wontimeLocal")) jsonObject.getString("aucorder_wontimeLocal") else "",
                         var aucshiporder_item_id:String=if (jsonObject.has("aucshiporder_item_id")) jsonObject.getString("aucshiporder_item_id") else ""
    ) : Serializable{

        // Set only by the init block from "servicetype_status". A finished flag of true is also
        // what an order without special services reports.
        var hasSpeicalService:Boolean=false
        var hasSpecialServiceFinished:Boolean=true
        // Not filled during parsing. It starts empty.
        var mReceivedId=ArrayList<String>()

        // These stay "0" when the order JSON lacks them.
        var storageFine="0"
        var delayDaysOfInform="0"

        // Charges read with getInt. They stay 0 when absent, and a value that cannot be read as an
        // int throws out of the init block.
        var aucshiporder_taxjp=0
        var aucshiporder_expresschargejp=0
        var aucshiporder_remittancechargejp=0
        var aucshiporder_otherchargejp=0
        var aucshiporder_storagefee=0
        var aucshiporder_alcoholstrengthenfee=0
        var aucshiporder_overweightfee=0


        // Selection state that is not read from JSON and starts unselected.
        var isSelected=false


        // Runs after all constructor-parameter properties are set, so aucshiporder_packingid is
        // available. contains() keeps mPackingIds free of duplicates.
        init{
            if (!mPackingIds.contains(aucshiporder_packingid)){
                mPackingIds.add(aucshiporder_packingid)
            }

            // The order counts as having a special service only when "detail" is non-empty. The
            // order is unfinished when any detail's s_status is not "1". For example, statuses
            // "1", "0", "1" set finished to false at the second entry and stop the loop. An empty
            // detail array leaves finished at true. Missing "detail" or "s_status" keys throw.
            if (jsonObject.has("servicetype_status")){
                hasSpeicalService=true
                val detail=jsonObject.getJSONObject("servicetype_status").getJSONArray("detail")
                if (detail.length()>0){
                    for (i in 0 until detail.length()){
                        val obj=detail.getJSONObject(i)
                        if (!obj.getString("s_status").equals("1")){ //1 means finished
                            hasSpecialServiceFinished=false
                            break
                        }
                    }
                }
                else{
                    hasSpeicalService=false
                }
            }

            if (jsonObject.has("aucshiporder_taxjp")){
                aucshiporder_taxjp=jsonObject.getInt("aucshiporder_taxjp")
            }

            if (jsonObject.has("aucshiporder_expresschargejp")){
                aucshiporder_expresschargejp=jsonObject.getInt("aucshiporder_expresschargejp")
            }

            if (jsonObject.has("aucshiporder_remittancechargejp")){
                aucshiporder_remittancechargejp=jsonObject.getInt("aucshiporder_remittancechargejp")
            }

            if (jsonObject.has("aucshiporder_otherchargejp")){
                aucshiporder_otherchargejp=jsonObject.getInt("aucshiporder_otherchargejp")
            }

            if (jsonObject.has("aucshiporder_storagefee")){
                aucshiporder_storagefee=jsonObject.getInt("aucshiporder_storagefee")
            }

            if (jsonObject.has("storageFine")){
                storageFine=jsonObject.getString("storageFine")
            }

            if (jsonObject.has("delayDaysOfInform")){
                delayDaysOfInform=jsonObject.getString("delayDaysOfInform")
            }

            // A JSON null, or the literal string "null", is mapped to 0 instead of reaching
            // getInt, which would throw on it.
            if (jsonObject.has("aucshiporder_alcoholstrengthenfee")){
                if (jsonObject.get("aucshiporder_alcoholstrengthenfee").toString().equals("null")){
                    aucshiporder_alcoholstrengthenfee=0
                }
                else{
                    aucshiporder_alcoholstrengthenfee=jsonObject.getInt("aucshiporder_alcoholstrengthenfee")
                }
            }

            // Same null handling as the alcohol fee, so a null overweight fee becomes 0.
            if (jsonObject.has("aucshiporder_overweightfee")){
                if (jsonObject.get("aucshiporder_overweightfee").toString().equals("null")){
                    aucshiporder_overweightfee=0
                }
                else{
                    aucshiporder_overweightfee=jsonObject.getInt("aucshiporder_overweightfee")
                }
            }

        }
    }

    /**
     * Delivery address attached to a package. It copies seven address strings, each empty when its
     * key is absent. The property initializers below run before this constructor body, so they do
     * not reset the copied values. Built from an empty JSONObject, every field is the empty
     * string.
     */
    inner class AucshipPackageAddressid : Serializable{

        constructor(obj:JSONObject){
            address_membername=if (obj.has("address_membername")) obj.getString("address_membername") else ""
            address_zipcode=if (obj.has("address_zipcode")) obj.getString("address_zipcode") else ""
            address_countryname=if (obj.has("address_countryname")) obj.getString("address_countryname") else ""
            address_provincename=if (obj.has("address_provincename")) obj.getString("address_provincename") else ""
            address_address=if (obj.has("address_address")) obj.getString("address_address") else ""
            address_mphone=if (obj.has("address_mphone")) obj.getString("address_mphone") else ""
            address_phone=if (obj.has("address_phone")) obj.getString("address_phone") else ""
        }

        var  address_membername=""
        var address_zipcode=""
        var address_countryname=""
        var address_provincename=""
        var address_address=""
        var address_mphone=""
        var address_phone=""

    }



}
