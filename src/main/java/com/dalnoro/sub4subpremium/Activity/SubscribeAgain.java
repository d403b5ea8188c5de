/*
 * Shows the channels the server lists for the user's own channel (langganan_saya) that have no
 * matching entry in a local SQLite table of subscriptions. When the check button is pressed, the
 * activity reads how many pages of the user's YouTube subscriptions exist (capped at 10), empties
 * the local table and refills it page by page. It then asks the server again: if any listed
 * channel is still absent locally, the list is rebuilt, otherwise it closes this screen and opens
 * Splash_Screen. The callbacks share the db handle, the page limit jhal, the missing-count juns
 * and the adapter's backing list.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoro.sub4subpremium.Adapter.AgainAdapter;
import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.Model.DaftarSubscriberModel;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitServer;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitYoutube;
import com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseServer.Item;
import com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseServer.ResponseLanggananServer;
import com.dalnoro.sub4subpremium.RetrofitModel.LanggananResponseYoutube.ResponseLanggananYoutube;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeAgain extends AppCompatActivity {

    /**
     * Copied from the saved settings map in onCreate; my_channel is the key sent to the server and
     * bahasa picks the UI language.
     */
    private String my_channel;
    private String emailId;
    private String access_token;
    private String bahasa;

    /**
     * Backing list owned by the adapter; only loadChannel clears and refills it, then notifies the
     * adapter.
     */
    private List<DaftarSubscriberModel> list;
    private AgainAdapter daftar;

    private RelativeLayout dialog_scan ;
    private ImageView img_scan;
    private TextView txt_scan;
    private Button periksa;
    private TextView tips;

    private SQLiteHandler db;
    /**
     * jhal is the number of YouTube pages to read (at most 10) and is set before paging starts;
     * juns counts server channels missing from the local table after a scan.
     */
    private int jhal,juns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_again);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        dialog_scan = findViewById(R.id.dialog_scan);
        img_scan = findViewById(R.id.img_scan);
        txt_scan = findViewById(R.id.txt_scan);
        periksa = findViewById(R.id.periksa);
        tips = findViewById(R.id.tips);

        // OAuth token passed by the caller, sent with every YouTube subscription request.
        access_token = getIntent().getExtras().getString("access_token");

        // This field handle is the one the network callbacks use to read and write the local
        // subscription table.
        db = new SQLiteHandler(getApplicationContext());
        // Settings map read from SQLite; the keys my_email, my_channel and bahasa are used.
        HashMap<String, String> user = db.BacaSetting();
        emailId = user.get("my_email");
        my_channel = user.get("my_channel");
        bahasa = user.get("bahasa");

        list = new ArrayList<>();
        daftar = new AgainAdapter(getApplicationContext(),list);
        RecyclerView recyclerview = findViewById(R.id.rView);
        recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        // Single column with 1 dp spacing on all edges, so each row gets 1 dp left, right and
        // bottom, plus 1 dp top on the first row.
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(), true));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(daftar);



        periksa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanning();
            }
        });
        // Builds the initial list from whatever the local table currently holds, before any scan.
        loadChannel();
        change_bahasa();
    }

    /**
     * Any value other than Indonesia, compared ignoring case, falls back to the English strings.
     */
    private void change_bahasa() {
        if (bahasa.equalsIgnoreCase("Indonesia")){
            txt_scan.setText(getString(R.string.sedang_scan_id));
            periksa.setText(getString(R.string.cek_unsub_ID));
            tips.setText(getString(R.string.tips_unsub_ID));
        }
        else {
            txt_scan.setText(getString(R.string.sedang_scan_en));
            periksa.setText(getString(R.string.cek_unsub_EN));
            tips.setText(getString(R.string.tips_unsub_EN));
        }
    }

    /**
     * The overlay stays visible until loadChannel gets a response, which happens only after a scan
     * finds missing channels, or until a request of the scan fails.
     */
    private void scanning() {
        dialog_scan.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext())
                .load(R.drawable.loading_kampanye)
                .into(img_scan);
        scan_akun();
    }

    public void loadChannel() {
        Call<ResponseLanggananServer> call = RetrofitServer.getIntance().getApi().langganan_saya(my_channel);
        call.enqueue(new Callback<ResponseLanggananServer>() {
            @Override
            public void onResponse(@NonNull Call<ResponseLanggananServer> call, @NonNull Response<ResponseLanggananServer> response) {

                if(response.isSuccessful()) {

                    // Cleared first so repeated loads don't append duplicates.
                    list.clear();

                    // The server's reported count bounds the loop, so the item list must hold at
                    // least that many entries.
                    int jum = response.body().getJumlah();
                    for(int a = 0;a<jum;a++){
                       String id_channel = response.body().getItem().get(a).getIdLangganan();
                        // Only entries whose local jumlah count is 0 are added to the list.
                        int jkh = db.CekLangganan(id_channel).get("jumlah");
                        if (jkh==0){
                            DaftarSubscriberModel membuat = new DaftarSubscriberModel();
                            membuat.setId_channel(response.body().getItem().get(a).getIdLangganan());
                            membuat.setNama_channel(response.body().getItem().get(a).getNamaChannel());
                            membuat.setAvatar(response.body().getItem().get(a).getAvatar());
                            list.add(membuat);
                        }

                    }
                    daftar.notifyDataSetChanged();
                }
                // Hidden on any response, successful or not.
                dialog_scan.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseLanggananServer> call, Throwable t) {
                dialog_scan.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Splits spacing across columns so every item gets equal visible gaps; spanCount must be above
     * zero since it is a divisor.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Multiplication happens before integer division; with 3 columns and spacing 12,
                // columns 0, 1, 2 get left 12, 8, 4 and right 4, 8, 12.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; later rows rely on the row above's bottom
                // spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing; with 3 columns and spacing 12, left
                // is 0, 4, 8 and right is 8, 4, 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts 1 dp to pixels and rounds, e.g. density 1.5 gives 1.5 which rounds to 2.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()));
    }

    /**
     * First request with an empty page token, used only for pageInfo to size the paging loop.
     */
    private void scan_akun() {
        Call<ResponseLanggananYoutube> call = RetrofitYoutube.getIntance().getApi().MyLangganan(access_token,"");
        call.enqueue(new Callback<ResponseLanggananYoutube>() {
            @Override
            public void onResponse(@NonNull Call<ResponseLanggananYoutube> call, @NonNull Response<ResponseLanggananYoutube> response) {
                if (response.isSuccessful()){

                    // Doubles avoid integer division so ceil rounds up; 123 results at 50 per page
                    // gives 2.46, so 3 pages.
                    Double total_data = new Double(response.body().getPageInfo().getTotalResults());
                    Double hal_data = new Double(response.body().getPageInfo().getResultsPerPage());

                    Double jum_hal = Math.ceil(total_data/hal_data);

                    if(jum_hal.intValue()>10)
                        jhal = 10;
                    else
                        jhal = jum_hal.intValue();

                    // The local table is emptied before refilling, so afterwards it holds only ids
                    // from this scan.
                    db.hapus_langganan();
                    // Paging restarts from page 0 with an empty token; the first page is fetched
                    // again here.
                    scan_akun_lanjutan("",0);

                } else {
                    dialog_scan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseLanggananYoutube> call, Throwable t) {
                dialog_scan.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pages are fetched one at a time, each request starting only after the previous response
     * supplies its next-page token; hal counts pages already read.
     */
    @SuppressWarnings("ConstantConditions")
    private void scan_akun_lanjutan(String token, final int hal) {

        if(hal<jhal){
            Call<ResponseLanggananYoutube> call = RetrofitYoutube.getIntance().getApi().MyLangganan(access_token,token);
            call.enqueue(new Callback<ResponseLanggananYoutube>() {
                @Override
                public void onResponse(@NonNull Call<ResponseLanggananYoutube> call,
                                       @NonNull Response<ResponseLanggananYoutube> response) {
                    if (response.isSuccessful()){

                        int jumlah_data = response.body().getItems().size();

                        for(int a = 0; a<jumlah_data;a++){
                            String id_langganan= response.body().getItems().get(a).getSnippet().getResourceId().getChannelId();
                            // Each subscribed channel id on the page is stored locally.
                            db.inputLangganan(id_langganan);
                        }

                        // Recurses with the next token; once hal reaches jhal the else branch runs
                        // instead.
                        scan_akun_lanjutan(response.body().getNextPageToken(),hal+1);

                    } else {
                        dialog_scan.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseLanggananYoutube> call, Throwable t) {
                    dialog_scan.setVisibility(View.GONE);
                }
            });
        }
        else{
            // After the last page, the server list is checked against the refreshed table.
            Call<ResponseLanggananServer> call = RetrofitServer.getIntance().getApi().langganan_saya(my_channel);
            call.enqueue(new Callback<ResponseLanggananServer>() {
                @Override
                public void onResponse(@NonNull Call<ResponseLanggananServer> call, @NonNull Response<ResponseLanggananServer> response) {

                    if(response.isSuccessful()) {

                        int jum = response.body().getJumlah();
                        // Reset because the field keeps its value between scans.
                        juns = 0;
                        for(int a = 0;a<jum;a++){
                            String id_channel = response.body().getItem().get(a).getIdLangganan();
                            int jkh = db.CekLangganan(id_channel).get("jumlah");
                            if (jkh==0){
                                juns++;
                            }

                        }

                        // Any missing channel rebuilds the list, which also hides the scan
                        // overlay; with none missing the IA activity in Informasi_Akun and this
                        // one are finished and Splash_Screen opens.
                        if (juns>0)
                            loadChannel();
                        else {
                            Informasi_Akun.IA.finish();
                            Intent info_akun = new Intent(getApplicationContext(), Splash_Screen.class);
                            startActivity(info_akun);
                            finish();
                        }

                    } else {
                        dialog_scan.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseLanggananServer> call, Throwable t) {
                    dialog_scan.setVisibility(View.GONE);
                }
            });
        }
    }
}
