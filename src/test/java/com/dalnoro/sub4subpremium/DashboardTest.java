/*
 * Signs in and checks what Informasi_Akun shows and does: the channel statistics, and the scan of
 * subscriptions that are kept in the local SQLite tables. It also covers the warning when a stored
 * channel has been unsubscribed, the menu with logout, and the rating dialog on the back key. The
 * unsubscribe test changes the server's state through its API before it signs in.
 */
package com.dalnoro.sub4subpremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnoro.sub4subpremium.Activity.AboutActivity;
import com.dalnoro.sub4subpremium.Activity.Buy;
import com.dalnoro.sub4subpremium.Activity.Disclaimer;
import com.dalnoro.sub4subpremium.Activity.Informasi_Akun;
import com.dalnoro.sub4subpremium.Activity.SelectLanguage;
import com.dalnoro.sub4subpremium.Activity.Splash_Screen;
import com.dalnoro.sub4subpremium.Activity.SubscribeAgain;
import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard, its menu and back key, and subscribing again. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {
    /**
     * A channel that the test user is subscribed to on the video server. The scan records it
     * locally.
     */
    static final String GARDEN = "UCpromo000000000000000003";

    @Test
    public void dashboardShowsChannelAndCoinsAndScansWithoutWarning() {
        Informasi_Akun akun = signIn();
        // Statistics are shown as strings: views abbreviated to thousands, videos and subscribers
        // as plain counts.
        assertEquals("1 K+", text(akun, R.id.txt_view));
        assertEquals("2", text(akun, R.id.txt_video));
        assertEquals("0", text(akun, R.id.txt_sub));
        // The channel id is kept in the settings table under my_channel.
        assertEquals(MY_CHANNEL, new SQLiteHandler(RuntimeEnvironment.getApplication()).BacaSetting().get("my_channel"));
        // The scan shows done/total and closes its dialog when it is finished. 1/1 means one
        // subscription was checked, and CekLangganan then holds GARDEN once.
        waitUntil(() -> text(akun, R.id.jumlah_proses).equals("1/1") && !shown(akun, R.id.dialog_scan));
        assertFalse(shown(akun, R.id.dialog_unsub));
        assertFalse(shown(akun, R.id.dialog_update));
        assertEquals(1, (int) new SQLiteHandler(RuntimeEnvironment.getApplication()).CekLangganan(GARDEN).get("jumlah"));
    }

    @Test
    public void unsubscribedChannelIsWarnedAndSubscribedAgain() throws Exception {
        // Deleting the subscription on the server before sign-in makes the scan find GARDEN
        // missing. 204 is the server's no-content answer.
        assertEquals(204, call("DELETE", "http://127.0.0.1:8766/youtube/v3/subscriptions?id=" + GARDEN + "&access_token=token-user-example", null));
        Informasi_Akun akun = signIn();
        waitUntil(() -> shown(akun, R.id.dialog_unsub));
        assertTrue(text(akun, R.id.txt_unsub).contains("1 channel"));

        akun.findViewById(R.id.sub_again).performClick();
        SubscribeAgain again = follow(SubscribeAgain.class);
        // Clicking the row opens the channel page by URL and does not subscribe. The test then
        // subscribes through the server, as the user would on that page.
        rows(again, 1).getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:8766/channel/" + GARDEN, nextStarted().getDataString());
        assertEquals(200, call("POST", "http://127.0.0.1:8766/subscribe?channelId=" + GARDEN, ""));

        // periksa checks again. With the subscription back, SubscribeAgain and the dashboard both
        // finish, and the app starts over at Splash_Screen.
        again.findViewById(R.id.periksa).performClick();
        waitUntil(again::isFinishing);
        assertTrue(akun.isFinishing());
        follow(Splash_Screen.class);
    }

    @Test
    public void checkWithAnExpiredTokenEndsTheScan() {
        signIn();
        // An expired token makes the check fail: the scan dialog shows and then closes, and
        // SubscribeAgain stays open.
        SubscribeAgain again = launch(SubscribeAgain.class, new Intent().putExtra("access_token", "expired"));
        again.findViewById(R.id.periksa).performClick();
        assertTrue(shown(again, R.id.dialog_scan));
        waitUntil(() -> !shown(again, R.id.dialog_scan));
        assertFalse(again.isFinishing());
    }

    @Test
    public void menuOpensItsScreensAndLogoutEmptiesTheTables() {
        Informasi_Akun akun = signIn();
        // Each menu item paired with the activity it must start. nextStarted consumes each start,
        // so every check sees only its own item's start.
        Object[][] items = {{R.id.disclaimer, Disclaimer.class}, {R.id.menu_setting, SelectLanguage.class},
                {R.id.menu_about, AboutActivity.class}, {R.id.coin, Buy.class}};
        for (Object[] item : items) {
            shadowOf(akun).clickMenuItem((int) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), nextStarted().getComponent().getClassName());
        }

        // Logout finishes the dashboard and empties both the settings and the subscription tables
        // (jumlah 0 in each). The next Splash_Screen therefore begins at language choice.
        shadowOf(akun).clickMenuItem(R.id.menu_logout);
        assertTrue(akun.isFinishing());
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        assertEquals("0", db.BacaSetting().get("jumlah"));
        assertEquals(0, (int) db.CekLangganan(GARDEN).get("jumlah"));
        launch(Splash_Screen.class, new Intent());
        follow(SelectLanguage.class);
    }

    @Test
    public void backShowsRatingDialog() {
        Informasi_Akun akun = signIn();
        // Back does not leave at once. It shows the rating dialog, and cancel hides the dialog
        // again.
        akun.onBackPressed();
        assertTrue(shown(akun, R.id.dialog_rating));
        akun.findViewById(R.id.cancel).performClick();
        assertFalse(shown(akun, R.id.dialog_rating));

        akun.onBackPressed();
        // Sharing starts ACTION_SEND without closing anything. tidak then finishes the dashboard.
        akun.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
        akun.findViewById(R.id.tidak).performClick();
        assertTrue(akun.isFinishing());
    }
}
