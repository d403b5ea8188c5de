package com.dalnoro.sub4subpremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnoro.sub4subpremium.Activity.Informasi_Akun;
import com.dalnoro.sub4subpremium.Activity.Splash_Screen;
import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the stand-in servers of stubs/ (stubs/start.sh), whose
 * state is reset before each test.
 */
public abstract class AppTest {
    static final String MY_CHANNEL = "UCuser0000000000000000001";

    @Before
    public void resetServers() throws Exception {
        for (String port : new String[]{"8765", "8766"}) {
            assertEquals(200, call("POST", "http://127.0.0.1:" + port + "/reset", null));
        }
    }

    /** Calls a stand-in server as a browser or another user would; returns the answer's status. */
    static int call(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the app started last, checking that it is the expected one. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main thread work, also through posted delays, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Waits for the list to hold the given number of rows and lays them out, so that rows can be clicked. */
    static RecyclerView rows(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.rView);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Language chosen and terms agreed, as SelectLanguage and ListPersetujuan leave them. */
    static void agreed(String bahasa) {
        new SQLiteHandler(RuntimeEnvironment.getApplication()).inputSetting(bahasa, "ya", 1, "", "");
    }

    /** Signs in from Splash_Screen with the account of the setting, and opens the dashboard once it has loaded the channel. */
    static Informasi_Akun signIn() {
        agreed("English");
        Splash_Screen splash = launch(Splash_Screen.class, new Intent());
        waitUntil(() -> shown(splash, R.id.btn_login));
        splash.findViewById(R.id.btn_login).performClick();
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("authAccount", "user@example.com"));
        Informasi_Akun akun = follow(Informasi_Akun.class);
        waitUntil(() -> text(akun, R.id.my_id_channel).equals(MY_CHANNEL) && !text(akun, R.id.txt_coint).isEmpty());
        return akun;
    }
}
