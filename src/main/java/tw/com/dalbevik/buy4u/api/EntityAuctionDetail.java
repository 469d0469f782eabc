/*
 * Parses the auction orders under "data.list" into ListItem objects and sorts them by the status
 * argument. An empty status keeps every item in listItems. Otherwise, items whose aucorder_status
 * matches go to listItems unless their aucshiporder_status is "5". When status is "22", any item
 * with aucshiporder_status "5" goes to deliverListItems instead. Each ListItem reads its fields
 * from one JSON object and formats the won time through Utility.getDateString.
 */
package tw.com.dalbevik.buy4u.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.utility.Utility;

public class EntityAuctionDetail {
    /**
     * Orders matching the requested status that are not in shipping status "5".
     */
    public ArrayList<ListItem> listItems = new ArrayList<>();
    /**
     * Filled only when status is "22".
     */
    public ArrayList<ListItem> deliverListItems = new ArrayList<>();

    public EntityAuctionDetail(JSONObject resultObj, String status) {
        try {
            JSONObject dataObj = resultObj.getJSONObject("data");
            // A missing or JSON-null list leaves both lists empty.
            if (dataObj.has("list") && !dataObj.isNull("list")) {
                JSONArray listArr = dataObj.getJSONArray("list");

                for (int i = 0; i < listArr.length(); i++) {
                    ListItem item = new ListItem(listArr.getJSONObject(i));
                    // Worked case with status "22": aucorder_status "22" and ship status "1" goes
                    // to listItems only. Ship status "5" goes to deliverListItems only, whatever
                    // its aucorder_status is.
                    if (!status.isEmpty()) {
                        // "5".equals(...) tolerates a null aucshiporder_status, which stays null
                        // when the key is absent.
                        if (item.aucorder_status.equals(status) && !"5".equals(item.aucshiporder_status))
                            listItems.add(item);
                        if (status.equals("22") && "5".equals(item.aucshiporder_status))
                            deliverListItems.add(item);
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
        public String aucorder_wontime;
        public String aucorder_status;

        public String Image1;
        public String appstatusText;

        public String aucshiporder_id;
        public String aucshiporder_packingid;
        public String aucshiporder_status;
        /**
         * Defaults to an empty string, so the field is never null when the key is missing or null.
         */
        public String wonprice = "";

        public String aucorder_platform;
        public String aucorder_currency;

        ListItem(JSONObject item) {
            try {
                aucorder_id = item.getString("aucorder_id");
                aucorder_itemid = item.getString("aucorder_itemid");
                aucorder_maxbid = item.getString("aucorder_maxbid");
                aucorder_title = item.getString("aucorder_title");
                // A JSON null won time is shown as the text "no data".
                if (item.isNull("aucorder_wontime")) {
                    aucorder_wontime = "no data";
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date auc_wontime = null;
                    // If parsing fails, auc_wontime stays null and that null is passed to
                    // Utility.getDateString.
                    try {
                        auc_wontime = format.parse(item.getString("aucorder_wontime"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    aucorder_wontime = Utility.getDateString(auc_wontime);
                }
                aucorder_status = item.getString("aucorder_status");

                Image1 = item.getJSONObject("imgs").getString("Image1");

                appstatusText = item.getString("appstatusText");

                aucshiporder_id = item.getString("aucshiporder_id");
                // An empty string is used when the packing id is missing or null.
                aucshiporder_packingid = (item.has("aucshiporder_packingid") && !item.isNull("aucshiporder_packingid") ? item.getString("aucshiporder_packingid") : "");

                // The field stays null when the key is absent, and becomes "" when the value is
                // JSON null.
                if(item.has("aucshiporder_status")) {
                    aucshiporder_status = item.isNull("aucshiporder_status") ? "" : item.getString("aucshiporder_status");
                }

                if (item.has("wonprice") && !item.isNull("wonprice")) {
                    wonprice = item.getString("wonprice");
                }

                aucorder_platform = item.getString("aucorder_platform");
                aucorder_currency = item.getString("aucorder_currency");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
