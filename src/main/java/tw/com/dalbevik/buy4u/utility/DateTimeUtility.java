/*
 * Formats epoch millis with android.text.format.Time patterns and parses "yyyy-MM-dd HH:mm:ss"
 * strings through the shared DATE_FORMAT. It turns timestamps into absolute or relative Chinese
 * labels. The parsing methods catch ParseException and fall back to a default instead of throwing.
 */
package tw.com.dalbevik.buy4u.utility;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtility {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	public static String formatTimeString(long millis) {
		Time time = new Time();
		time.set(millis);
		return time.format("%m月%d日 %H:%M");
	}

	public static String formatDateString(long millis) {
		Time time = new Time();
		time.set(millis);
		return time.format("%x");
	}

	public static String formatDateTimeString(long millis) {
		Time time = new Time();
		time.set(millis);
		return time.format("%x %H:%M");
	}

	public static String formatDateTimeString(String timestamp) {
		// On a parse failure the input string is returned as is.
		String result = timestamp;

		try {
			Time time = new Time();
			time.set(DATE_FORMAT.parse(timestamp).getTime());
			result = time.format("%Y-%m-%d %H:%M");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static long parseMillis(String time) {
		// A string that fails to parse yields 0.
		long result = 0;

		try {
			result = DATE_FORMAT.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 格式化日期時間字串, 兩天內顯示幾分鐘前, 幾小時前, 昨天等
	 *
	 * @param time            yyyy-MM-dd HH:mm:ss
	 * @param fullDateFormat  超過兩天時, true: 回傳原字串, false: 只取日期 yyyy-MM-dd
	 * @return  formatted date/time string
	 */
	public static String formatDateTime(String time, boolean fullDateFormat) {
		String result = time;

		try {
			long now = System.currentTimeMillis();
			long updateTimestamp = DATE_FORMAT.parse(time).getTime();
			// Integer division by 1000 drops the milliseconds, and the branches below take the
			// first bound the age falls under: 7,200 seconds passes the one-hour test and gives
			// 7200 / 3600 = "2小時前".
			long elapsedSeconds = (now - updateTimestamp) / 1000;

			// A timestamp in the future gives a negative age and also lands here.
			if (elapsedSeconds < 60) {
				result = "小於1分鐘";
			}
			else if (elapsedSeconds < 60 * 60) {
				result = elapsedSeconds / 60 + "分鐘前";
			}
			else if (elapsedSeconds < 60 * 60 * 24) {
				result = elapsedSeconds / 3600 + "小時前";
			}
			else if (elapsedSeconds < 60 * 60 * 24 * 2) {
				// Ages from 86,400 to 172,799 seconds are labelled yesterday whatever the calendar
				// date.
				result = "昨天";
			}
			else if (!fullDateFormat) {
				// Keeps the first ten characters, the yyyy-MM-dd part of the expected input; with
				// fullDateFormat true the original string is returned.
				result = result.substring(0, 10);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

}
