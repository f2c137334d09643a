/*
 * Each test gets a new ApiServer on PORT. It reads the shared data file or, when a subclass's
 * displayMode() is not "2", a temporary copy with its status changed, and its SMS lines go into
 * smsLog. RxJava's io scheduler is redirected to a per-test thread pool, and the static AppState
 * fields and MineFragment's home page list are reset. The @After methods stop the server, end the
 * pool and restore RxJava's default schedulers. signIn builds on post and smsCode to log a phone
 * in over HTTP, and idleUntil pumps the main looper while background answers arrive.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import app.fragment.MineFragment;
import app.util.AppState;
import app.util.PrefsHelper;

/**
 * Runs each test against a fresh server stand-in on the port the app's base_url names, with empty
 * preferences and AppState. All tests share one Robolectric configuration (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * post builds its URLs on this number, and AppLauncher starts its server on the same 8686.
     */
    protected static final int PORT = 8686;
    private static ApiServer server;
    /**
     * Static and reset before each test. Reads and resets lock smsLog itself, which is the same
     * monitor that ByteArrayOutputStream's own synchronized methods use.
     */
    private static final ByteArrayOutputStream smsLog = new ByteArrayOutputStream();
    private ExecutorService io;

    /** The display mode the server's data file gives ("2" partners' products, "1" the app's own offer). */
    protected String displayMode() {
        return "2";
    }

    @Before
    public void startServerAndReset() throws IOException {
        Path data = Paths.get("stubs/api/data.json");
        if (!"2".equals(displayMode())) {
            // The copy goes into target, which must exist, because createTempFile does not make
            // folders.
            data = Files.createTempFile(Paths.get("target"), "data", ".json");
            // Replaces only the first "status" key whose value is "2", allowing any spacing around
            // the colon. For displayMode "1", "status" : "2" becomes "status": "1". A file with no
            // such entry is copied unchanged.
            Files.writeString(data, Files.readString(Paths.get("stubs/api/data.json"))
                    .replaceFirst("\"status\"\\s*:\\s*\"2\"", "\"status\": \"" + displayMode() + "\""));
        }
        synchronized (smsLog) {
            // A new server does not know the codes from the last test, so smsCode must not match
            // their old SMS lines.
            smsLog.reset();
        }
        // autoFlush set to true makes each println reach smsLog right away, where smsCode can see
        // it.
        server = ApiServer.start(PORT, data, new PrintStream(smsLog, true, StandardCharsets.UTF_8));
        // Requests run on this test's own threads, so none answers into the next test.
        io = Executors.newCachedThreadPool();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        // Static fields keep their values across tests that share the Robolectric environment, so
        // each test starts from the same values set here.
        AppState.PUBLIC_IP = "";
        AppState.status = null;
        AppState.amount = null;
        AppState.term = null;
        AppState.isLogin = false;
        AppState.currentTab = 0;
        AppState.IS_BACK = false;
        AppState.cacheDir = "";
        MineFragment.Companion.setHomePageList(new ArrayList<>());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @After
    public void endRequests() throws InterruptedException {
        // shutdownNow interrupts requests that are still running, then gives them up to 10 s to
        // stop before RxJava's scheduler hooks are cleared.
        io.shutdownNow();
        io.awaitTermination(10, TimeUnit.SECONDS);
        RxJavaPlugins.reset();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background requests deliver through it). */
    protected static void idleUntil(BooleanSupplier condition) {
        // The deadline is in wall-clock time. Each round idles the main looper first and then
        // checks the condition, and a 20 ms pause lets background threads post before the next
        // round. After 10 s the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt status set for the caller.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 10 s");
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The last code the server "sent" to the phone, waiting for it to arrive. */
    protected static String smsCode(String phone) {
        // Matches the "SMS phone code" line ApiServer prints, with exactly six digits for the
        // code.
        Pattern line = Pattern.compile("SMS " + phone + " (\\d{6})");
        // A one-element array holds the result, because the lambda cannot assign to a local
        // variable.
        String[] code = new String[1];
        idleUntil(() -> {
            String text;
            synchronized (smsLog) {
                text = smsLog.toString(StandardCharsets.UTF_8);
            }
            Matcher m = line.matcher(text);
            // Keeps the last match, so after two code requests for one phone the newer code wins,
            // as the server keeps only the last code.
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Signs the phone in on the server as the register screen does and stores the session. */
    protected static String signIn(String phone) throws IOException {
        // The code must be requested first. Login consumes it, so each signIn call needs a fresh
        // code.
        post("api/sms/code", "phone=" + phone + "&vestName=app&phoneId=test");
        JsonObject login = post("api/user/login", "phone=" + phone + "&code=" + smsCode(phone));
        // The login answer carries a whole answer as its data. The body is code, message and data,
        // whose data again holds code, message and data, and that last data holds access_token and
        // userId.
        JsonObject data = login.getAsJsonObject("data").getAsJsonObject("data");
        PrefsHelper.putString("access_token", data.get("access_token").getAsString());
        PrefsHelper.putString("user_id", data.get("userId").getAsString());
        PrefsHelper.putBoolean("is_login", true);
        PrefsHelper.putString("phone_mine", phone);
        return data.get("userId").getAsString();
    }

    /** A form POST to the server stand-in, its JSON answer. */
    protected static JsonObject post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Error answers that ApiServer sends with HTTP 200 parse normally. An unknown path comes
        // back with HTTP 404, and getInputStream then throws IOException.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
