package app.util;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the address-echo service named by the public_ip_url setting for this device's public IP.
 * Blocking, so callers run it off the main thread. "" when the lookup fails.
 */
public final class PublicIpHelper {

    public static String getPublicIp() {
        try {
            URL url = new URL(MyApplication.getAppContext().getString(R.string.public_ip_url));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = in.readLine();
                return line == null ? "" : line.trim();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            LogUtils.log("PublicIpHelper", String.valueOf(e));
            return "";
        }
    }
}
