/*
 * Parses delivery-ready shipment items from resultObj's "data.list" and derives the distinct
 * receive ids among them. ReceivedIds comes from a comma-joined string split back into an array.
 * GetItemByReceivedId filters listItems by one such id. The constructor runs each id through that
 * filter and logs the group size. A missing or JSON-null "list" leaves listItems empty.
 */
package tw.com.dalbevik.buy4u.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityDeliverReadyList {
    public ArrayList<ListItem> listItems = new ArrayList<>();
    /**
     * When listItems is empty this holds a single empty string, since "".split(",") yields one
     * element.
     */
    public String[] ReceivedIds;
    public List<ArrayList<ListItem>> sameReceivedIdList = new ArrayList<>();

    public EntityDeliverReadyList(JSONObject resultObj) {
        StringBuilder builder;
        try {
            JSONObject dataObj = resultObj.getJSONObject("data");
            // Both checks are needed: has() alone is true for a JSON null, and getJSONArray would
            // then throw.
            if(dataObj.has("list") && !dataObj.isNull("list")){
                JSONArray listArr = dataObj.getJSONArray("list");
                for (int i = 0; i < listArr.length(); i++) {

                    ListItem item = new ListItem(listArr.getJSONObject(i));
                    listItems.add(item);
                }
            }


            // Collects distinct ids in first-seen order. Every item except the last appends "id,",
            // and the last appends its id without a comma. For example, ids A, B, A give "A,B,"
            // because the final A is already present.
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
            // String.split drops trailing empty strings, so "A,B," splits to ["A", "B"] with no
            // empty entry.
            ReceivedIds = builder.toString().split(",");
            ArrayList<ListItem> temp;
            for (String ReceivedId : ReceivedIds) {
                temp = GetItemByReceivedId(ReceivedId);
                // Each group is fetched and its size logged at verbose level under the tag "list".
                Log.v("list", String.valueOf(temp.size()));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list of the items whose receive id equals the argument, in list order; the
     * list is empty when none match.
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
        public String packagecnt;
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
            // getString throws on the first missing key. That field and all later ones stay null,
            // but the item is still added to listItems.
            try {
                aucshiporder_receivetime = object.getString("aucshiporder_receivetime");
                aucshiporder_receiveid = object.getString("aucshiporder_receiveid");
                aucshiporder_oocid = object.getString("aucshiporder_oocid");
                packagecnt = object.getString("packagecnt");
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
