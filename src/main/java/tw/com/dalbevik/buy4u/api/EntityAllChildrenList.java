/*
 * Flattens a JSON "data" array of groups into one list of Item entries. Each group adds a
 * CountryItem header, followed by one ChildrenItem per element of its "children" array. Display
 * names take the "en" text and add the zh-tw text, or the zh-cn text when zh-tw is absent. The
 * first JSONException stops the whole parse, and the entries added before it are kept.
 */
package tw.com.dalbevik.buy4u.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityAllChildrenList {
    /**
     * Holds headers and children in one list, in order. Callers tell them apart with isRegion.
     */
    public ArrayList<Item> countryList = new ArrayList<>();

    public EntityAllChildrenList(JSONObject result) {
        try {
            JSONArray dataArr = result.getJSONArray("data");

            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = dataArr.getJSONObject(i);

                JSONObject textObj = obj.getJSONObject("text");
                // Header names put the Chinese text on a second line. For example, en "A" with
                // zh-tw "B" gives "A\nB".
                StringBuilder childrenDisplayName = new StringBuilder();
                childrenDisplayName.append(textObj.getString("en"));
                if (textObj.has("zh-tw")) {
                    childrenDisplayName.append("\n").append(textObj.getString("zh-tw"));
                } else if (textObj.has("zh-cn")) {
                    childrenDisplayName.append("\n").append(textObj.getString("zh-cn"));
                }
                // The header is added before its children, so each group's entries follow it in
                // the list.
                countryList.add(new CountryItem(childrenDisplayName.toString()));

                JSONArray childrenArr = obj.getJSONArray("children");
                for (int j = 0; j < childrenArr.length(); j++) {
                    countryList.add(new ChildrenItem(childrenArr.getJSONObject(j)));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One selectable child parsed from a single JSON object. The constructor catches its own
     * JSONException, so a bad child still gets added, with id or en left null.
     */
    public class ChildrenItem implements Item {
        StringBuilder displayName;
        String id;
        String en;

        ChildrenItem(JSONObject item) {
            // Created before the try, so getDisplayName returns a string even when parsing fails
            // at once.
            displayName = new StringBuilder();

            try {
                id = item.getString("id");

                JSONObject textObj = item.getJSONObject("text");
                en = textObj.getString("en");
                displayName.append(en);
                if (textObj.has("zh-tw")) {
                    // Child names join the two languages with ", " on one line, unlike the newline
                    // in headers.
                    displayName.append(", ").append(textObj.getString("zh-tw"));
                } else if (textObj.has("zh-cn")) {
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
    }

    /**
     * Group header entry. It has no id or English name, so both getters return empty strings.
     */
    public class CountryItem implements Item {
        private final String displayName;

        CountryItem(String name) {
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
    }

    /**
     * Common view of headers and children. isRegion is true only for CountryItem.
     */
    public interface Item {
        boolean isRegion();

        String getDisplayName();

        String getId();

        String getEnName();
    }
}
