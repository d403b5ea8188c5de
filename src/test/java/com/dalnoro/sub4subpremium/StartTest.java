/*
 * Covers what Splash_Screen does with the settings row. With no row it starts SelectLanguage, and
 * with a language but no agreement it starts ListPersetujuan. With both it offers sign-in, and
 * once an account is stored it goes straight to Informasi_Akun. Tests write the settings directly
 * through SQLiteHandler to begin at a given step. Sign-in is answered by feeding a result to the
 * account-picker intent that the splash started.
 */
package com.dalnoro.sub4subpremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.dalnoro.sub4subpremium.Activity.Informasi_Akun;
import com.dalnoro.sub4subpremium.Activity.ListPersetujuan;
import com.dalnoro.sub4subpremium.Activity.SelectLanguage;
import com.dalnoro.sub4subpremium.Activity.Splash_Screen;
import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** First run, terms, sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void firstRunChoosesLanguageThenTerms() {
        launch(Splash_Screen.class, new Intent());
        SelectLanguage select = follow(SelectLanguage.class);
        select.findViewById(R.id.btn_next).performClick();
        // Next without a language chosen gives a toast.
        assertEquals("Select Language first !", ShadowToast.getTextOfLatestToast());

        ((RadioButton) select.findViewById(R.id.indonesia)).setChecked(true);
        select.findViewById(R.id.btn_next).performClick();
        // The choice is stored as the setting bahasa before ListPersetujuan opens.
        assertEquals("Indonesia", new SQLiteHandler(RuntimeEnvironment.getApplication()).BacaSetting().get("bahasa"));
        ListPersetujuan terms = follow(ListPersetujuan.class);
        // Choosing Indonesia makes the terms screen use the _id strings.
        assertEquals(terms.getString(R.string.judul_syarat_id), text(terms, R.id.judul_syarat));
    }

    @Test
    public void changingLanguageAfterAgreeingGoesBackToSplash() {
        // With the terms already agreed, a new language leads back to Splash_Screen and not to the
        // terms. The login button then takes the English text.
        agreed("Indonesia");
        SelectLanguage select = launch(SelectLanguage.class, new Intent());
        ((RadioButton) select.findViewById(R.id.english)).setChecked(true);
        select.findViewById(R.id.btn_next).performClick();
        Splash_Screen splash = follow(Splash_Screen.class);
        assertEquals(splash.getString(R.string.en_login), text(splash, R.id.btn_login));
    }

    @Test
    public void termsNeedAllFourBoxes() {
        // An empty setuju means a language is chosen but the terms are not yet agreed.
        new SQLiteHandler(RuntimeEnvironment.getApplication()).inputSetting("English", "", 1, "", "");
        launch(Splash_Screen.class, new Intent());
        ListPersetujuan terms = follow(ListPersetujuan.class);
        int[] boxes = {R.id.sy1, R.id.sy2, R.id.sy3, R.id.sy4};
        // Three of the four boxes are not enough: the English toast shows and nothing starts.
        for (int i = 0; i < 3; i++) {
            terms.findViewById(boxes[i]).performClick();
        }
        terms.findViewById(R.id.btn_next).performClick();
        assertEquals(terms.getString(R.string.toas_persetujuan_en), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        // The fourth box completes the set, so setuju becomes ya and Splash_Screen follows.
        terms.findViewById(R.id.sy4).performClick();
        terms.findViewById(R.id.btn_next).performClick();
        assertEquals("ya", new SQLiteHandler(RuntimeEnvironment.getApplication()).BacaSetting().get("setuju"));
        follow(Splash_Screen.class);
    }

    @Test
    public void signInOpensTheDashboardAndIsKeptForTheNextStart() {
        Informasi_Akun akun = signIn();
        assertEquals("user@example.com", text(akun, R.id.email));
        assertEquals("User Example", text(akun, R.id.nama));
        // 100 is the balance that the server holds for this user after reset.
        assertEquals("100", text(akun, R.id.txt_coint));

        // With the account stored, a second start needs no button: the splash finishes by itself
        // and opens the dashboard.
        Splash_Screen again = launch(Splash_Screen.class, new Intent());
        waitUntil(() -> again.isFinishing());
        follow(Informasi_Akun.class);
    }

    @Test
    public void termsComeBeforeTheSignedInAccount() {
        signIn();
        // Clearing the pending starts makes the final assertNull test only what this second splash
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        // Undoing the agreement after a sign-in must send the splash to the terms. Even after two
        // more seconds of idling, nothing else may start.
        db.hapus_setting();
        db.inputSetting("English", "", 1, "", "");
        launch(Splash_Screen.class, new Intent());
        follow(ListPersetujuan.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted());
    }

    @Test
    public void signInWithAnotherAccountFails() {
        agreed("English");
        Splash_Screen splash = launch(Splash_Screen.class, new Intent());
        waitUntil(() -> shown(splash, R.id.btn_login));
        splash.findViewById(R.id.btn_login).performClick();
        // The button hides while the picker is open. It comes back when an account other than the
        // server's user is picked, and the splash stays open.
        assertFalse(shown(splash, R.id.btn_login));
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("authAccount", "other@example.com"));
        assertTrue(shown(splash, R.id.btn_login));
        assertFalse(splash.isFinishing());

        // Cancelling the picker also brings the button back.
        splash.findViewById(R.id.btn_login).performClick();
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(shown(splash, R.id.btn_login));
    }
}
