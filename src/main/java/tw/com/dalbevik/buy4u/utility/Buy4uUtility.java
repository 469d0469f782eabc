/*
 * Builds a display string from a category chain returned by the API.
 */
package tw.com.dalbevik.buy4u.utility;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.api.ProtocolData;

public class Buy4uUtility {

	/**
	 * 取得麵包屑資訊 (略過第一層), 並使用" > "串接
	 *
	 * @param categories
	 * @return
	 */
	public static String getCategoryBreadcrumb(ArrayList<ProtocolData.YahooCategory> categories) {
		String categoryBreadcrumb = "";

		if (categories != null) {
			// Index 0 is skipped: for [Root, Phones, Cases] the result is "Phones > Cases"; a null
			// list or a one-entry list yields an empty string.
			for (int i = 1; i < categories.size(); i++) {
				if (categoryBreadcrumb.length() > 0)
					categoryBreadcrumb += " > ";

				categoryBreadcrumb += categories.get(i).getUIName().trim();
			}
		}

		return categoryBreadcrumb;
	}

}
