/*
 * Parses a notice list: each "data" element becomes a ListItem. The item holds the raw creation
 * time, a shortened date string from Utility.getMonthDateString, the title, content and type, and
 * a pinned flag. A JSONException in the outer loop keeps the notices parsed before it.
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

public class EntityNotice {
    public ArrayList<ListItem> noticeList =  new ArrayList<>();

    public EntityNotice(JSONObject result) {
        JSONArray dataArr;
        try {
            dataArr = result.getJSONArray("data");
            for (int i = 0; i < dataArr.length(); i++) {
                noticeList.add(new ListItem(dataArr.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ListItem {
        public String notice_createdate;
        public String shortDateStr;
        public String notice_title;
        public String notice_content;
        public String notice_type;
        public boolean notice_top;

        public ListItem(JSONObject object) {
            try {
                notice_createdate = object.getString("notice_createdate");
                // The creation time must match "yyyy-MM-dd HH:mm:ss". A parse failure is only
                // printed, and dateOnly is then null when passed on.
                SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date dateOnly = null;
                try {
                    dateOnly = formatInput.parse(object.getString("notice_createdate"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                shortDateStr = Utility.getMonthDateString(dateOnly);
                notice_title = object.getString("notice_title");
                notice_content = object.getString("notice_content");
                notice_type = object.getString("notice_type");
                // True only when the value is 1. getInt also accepts a numeric string such as "1",
                // and throws for non-numeric values.
                notice_top = 1 == object.getInt("notice_top");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
