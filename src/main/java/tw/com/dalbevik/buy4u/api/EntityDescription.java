/*
 * Parses a service-description response: the title and content of "data.statement", plus one
 * ServiceList entry per element of "data.service". A JSONException leaves the fields not yet read
 * null and keeps the entries added so far.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityDescription {
    public String impontant_title;
    public String impontant_content;
    public ArrayList<ServiceList> mServiceList = new ArrayList<>();

    public EntityDescription(JSONObject resultObj) {
        JSONArray arr;
        try {
            JSONObject dataObj = resultObj.getJSONObject("data");

            impontant_title = dataObj.getJSONObject("statement").getString("impontant_title");
            impontant_content = dataObj.getJSONObject("statement").getString("impontant_content");

            // A missing "service" array throws here, after the statement fields have already been
            // set.
            arr = dataObj.getJSONArray("service");
            for (int i = 0; i < arr.length(); i++) {
                mServiceList.add(new ServiceList(arr.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ServiceList {
        public String service_name;
        public String fee;
        public String desc;

        /**
         * If a key is missing, that field and the ones after it stay null, and the entry is still
         * added.
         */
        ServiceList(JSONObject serviceObj) {
            try {
                service_name = serviceObj.getString("service_name");
                fee = serviceObj.getString("fee");
                desc = serviceObj.getString("desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
