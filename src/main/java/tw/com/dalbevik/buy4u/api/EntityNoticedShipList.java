/*
 * Parses a shipment list from resultObj's "data.list" into ListItems, in the same way as
 * EntityDeliverReadyList but with ptotal in place of packagecnt. GetItemByReceivedId filters the
 * parsed items by receive id. Only has("list") is checked, so a JSON-null "list" makes
 * getJSONArray throw, which leaves listItems empty.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityNoticedShipList {
    public ArrayList<ListItem> listItems = new ArrayList<>();

    public EntityNoticedShipList(JSONObject resultObj) {
        StringBuilder builder;
        try {

            JSONObject dataObj = resultObj.getJSONObject("data");
            // has() is true even when the key holds JSON null; the catch below then skips the rest
            // of the constructor.
            if(dataObj.has("list")){
                JSONArray listArr = dataObj.getJSONArray("list");
                for (int i = 0; i < listArr.length(); i++) {

                    ListItem item = new ListItem(listArr.getJSONObject(i));
                    listItems.add(item);
                }
            }

            // Collects distinct receive ids in first-seen order, comma-separated. The last item
            // adds no trailing comma of its own, so ids A, B, A give "A,B,".
            builder = new StringBuilder();
            for (int i = 0; i < listItems.size(); i++) {
                if (i < listItems.size() - 1) {
                    if (!builder.toString().contains(listItems.get(i).aucshiporder_receiveid)) {
                        builder.append(listItems.get(i).aucshiporder_receiveid).append(",");
                    }
                } else {
                    if (!builder.toString().contains(listItems.get(i).aucshiporder_receiveid)) {
                        builder.append(listItems.get(i).aucshiporder_receiveid);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan returning a new list of the items whose receive id equals the argument, in list
     * order; the list is empty when nothing matches.
     */
    public ArrayList<ListItem> GetItemByReceivedId(String receivedId){
        ArrayList<ListItem> temp = new ArrayList<>();
        for (int i = 0; i < listItems.size(); i++) {
            if(listItems.get(i).aucshiporder_receiveid.equals(receivedId)){
                temp.add(listItems.get(i));
            }
        }

        return temp;
    }

    /**
     * One shipment row; each field is copied as a string from the JSON key of the same name, and
     * Image1 comes from the nested "imgs" object.
     */
    public class ListItem {
        public String aucshiporder_receivetime;
        public String aucshiporder_receiveid;
        public String aucshiporder_oocid;
        public String ptotal;
        public String appstatusText;
        public String sumweight;
        public String aucshiporder_mmsmemo;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucorder_title;
        public String aucshiporder_wonprice;
        public String aucshiporder_packingid;
        public String aucshiporder_receivertransportoversea;
        public String aucshiporder_enhancecharge;
        public String Image1;

        public ListItem(JSONObject object) {
            // A missing key throws, leaving that field and all later ones null, but the item is
            // still added to listItems.
            try {
                aucshiporder_receivetime = object.getString("aucshiporder_receivetime");
                aucshiporder_receiveid = object.getString("aucshiporder_receiveid");
                aucshiporder_oocid = object.getString("aucshiporder_oocid");
                ptotal = object.getString("ptotal");
                appstatusText = object.getString("appstatusText");
                sumweight = object.getString("sumweight");
                aucshiporder_mmsmemo = object.getString("aucshiporder_mmsmemo");
                aucshiporder_platform = object.getString("aucshiporder_platform");
                aucshiporder_currency = object.getString("aucshiporder_currency");
                aucorder_title = object.getString("aucorder_title");
                aucshiporder_wonprice = object.getString("aucshiporder_wonprice");
                aucshiporder_packingid = object.getString("aucshiporder_packingid");
                aucshiporder_receivertransportoversea = object.getString("aucshiporder_receivertransportoversea");
                aucshiporder_enhancecharge = object.getString("aucshiporder_enhancecharge");
                Image1 = object.getJSONObject("imgs").getString("Image1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
