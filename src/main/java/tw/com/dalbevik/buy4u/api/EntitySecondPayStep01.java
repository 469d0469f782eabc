/*
 * Turns the server's JSON for the second payment step into public fields. The outer constructor
 * reads "data", builds one ListItem per entry of "list" and one Package per entry of "package",
 * then copies the exchange rate, the account balance and the payment totals. Each Package builds
 * one Info per entry of its own "info" array. Each Info looks up its shipping order among the
 * ListItems already parsed by the outer object, so "list" has to be read before "package". Every
 * constructor catches JSONException and only prints it, so fields read before a failure keep their
 * values and the rest keep their defaults.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitySecondPayStep01
{
    /**
     * Filled from data.list before any Package is built, because Info reads this list through the
     * enclosing instance.
     */
    public ArrayList<ListItem> listItems = new ArrayList<>();
    /**
     * One entry per element of data.package, in array order.
     */
    public ArrayList<Package> mPackages = new ArrayList<>();
    public String fsshouldpayLocal;
    public String fsshouldpay;
    public String shouldpaytotal;
    public String ptotal;
    /**
     * Stays 0.0 when the key is absent.
     */
    public double step2Exrate;
    public String member_accountbalance;

    /**
     * If "data" is missing or not an object, the exception is caught below and both lists stay
     * empty with every other field at its default.
     */
    public EntitySecondPayStep01(JSONObject jsonObject)
    {
        try
        {
            JSONObject data = jsonObject.getJSONObject("data");
            // With no "list", listItems stays empty, and every Info built below then finds no
            // matching order.
            if(data.has("list"))
            {
                JSONArray list = data.getJSONArray("list");
                int i = 0;
                for(; i < list.length(); i++)
                {
                    ListItem item = new ListItem(list.getJSONObject(i));
                    listItems.add(item);
                }
            }
            // Must run after the "list" block. Info constructors, reached through Package, search
            // listItems and would find nothing if it were still empty.
            if(data.has("package"))
            {
                JSONArray list = data.getJSONArray("package");
                int i = 0;
                for(; i < list.length(); i++)
                {
                    Package p = new Package(list.getJSONObject(i));
                    mPackages.add(p);
                }
            }
            if(data.has("step2Exrate"))
                step2Exrate = data.getDouble("step2Exrate");
            // If "common" exists but lacks member_accountbalance, getString throws and the four
            // total fields below are never read.
            if(data.has("common"))
                member_accountbalance = data.getJSONObject("common").getString("member_accountbalance");
            // Each total stays null when its key is absent or JSON null; present values are read
            // as strings.
            if(data.has("fsshouldpayLocal") && !data.isNull("fsshouldpayLocal"))
                fsshouldpayLocal = data.getString("fsshouldpayLocal");
            if(data.has("fsshouldpay") && !data.isNull("fsshouldpay"))
                fsshouldpay = data.getString("fsshouldpay");
            if(data.has("shouldpaytotal") && !data.isNull("shouldpaytotal"))
                shouldpaytotal = data.getString("shouldpaytotal");
            if(data.has("ptotal") && !data.isNull("ptotal"))
                ptotal = data.getString("ptotal");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * One shipping order with its prices, the fees per charge type and the list of extra services.
     */
    public class ListItem
    {
        public String aucshiporder_id;
        public String aucshiporder_aucorderid;
        public String aucshiporder_packingid;
        public String aucorder_itemid;
        public String aucshiporder_wonprice;
        public String aucshiporder_servicefee;
        public String aucshiporder_packagequantity;
        public String aucorder_quantity;
        public String aucshiporder_exchangerate;
        public String aucshiporder_paid;
        public String aucshiporder_reward;
        public String aucshiporder_wonpriceLocal;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucorder_title;
        public String Image1;
        public String aucorder_id;

        public int aucshiporder_taxjp;
        public int aucshiporder_expresschargejp;
        public int aucshiporder_remittancechargejp;
        public int aucshiporder_otherchargejp;

        public int aucshiporder_storagefee;
        public int aucshiporder_alcoholstrengthenfee;
        public int aucshiporder_overweightfee;

        public String psubtotal;

        public ArrayList<ServiceList> mServices = new ArrayList<>();

        /**
         * The required keys are read in this order, and the first missing one throws. Every field
         * after it stays null or 0, including mServices. The item is still added by the caller,
         * because the exception is caught here.
         */
        public ListItem(JSONObject object)
        {
            try
            {
                aucshiporder_id = object.getString("aucshiporder_id");
                aucshiporder_aucorderid = object.getString("aucshiporder_aucorderid");
                aucshiporder_packingid = object.getString("aucshiporder_packingid");
                aucorder_itemid = object.getString("aucorder_itemid");
                aucshiporder_wonprice = object.getString("aucshiporder_wonprice");
                aucshiporder_servicefee = object.getString("aucshiporder_servicefee");
                aucshiporder_packagequantity = object.getString("aucshiporder_packagequantity");
                aucorder_quantity = object.getString("aucorder_quantity");
                aucshiporder_exchangerate = object.getString("aucshiporder_exchangerate");
                aucshiporder_paid = object.getString("aucshiporder_paid");
                aucshiporder_reward = object.getString("aucshiporder_reward");
                aucshiporder_wonpriceLocal = object.getString("aucshiporder_wonpriceLocal");
                aucshiporder_platform = object.getString("aucshiporder_platform");
                aucshiporder_currency = object.getString("aucshiporder_currency");
                aucorder_title = object.getString("aucorder_title");
                // The image comes from the nested "imgs" object; a missing "imgs" throws before
                // aucorder_id is read.
                Image1 = object.getJSONObject("imgs").getString("Image1");
                aucorder_id = object.getString("aucorder_id");

                // These charges are optional ints and stay 0 when their keys are absent.
                if(object.has("aucshiporder_taxjp"))
                    aucshiporder_taxjp = object.getInt("aucshiporder_taxjp");
                if(object.has("aucshiporder_expresschargejp"))
                    aucshiporder_expresschargejp = object.getInt("aucshiporder_expresschargejp");
                if(object.has("aucshiporder_remittancechargejp"))
                    aucshiporder_remittancechargejp = object.getInt("aucshiporder_remittancechargejp");
                if(object.has("aucshiporder_otherchargejp"))
                    aucshiporder_otherchargejp = object.getInt("aucshiporder_otherchargejp");

                if(object.has("aucshiporder_storagefee"))
                    aucshiporder_storagefee = object.getInt("aucshiporder_storagefee");
                if(object.has("aucshiporder_alcoholstrengthenfee"))
                    aucshiporder_alcoholstrengthenfee = object.getInt("aucshiporder_alcoholstrengthenfee");
                if(object.has("aucshiporder_overweightfee"))
                    aucshiporder_overweightfee = object.getInt("aucshiporder_overweightfee");

                // Stays null when absent.
                if(object.has("psubtotal"))
                    psubtotal = object.getString("psubtotal");

                // Each element becomes a ServiceList in array order; without the key mServices
                // stays empty.
                if(object.has("servicelist"))
                {
                    JSONArray jsonArray = object.getJSONArray("servicelist");
                    for(int j = 0; j < jsonArray.length(); j++)
                    {
                        ServiceList serviceList = new ServiceList(jsonArray.getJSONObject(j));
                        mServices.add(serviceList);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * One shipping package: its parsed address and fee fields, the Info entries it contains, and
     * values set later through the setters at the end of the class.
     */
    public class Package
    {
        public String address_country;
        public String address_province;
        public String address_id;
        public String address_membername;
        public String address_countryname;
        public String address_provincename;
        public String address_address;
        public String address_zipcode;
        public String address_phone;
        public String address_mphone;
        public String aucshippackage_packageid;
        public String aucshippackage_volume;
        public String aucshippackage_weight;
        public String aucshippackage_aucshiporderoocid;
        /**
         * deliverAddress, shipmentInfo, needInsurance and deliverDate are never read from JSON.
         * They change only through their setters.
         */
        public EntityMailAddress.Item deliverAddress;
        public EntityShipment.ListItem shipmentInfo;
        public boolean needInsurance;
        public int itemCount;
        public String deliverDate;
        public int totalpackagefee;
        public String aucshippackage_transportlocal;
        public String aucshippackage_hopeshipdate;
        public boolean aucshippackage_isinsurance;
        public int aucshippackage_insurance;
        public int aucshippackage_alcoholenhancefee;
        public int aucshippackage_enhancefee;
        public int aucshippackage_overseatransportfee;
        public int aucshippackage_packfee;

        public String transportoverseaTextApp;
        public String packsubtotal;
        /**
         * Both fee strings start as "0" and change only through setTotalCustomsFee and
         * setInsuranceFee.
         */
        public String mTotalCustomsFee = "0";
        public String mInsuranceFee = "0";

        public int aucshippackage_customs;
        public ArrayList<Info> infoList = new ArrayList<>();

        public Package(JSONObject object)
        {
            try
            {
                aucshippackage_packageid = object.getString("aucshippackage_packageid");
                aucshippackage_volume = object.getString("aucshippackage_volume");
                aucshippackage_weight = object.getString("aucshippackage_weight");
                aucshippackage_aucshiporderoocid = object.getString("aucshippackage_aucshiporderoocid");
                // itemCount is the length of the info array; if "info" is missing this throws and
                // infoList stays empty.
                itemCount = object.getJSONArray("info").length();

                // Each Info is an inner instance of the same outer object, so it can match against
                // listItems that were already parsed.
                for(int j = 0; j < itemCount; j++)
                {
                    Info info = new Info(object.getJSONArray("info").getJSONObject(j));
                    infoList.add(info);
                }

                // Address fields stay null when the key is absent or JSON null. A missing sub-key
                // throws and skips every optional field below.
                if(object.has("aucshippackage_addressid") && !object.isNull("aucshippackage_addressid"))
                {
                    JSONObject address = object.getJSONObject("aucshippackage_addressid");
                    address_id = address.getString("address_id");
                    address_membername = address.getString("address_membername");
                    address_countryname = address.getString("address_countryname");
                    address_provincename = address.getString("address_provincename");
                    address_address = address.getString("address_address");
                    address_zipcode = address.getString("address_zipcode");
                    address_phone = address.getString("address_phone");
                    address_mphone = address.getString("address_mphone");

                    address_country = address.getString("address_country");
                    address_province = address.getString("address_province");
                }

                // totalpackagefee stays 0 when absent.
                if(object.has("totalpackagefee"))
                    totalpackagefee = object.getInt("totalpackagefee");
                if(object.has("aucshippackage_transportlocal"))
                    aucshippackage_transportlocal = object.getString("aucshippackage_transportlocal");
                if(object.has("aucshippackage_hopeshipdate") && !object.isNull("aucshippackage_hopeshipdate"))
                    aucshippackage_hopeshipdate = object.getString("aucshippackage_hopeshipdate");
                // Only an integer value of exactly 1 gives true. For example, 0 or 2 give false,
                // and an absent or null key leaves false.
                if(object.has("aucshippackage_isinsurance") && !object.isNull("aucshippackage_isinsurance"))
                    aucshippackage_isinsurance = (1 == object.getInt("aucshippackage_isinsurance"));
                if(object.has("aucshippackage_insurance") && !object.isNull("aucshippackage_insurance"))
                    aucshippackage_insurance = object.getInt("aucshippackage_insurance");
                if(object.has("aucshippackage_alcoholenhancefee") && !object.isNull("aucshippackage_alcoholenhancefee"))
                    aucshippackage_alcoholenhancefee = object.getInt("aucshippackage_alcoholenhancefee");
                if(object.has("aucshippackage_enhancefee") && !object.isNull("aucshippackage_enhancefee"))
                    aucshippackage_enhancefee = object.getInt("aucshippackage_enhancefee");
                if(object.has("aucshippackage_overseatransportfee") && !object.isNull("aucshippackage_overseatransportfee"))
                    aucshippackage_overseatransportfee = object.getInt("aucshippackage_overseatransportfee");
                if(object.has("aucshippackage_packfee") && !object.isNull("aucshippackage_packfee"))
                    aucshippackage_packfee = object.getInt("aucshippackage_packfee");
                if(object.has("transportoverseaTextApp") && !object.isNull("transportoverseaTextApp"))
                    transportoverseaTextApp = object.getString("transportoverseaTextApp");
                if(object.has("packsubtotal") && !object.isNull("packsubtotal"))
                    packsubtotal = object.getString("packsubtotal");
                // Stays 0 when the key is absent or null.
                if(object.has("aucshippackage_customs") && !object.isNull("aucshippackage_customs"))
                    aucshippackage_customs = object.getInt("aucshippackage_customs");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        public void setDeliverAddress(EntityMailAddress.Item item)
        {
            deliverAddress = item;
        }

        public void setShipmentInfo(EntityShipment.ListItem info)
        {
            shipmentInfo = info;
        }

        public void setNeedInsurance(boolean b)
        {
            needInsurance = b;
        }

        public void setDeliverDate(String iDeliverDate)
        {
            deliverDate = iDeliverDate;
        }

        /**
         * Replaces the "0" default; the value is stored as given, without parsing.
         */
        public void setTotalCustomsFee(String iTotalCustomsFee)
        {
            mTotalCustomsFee = iTotalCustomsFee;
        }

        public void setInsuranceFee(String iInsuranceFee)
        {
            mInsuranceFee = iInsuranceFee;
        }
    }

    /**
     * One item inside a package. Platform, currency and order id are taken from the ListItem whose
     * aucshiporder_id equals this item's shiporderid.
     */
    public class Info
    {
        public String aucshippackageinfo_id;
        public String aucshippackageinfo_aucshippackagepackageid;
        public String aucshippackageinfo_shiporderid;
        public String aucshippackageinfo_itemid;
        public String aucshippackageinfo_title;
        public String aucshippackageinfo_img;
        public String aucshippackageinfo_price;
        public String aucshippackageinfo_quantity;
        public String aucshippackageinfo_createdate;
        public String platform;
        public String currency;
        public String orderId;

        /**
         * Both stay 0 until setCustomsFee is called.
         */
        public int CustomsFee = 0;
        public int TotalCustomsFee = 0;

        public Info(JSONObject object)
        {
            try
            {
                aucshippackageinfo_id = object.getString("aucshippackageinfo_id");
                aucshippackageinfo_aucshippackagepackageid = object.getString("aucshippackageinfo_aucshippackagepackageid");
                aucshippackageinfo_shiporderid = object.getString("aucshippackageinfo_shiporderid");
                aucshippackageinfo_itemid = object.getString("aucshippackageinfo_itemid");
                aucshippackageinfo_title = object.getString("aucshippackageinfo_title");
                aucshippackageinfo_img = object.getString("aucshippackageinfo_img");
                aucshippackageinfo_price = object.getString("aucshippackageinfo_price");
                aucshippackageinfo_quantity = object.getString("aucshippackageinfo_quantity");
                aucshippackageinfo_createdate = object.getString("aucshippackageinfo_createdate");
                // take platform, currency and order id from the matching shipping order
                for(int i = 0; i < listItems.size(); i++)
                {
                    // If no order matches, platform, currency and orderId stay null. If several
                    // match, the last one in listItems wins, since the loop does not stop.
                    if(listItems.get(i).aucshiporder_id.equals(aucshippackageinfo_shiporderid))
                    {
                        platform = listItems.get(i).aucshiporder_platform;
                        currency = listItems.get(i).aucshiporder_currency;
                        orderId  = listItems.get(i).aucorder_id;
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Stores the per-unit fee and its total for the quantity. For example, quantity "3" and
         * fee 150 give TotalCustomsFee 450. The quantity string must hold a decimal integer, or
         * parseInt throws NumberFormatException.
         */
        public void setCustomsFee(int customFee)
        {
            CustomsFee = customFee;
            TotalCustomsFee = Integer.parseInt(aucshippackageinfo_quantity) * customFee;
        }
    }

    /**
     * One extra service on a shipping order: its type name and integer total price.
     */
    public class ServiceList
    {
        public String servicetype_name;
        public int total_price;
        public ServiceList(JSONObject object)
        {
            try
            {
                servicetype_name = object.getString("servicetype_name");
                total_price = object.getInt("total_price");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
