/*
 * Reads case counters from the objects in the "data" array into string fields. Each counter except
 * losecnt is stored as an empty string when its value is "0", and kept as text otherwise.
 */
package tw.com.dalbevik.buy4u.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityCaseCount {
    public String waitbidcnt;
    public String biddingcnt;
    public String highbidcnt;
    public String lowbidcnt;
    public String won_not_fill;
    public String won_fillcnt;
    public String losecnt;
    public String seller_sendcnt;
    public String receivecnt;
    public String informcnt;
    public String secpaycnt;
    public String readycnt;
    public String shipcnt;
    public String finichcnt;

    public EntityCaseCount(JSONObject resultObj) {
        try {
            // When the array holds several objects, each pass overwrites every field, so the last
            // object's counts remain. An empty array leaves all fields null.
            JSONArray dataArr = resultObj.getJSONArray("data");

            for (int i = 0; i < dataArr.length(); i++) {
                // For example, "0" becomes "" while "3" stays "3". Only the exact text "0" is
                // blanked, so a value such as "00" is kept.
                waitbidcnt = dataArr.getJSONObject(i).getString("waitbidcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("waitbidcnt");
                biddingcnt = dataArr.getJSONObject(i).getString("biddingcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("biddingcnt");
                highbidcnt = dataArr.getJSONObject(i).getString("highbidcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("highbidcnt");
                lowbidcnt = dataArr.getJSONObject(i).getString("lowbidcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("lowbidcnt");
                won_not_fill = dataArr.getJSONObject(i).getString("won_not_fill").equals("0") ? "" : dataArr.getJSONObject(i).getString("won_not_fill");
                // losecnt is copied as is, so it can hold "0", unlike the other counters.
                losecnt = dataArr.getJSONObject(i).getString("losecnt");
                won_fillcnt = dataArr.getJSONObject(i).getString("won_fillcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("won_fillcnt");
                seller_sendcnt = dataArr.getJSONObject(i).getString("seller_sendcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("seller_sendcnt");
                receivecnt = dataArr.getJSONObject(i).getString("receivecnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("receivecnt");
                informcnt = dataArr.getJSONObject(i).getString("informcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("informcnt");
                secpaycnt = dataArr.getJSONObject(i).getString("secpaycnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("secpaycnt");
                readycnt = dataArr.getJSONObject(i).getString("readycnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("readycnt");
                shipcnt = dataArr.getJSONObject(i).getString("shipcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("shipcnt");
                finichcnt = dataArr.getJSONObject(i).getString("finichcnt").equals("0") ? "" : dataArr.getJSONObject(i).getString("finichcnt");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
