/*
 * Parses bid-history entries under "data.list" into ListItem rows. Each row turns its numeric bid
 * status code into a localized string taken from app resources through the given Context. Each row
 * also writes its "total" value into the outer object, so total ends up holding the value from the
 * last entry that parsed that far.
 */
package tw.com.dalbevik.buy4u.api;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.R;

public class EntityBidLog {
    /**
     * Stays 0 when the list is absent or empty, or when no entry reaches the "total" read.
     */
    public int total = 0;
    public ArrayList<ListItem> listItems;
    /**
     * Read by the inner ListItem constructors, so it must be set before any rows are parsed.
     */
    private Context mContext;

    public EntityBidLog(JSONObject resultObj, Context context) {
        // Assigned first because the ListItem constructors below call mContext.getString.
        this.mContext = context;
        listItems = new ArrayList<>();

        try {
            JSONObject dataObj = resultObj.getJSONObject("data");

            // A missing or JSON-null list leaves listItems empty.
            if (dataObj.has("list") && !dataObj.isNull("list")) {
                JSONArray listArr = dataObj.getJSONArray("list");
                for (int i = 0; i < listArr.length(); i++) {
                    listItems.add(new ListItem(listArr.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem {
        public String aucbidhistory_id;
        public String aucbidhistory_type;
        public String aucbidhistory_mid;
        public String aucbidhistory_itemid;
        public String aucbidhistory_title;
        public String aucbidhistory_bidtype;
        public String aucbidhistory_createdate;
        public String aucorder_platform;
        public String maxbid;
        public String aucorder_currency;
        public String aucbidhistory_bidstatus;

        public ListItem(JSONObject object) {
            try {
                aucbidhistory_id = object.getString("aucbidhistory_id");
                aucbidhistory_type = object.getString("aucbidhistory_type");
                aucbidhistory_mid = object.getString("aucbidhistory_mid");
                aucbidhistory_itemid = object.getString("aucbidhistory_itemid");
                aucbidhistory_title = object.getString("aucbidhistory_title");
                aucbidhistory_bidtype = object.getString("aucbidhistory_bidtype");

                // Only codes 1, 2, 4, 7, 8, 12, 13 and 14 map to text. Any other code, for example
                // "3", leaves aucbidhistory_bidstatus null.
                switch (object.getString("aucbidhistory_bidstatus")) {
                    case "1":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_1);
                        break;
                    case "2":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_2);
                        break;
                    case "4":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_4);
                        break;
                    case "7":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_7);
                        break;
                    case "8":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_8);
                        break;
                    case "12":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_12);
                        break;
                    case "13":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_13);
                        break;
                    case "14":
                        aucbidhistory_bidstatus = mContext.getString(R.string.bid_log_type_14);
                        break;
                }

                aucbidhistory_createdate = object.getString("aucbidhistory_createdate");
                aucorder_platform = object.getString("aucorder_platform");
                aucorder_currency = object.getString("aucorder_currency");
                maxbid = object.getString("maxbid");

                // Written on the outer object for every entry, so later entries overwrite earlier
                // ones. org.json's getInt also accepts a numeric string.
                total = object.getInt("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
