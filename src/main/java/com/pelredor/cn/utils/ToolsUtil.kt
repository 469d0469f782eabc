/*
 * Static helpers live in a companion object, alongside four Kotpref-backed objects that persist
 * small flags and strings. The helpers cover activity navigation, toasts, MD5 hex hashing,
 * UTC-to-local time conversion, countdown text, Chinese numerals, price formatting and an input
 * filter for price fields. The countdown formatters take the millisecond gap that getRemainMillis
 * computes from a deadline string, which is parsed with two shared SimpleDateFormat instances.
 * getRemainMillis and getDate_FullUtcFormat reset the time zone of the shared FULLUTC_FORMAT, so
 * every caller sees that change. Search history is a JSON array string kept in SearchRecordInfo
 * and rewritten on each addSearchRecord call.
 */
package com.pelredor.cn.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.Time
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.chibatching.kotpref.KotprefModel
import java.io.IOException
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

class ToolsUtil {
    companion object {
        /**
         * Regex for a non-empty string made only of CJK unified ideographs in the range U+4E00 to
         * U+9FA5.
         */
        const val patternChinese = "^[\\u4e00-\\u9fa5]+$"
        fun info(text: String) {
            // Inside the companion object, this.javaClass is the Companion class, so the log tag
            // is "Companion", not the outer class name.
            Log.d(this.javaClass.getSimpleName(), text)
        }
        fun verb(text: String) {
            Log.v(this.javaClass.getSimpleName(), text)
        }

        /**
         * Builds an explicit intent to targetActivity and attaches the bundle as extras only when
         * it is non-null.
         */
        fun ChangeActivity(context: Context, targetActivity: Class<*>, bundle: Bundle?) {
            val intent = Intent()
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            intent.setClass(context, targetActivity)
            context.startActivity(intent)
        }

        /**
         * Same as ChangeActivity, but the activity later receives requestCode back in
         * onActivityResult when the target finishes.
         */
        fun ChangeActivityForResult(activity: Activity, targetActivity: Class<*>, bundle: Bundle?, requestCode: Int) {
            val intent = Intent()
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            intent.setClass(activity, targetActivity)
            activity.startActivityForResult(intent,requestCode)
        }

        fun showToast(context: Context, msg: String) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        fun getDeviceIMEI(context: Context): String {
            return ""
        }

        fun getDeviceIMSI(context: Context): String {
            return ""
        }

        /**
         * Hashes the UTF-8 bytes of the input and returns 32 lowercase hex characters, or an empty
         * string if the MD5 algorithm is unavailable.
         */
        fun md5(from: String): String {
            var hash = ByteArray(0)
            try {
                val md = MessageDigest.getInstance("MD5")
                md.update(from.toByteArray(Charsets.UTF_8))
                hash = md.digest()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                return ""
            }
            val hexString = StringBuilder()
            for (b in hash) {
                // Masking with 0xFF stops sign extension of negative bytes: byte -1 becomes "ff",
                // not "ffffffff", and byte 10 becomes "a", which the loop pads to "0a".
                var tmp = Integer.toHexString(b.toInt() and 0xFF)
                while (tmp.length < 2) {
                    tmp = "0$tmp"
                }
                hexString.append(tmp)
            }
            return hexString.toString().lowercase()
        }

        /**
         * Returns the current instant as 14 digits, year down to second, with no separators, read
         * on the GMT clock rather than the device clock.
         */
        fun getCurrentUTC(): String {
            val fromDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            fromDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            return fromDateFormat.format(Date())
        }
        /**
         * Reads the input as UTC and formats it in the device's default zone, because toDateFormat
         * has no zone set. In a UTC+8 zone "… 10:00:00" comes back as "… 18:00:00"; unparseable
         * input gives "".
         */
        fun UTCToLocalTime(utcTime:String) : String {
            var fromDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            fromDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            var toDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            try {
                return toDateFormat.format(
                    fromDateFormat.parse(utcTime)
                )
            } catch (e: ParseException) {
                e.printStackTrace()
                return ""
            }
        }

        /**
         * Shared formatters. DATE_FORMAT parses in the default zone; FULLUTC_FORMAT reads the zone
         * from the string's numeric offset.
         */
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        private val FULLUTC_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

        // 後台的時間是UTC格式的時間，要先轉換成使用者裝置所在時區的時間。
        fun formatUtcDatetimeToHumanReadableTimeString(fullDatetimeString: String): String {
            // The parsed Date is an absolute instant, and a new Time uses the device's default
            // zone, so the output is local wall-clock time. On a parse failure the input is
            // returned unchanged.
            try {
                val time = Time()
                val date = FULLUTC_FORMAT.parse(fullDatetimeString)
                time.set(date.time)
                return time.format("%Y-%m-%d %H:%M:%S")
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return fullDatetimeString
        }

        /**
         * Returns the first non-loopback address of the requested family across all interfaces. An
         * address counts as IPv4 when it contains no ':'. Any exception, or no match, yields "".
         */
        fun getIPAddress(useIPv4: Boolean): String {
            try {
                var interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (intf in interfaces) {
                    val addrs = Collections.list(intf.inetAddresses)
                    for (addr in addrs) {
                        if (!addr.isLoopbackAddress) {
                            val sAddr = addr.hostAddress
                            val isIPv4 = sAddr.indexOf(':') < 0
                            if (useIPv4) {
                                if (isIPv4) {
                                    return sAddr
                                }
                            } else {
                                if (!isIPv4) {
                                    val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                    // IPv6 results lose the "%zone" suffix and are uppercased, so
                                    // "fe80::1%wlan0" becomes "FE80::1".
                                    return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                        0,
                                        delim
                                    ).uppercase(Locale.getDefault())
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Strips commas, then parses as Int: "1,234" gives 1234. Decimals, other text or values
         * beyond Int range fall back to 0.
         */
        fun removeThousandSeparatorForInt(money_string: String): Int {
            val format_money_string = money_string.replace(",", "")
            var integer_version = 0
            try {
                integer_version = format_money_string.toInt()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return integer_version
        }

        /**
         * Empty input gives "". Otherwise only the commas are removed, and no numeric check is
         * made.
         */
        fun removeThousandSeparatorForString(money_string: String): String {
            return if (TextUtils.isEmpty(money_string)) {
                ""
            } else money_string.replace(",", "")
        }

        /**
         * Formats in the device's default time zone, with the locale fixed rather than taken from
         * the device.
         */
        fun getMonthDateString(date: Date): String {
            return SimpleDateFormat("MM-dd", Locale.TAIWAN).format(date)
        }

        fun getYearMonthDateString(date: Date): String {
            return SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN).format(date)
        }



        fun getJsonValue(
            jsonObject: JSONObject,
            key: String
        ): String {
            // Absent keys and JSON null both give "", so callers cannot tell them apart from an
            // empty string value. getString also turns numbers and booleans into their text.
            return if (jsonObject.has(key) && !jsonObject.isNull(
                    key
                )
            ) jsonObject.getString(key) else ""
        }

        fun hideSoftKeyboard(activity: Activity) {
            val inputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Acts only when the input method is active and some view has focus; that view's
            // window token identifies the window whose keyboard is hidden.
            if (inputMethodManager.isActive && activity.currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken,
                    0
                )
            }
        }

        fun loadJSONFile(context: Context): String {
            return try {
                // Reads the whole country.json asset into a buffer sized by available() with a
                // single read, and decodes it as UTF-8. An IOException gives "".
                val `is` = context.assets.open("country.json")
                val size = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)
                `is`.close()
                String(buffer, Charset.forName("UTF-8"))
            } catch (ex: IOException) {
                ex.printStackTrace()
                ""
            }
        }

        fun getVersionInfo(context: Context): String {
            return try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // The versionName from the manifest. If the package lookup fails, "" is returned.
                pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        }


        /**
         * Splits the time into days, hours, minutes and seconds and shows only the largest
         * non-zero unit. 90,061,000 ms (1d 1h 1m 1s) gives "1日", 3,599,000 ms gives "59分", and
         * anything under 1000 ms gives "".
         */
        fun formatRemainingTimeFirstBigText(millis: Long): String {
            if (millis < 1000) return ""
            var seconds = millis / 1000
            val day = seconds / (24 * 60 * 60)
            seconds -= day * 24 * 60 * 60
            val hour = seconds / (60 * 60)
            seconds -= hour * 60 * 60
            val minute = seconds / 60
            seconds -= minute * 60
            val sb = StringBuilder()
            if (day > 0) {
                sb.append(String.format("%d", day)).append("日")
            } else if (hour > 0) {
                sb.append(String.format("%d", hour)).append("时")
            } else if (minute > 0) {
                sb.append(String.format("%d", minute)).append("分")
            } else {
                sb.append(String.format("%d", seconds)).append("秒")
            }
            return sb.toString()
        }

        /**
         * Whole days, truncated: 172,799,000 ms is 1.99 days and gives "1日". Under one day the
         * result is empty.
         */
        fun formatRemainingDay(millis: Long): String {
            var seconds = millis / 1000
            val day = seconds / (24 * 60 * 60)

            val sb = StringBuilder()
            if (day > 0) {
                sb.append(String.format("%d", day)).append("日")
            }
            return sb.toString()
        }
        /**
         * Total hours, not hours within a day: 90,000,000 ms is 25 hours and gives "25时". Under
         * one hour the result is empty.
         */
        fun formatRemainingHour(millis: Long): String {
            var seconds = millis / 1000
            val hour = seconds / (60 * 60)

            val sb = StringBuilder()
            if (hour > 0) {
                sb.append(String.format("%d", hour)).append("时")
            }
            return sb.toString()
        }

        /**
         * Returns the deadline minus now in milliseconds, negative once the deadline has passed.
         * Null, empty or unparseable input returns 0, which every caller treats as finished.
         */
        fun getRemainMillis(time: String?): Long {
            var remainMillis: Long = 0
            if (time != null && 0 != time.length) {
                val date: Date
                // Slashes become dashes, so "yyyy/MM/dd" input matches the dash-based patterns.
                // formatDateTo then adds midnight when no time part is present.
                val end = time.replace('/', '-')
                try {
                    var deadline: Long
                    val pos = end.indexOf('T')
                    deadline = if (pos > 0) { // 2020-01-20T08:37:51Z
                        // Sets the shared formatter's zone to the device default before parsing.
                        // The change persists on FULLUTC_FORMAT for every later caller.
                        FULLUTC_FORMAT.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
                        date = FULLUTC_FORMAT.parse(formatDateTo(end))
                        date.time
                    } else {
                        date = DATE_FORMAT.parse(formatDateTo(end))
                        date.time
                    }
                    val now = System.currentTimeMillis()
                    remainMillis = deadline - now
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            return remainMillis
        }

        /**
         * Shows H:MM:SS. When at least a day remains, the day count is dropped and only the hours
         * within the day appear: 90,061,000 ms gives "1:01:01".
         */
        fun formatRemainingTimeWithoutDayCountDown(millis: Long): String {
            if (millis < 1000) return ""
            var seconds = millis / 1000
            val day = seconds / (24 * 60 * 60)
            seconds -= day * 24 * 60 * 60
            val hour = seconds / (60 * 60)
            seconds -= hour * 60 * 60
            val minute = seconds / 60
            seconds -= minute * 60
            val sb = StringBuilder()
            if (day > 0) {
                sb.append(String.format("%d", hour)).append(":")
                    .append(java.lang.String.format("%02d", minute)).append(":")
                    .append(java.lang.String.format("%02d", seconds))
            } else {
                // Under a day, zero leading parts are left out: 3,601,000 ms gives "1:00:01",
                // 61,000 ms gives "01:01" and 5,000 ms gives "05".
                if (hour > 0) {
                    sb.append(String.format("%d", hour)).append(":")
                }
                if (hour > 0 || minute > 0) {
                    sb.append(java.lang.String.format("%02d", minute)).append(":")
                }
                sb.append(java.lang.String.format("%02d", seconds))
            }
            return sb.toString()
        }

        /**
         * Gives "-" when less than a second remains; at least a day shows days only, less shows
         * total hours. A gap under one hour, such as 30 minutes, therefore gives an empty string.
         */
        fun _calcRemainTime(endtime: String): String {
            val remainMillis = getRemainMillis(endtime)
            if (remainMillis < 1000) return "-"
            val seconds = remainMillis / 1000
            return if (seconds >= 24 * 60 * 60) formatRemainingDay(remainMillis) else if (seconds < 24 * 60 * 60) formatRemainingHour(
                remainMillis
            ) else "-"
        }

        /**
         * Gives "已结标" when less than a second remains, which also covers unparseable deadlines.
         * Otherwise it shows an optional "N日 " prefix plus H:MM:SS, so 90,061,000 ms gives "1日
         * 1:01:01".
         */
        fun calcRemainTime(endtime: String): String {
            val remainMillis = getRemainMillis(endtime)
            if (remainMillis < 1000) return "已结标"
            var seconds = remainMillis / 1000
            val day = seconds / (24 * 60 * 60)
            seconds -= day * 24 * 60 * 60
            val hour = seconds / (60 * 60)
            seconds -= hour * 60 * 60
            val minute = seconds / 60
            seconds -= minute * 60
            val sb = StringBuilder()
            if (day > 0) {
                sb.append(String.format("%d", day)).append("日 ")
            }
            sb.append(String.format("%d", hour)).append(":")
                .append(java.lang.String.format("%02d", minute)).append(":")
                .append(java.lang.String.format("%02d", seconds))
            return sb.toString()
        }

        /**
         * Adds " 00:00:00" when the string has no ':', so a date-only value parses with
         * DATE_FORMAT as local midnight. Strings already holding a time, including 'T' forms, pass
         * through unchanged.
         */
        private fun formatDateTo(datetime: String): String {
            var datetime = datetime
            datetime = datetime.replace('/', '-')
            return if (datetime.indexOf(':') < 0) {
                datetime + " 00:00:00"
            } else datetime
        }

        /**
         * Parses with the shared full-UTC formatter after the same zone reset as getRemainMillis,
         * and returns null on failure.
         */
        fun getDate_FullUtcFormat(utcDate: String): Date? {
            FULLUTC_FORMAT.timeZone = TimeZone.getTimeZone(TimeZone.getDefault().id)
            try {
                return FULLUTC_FORMAT.parse(utcDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Walks the digits left to right; length counts the digits after the current one and picks
         * the place unit from chineseUnit. Input may have at most ten digits, the size of that
         * table. A run of zeros adds one 零 before the next non-zero digit and nothing at the end,
         * so "1005" gives "一仟零五". An empty or all-zero input gives "零".
         */
        fun numToChinese(number: String): String {
            val result = StringBuffer()
            var length = number.length //获取传入数值的长度
            val nums = number.toCharArray()
            var n = 0
            var isZero = false
            while (n < nums.size) {
                val x = nums[n].code
                length--
                if (x > 48) {
                    if (isZero) {
                        result.append(chineseNumber[0]).toString()
                        isZero = false
                    }
                    val chnNum = x - 48
                    result.append(chineseNumber[chnNum])
                    result.append(chineseUnit[length])
                } else {
                    isZero = true
                }
                val chineseUnitLen: Int = if (length <= 7) {
                    4
                } else {
                    8
                }
                // 萬 or 億 can appear twice as digits are added, and the first copy is deleted. With
                // "110000", "一拾萬" then "一萬" makes "一拾萬一萬"; deleting the first 萬 gives "一拾一萬".
                val mUnit = chineseUnit[chineseUnitLen]
                val firstIndex = result.indexOf(mUnit)
                val lastIndex = result.lastIndexOf(mUnit)
                if (firstIndex != lastIndex) result.deleteCharAt(firstIndex)
                n++
            }
            if (result.length == 0) {
                result.append(chineseNumber[0])
            }
            return result.toString()
        }

        /**
         * Indexed by digit value, 0 to 9.
         */
        private val chineseNumber = arrayOf(
            "零",
            "一",
            "二",
            "三",
            "四",
            "五",
            "六",
            "七",
            "八",
            "九"
        )
        /**
         * Indexed by how many digits follow the current one. Entries 4 and 8 hold the 萬 and 億
         * markers that numToChinese removes duplicates of.
         */
        private val chineseUnit = arrayOf(
            "",
            "十",
            "佰",
            "仟",
            "萬",
            "拾萬",
            "佰萬",
            "仟萬",
            "億",
            "拾億"
        )

        /**
         * Puts the new term first, then the earlier terms in order without any copy of it, and
         * keeps ten. With history ["b","a","c"], searching "a" stores ["a","b","c"]. An empty
         * search text leaves storage untouched.
         */
        fun addSearchRecord(searchText: String) {
            var searchHistory = JSONArray()

            if (searchText.isNotEmpty()) {
                searchHistory.put(searchText)
                val lastSearchHistory = loadSearchRecord()
                if (lastSearchHistory.isNotEmpty()) {
                    val lastSearchHistoryArray = JSONArray(lastSearchHistory)
                    val keepArray = ArrayList<Int>()
                    for (i in 0 until lastSearchHistoryArray.length()) {
                        // Kotlin != compares by equals here, so matching strings are dropped while
                        // non-string entries are always kept.
                        if (lastSearchHistoryArray.get(i) != searchText) {
                            keepArray.add(i)
                        }
                    }
                    for (i in keepArray) {
                        searchHistory.put(lastSearchHistoryArray.get(i))
                    }

                    // Keeps the first ten entries: the new term plus the nine most recent others.
                    if (searchHistory.length() > 10) {
                        val subSearchRecord = searchHistory
                        searchHistory = JSONArray()
                        for (i in 0 until 10) {
                            searchHistory.put(subSearchRecord.get(i))
                        }
                    }
                }
                SearchRecordInfo.search_record = searchHistory.toString()
            }
        }

        fun loadSearchRecord(): String {
            // An empty string means no history; addSearchRecord relies on this before parsing the
            // value as JSON.
            return SearchRecordInfo.search_record
        }

        fun clearRecord() {
            SearchRecordInfo.search_record = ""
        }

        fun hasCustomCategoryChanged(hasChanged: Boolean) {
            CustomCategoryChangedInfo.custom_category_changed = hasChanged
        }

        fun saveChannelId(channelId: String) {
            // An empty id is ignored, so the id stored earlier stays in place.
            if (channelId.isNotEmpty()) {
                ChannelIdInfo.channelId = channelId
            }
        }

        fun readChannelId() : String {
            return ChannelIdInfo.channelId
        }

        fun hasViewItem(hasView: Boolean) {
            HasViewItemInfo.has_view_item = hasView
        }

        fun formattedPrice(price: String) : String {
            var price_format = price
            try {
                // Parses as Double and formats with the default-locale NumberFormat, which adds
                // grouping and keeps up to three fraction digits. In an English locale
                // "1234567.891" gives "1,234,567.891"; non-numeric input is returned as is.
                price_format = NumberFormat.getInstance().format(price.toDouble()) ?: price
            } catch (e: Exception) {

            }
            return price_format
        }

        fun priceformat(price:String):String{
            // Splits on commas, drops any trailing empty pieces and joins the rest, so "1,234,567"
            // gives "1234567".
            val string :List<String> = price.split(Regex(",")).dropLastWhile {
                !(it.isNotEmpty() && it.isNotEmpty())
            }
            val sb = StringBuffer("")
            string.forEach {
                sb.append(it)
            }

            return sb.toString()
        }

        /**
         * A price-field filter that rewrites the text on each change. Every setText call runs
         * onTextChanged again, so the corrections repeat until the text stops changing.
         */
        fun getPriceWatcher(editText: EditText): TextWatcher {
            return object : TextWatcher {
                private val digit = 2
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val strNumber = s.toString()
                    val a = s.length
                    var ch = s
                    // More than two digits after the dot are cut off ("1.234" becomes "1.23") and
                    // the cursor moves to the end.
                    if (strNumber.contains(".") && a - 1 - strNumber.indexOf(".") > digit) {
                        ch = strNumber.subSequence(0, strNumber.indexOf(".") + digit + 1)
                        editText.setText(ch)
                        editText.setSelection(ch.length)
                    }
                    // A lone "." becomes "0.", with the cursor placed after the dot.
                    if (strNumber == ".") {
                        ch = "0$ch"
                        editText.setText(ch)
                        editText.setSelection(2)
                    }
                    // A leading 0 followed by anything but a dot collapses to just "0", so "05"
                    // becomes "0" while "0.5" is kept.
                    if (strNumber.startsWith("0") && a > 1) {
                        val str1 = strNumber.substring(1, 2)
                        if (str1 != ".") {
                            editText.setText(ch.subSequence(0, 1))
                            editText.setSelection(1)
                        }
                    }
                    // input one more dot
                    if (a - strNumber.replace(".", "").length > 1) {
                        // Removes the last character, on the basis that the extra dot was just
                        // typed at the end.
                        editText.setText(ch.subSequence(0, a - 1))
                        editText.setSelection(ch.length - 1)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }
            }
        }
    }

    /**
     * Each of these objects stores its properties in SharedPreferences through Kotpref delegates;
     * Kotpref must be initialized with a Context before they are read or written.
     */
    object SearchRecordInfo : KotprefModel() {
        /**
         * The search history as a JSON array string, newest term first.
         */
        var search_record by stringPref()
    }

    object CustomCategoryChangedInfo : KotprefModel() {
        var custom_category_changed by booleanPref(false)
    }

    object ChannelIdInfo : KotprefModel() {
        var channelId by stringPref()
    }

    object HasViewItemInfo : KotprefModel() {
        var has_view_item by booleanPref(false)
    }
}
