/*
 * Parses the "data" object of an order-detail JSON response into ship-order items, packages and
 * summary totals. The constructor first fills listItems from "list" and then builds Package
 * objects from "package". Each Package creates Info entries that look up their ship order in
 * listItems, so the list has to be parsed before the packages. At the end the constructor derives
 * ReceivedIds, the distinct receive ids of the items, and GetItemByReceivedId can group items by
 * them. All nested classes are inner, not static, so each must be created through an outer
 * instance, and Info reads the outer listItems directly.
 */
package tw.com.dalbevik.buy4u.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityOrderDetailList {
    /**
     * Any JSONException, including a missing "data" object, is caught and printed. Fields read
     * before the failure keep their values, and later ones stay at their defaults: null, 0 or
     * empty lists.
     */
    public EntityOrderDetailList(JSONObject jobject){
        JSONObject object=null;
        try {
            object =jobject.getJSONObject("data");
            // Must run before the "package" loop, because the Info entries built inside each
            // Package copy platform, currency and order id from listItems.
            if(object.has("list")) {
                JSONArray listArr = object.getJSONArray("list");
                for (int i = 0; i < listArr.length(); i++) {
                    ListItem listItem = new ListItem(listArr.getJSONObject(i));
                    listItems.add(listItem);
                }
            }
            if(object.has("package")){
                JSONArray listArr=object.getJSONArray("package");
                for (int i = 0; i < listArr.length(); i++) {
                    Package mPackage=new Package(listArr.getJSONObject(i));
                    mPackages.add(mPackage);
                }
            }
            // getDouble throws on a JSON null or a non-numeric value. That aborts the rest of this
            // constructor, so ReceivedIds is never built.
            if(object.has("step2Exrate")){
                step2Exrate=object.getDouble("step2Exrate");
            }
            // Each string total is read only when its key is present and not JSON null; otherwise
            // the field stays null.
            if(object.has("fsshouldpayLocal")&&!object.isNull("fsshouldpayLocal")){
                fsshouldpayLocal=object.getString("fsshouldpayLocal");
            }
            if(object.has("fsshouldpay")&&!object.isNull("fsshouldpay")){
                fsshouldpay=object.getString("fsshouldpay");
            }
            if(object.has("shouldpaytotal")&&!object.isNull("shouldpaytotal")){
                shouldpaytotal=object.getString("shouldpaytotal");
            }
            if(object.has("ptotal")&&!object.isNull("ptotal")){
                ptotal=object.getString("ptotal");
            }
            if(object.has("step2Total")&&!object.isNull("step2Total")){
                step2Total=object.getString("step2Total");
            }

            // Collect the receive ids of all items as a comma-separated list
            StringBuilder aIds=new StringBuilder();
            // Every item except the last is appended with a trailing comma. An id is skipped when
            // its text already appears anywhere in the builder. Example: ids A, B, A give "A," and
            // then "A,B,", and the final A is skipped. Splitting "A,B," yields {"A","B"}, because
            // split drops trailing empty strings.
            for(int i=0;i<listItems.size();i++){
                if(i<listItems.size()-1){
                    if(!aIds.toString().contains(listItems.get(i).aucshiporder_receiveid)){
                        aIds.append(listItems.get(i).aucshiporder_receiveid);
                        aIds.append(",");
                    }
                }else{
                    if(!aIds.toString().contains(listItems.get(i).aucshiporder_receiveid)){
                        aIds.append(listItems.get(i).aucshiporder_receiveid);
                    }
                }
            }
            // With no items the builder is empty, and split returns a single empty string, so
            // ReceivedIds has length 1, not 0.
            ReceivedIds=aIds.toString().split(",");
            for(String aId:ReceivedIds){
                // Only logs the size of each receive-id group at verbose level; the groups
                // themselves are not stored.
                Log.v("list",String.valueOf(GetItemByReceivedId(aId).size()));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    public double step2Exrate;
    public String fsshouldpayLocal;
    public String fsshouldpay;
    public String shouldpaytotal;
    public String ptotal;
    public String step2Total;
    /**
     * Distinct receive ids in first-seen order. Stays null if parsing failed before this point was
     * reached.
     */
    public String[] ReceivedIds;
    /**
     * Linear scan that returns a new list of the items whose receive id equals the argument
     * exactly, in list order. The list is empty when nothing matches.
     */
    public ArrayList<ListItem> GetItemByReceivedId(final String aucshiporder_receiveid){
        ArrayList<ListItem> temp=new ArrayList<>();
        for(int i=0;i<listItems.size();i++){
            if(listItems.get(i).aucshiporder_receiveid.equals(aucshiporder_receiveid)){
                temp.add(listItems.get(i));
            }
        }
        return temp;
    }
    public List<ArrayList<ListItem>> sameReceivedIdList=new ArrayList<>();
    /**
     * Filled in response order by the constructor. Both the Info lookups and GetItemByReceivedId
     * search it.
     */
    public ArrayList<ListItem> listItems=new ArrayList<>();
    public ArrayList<Package> mPackages=new ArrayList<>();
    public class ListItem{
        /**
         * Required fields use getString or getInt and throw on a missing key. A throw skips every
         * later field, but the partly filled item is still added to listItems. Optional fees are
         * read only when present and otherwise stay 0.
         */
        public ListItem(JSONObject object){
            try{
                aucshiporder_receivetime=object.getString("aucshiporder_receivetime");
                aucshiporder_receiveid=object.getString("aucshiporder_receiveid");
                aucshiporder_oocid=object.getString("aucshiporder_oocid");
                aucshiporder_platform=object.getString("aucshiporder_platform");
                aucshiporder_currency=object.getString("aucshiporder_currency");
                aucorder_title=object.getString("aucorder_title");
                aucshiporder_wonprice=object.getString("aucshiporder_wonprice");
                aucshiporder_packingid=object.getString("aucshiporder_packingid");
                aucshiporder_receivertransportoversea=object.getString("aucshiporder_receivertransportoversea");
                aucshiporder_enhancecharge=object.getString("aucshiporder_enhancecharge");
                // Takes the image from the nested "imgs" object. If "imgs" is missing, all the
                // fields after it are skipped.
                Image1=object.getJSONObject("imgs").getString("Image1");
                aucshiporder_id=object.getString("aucshiporder_id");
                aucshiporder_aucorderid=object.getString("aucshiporder_aucorderid");
                aucshiporder_servicefee=object.getString("aucshiporder_servicefee");
                aucshiporder_packagequantity=object.getString("aucshiporder_packagequantity");
                aucorder_quantity=object.getString("aucorder_quantity");
                aucshiporder_exchangerate=object.getString("aucshiporder_exchangerate");
                aucshiporder_paid=object.getString("aucshiporder_paid");
                aucshiporder_reward=object.getString("aucshiporder_reward");
                aucshiporder_wonpriceLocal=object.getString("aucshiporder_wonpriceLocal");
                // Only the number 1 maps to true; 0 or any other number gives false, and a
                // non-numeric value throws.
                aucshiporder_paydelay=(1==object.getInt("aucshiporder_paydelay"));
                if(object.has("aucshiporder_taxjp")) {
                    aucshiporder_taxjp = object.getInt("aucshiporder_taxjp");
                }
                if(object.has("aucshiporder_expresschargejp")) {
                    aucshiporder_expresschargejp = object.getInt("aucshiporder_expresschargejp");
                }
                if(object.has("aucshiporder_remittancechargejp")) {
                    aucshiporder_remittancechargejp = object.getInt("aucshiporder_remittancechargejp");
                }
                if(object.has("aucshiporder_otherchargejp")) {
                    aucshiporder_otherchargejp = object.getInt("aucshiporder_otherchargejp");
                }
                if(object.has("aucshiporder_storagefee")) {
                    aucshiporder_storagefee = object.getInt("aucshiporder_storagefee");
                }

                if(object.has("aucshiporder_alcoholstrengthenfee")) {
                    aucshiporder_alcoholstrengthenfee = object.getInt("aucshiporder_alcoholstrengthenfee");
                }
                if(object.has("aucshiporder_overweightfee")) {
                    aucshiporder_overweightfee = object.getInt("aucshiporder_overweightfee");
                }
                if(object.has("psubtotal")) {
                    psubtotal = object.getString("psubtotal");
                }
                if(object.has("aucorder_id")) {
                    aucorder_id = object.getString("aucorder_id");
                }
                // Each element of "servicelist" becomes a ServiceList in mServices. The array is
                // fetched again on every pass, but it is the same array each time.
                if(object.has("servicelist")){
                    for(int i=0;i<object.getJSONArray("servicelist").length();i++){
                        JSONObject jo=object.getJSONArray("servicelist").getJSONObject(i);
                        mServices.add(new ServiceList(jo));
                    }
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        public String psubtotal;
        public String appstatusText;
        public String aucshiporder_aucorderid;
        public String aucshiporder_receivetime;
        public String aucshiporder_receiveid;
        public String aucshiporder_oocid;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucshiporder_exchangerate;
        public String aucshiporder_wonpriceLocal;
        public String aucshiporder_wonprice;
        public String aucshiporder_packingid;
        public String aucorder_title;
        public String aucshiporder_id;
        public String aucshiporder_servicefee;
        public String aucshiporder_receivertransportoversea;
        public String aucshiporder_enhancecharge;
        public String aucshiporder_paid;
        public String total;
        public String aucshiporder_packagequantity;
        public String aucorder_quantity;
        public String aucshiporder_reward;
        public String sumweight;
        public String Image1;
        public String aucshiporder_memo;
        public int aucshiporder_taxjp;
        public int aucshiporder_expresschargejp;
        public int aucshiporder_remittancechargejp;
        public int aucshiporder_otherchargejp;
        public int aucshiporder_storagefee;
        public int aucshiporder_alcoholstrengthenfee;
        public int aucshiporder_overweightfee;
        public boolean aucshiporder_paydelay;
        public String aucorder_id;
        public ArrayList<ServiceList>mServices=new ArrayList<>();
    }
    public class Package{
        /**
         * Reads the identifiers and the "info" array first. itemCount is the array length, and one
         * Info is built per element, each resolving its ship order against listItems as it stands
         * at that moment.
         */
        public Package(JSONObject jobject){
            try{
                aucshippackage_packageid=jobject.getString("aucshippackage_packageid");
                aucshippackage_volume=jobject.getString("aucshippackage_volume");
                aucshippackage_weight=jobject.getString("aucshippackage_weight");
                aucshippackage_aucshiporderoocid=jobject.getString("aucshippackage_aucshiporderoocid");
                itemCount=jobject.getJSONArray("info").length();
                for(int i=0;i<itemCount;i++){
                    Info info=new Info(jobject.getJSONArray("info").getJSONObject(i));
                    infoList.add(info);
                }
                // The delivery address fields are filled only when "aucshippackage_addressid" is
                // present and not null; otherwise they all stay null. A missing inner key throws
                // and skips the fee fields below.
                if(jobject.has("aucshippackage_addressid")&&!jobject.isNull("aucshippackage_addressid")){
                    JSONObject address=jobject.getJSONObject("aucshippackage_addressid");
                    address_id=address.getString("address_id");
                    address_membername=address.getString("address_membername");
                    address_countryname=address.getString("address_countryname");
                    address_provincename=address.getString("address_provincename");
                    address_address=address.getString("address_address");
                    address_zipcode=address.getString("address_zipcode");
                    address_phone=address.getString("address_phone");
                    address_mphone=address.getString("address_mphone");
                    address_country=address.getString("address_country");
                    address_province=address.getString("address_province");
                }
                // The integer fees default to 0 when absent. totalpackagefee has no null check, so
                // a JSON null there throws and skips the remaining fees and packsubtotal.
                if(jobject.has("totalpackagefee")){
                    totalpackagefee=jobject.getInt("totalpackagefee");
                }
                if(jobject.has("aucshippackage_insurance")&&!jobject.isNull("aucshippackage_insurance")){
                    aucshippackage_insurance=jobject.getInt("aucshippackage_insurance");
                }
                if(jobject.has("aucshippackage_alcoholenhancefee")&&!jobject.isNull("aucshippackage_alcoholenhancefee")) {
                    aucshippackage_alcoholenhancefee = jobject.getInt("aucshippackage_alcoholenhancefee");
                }
                if(jobject.has("aucshippackage_enhancefee")&&!jobject.isNull("aucshippackage_enhancefee")) {
                    aucshippackage_enhancefee = jobject.getInt("aucshippackage_enhancefee");
                }
                if(jobject.has("aucshippackage_overseatransportfee")&&!jobject.isNull("aucshippackage_overseatransportfee")) {
                    aucshippackage_overseatransportfee = jobject.getInt("aucshippackage_overseatransportfee");
                }
                if(jobject.has("aucshippackage_packfee")&&!jobject.isNull("aucshippackage_packfee")) {
                    aucshippackage_packfee = jobject.getInt("aucshippackage_packfee");
                }
                if(jobject.has("packsubtotal")&&!jobject.isNull("packsubtotal")) {
                    packsubtotal = jobject.getString("packsubtotal");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        public String packsubtotal;
        public int totalpackagefee;
        public int aucshippackage_insurance;
        public int aucshippackage_alcoholenhancefee;
        public int aucshippackage_enhancefee;
        public int aucshippackage_overseatransportfee;
        public int aucshippackage_packfee;
        /**
         * Both start as "0" and change only through setTotalCustomsFee and setInsuranceFee.
         */
        public String mTotalCustomsFee="0";
        public String mInsuranceFee="0";
        public String aucshippackage_packageid;
        public String aucshippackage_volume;
        public String aucshippackage_weight;
        public String aucshippackage_aucshiporderoocid;
        public int itemCount;
        public ArrayList<Info>infoList=new ArrayList<>();
        public String address_id;
        public String address_membername;
        public String address_countryname;
        public String address_provincename;
        public String address_address;
        public String address_zipcode;
        public String address_phone;
        public String address_mphone;
        public String address_country;
        public String address_province;
        /**
         * shipmentInfo, deliverAddress, needInsurance and deliverDate are not read from the JSON.
         * They keep their defaults until their setters are called.
         */
        public EntityShipment.ListItem shipmentInfo;
        public EntityMailAddress.Item deliverAddress;
        public boolean needInsurance;
        public String deliverDate;

        public void setDeliverAddress(EntityMailAddress.Item deliverAddress) {
            this.deliverAddress = deliverAddress;
        }

        public void setShipmentInfo(EntityShipment.ListItem shipmentInfo) {
            this.shipmentInfo = shipmentInfo;
        }

        public void setNeedInsurance(boolean needInsurance) {
            this.needInsurance = needInsurance;
        }

        public void setDeliverDate(String deliverDate) {
            this.deliverDate = deliverDate;
        }

        public void setTotalCustomsFee(String iTotalCustomsFee){
            mTotalCustomsFee=iTotalCustomsFee;
        }
        public void setInsuranceFee(String iInsuranceFee){
            mInsuranceFee=iInsuranceFee;
        }
    }
    public class Info{

        public String platform;
        public String currency;
        public String orderId;
        /**
         * Can only be created through an outer instance, because it reads listItems of the
         * enclosing object.
         */
        public Info(JSONObject jobject){
            try{
                aucshippackageinfo_id=jobject.getString("aucshippackageinfo_id");
                aucshippackageinfo_aucshippackagepackageid=jobject.getString("aucshippackageinfo_aucshippackagepackageid");
                aucshippackageinfo_shiporderid=jobject.getString("aucshippackageinfo_shiporderid");
                aucshippackageinfo_itemid=jobject.getString("aucshippackageinfo_itemid");
                aucshippackageinfo_title=jobject.getString("aucshippackageinfo_title");
                aucshippackageinfo_img=jobject.getString("aucshippackageinfo_img");
                aucshippackageinfo_price=jobject.getString("aucshippackageinfo_price");
                aucshippackageinfo_quantity=jobject.getString("aucshippackageinfo_quantity");
                aucshippackageinfo_createdate=jobject.getString("aucshippackageinfo_createdate");
                // Take platform, currency and order id from the matching ship order
                for(int i=0;i<listItems.size();i++){
                    if(listItems.get(i).aucshiporder_id.equals(aucshippackageinfo_shiporderid)){
                        platform=listItems.get(i).aucshiporder_platform;
                        currency=listItems.get(i).aucshiporder_currency;
                        orderId=listItems.get(i).aucorder_id;
                    }
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        public String aucshippackageinfo_id;
        public String aucshippackageinfo_aucshippackagepackageid;
        public String aucshippackageinfo_shiporderid;
        public String aucshippackageinfo_itemid;
        public String aucshippackageinfo_title;
        public String aucshippackageinfo_img;
        public String aucshippackageinfo_price;
        public String aucshippackageinfo_quantity;
        public String aucshippackageinfo_createdate;
        /**
         * Starts at 0 and changes only through setCustomsFee.
         */
        public int CustomsFee=0;
        public void setCustomsFee(int customFee){
            this.CustomsFee=customFee;
        }

    }
    public class ServiceList{
        /**
         * The fields are read in order, so a missing name also leaves total_price at 0.
         * total_price must be numeric, or getInt throws.
         */
        public ServiceList(JSONObject jobject){
            try{
                servicetype_name=jobject.getString("servicetype_name");
                total_price=jobject.getInt("total_price");
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
        public String servicetype_name;
        public int total_price;

    }
}
