/*
 * Fetches the device's public IP address from an external JSON service on a background thread and
 * stores it through MySharedPreferences.setPublicIP on the UI thread. Any failure yields an empty
 * string, which is still stored, so getPublicIP then falls back to the local address.
 */
package tw.com.dalbevik.buy4u.utility;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RetrieveOnlineStatusTask extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        MySharedPreferences.setPublicIP(s);
    }

    @Override
    protected String doInBackground(Void... params) {

        HttpURLConnection urlCon = null;
        BufferedReader bufReader = null;
        InputStreamReader inputReader = null;
        String ipAddress = "";
        try {
            URL url = new URL("http://ip2country.sourceforge.net/ip2c.php?format=JSON");
            urlCon = (HttpURLConnection)url.openConnection();
            urlCon.setRequestMethod("GET");
            urlCon.connect();

            inputReader = new InputStreamReader(urlCon.getInputStream());
            bufReader = new BufferedReader(inputReader);

            StringBuffer buffer = new StringBuffer();
            String line;

            // Lines are joined with carriage returns, which JSON parsing treats as whitespace
            // between tokens.
            while ((line=bufReader.readLine()) != null) {
                buffer.append(line);
                buffer.append('\r');
            }

            bufReader.close();
            inputReader.close();

            JSONObject object = new JSONObject(buffer.toString());
            // getString throws when the response has no "ip" key, and the catch then leaves the
            // result empty.
            ipAddress = object.getString("ip");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // On the success path the readers are already closed, and closing them again has no
            // further effect; on failure, this is where they get closed.
            try {
                if (urlCon != null) {
                    urlCon.disconnect();
                }

                if (bufReader != null) {
                    bufReader.close();
                }

                if (inputReader != null) {
                    inputReader.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ipAddress;
    }
}
