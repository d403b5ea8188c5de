/*
 * Covers earning coins in NewSubscribe and buying them in Buy. The subscribe test keeps an
 * ActivityController so it can walk NewSubscribe out and back, as happens when the user returns
 * from the video page. The subscription itself is made by calling the video server's subscribe
 * endpoint directly. The buying tests rely on the BillingProcessor of the billing package. With no
 * activity for the purchase action, a purchase answers unpaid. paidPurchaseAddsTheCoins registers
 * such an activity and hands the purchase result back by hand.
 */
package com.dalnoro.sub4subpremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalnoro.sub4subpremium.Activity.Buy;
import com.dalnoro.sub4subpremium.Activity.HalamanYoutube;
import com.dalnoro.sub4subpremium.Activity.Informasi_Akun;
import com.dalnoro.sub4subpremium.Activity.LoadingKampanyeSubs;
import com.dalnoro.sub4subpremium.Activity.NewSubscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Earning coins by subscribing, and buying coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest extends AppTest {

    /** Leaves for the video page and comes back, as the user does. */
    private static void watchAndReturn(ActivityController<NewSubscribe> controller, int button) {
        // The button must start the video page with the campaign's video id. nextStarted consumes
        // that start, so later follow calls see only what NewSubscribe starts afterwards.
        controller.get().findViewById(button).performClick();
        assertEquals("vidCook00001", nextStarted().getStringExtra("id_video"));
        // Takes the activity down to stopped and back up to resumed, the path Android follows when
        // the user comes back from another screen.
        controller.pause().stop().restart().start().resume();
    }

    /** Opens Buy from the dashboard's menu and waits for the given package to show. */
    private static Buy openBuy(int paket) {
        Informasi_Akun akun = signIn();
        // Runs the options-menu item as a tap would.
        shadowOf(akun).clickMenuItem(R.id.coin);
        Buy buy = follow(Buy.class);
        // The packages appear only once their data has loaded, so the caller names one to wait
        // for.
        waitUntil(() -> shown(buy, paket));
        return buy;
    }

    @Test
    public void subscribingIsCheckedBeforeCoinsAreClaimed() throws Exception {
        Informasi_Akun akun = signIn();
        akun.findViewById(R.id.mining_sub).performClick();
        // LoadingKampanyeSubs finds a campaign, finishes and starts NewSubscribe. The test builds
        // that intent itself through a controller so that watchAndReturn can drive the lifecycle.
        LoadingKampanyeSubs loading = follow(LoadingKampanyeSubs.class);
        waitUntil(loading::isFinishing);
        Intent campaign = nextStarted();
        assertEquals(NewSubscribe.class.getName(), campaign.getComponent().getClassName());
        ActivityController<NewSubscribe> controller = Robolectric.buildActivity(NewSubscribe.class, campaign).setup();
        NewSubscribe subscribe = controller.get();
        waitUntil(() -> text(subscribe, R.id.tjudul).equals("Cooking Corner"));

        // Returning without having subscribed brings up the subscribe-again dialog instead of the
        // finish layout.
        watchAndReturn(controller, R.id.bgo);
        waitUntil(() -> shown(subscribe, R.id.dialog_sub_again));
        assertFalse(shown(subscribe, R.id.lfinish));

        // the Subscribe button of the video page
        assertEquals(200, call("POST", "http://127.0.0.1:8766/subscribe?channelId=UCpromo000000000000000001&back=vidCook00001", ""));
        // The server now records the subscription, so the second return claims the reward: the
        // finish layout, the +8 coins toast and the activity finishing.
        watchAndReturn(controller, R.id.btn_sub_again);
        waitUntil(subscribe::isFinishing);
        assertTrue(shown(subscribe, R.id.lfinish));
        assertEquals("+8 coins", ShadowToast.getTextOfLatestToast());

        // NewSubscribe moves on to LoadingKampanyeSubs, which this time finds no campaign left.
        LoadingKampanyeSubs none = follow(LoadingKampanyeSubs.class);
        waitUntil(() -> shown(none, R.id.not_found));
        Informasi_Akun after = launch(Informasi_Akun.class, new Intent());
        // 100 coins from sign-in plus the 8 earned gives 108.
        waitUntil(() -> text(after, R.id.txt_coint).equals("108"));
    }

    @Test
    public void videoPageShowsTheCampaignVideo() {
        // The watch URL is built from the id_video extra and points at the local video server.
        HalamanYoutube page = launch(HalamanYoutube.class, new Intent().putExtra("id_video", "vidCook00001"));
        assertEquals("http://127.0.0.1:8766/watch?v=vidCook00001",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void buyingAnswersUnpaidWithoutAStore() {
        Buy buy = openBuy(R.id.paket_1);
        // For this account packages 1 to 3 show and package 4 does not.
        assertTrue(shown(buy, R.id.paket_3));
        assertFalse(shown(buy, R.id.paket_4));

        buy.findViewById(R.id.paket_1).performClick();
        // Drains every start-for-result: none may carry an action, so no purchase flow started.
        // With no activity for the purchase action, billing reports unavailable and Buy stays
        // open.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(buy).getNextStartedActivityForResult()) != null; ) {
            assertNull(started.intent.getAction());
        }
        assertFalse(buy.isFinishing());

        buy.findViewById(R.id.chat_wa).performClick();
        // The chat link's data URI carries the user's channel id.
        assertTrue(nextStarted().getDataString().contains(MY_CHANNEL));
    }

    @Test
    public void paidPurchaseAddsTheCoins() {
        Buy buy = openBuy(R.id.paket_2);
        // a store on this device that takes the purchase: tests alone set billing to paid
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Purchase");
        // The activity plus a filter for the purchase action make resolveActivity succeed, so
        // purchase starts the flow instead of reporting an error.
        shadowOf(buy.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(buy.getPackageManager()).addIntentFilterForActivity(store, new IntentFilter("com.android.vending.billing.PURCHASE"));

        buy.findViewById(R.id.paket_2).performClick();
        Intent purchase = shadowOf(buy).getNextStartedActivityForResult().intent;
        // paket_2 maps to the product coin_2000.
        assertEquals("coin_2000", purchase.getStringExtra("productId"));
        // Only RESULT_OK together with RESPONSE_CODE 0 counts as paid. The purchase JSON must also
        // hold orderId and productId, or an error is reported instead.
        shadowOf(buy).receiveResult(purchase, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"productId\":\"coin_2000\"}"));
        waitUntil(buy::isFinishing);
        assertEquals("Buy coin success", ShadowToast.getTextOfLatestToast());
        Informasi_Akun after = launch(Informasi_Akun.class, new Intent());
        // The balance starts at 100 after sign-in and must reach 2300, so this purchase adds 2300
        // − 100 = 2200 coins.
        waitUntil(() -> text(after, R.id.txt_coint).equals("2300"));
    }
}
