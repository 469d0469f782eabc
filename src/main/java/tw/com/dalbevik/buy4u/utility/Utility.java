package tw.com.dalbevik.buy4u.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Patterns;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Shared helpers: hashing for the API, number and date formats, remaining-time texts and a few
 * view and file chores. The date and remaining-time rules are the same as ToolsUtil's in the
 * Kotlin version, written in traditional characters.
 */
public class Utility {

    /**
     * Typefaces already read from assets, keyed by "fonts/" + file name.
     */
    public static final Hashtable<String, Typeface> FONT_CACHE = new Hashtable<>();

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String FULL_UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final String[] CHINESE_NUMBER = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHINESE_UNIT = {"", "十", "佰", "仟", "萬", "拾萬", "佰萬", "仟萬", "億", "拾億"};

    //region hashing

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, always 32 characters.
     */
    public static String md5(String from) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(from.getBytes(Charset.forName("UTF-8")));
            hash = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : hash) {
            hexString.append(String.format("%02x", b & 0xFF));
        }
        return hexString.toString();
    }

    /**
     * The password hash the server keeps for one login name: md5(key + password + "buy4u"), the
     * same rule FragmentInputPhone uses for the mobile number.
     */
    public static String encryptPassword(String key, String password) {
        return md5(key + password + "buy4u");
    }

    //endregion

    //region dates

    /**
     * Now in GMT, 14 digits: yyyyMMddHHmmss.
     */
    public static String getCurrentUTC() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC to the same pattern in the device zone. "" when it does not
     * parse.
     */
    public static String UTCToLocalTime(String utcTime) {
        SimpleDateFormat fromFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        fromFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat toFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        try {
            return toFormat.format(fromFormat.parse(utcTime));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "yyyy-MM-dd'T'HH:mm:ssZ" to "yyyy-MM-dd HH:mm:ss" in the device zone. The input is returned
     * unchanged when it does not parse.
     */
    public static String formatUtcDatetimeToHumanReadableTimeString(String fullDatetimeString) {
        Date date = getDate_FullUtcFormat(fullDatetimeString);
        if (date == null) {
            return fullDatetimeString;
        }
        Time time = new Time();
        time.set(date.getTime());
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * Seconds since 1970 to "yyyy-MM-dd HH:mm:ss" in the device zone.
     */
    public static String formatUnixTimestamp(long seconds) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ssZ", e.g. "2020-01-20T08:37:51+0900". null when it does not parse.
     */
    public static Date getDate_FullUtcFormat(String utcDate) {
        try {
            return new SimpleDateFormat(FULL_UTC_PATTERN, Locale.getDefault()).parse(utcDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * yyyy-MM-dd. A null date gives "".
     */
    public static String getDateString(Date date) {
        return (date == null) ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * MM-dd. A null date gives "".
     */
    public static String getMonthDateString(Date date) {
        return (date == null) ? "" : new SimpleDateFormat("MM-dd", Locale.TAIWAN).format(date);
    }

    /**
     * yyyy-MM, the month value the notice search takes.
     */
    public static String getMonthYearString(Date date) {
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as minutes ago, hours ago, yesterday, or else the string itself.
     */
    public static String formatDateTimeAfter(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        return DateTimeUtility.formatDateTime(dateTime, true);
    }

    //endregion

    //region remaining time

    /**
     * Milliseconds from now until the given end time, negative once it has passed. Takes
     * "yyyy-MM-dd HH:mm:ss", a date alone (midnight), "/" for "-", or "yyyy-MM-dd'T'HH:mm:ssZ".
     * null, empty or unparsable gives 0.
     */
    public static long getRemainMillis(String time) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        String end = time.replace('/', '-');
        if (end.indexOf(':') < 0) {
            end = end + " 00:00:00";
        }
        String pattern = (end.indexOf('T') > 0) ? FULL_UTC_PATTERN : DATE_TIME_PATTERN;
        try {
            long deadline = new SimpleDateFormat(pattern, Locale.getDefault()).parse(end).getTime();
            return deadline - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The largest unit left: "2日", "5時", "3分" or "9秒". Under one second gives "".
     */
    public static String formatRemainingTimeFirstBigText(long millis) {
        if (millis < 1000) return "";
        long[] parts = splitMillis(millis);
        if (parts[0] > 0) return parts[0] + "日";
        if (parts[1] > 0) return parts[1] + "時";
        if (parts[2] > 0) return parts[2] + "分";
        return parts[3] + "秒";
    }

    /**
     * The unit after the one formatRemainingTimeFirstBigText shows, e.g. "5時" for 2 days and 5
     * hours. "" when that unit is 0 or only seconds are left.
     */
    public static String formatRemainingTimeSecondText(long millis) {
        if (millis < 1000) return "";
        long[] parts = splitMillis(millis);
        if (parts[0] > 0) return (parts[1] > 0) ? parts[1] + "時" : "";
        if (parts[1] > 0) return (parts[2] > 0) ? parts[2] + "分" : "";
        if (parts[2] > 0) return (parts[3] > 0) ? parts[3] + "秒" : "";
        return "";
    }

    /**
     * Both texts in one, e.g. "2日5時". Under one second gives "".
     */
    public static String formatRemainingTimeOne(long millis) {
        return formatRemainingTimeFirstBigText(millis) + formatRemainingTimeSecondText(millis);
    }

    /**
     * Whole days, e.g. "2日". Under one day gives "".
     */
    public static String formatRemainingDay(long millis) {
        long day = millis / 1000 / (24 * 60 * 60);
        return (day > 0) ? day + "日" : "";
    }

    /**
     * The time within the day as a count-down: "5:03:09", "3:09" or "09". Under one second gives
     * "".
     */
    public static String formatRemainingTimeWithoutDayCountDown(long millis) {
        if (millis < 1000) return "";
        long[] parts = splitMillis(millis);
        StringBuilder sb = new StringBuilder();
        if (parts[0] > 0) {
            sb.append(parts[1]).append(":")
                    .append(String.format(Locale.US, "%02d", parts[2])).append(":")
                    .append(String.format(Locale.US, "%02d", parts[3]));
        } else {
            if (parts[1] > 0) {
                sb.append(parts[1]).append(":");
            }
            if (parts[1] > 0 || parts[2] > 0) {
                sb.append(String.format(Locale.US, "%02d", parts[2])).append(":");
            }
            sb.append(String.format(Locale.US, "%02d", parts[3]));
        }
        return sb.toString();
    }

    /**
     * Days, hours, minutes and seconds in the given time.
     */
    private static long[] splitMillis(long millis) {
        long seconds = millis / 1000;
        long day = seconds / (24 * 60 * 60);
        seconds -= day * 24 * 60 * 60;
        long hour = seconds / (60 * 60);
        seconds -= hour * 60 * 60;
        long minute = seconds / 60;
        seconds -= minute * 60;
        return new long[]{day, hour, minute, seconds};
    }

    //endregion

    //region numbers and text

    /**
     * null as "", anything else unchanged.
     */
    public static String valueOf(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * "1,234" gives 1234. Decimals, other text and values beyond int give 0.
     */
    public static int removeThousandSeparatorForInt(String moneyString) {
        try {
            return Integer.parseInt(moneyString.replace(",", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * "1,234" gives "1234". null or empty gives "".
     */
    public static String removeThousandSeparatorForString(String moneyString) {
        return TextUtils.isEmpty(moneyString) ? "" : moneyString.replace(",", "");
    }

    /**
     * "1234" gives "1,234". Text that is not a number is returned unchanged.
     */
    public static String formatThousandSeparator(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            return thousandFormat().format(Double.parseDouble(number.replace(",", "")));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String formatThousandSeparator(int number) {
        return thousandFormat().format(number);
    }

    /**
     * A price as the lists show it, e.g. "12,000".
     */
    public static String formatCurrency(String price) {
        return formatThousandSeparator(price);
    }

    public static String formatCurrency(int price) {
        return formatThousandSeparator(price);
    }

    private static DecimalFormat thousandFormat() {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Digits as Chinese numerals, at most 10 digits: "105" gives 一佰零五, "120000" gives 一拾二萬.
     */
    public static String numToChinese(String number) {
        StringBuffer result = new StringBuffer();
        int length = number.length();
        char[] nums = number.toCharArray();
        boolean isZero = false;
        for (char num : nums) {
            int x = num;
            length--;
            if (x > 48) {
                // A run of zeros becomes one 零, written only when a nonzero digit follows.
                if (isZero) {
                    result.append(CHINESE_NUMBER[0]);
                    isZero = false;
                }
                result.append(CHINESE_NUMBER[x - 48]);
                result.append(CHINESE_UNIT[length]);
            } else {
                isZero = true;
            }
            // 拾萬 and 萬 both carry 萬 (億 above 8 digits); only the last one is kept.
            String unit = CHINESE_UNIT[(length <= 7) ? 4 : 8];
            int firstIndex = result.indexOf(unit);
            int lastIndex = result.lastIndexOf(unit);
            if (firstIndex != lastIndex) {
                result.deleteCharAt(firstIndex);
            }
        }
        if (result.length() == 0) {
            result.append(CHINESE_NUMBER[0]);
        }
        return result.toString();
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the whole text matches the regular expression.
     */
    public static boolean isMatch(String text, String regex) {
        return text != null && Pattern.matches(regex, text);
    }

    public static boolean checkURL(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Sets the text when the view exists; null text shows as "".
     */
    public static void setTextSafety(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText((text != null) ? text : "");
        }
    }

    /**
     * Sets the string resource, formatted with the value, e.g. text_yen_value with "1200". null
     * shows as "".
     */
    public static void setTextSafety(TextView textView, Context context, int formatResId, String value) {
        if (textView != null) {
            textView.setText(String.format(context.getString(formatResId), valueOf(value)));
        }
    }

    /**
     * The number of entries that are not null.
     */
    public static int getListRealCount(List<?> list) {
        int count = 0;
        if (list != null) {
            for (Object item : list) {
                if (item != null) {
                    count++;
                }
            }
        }
        return count;
    }

    //endregion

    //region country file

    /**
     * The asset country.json, which maps a country id to its "name" and dialing "code". "" when
     * it cannot be read.
     */
    public static String LoadJSONFile(Context context) {
        try {
            InputStream is = context.getAssets().open("country.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String GetCountryName(JSONObject countries, String countryId) {
        JSONObject country = countries.optJSONObject(countryId);
        return (country != null) ? country.optString("name") : "";
    }

    public static String GetCountryCode(JSONObject countries, String countryId) {
        JSONObject country = countries.optJSONObject(countryId);
        return (country != null) ? country.optString("code") : "";
    }

    //endregion

    //region screens, web and files

    public static void ChangeActivity(Context context, Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, targetActivity);
        context.startActivity(intent);
    }

    /**
     * Opens the page in the browser.
     */
    public static void gotoWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Loads the page into the web view and lets the view grow to the page's height.
     */
    public static void expandWebViewByUrl(WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            webView.setLayoutParams(params);
        }
        webView.loadUrl(url);
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or "".
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    String address = addr.getHostAddress();
                    if (!addr.isLoopbackAddress() && address.indexOf(':') < 0) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A new empty image file in the app's temporary folder.
     */
    public static File createImageFile() throws IOException {
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".png");
    }

    public static void saveBitmapInJpg(Bitmap bitmap, File destination) {
        try {
            FileOutputStream out = new FileOutputStream(destination);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * How far the photo must turn to stand upright, from its EXIF orientation. 0 when unknown.
     */
    public static float getExifRotationDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //endregion
}
