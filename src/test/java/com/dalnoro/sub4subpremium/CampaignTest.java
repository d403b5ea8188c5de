/*
 * Drives the campaign screens under Robolectric against the local servers that AppTest resets
 * before each test. Every test signs in, opens KampanyeBaru from the dashboard and then follows
 * the intents the app starts. choose stands for the channel dialog: it clicks a radio button,
 * optionally types an id, and confirms. Expected values such as the one campaign of 4 subscribers
 * or the 100-coin balance come from the servers' reset state.
 */
package com.dalnoro.sub4subpremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalnoro.sub4subpremium.Activity.BuatKampanyeSubs;
import com.dalnoro.sub4subpremium.Activity.Daftar_Video_Sub;
import com.dalnoro.sub4subpremium.Activity.Informasi_Akun;
import com.dalnoro.sub4subpremium.Activity.KampanyeBaru;
import com.dalnoro.sub4subpremium.Activity.ListSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The campaign list, choosing the channel to promote, and creating a campaign. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest extends AppTest {

    /**
     * Consumes both the dashboard start and the KampanyeBaru start, so the next nextStarted or
     * follow sees only what the campaign screen starts.
     */
    private static KampanyeBaru openCampaigns() {
        Informasi_Akun akun = signIn();
        akun.findViewById(R.id.kampanye).performClick();
        return follow(KampanyeBaru.class);
    }

    /**
     * The radio is clicked before any text is typed, and btn_ok last, as a user would. A null id
     * skips typing, because the my_channel choice needs no id.
     */
    private static void choose(KampanyeBaru kampanye, int radio, String id) {
        kampanye.findViewById(radio).performClick();
        if (id != null) {
            ((TextView) kampanye.findViewById(R.id.txt_id_channel)).setText(id);
        }
        kampanye.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void campaignListOpensItsSubscribers() {
        KampanyeBaru kampanye = openCampaigns();
        // The only row starts ListSubscriber. Its extras carry the campaign id and progress as
        // strings: "25" goes with "1/4", that is 1 × 100 / 4.
        rows(kampanye, 1).getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals("3", detail.getStringExtra("id_kampanye"));
        assertEquals("25", detail.getStringExtra("progress"));
        assertEquals("1/4", detail.getStringExtra("txt_progress"));

        // The activity is launched from the captured intent instead of through follow, because
        // nextStarted has already consumed that start.
        ListSubscriber subscribers = launch(ListSubscriber.class, detail);
        assertEquals("A day at the lake", text(subscribers, R.id.judul));
        // contains instead of equals, so the row may show more text around the channel name.
        assertTrue(((TextView) rows(subscribers, 1).getChildAt(0).findViewById(R.id.nama_channel)).getText().toString().contains("Guitar Lessons"));
    }

    @Test
    public void channelIsCheckedBeforeACampaignIsMade() {
        KampanyeBaru kampanye = openCampaigns();
        kampanye.findViewById(R.id.buat_kampanye).performClick();
        assertTrue(shown(kampanye, R.id.dialog_pilih_channel));

        // Confirming with no radio chosen gives the first toast.
        kampanye.findViewById(R.id.btn_ok).performClick();
        assertEquals("Select Channel", ShadowToast.getTextOfLatestToast());
        // A URL without a channel id is refused at once: the toast is readable without waiting,
        // and the id field stays shown.
        choose(kampanye, R.id.other_channel, "https://x/y");
        assertTrue(shown(kampanye, R.id.input_id));
        assertEquals("Invalid Channel", ShadowToast.getTextOfLatestToast());
        // A well-formed id that the server does not know needs a round trip. So the test waits for
        // the third toast (no choice, bad URL, unknown channel) before it reads the text, and the
        // dialog stays open.
        choose(kampanye, R.id.other_channel, "UCnobody");
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Invalid Channel", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(kampanye, R.id.dialog_pilih_channel));

        // A full channel URL is reduced to its UC id. The BuatKampanyeSubs intent carries that id
        // once the dialog closes.
        choose(kampanye, R.id.other_channel, "https://www.youtube.com/channel/UCpromo000000000000000002");
        waitUntil(() -> !shown(kampanye, R.id.dialog_pilih_channel));
        Intent create = nextStarted();
        assertEquals(BuatKampanyeSubs.class.getName(), create.getComponent().getClassName());
        assertEquals("UCpromo000000000000000002", create.getStringExtra("id_channel"));

        // Choosing my_channel hides the id field and sends the signed-in channel id, the one
        // signIn waited for.
        kampanye.findViewById(R.id.buat_kampanye).performClick();
        choose(kampanye, R.id.my_channel, null);
        assertFalse(shown(kampanye, R.id.input_id));
        waitUntil(() -> !shown(kampanye, R.id.dialog_pilih_channel));
        assertEquals(MY_CHANNEL, nextStarted().getStringExtra("id_channel"));
    }

    @Test
    public void campaignForAChosenVideoCostsTenCoinsASubscriber() {
        KampanyeBaru kampanye = openCampaigns();
        kampanye.findViewById(R.id.buat_kampanye).performClick();
        choose(kampanye, R.id.my_channel, null);
        waitUntil(() -> !shown(kampanye, R.id.dialog_pilih_channel));
        // lay_buat stays hidden until a video has been chosen.
        BuatKampanyeSubs buat = follow(BuatKampanyeSubs.class);
        assertFalse(shown(buat, R.id.lay_buat));
        buat.findViewById(R.id.btn_select_video).performClick();
        Daftar_Video_Sub videos = follow(Daftar_Video_Sub.class);
        // Picking a row finishes the video list and starts BuatKampanyeSubs again, now with the
        // chosen video.
        rows(videos, 2).getChildAt(0).performClick();
        assertTrue(videos.isFinishing());

        BuatKampanyeSubs chosen = follow(BuatKampanyeSubs.class);
        assertTrue(shown(chosen, R.id.lay_buat));
        // The title and the balance arrive asynchronously, so the test waits for both. 100 is the
        // balance that signIn already showed.
        waitUntil(() -> text(chosen, R.id.judul).equals("My first video") && text(chosen, R.id.have_coin).equals("You Have 100 Coin"));
        assertEquals("User Example", text(chosen, R.id.txt_nama_channel));

        TextView jumlah = chosen.findViewById(R.id.txt_input_subs);
        // The cost follows the typed count: 20 subscribers at 10 coins each is 200 coins, more
        // than the 100 held, so creating the campaign is refused.
        jumlah.setText("20");
        assertEquals("200 Coin", text(chosen, R.id.txt_need_coin));
        chosen.findViewById(R.id.create_campign).performClick();
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());

        // 5 × 10 = 50 coins fits within the balance. After creation the dashboard shows 100 − 50 =
        // 50, and the campaign list grows from one row to two.
        jumlah.setText("5");
        chosen.findViewById(R.id.create_campign).performClick();
        waitUntil(chosen::isFinishing);
        assertEquals("Campaign created", ShadowToast.getTextOfLatestToast());
        Informasi_Akun after = launch(Informasi_Akun.class, new Intent());
        waitUntil(() -> text(after, R.id.txt_coint).equals("50"));
        rows(launch(KampanyeBaru.class, new Intent()), 2);
    }
}
