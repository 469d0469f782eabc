/*
 * Turns a ship-order JSON response into public fields: the totals under "data", an optional
 * product list, optional service-status entries, member balances under "common" and a required
 * "servicetype" array. The constructor reads these in that order inside one try block, so a
 * JSONException stops parsing at the failing key and leaves later fields null and later lists
 * empty; the exception is only printed. The inner classes are non-static so that ServiceTypeStatus
 * can use the outer mContext for localized status text. They must therefore be created through an
 * outer instance.
 */
package tw.com.dalbevik.buy4u.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;

public class EntityShipOrderInfo {
    public String step1Total;
    public String step1Reward;
    public String step1shouldpay;
    public String step2Total;
    public String step2Exrate;
    public String step2TotalLocal;
    public String member_rewardbalance;
    public String member_accountbalance;
    public ArrayList<ListItem> listItems;
    public ArrayList<ServiceTypeStatus> mServiceTypeStatusList;
    public ArrayList<ServiceType> mServiceTypeList;

    /**
     * Read only by ServiceTypeStatus to resolve string resources.
     */
    private Context mContext;

    public EntityShipOrderInfo(JSONObject resultObj, Context context){
        // Assigned before any parsing because the servicetype_status loop below builds
        // ServiceTypeStatus objects that read mContext.
        mContext = context;
        // Lists are created before the try block so they are never null, even when the response
        // fails to parse.
        listItems = new ArrayList<ListItem>();
        mServiceTypeStatusList = new ArrayList<>();
        mServiceTypeList = new ArrayList<>();
        try {
            JSONObject detailObj = resultObj.getJSONObject("data");
            // These five keys are read without has() checks, so a missing one throws and skips
            // everything after it, including the balances and service types.
            step1Total = detailObj.getString("step1Total");
            step1Reward = detailObj.getString("step1Reward");
            step2Total = detailObj.getString("step2Total");
            step2Exrate = detailObj.getString("step2Exrate");
            step2TotalLocal = detailObj.getString("step2TotalLocal");
            // Optional key; when it is absent the field becomes an empty string instead of staying
            // null.
            if(detailObj.has("step1shouldpay")){
                step1shouldpay = detailObj.getString("step1shouldpay");
            } else {
                step1shouldpay = "";
            }

            // Without "list", listItems stays empty; a bad entry throws out of the whole
            // constructor, not just that item.
            if(detailObj.has("list")) {
                JSONArray productListArr = detailObj.getJSONArray("list");
                for (int i = 0; i < productListArr.length(); i++) {
                    ListItem item = new ListItem(productListArr.getJSONObject(i));
                    listItems.add(item);
                }
            }

            if(detailObj.has("servicetype_status")){
                // The key may hold something other than an array; in that case the status list is
                // left empty instead of throwing on getJSONArray.
                if(detailObj.get("servicetype_status") instanceof JSONArray) {
                    JSONArray productListArr = detailObj.getJSONArray("servicetype_status");
                    for (int i = 0; i < productListArr.length(); i++) {
                        ServiceTypeStatus item = new ServiceTypeStatus(productListArr.getJSONObject(i));
                        mServiceTypeStatusList.add(item);
                    }
                }
            }

            // "common" is required: its absence throws, leaving both balances null and
            // mServiceTypeList empty.
            JSONObject commonObj = detailObj.getJSONObject("common");
            member_rewardbalance = commonObj.getString("member_rewardbalance");
            member_accountbalance = commonObj.getString("member_accountbalance");

            // Read last, so any earlier required-key failure leaves mServiceTypeList empty.
            JSONArray servicetypeArr = detailObj.getJSONArray("servicetype");
            for (int i=0 ; i < servicetypeArr.length(); i++){
                ServiceType item = new ServiceType(servicetypeArr.getJSONObject(i));
                mServiceTypeList.add(item);
            }

        } catch (JSONException e) {
            // Failure is only logged; callers receive a partly filled object and must tolerate
            // null fields.
            e.printStackTrace();
        }
    }

    /**
     * One product line of the ship order, copied field by field from one element of "list".
     */
    public class ListItem{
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
        public boolean aucshiporder_paydelay;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucorder_title;
        public String Image1;
        public String aucorder_wontime;

        public ListItem(JSONObject object){
            try{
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
                // Only the integer 1 means a pay delay; any other number gives false, and a
                // non-numeric value throws.
                aucshiporder_paydelay = (1 == object.getInt("aucshiporder_paydelay"));
                aucshiporder_platform = object.getString("aucshiporder_platform");
                aucshiporder_currency = object.getString("aucshiporder_currency");
                aucorder_title = object.getString("aucorder_title");
                // The image URL is nested under "imgs"; if that object is missing, Image1 and
                // aucorder_wontime stay null.
                JSONObject imgsObject = object.getJSONObject("imgs");
                Image1 = imgsObject.getString("Image1");
                aucorder_wontime = object.getString("aucorder_wontime");
            } catch(JSONException e){
                // As in the outer constructor, a failure leaves the remaining fields of this item
                // null but the item is still added to the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * One available service type, read as seven required string fields; a missing key leaves the
     * fields after it null.
     */
    public class ServiceType{

        public String servicetype_id;
        public String servicetype_wms_id;
        public String service_wms_type;
        public String servicetype_name;
        public String servicetype_description;
        public String servicetype_exchangeratecountry;
        public String servicetype_price;

        public ServiceType(JSONObject object){
            try{
                servicetype_id = object.getString("servicetype_id");
                servicetype_wms_id = object.getString("servicetype_wms_id");
                service_wms_type = object.getString("service_wms_type");
                servicetype_name = object.getString("servicetype_name");
                servicetype_description = object.getString("servicetype_description");
                servicetype_exchangeratecountry = object.getString("servicetype_exchangeratecountry");
                servicetype_price = object.getString("servicetype_price");

            } catch(JSONException e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Status of one requested service, with the server code turned into display text and image
     * URLs given an explicit scheme.
     */
    public class ServiceTypeStatus{
        public String shiporderid;
        public String serviceid;
        public String note;
        public String servicetype_name;
        public String apptext;
        public String s_status;
        public String[] picsArr;

        public ServiceTypeStatus(JSONObject object){
            // Logs the raw JSON of every status entry at verbose level.
            Log.v("object",object.toString());
            try{
                shiporderid = object.getString("shiporderid");
                serviceid = object.getString("serviceid");
                note = object.getString("note");
                servicetype_name = object.getString("servicetype_name");
                // isNull is true for a missing key as well as a JSON null, and both show the
                // "null" status text.
                if(object.isNull("s_status")){
                    s_status = mContext.getString(R.string.service_type_status_null);
                } else {
                    // The codes "0", "1" and "-1" map to localized texts; any other value becomes
                    // an empty string rather than null.
                    switch(object.getString("s_status")) {
                        case "0":
                            s_status = mContext.getString(R.string.service_type_status_0);
                            break;
                        case "1":
                            s_status = mContext.getString(R.string.service_type_status_1);
                            break;
                        case "-1":
                            s_status = mContext.getString(R.string.service_type_status_failure);
                            break;
                        default:
                            s_status = "";
                            break;
                    }
                }
                // Without "img", picsArr stays null, so readers must check it before use.
                if(object.has("img")) {
                    JSONObject imgObject = object.getJSONObject("img");
                    // "pics" holds JSON array text inside a string, so it is parsed a second time
                    // here.
                    JSONArray picsarr = new JSONArray(imgObject.getString("pics"));


                    picsArr = new String[picsarr.length()];
                    for (int i = 0; i < picsarr.length(); i++) {
                        // protocol-relative URLs get an explicit scheme
                        if(!picsarr.get(i).toString().startsWith("http:") && !picsarr.get(i).toString().startsWith("https:")){
                            picsArr[i] = "http:"+picsarr.get(i).toString();
                        } else {
                            picsArr[i] = picsarr.get(i).toString();
                        }
                        Log.v("picsArr[i]",picsArr[i]);
                    }

                }
                // Read after the images, so a failure above leaves apptext null.
                apptext = object.getString("apptext");
            } catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

}
