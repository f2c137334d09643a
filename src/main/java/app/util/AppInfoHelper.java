package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * What the requests report about the app and the device: package (vest bag) name, channel (vest
 * type, the channel setting in the app's resources), device id, device IP and version name.
 */
public final class AppInfoHelper {

    public static String getAppPackageName() {
        return MyApplication.getAppContext().getPackageName();
    }

    public static String getPackage() {
        return getAppPackageName();
    }

    public static String getVestBagName() {
        return getAppPackageName();
    }

    public static String getChannel(Context context) {
        return context.getString(R.string.channel);
    }

    public static String getVestType(Context context) {
        return getChannel(context);
    }

    public static String getDeviceID() {
        String id = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The first IPv4 address of a network interface other than loopback, or "" when there is none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.log("AppInfoHelper", String.valueOf(e));
        }
        return "";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
