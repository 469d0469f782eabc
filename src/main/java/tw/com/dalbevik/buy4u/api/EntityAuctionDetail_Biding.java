/*
 * Parses bidding orders under "data.list" into ListItem objects. A non-empty status keeps only
 * items whose aucorder_status equals it, while an empty status keeps every item. Each ListItem
 * replaces most missing keys with empty strings.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityAuctionDetail_Biding {
    public ArrayList<ListItem> listItems = new ArrayList<>();

    public EntityAuctionDetail_Biding(JSONObject resultObj, String status) {
        try {
            JSONObject dataObj = resultObj.getJSONObject("data");
            // A missing or JSON-null list leaves listItems empty.
            if (dataObj.has("list") && !dataObj.isNull("list")) {
                JSONArray listArr = dataObj.getJSONArray("list");

                for (int i = 0; i < listArr.length(); i++) {
                    ListItem item = new ListItem(listArr.getJSONObject(i));
                    if (!status.isEmpty()) {
                        // Matching is exact string equality. Items whose status is missing compare
                        // as "" and match no non-empty status.
                        if (item.aucorder_status.equals(status)) {
                            listItems.add(item);
                        }
                        if (status.equals("")) {
                            listItems.add(item);
                        }
                    } else {
                        listItems.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem {
        public String aucorder_id;
        public String aucorder_itemid;
        public String aucorder_maxbid;
        public String aucorder_title;
        public String aucorder_currentprice;
        public String aucorder_status;
        public String appstatusText;
        public String aucorder_currency;
        public String aucorder_platform;
        public String aucorder_sellerid;
        public String aucorder_itemendtime;
        public String aucorder_bidorbuy;

        public String Image1;

        ListItem(JSONObject item) {
            try {
                // has() guards each key, so an absent key becomes "" rather than throwing.
                aucorder_id = (item.has("aucorder_id") ? item.getString("aucorder_id") : "");
                aucorder_itemid = (item.has("aucorder_itemid") ? item.getString("aucorder_itemid") : "");
                aucorder_maxbid = (item.has("aucorder_maxbid") ? item.getString("aucorder_maxbid") : "");
                aucorder_title = (item.has("aucorder_title") ? item.getString("aucorder_title") : "");
                aucorder_platform = (item.has("aucorder_platform") ? item.getString("aucorder_platform") : "");
                aucorder_sellerid = (item.has("aucorder_sellerid") ? item.getString("aucorder_sellerid") : "");
                // The end time comes from the "EndTimeLocalYmd" key, not from an aucorder_ key.
                aucorder_itemendtime = (item.has("EndTimeLocalYmd") ? item.getString("EndTimeLocalYmd") : "");
                // Image1 has no fallback. A missing "imgs" or "Image1" throws, and the fields
                // assigned after this line then stay null.
                Image1 = item.getJSONObject("imgs").getString("Image1");
                aucorder_currentprice = (item.has("aucorder_currentprice") ? item.getString("aucorder_currentprice") : "");
                aucorder_status = (item.has("aucorder_status") ? item.getString("aucorder_status") : "");
                appstatusText = (item.has("appstatusText") ? item.getString("appstatusText") : "");
                aucorder_currency = (item.has("aucorder_currency") ? item.getString("aucorder_currency") : "");
                aucorder_bidorbuy = (item.has("aucorder_bidorbuy") ? item.getString("aucorder_bidorbuy") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
