/*
 * Parses the shipping options in a response's "data" into ListItem objects. "data" may be a JSON
 * object whose values are the options, read in keys() order with the keys discarded, or a JSON
 * array of them. Any other type, or a missing "data", leaves the list empty.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityShipment {
    public ArrayList<ListItem> listItems;

    public EntityShipment(JSONObject resultObj){
        listItems = new ArrayList<ListItem>();
        try {
            // When "data" is absent, get() throws and the list stays empty.
            if (resultObj.get("data") instanceof JSONObject) {
                JSONObject dataObject = resultObj.getJSONObject("data");
                Iterator<String> iter = dataObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    JSONObject itemObj = dataObject.getJSONObject(key);
                    ListItem item = new ListItem(itemObj);
                    listItems.add(item);
                }
            } else if (resultObj.get("data") instanceof JSONArray) {
                JSONArray dataArr = resultObj.getJSONArray("data");
                for(int i=0; i < dataArr.length() ; i++){
                    JSONObject itemObj = dataArr.getJSONObject(i);
                    ListItem item = new ListItem(itemObj);
                    listItems.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem{
        public String price;
        public String shiptype;
        public String currency;
        public String min_days;
        public String max_days;
        public String shiptypename;
        public boolean canBuyInsurance = false;

        /**
         * A missing key leaves the fields after it unset, so canBuyInsurance keeps its false
         * default.
         */
        ListItem(JSONObject item){
            try {
                this.price = item.getString("price");
                this.shiptype = item.getString("shiptype");
                this.currency = item.getString("currency");
                this.min_days = item.getString("min_days");
                this.max_days = item.getString("max_days");
                this.shiptypename = item.getString("shiptypename");
                // Only the integer 1 allows insurance; any other number gives false.
                this.canBuyInsurance = (1 == item.getInt("insurance"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
