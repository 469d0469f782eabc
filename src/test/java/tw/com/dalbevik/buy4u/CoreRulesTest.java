/*
 * Checks two shared rules without the UI: how ProtocolData.getError reads a server reply, and how
 * Utility shows the time left before an end time. The reply checks post raw JSON to TestServer and
 * parse the answer with Gson type tokens into the same Message classes the app reads. The time
 * checks format end times with SimpleDateFormat, so they depend on the default time zone and the
 * current clock.
 */
package tw.com.dalbevik.buy4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.dalbevik.buy4u.api.DataPack;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.utility.Utility;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void envelopeReportsTheServersMessageOrTheResultCode() throws Exception {
        String url = TestServer.start();
        String body = post(url + "v1/member/login", ProtocolData.toJson(new DataPack.LoginMember("test@example.com",
                Utility.encryptPassword("test@example.com", "wrong-password"), "")));
        ProtocolData.Message<List<ProtocolData.LoginResultData>> failed = ProtocolData.fromJson(body,
                new TypeToken<ProtocolData.Message<List<ProtocolData.LoginResultData>>>() { }.getType());
        assertNotNull(ProtocolData.getError(failed));
        // On failure getError returns the server's first message line.
        assertEquals(failed.getMessage().get(0), ProtocolData.getError(failed));

        ProtocolData.Message<ProtocolData.AppConfigData> config = ProtocolData.fromJson(
                post(url + "AppConfig/get/production", "{}"),
                new TypeToken<ProtocolData.Message<ProtocolData.AppConfigData>>() { }.getType());
        assertNull(ProtocolData.getError(config));
        // The config reply has no error, and its API address is the test server's own base URL.
        assertEquals(url, config.getBody().getApiOriginalUrl());

        // With result 0 and no message list, getError falls back to a text naming the result code.
        assertEquals("Result: 0, Message=null", ProtocolData.getError(ProtocolData.Message.create(0)));
    }

    @Test
    public void remainingTimeShowsTheTwoLargestUnitsAndNothingOnceEnded() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Sets the end (2 × 24 + 5) × 60 + 1 = 3181 minutes ahead. The extra minute covers the
        // seconds lost to the format and to elapsed time, so two days five hours are still left.
        long inTwoDaysFiveHours = System.currentTimeMillis() + ((2 * 24 + 5) * 60 + 1) * 60_000L;
        assertEquals("2日5時", Utility.formatRemainingTimeOne(Utility.getRemainMillis(format.format(new Date(inTwoDaysFiveHours)))));
        long ended = System.currentTimeMillis() - 60_000L;
        // An end one minute in the past yields an empty string rather than a zero or negative
        // time.
        assertEquals("", Utility.formatRemainingTimeOne(Utility.getRemainMillis(format.format(new Date(ended)))));
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads the whole response into memory and decodes it as UTF-8.
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }
}
