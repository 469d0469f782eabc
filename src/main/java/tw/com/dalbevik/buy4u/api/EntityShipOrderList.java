/*
 * Parses a list of shipment items from "data.list" and derives the distinct receive ids, in
 * first-seen order, into ReceivedIds. GetItemByReceivedId then returns the items for one of those
 * ids, so callers can group the items by receive id. Each item also records whether it has special
 * services and whether all of them have finished.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityShipOrderList {
    public ArrayList<ListItem> listItems;
    public String[] ReceivedIds;

    public EntityShipOrderList(JSONObject resultObj){
        // Created before the try block, so listItems is never null; ReceivedIds stays null if
        // parsing throws before the split.
        listItems = new ArrayList<ListItem>();
        try {
            JSONObject detailObj = resultObj.getJSONObject("data");

            if(detailObj.has("list")) {
                JSONArray productListArr = detailObj.getJSONArray("list");
                for (int i = 0; i < productListArr.length(); i++) {
                    ListItem item = new ListItem(productListArr.getJSONObject(i));
                    listItems.add(item);
                }
            }

            // distinct receive ids, comma separated
            StringBuilder sb = new StringBuilder();
            // Wrapping the builder in commas lets contains() match whole ids only. Items with ids
            // A, B, A give "A," then "A,B,"; the last A is already found as ",A,", leaving "A,B,",
            // which splits to ["A","B"].
            for(int i=0; i<listItems.size();i++){
                String joined = "," + sb.toString() + ",";
                // Every item except the last appends a trailing comma; the last appends none, and
                // split discards any trailing empty string.
                if(i < listItems.size()-1) {
                    if(!joined.contains("," + listItems.get(i).aucshiporder_receiveid + ",")) {
                        sb.append(listItems.get(i).aucshiporder_receiveid).append(",");
                    }
                } else {
                    if(!joined.contains("," + listItems.get(i).aucshiporder_receiveid + ",")) {
                        sb.append(listItems.get(i).aucshiporder_receiveid);
                    }
                }
            }
            String receiveId = sb.toString();
            // With an empty list the builder is "", and splitting it yields one empty string
            // rather than an empty array.
            ReceivedIds =  receiveId.split(",");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns a new list in listItems order, empty when no item has the given
     * receive id.
     */
    public ArrayList<ListItem> GetItemByReceivedId(String receivedId){
        ArrayList<ListItem> temp = new ArrayList<>();
        for(int i=0; i<listItems.size(); i++){
            if(listItems.get(i).aucshiporder_receiveid.equals(receivedId)){
                temp.add(listItems.get(i));
            }
        }
        return temp;
    }

    public class ListItem{
        public String aucshiporder_id;
        public String aucshiporder_aucorderid;
        public String aucshiporder_packingid;
        public String aucshiporder_wonprice;
        public String aucshiporder_receiveid;
        public String aucshiporder_servicetype;
        public String aucshiporder_receivetimeLocal;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucorder_title;
        public String aucorder_itemid;
        public String Image1;
        public String aucshiporder_weight;
        /**
         * Defaults for items without "servicetype_status": no special service, and finished is
         * true.
         */
        public boolean hasSpeicalService = false;
        public boolean hasSpecialServiceFinished = true;

        public ListItem(JSONObject object){
            try{
                aucshiporder_id = object.getString("aucshiporder_id");
                aucshiporder_aucorderid = object.getString("aucshiporder_aucorderid");
                aucshiporder_packingid = object.getString("aucshiporder_packingid");
                aucshiporder_wonprice = object.getString("aucshiporder_wonprice");
                aucshiporder_receiveid = object.getString("aucshiporder_receiveid");
                aucshiporder_servicetype = object.getString("aucshiporder_servicetype");
                aucshiporder_receivetimeLocal = object.getString("aucshiporder_receivetimeLocal");
                aucshiporder_platform = object.getString("aucshiporder_platform");
                aucshiporder_currency = object.getString("aucshiporder_currency");
                aucorder_title = object.getString("aucorder_title");
                aucorder_itemid = object.getString("aucorder_itemid");
                JSONObject imgsObject = object.getJSONObject("imgs");
                Image1 = imgsObject.getString("Image1");
                aucshiporder_weight = object.getString("aucshiporder_weight");
                // When the key is present, an empty "detail" array resets the flag to false;
                // otherwise finished becomes false at the first detail whose s_status is not "1".
                // Details "1","0" give false, details "1","1" keep true.
                if(object.has("servicetype_status")){
                    hasSpeicalService = true;
                    JSONObject ssobj = object.getJSONObject("servicetype_status");
                    JSONArray ssarr = ssobj.getJSONArray("detail");
                    if(ssarr.length() > 0){
                        for(int i=0 ; i < ssarr.length(); i++){
                            JSONObject statusObj = ssarr.getJSONObject(i);
                            if(!statusObj.getString("s_status").equals("1")){
                                hasSpecialServiceFinished = false;
                                break;
                            }
                        }
                    } else {
                        hasSpeicalService = false;
                    }
                }


            } catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

}
