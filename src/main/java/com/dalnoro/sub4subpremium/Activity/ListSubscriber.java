/*
 * Shows one campaign's header and the list of channels that subscribed to it. The header comes
 * from the launching intent: id_kampanye, judul, progress and txt_progress must all be supplied,
 * and progress must be an integer string. loadSubscriber fetches the subscribers by campaign id
 * once, in onCreate, fills the shared list in place and notifies the adapter. The list uses the
 * same single-column layout with one-dp spacing as the campaign list.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnoro.sub4subpremium.Adapter.DaftarSubscriberAdapter;
import com.dalnoro.sub4subpremium.Model.DaftarSubscriberModel;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.AppConfig;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitServer;
import com.dalnoro.sub4subpremium.RetrofitModel.SubscriberResponse.ListSubsribeResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListSubscriber extends AppCompatActivity {

    private String id_kampanye;

    private DaftarSubscriberAdapter daftar;
    private List<DaftarSubscriberModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_subscriber);

        // The ad app id comes from AppConfig here, unlike the string resource used on the campaign
        // screen.
        MobileAds.initialize(this, AppConfig.ADS_APP_ID);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Intent i = getIntent();

        // The campaign id is kept in a field because loadSubscriber runs later and sends it as its
        // query.
        id_kampanye = i.getStringExtra("id_kampanye");
        String judul = i.getStringExtra("judul");
        // Parsed as an integer further down; a null or non-numeric extra makes parseInt throw and
        // stops onCreate.
        String progress = i.getStringExtra("progress");
        String txt_progress = i.getStringExtra("txt_progress");

        TextView data_judul = findViewById(R.id.judul);
        TextView data_progress = findViewById(R.id.txt_progress);
        ImageView gambar = findViewById(R.id.gambar);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        data_judul.setText(judul);
        data_progress.setText(txt_progress);
        // The value's meaning depends on the progress bar's maximum set in the layout.
        progressBar.setProgress(Integer.parseInt(progress));

        list = new ArrayList<>();
        // The adapter holds the same list instance, which is why loadSubscriber refills it instead
        // of replacing it.
        daftar = new DaftarSubscriberAdapter(getApplicationContext(), list);

        RecyclerView rView = findViewById(R.id.rView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),1);
        rView.setLayoutManager(mLayoutManager);
        int spacingInPixels = dpToPx();
        // One column with edge spacing, so each row gets equal left, right and bottom gaps and the
        // first row a top gap.
        rView.addItemDecoration(new GridSpacingItemDecoration(1, spacingInPixels, true));

        rView.setItemAnimator(new DefaultItemAnimator());
        rView.setAdapter(daftar);

        // Called only here, with no onResume reload, so the list is fetched once per activity
        // creation.
        loadSubscriber();
    }

    /**
     * Loads the subscriber list of id_kampanye.
     */
    public void loadSubscriber(){
        Call<ListSubsribeResponse> call = RetrofitServer.getIntance().getApi().detail_subscriber(id_kampanye);
        call.enqueue(new Callback<ListSubsribeResponse>(){
            @Override
            public void onResponse(@NonNull Call<ListSubsribeResponse> call, @NonNull Response<ListSubsribeResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                // Clearing first keeps repeated calls from duplicating rows.
                list.clear();
                // getJumlah sets the loop count, so getItem() must hold at least that many
                // entries.
                int jumlah = response.body().getJumlah();
                for (int i = 0 ; i<jumlah; i++){
                    DaftarSubscriberModel model = new DaftarSubscriberModel();
                    model.setId_channel(response.body().getItem().get(i).getIdChannel());
                    model.setNama_channel(response.body().getItem().get(i).getNamaChannel());
                    model.setAvatar(response.body().getItem().get(i).getAvatar());
                    list.add(model);
                }
                daftar.notifyDataSetChanged();
            }

            // A failure leaves the list empty, since nothing else fills it.
            @Override
            public void onFailure(Call<ListSubsribeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same spacing logic as the campaign list: inner gaps split the spacing between neighbouring
     * columns, and includeEdge adds full spacing on the outer sides.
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
            // With one column every position maps to column 0.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts 1 dp to whole pixels, rounded, e.g. 2.625 px at that density becomes 3.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()));
    }
}
