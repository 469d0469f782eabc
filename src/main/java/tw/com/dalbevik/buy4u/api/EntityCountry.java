/*
 * Parses a country-list response into one flat list: each region from the "data" array is followed
 * directly by its child countries. A list can therefore show region headers and country rows from
 * a single sequence. Region entries carry only a display name, while country entries also carry an
 * id and English and Chinese names. searchDisplayName looks a country up by id in that list. Any
 * JSONException stops parsing and keeps the items added so far.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityCountry {
    /**
     * Order matters: each RegionItem is immediately followed by the CountryItems of its "children"
     * array, and isRegion tells the two apart.
     */
    public ArrayList<Item> countryList = new ArrayList<>();

    public EntityCountry(JSONObject result) {
        JSONArray dataArr;
        try {
            dataArr = result.getJSONArray("data");

            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = dataArr.getJSONObject(i);
                JSONObject textObj = obj.getJSONObject("text");

                // Region names are the English text, then a newline, then the zh-tw text if
                // present, otherwise the zh-cn text. For example, en "Asia" with neither Chinese
                // key gives just "Asia".
                StringBuilder regionDisplayName = new StringBuilder();
                regionDisplayName.append(textObj.getString("en"));
                if (textObj.has("zh-tw")) {
                    regionDisplayName.append("\n").append(textObj.getString("zh-tw"));
                } else if (textObj.has("zh-cn")) {
                    regionDisplayName.append("\n").append(textObj.getString("zh-cn"));
                }

                countryList.add(new RegionItem(regionDisplayName.toString()));

                // A region without a "children" array throws here, which also skips every later
                // region.
                JSONArray childrenArr = obj.getJSONArray("children");

                for (int j = 0; j < childrenArr.length(); j++) {
                    countryList.add(new CountryItem(childrenArr.getJSONObject(j)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the display name of the first item whose id equals the argument, or "" when none
     * matches. Region items report "" as their id, so passing "" returns the first region's name.
     */
    public String searchDisplayName(String id) {
        for (Item item : countryList) {
            if (item.getId().equals(id)) {
                return item.getDisplayName();
            }
        }
        return "";
    }

    /**
     * Common view of region headers and country rows; region items return "" from every id and
     * name getter.
     */
    public interface Item {
        boolean isRegion();

        String getDisplayName();

        String getId();

        String getEnName();

        String getCnName();
    }

    /**
     * Header entry holding only the pre-built two-line region name.
     */
    private class RegionItem implements Item {
        private final String displayName;

        RegionItem(String name) {
            displayName = name;
        }

        @Override
        public boolean isRegion() {
            return true;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getId() {
            return "";
        }

        @Override
        public String getEnName() {
            return "";
        }

        @Override
        public String getCnName() {
            return "";
        }
    }

    /**
     * Fields other than cn and displayName start null. If reading "id", "text" or "en" throws, the
     * item is still added with whatever was read before the failure.
     */
    private class CountryItem implements Item {
        String id;
        String en;
        String cn = "";
        StringBuilder displayName = new StringBuilder();

        CountryItem(JSONObject item) {
            JSONObject textObj;
            try {
                id = item.getString("id");
                textObj = item.getJSONObject("text");
                en = textObj.getString("en");

                // Country rows join English and Chinese with ", " on one line, unlike region
                // headers. cn keeps only the Chinese part, preferring zh-tw over zh-cn, and stays
                // "" when neither key exists.
                displayName.append(en);
                if (textObj.has("zh-tw")) {
                    cn = textObj.getString("zh-tw");
                    displayName.append(", ").append(textObj.getString("zh-tw"));
                } else if (textObj.has("zh-cn")) {
                    cn = textObj.getString("zh-cn");
                    displayName.append(", ").append(textObj.getString("zh-cn"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isRegion() {
            return false;
        }

        @Override
        public String getDisplayName() {
            return displayName.toString();
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getEnName() {
            return en;
        }

        @Override
        public String getCnName() {
            return cn;
        }
    }
}
