/*
 * Parses a product-content JSON response into a flat list of ship-order items and derives the
 * distinct receive ids among them. The constructor fills listItems from data.list, builds
 * ReceivedIds with comma-delimited de-duplication, and logs the size of each receive-id group.
 * ListItem holds only flat strings and has no packages.
 */
package tw.com.dalbevik.buy4u.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityProductContentList {
    public ArrayList<ListItem> listItems = new ArrayList<>();
    public List<ArrayList<ListItem>> sameReceivedIdList = new ArrayList<>();
    public String[] ReceivedIds;

    /**
     * Returns a new list of the items with that receive id, in listItems order; the list is empty
     * when nothing matches.
     */
    public ArrayList<ListItem> GetItemByReceivedId(String receivedId)
    {
        ArrayList<ListItem> temp = new ArrayList<>();
        for (int i = 0; i < listItems.size(); i++)
        {
            if (listItems.get(i).aucshiporder_receiveid.equals(receivedId))
            {
                temp.add(listItems.get(i));
            }
        }
        return temp;
    }

    public EntityProductContentList(JSONObject resultObj) {
        try {
            JSONObject dataObj = resultObj.getJSONObject("data");
                // Only presence is tested, so a JSON-null list makes getJSONArray throw; the catch
                // prints the error and ReceivedIds is left null.
                if (dataObj.has("list")) {
                    JSONArray listArr = dataObj.getJSONArray("list");
                    for (int i = 0; i < listArr.length(); i++) {
                        ListItem item = new ListItem(listArr.getJSONObject(i));
                        listItems.add(item);

                    }
                }

            // Comma-separated list of distinct receive ids; compared as whole tokens
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < listItems.size();i++)
            {
                if (i < listItems.size()-1){
                    // Example with ids 7, 7, 8: the builder becomes "7,". The second 7 is skipped
                    // because ",7,," contains ",7,". The last item appends 8, giving "7,8".
                    if (!("," + builder + ",").contains("," + listItems.get(i).aucshiporder_receiveid + ",")) {
                        builder.append(listItems.get(i).aucshiporder_receiveid);
                        builder.append(",");
                    }
                }
                else {
                    if (!("," + builder + ",").contains("," + listItems.get(i).aucshiporder_receiveid + ",")) {
                        builder.append(listItems.get(i).aucshiporder_receiveid);
                    }
                }
            }
            // split drops a trailing comma, so a duplicate last item still produces clean tokens.
            ReceivedIds = builder.toString().split(",");

            // Each group is fetched only to log its size at verbose level.
            for (String ReceivedId : ReceivedIds) {
                ArrayList<ListItem> listItem = GetItemByReceivedId(ReceivedId);
                Log.v("list", String.valueOf(listItem.size()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem {
        public String aucshiporder_receiveid;
        public String aucshiporder_aucorderid;
        public String aucorder_itemid;
        public String aucshiporder_weight;
        public String aucshiporder_memo;
        public String aucshiporder_platform;
        public String aucshiporder_currency;
        public String aucorder_title;
        public String Image1;
        public String aucshiporder_wonprice;
        public String aucshiporder_packingid;
        public String aucshiporder_receivertransportoversea;
        public String aucshiporder_enhancecharge;

        /**
         * Every key is required. The first absent one, or an absent imgs object, throws to the
         * catch and leaves that field and all later ones null. The item is still added by the
         * outer loop.
         */
        public ListItem(JSONObject obj) {
            try {
            aucshiporder_receiveid = obj.getString("aucshiporder_receiveid");
            aucshiporder_aucorderid = obj.getString("aucshiporder_aucorderid");
            aucorder_itemid = obj.getString("aucorder_itemid");
            aucshiporder_weight = obj.getString("aucshiporder_weight");
            aucshiporder_memo = obj.getString("aucshiporder_memo");
            aucshiporder_platform = obj.getString("aucshiporder_platform");
            aucshiporder_currency = obj.getString("aucshiporder_currency");
            aucshiporder_packingid = obj.getString("aucshiporder_packingid");
            aucshiporder_wonprice = obj.getString("aucshiporder_wonprice");
            aucorder_title = obj.getString("aucorder_title");
            aucshiporder_receivertransportoversea = obj.getString("aucshiporder_receivertransportoversea");
            aucshiporder_enhancecharge = obj.getString("aucshiporder_enhancecharge");
            Image1 = obj.getJSONObject("imgs").getString("Image1");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
