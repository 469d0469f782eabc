/*
 * Parses the balance entries under "data.list" into ListItem rows. Each row converts its timestamp
 * from UTC to local time and writes "0.0" for any empty amount.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.com.dalbevik.buy4u.utility.Utility;

public class EntityBalanceList {
    public ArrayList<ListItem> listItems = new ArrayList<>();

    public EntityBalanceList(JSONObject resultObj) {
        try {
            // Nothing is checked before this read, so a missing or null "data" or "list" throws
            // and leaves listItems empty.
            JSONArray listArr = resultObj.getJSONObject("data").getJSONArray("list");

            for (int i = 0; i < listArr.length(); i++) {
                listItems.add(new ListItem(listArr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem {
        public String account_datetime;
        public String account_abstract;
        public String account_checkin;
        public String account_checkout;
        public String account_surcharge;
        public String account_balance;

        ListItem(JSONObject item) {
            try {
                // Converted through Utility.UTCToLocalTime.
                account_datetime = Utility.UTCToLocalTime(item.getString("account_datetime"));
                account_abstract = item.getString("account_abstract");
                // An empty amount becomes "0.0", while any non-empty text is kept unchanged. For
                // example, "" gives "0.0" and "12.5" stays "12.5".
                account_checkin = item.getString("account_checkin").isEmpty() ? "0.0" : item.getString("account_checkin");
                account_checkout = item.getString("account_checkout").isEmpty() ? "0.0" : item.getString("account_checkout");
                account_surcharge = item.getString("account_surcharge").isEmpty() ? "0.0" : item.getString("account_surcharge");
                account_balance = item.getString("account_balance").isEmpty() ? "0.0" : item.getString("account_balance");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
