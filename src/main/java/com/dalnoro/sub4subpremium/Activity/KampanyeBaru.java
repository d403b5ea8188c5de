/*
 * Shows the user's subscription campaigns in a single-column list and offers a channel-picker
 * overlay for starting a new campaign. onCreate reads the language and the user's own channel id
 * from the local settings, then wires the overlay: the button shows it, cancel hides it, the radio
 * group picks the own channel or a typed id, and OK normalizes the id and hands it to
 * DetailChannel. onCreate then sets up the RecyclerView and loads campaigns. loadKampanye runs
 * again in every onResume, so the list is refetched whenever the screen comes back to the front,
 * for example after the creation screen closes. Each response replaces the contents of the shared
 * kampanye_list in place and notifies the adapter.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoro.sub4subpremium.Adapter.DaftarKampanyeAdapter;
import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.Model.DaftarKampanyeModel;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitServer;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitYoutube;
import com.dalnoro.sub4subpremium.RetrofitModel.KampanyeResponse.KampanyeResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.MiningModel.MiningModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KampanyeBaru extends AppCompatActivity {

    /**
     * Set to the current instance in onCreate and kept until the next onCreate replaces it.
     */
    public static KampanyeBaru Kampanye_Baru;
    private Button fab;

    private DaftarKampanyeAdapter daftarKampanyeAdapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than reassigned; a new list would not be seen by the adapter.
     */
    private List<DaftarKampanyeModel> kampanye_list;

    /**
     * Taken from the "my_channel" setting; used both as the campaign query key and as the text
     * filled in when "My Channel" is picked.
     */
    private String id_channel;

    private SQLiteHandler db;

    private RadioButton btnRadioChannel;
    private RadioGroup grupRadioChannel;

    private RelativeLayout pilih_channel, input_id;
    private Button btn_cancel, btn_ok;

    private TextView txt_id;

    private String bahasa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kampanye_baru);
        Kampanye_Baru = this;

        MobileAds.initialize(getApplicationContext(),
                getString(R.string.ID_AD_APP));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        db = new SQLiteHandler(getApplicationContext());
        // Settings come back as a string map; only the "bahasa" and "my_channel" keys are read
        // here.
        HashMap<String,String> user = db.BacaSetting();
        bahasa = user.get("bahasa");
        id_channel = user.get("my_channel");

        fab = findViewById(R.id.buat_kampanye);

        pilih_channel = findViewById(R.id.dialog_pilih_channel);
        grupRadioChannel = findViewById(R.id.grupRadioChannel);
        input_id = findViewById(R.id.input_id);

        txt_id = findViewById(R.id.txt_id_channel);

        ImageView btn_info = findViewById(R.id.id_channel_adalah);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              pilih_channel.setVisibility(View.GONE);
                                          }
                                      }
        );

        btn_ok.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              // An empty id only shows a toast; no request is
                                              // made.
                                              if (txt_id.getText().toString().equalsIgnoreCase("")){
                                                  Toast.makeText(getApplicationContext(),"Select Channel",Toast.LENGTH_LONG).show();
                                              }else {
                                                  // keep only the part after the last "/channel/" so a pasted channel URL works too
                                                  String idch = "/channel/" + txt_id.getText().toString();
                                                  int index = idch.lastIndexOf("/channel/");
                                                  String id_ch = idch.substring(index + 9);

                                                  if (id_ch.contains("https://")){
                                                      Toast.makeText(getApplicationContext(),"Invalid Channel",Toast.LENGTH_LONG).show();
                                                  }else {
                                                      DetailChannel(id_ch);
                                                  }

                                              }
                                          }
                                      }
        );

        grupRadioChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Cleared first so that switching away from "My Channel" leaves an empty field for
                // typing.
                txt_id.setText("");
                btnRadioChannel = findViewById(id);
                // Matches on the button's visible label, ignoring case; every other button shows
                // the manual input instead.
                if (btnRadioChannel.getText().toString().equalsIgnoreCase("My Channel")){
                    input_id.setVisibility(View.GONE);
                    txt_id.setText(id_channel);
                }else {
                    input_id.setVisibility(View.VISIBLE);
                }
            }
        });

        // swallows clicks on the dialog overlay
        pilih_channel.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                             }
                                         }
        );

        fab.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       pilih_channel.setVisibility(View.VISIBLE);
                                   }
                               }
        );

        kampanye_list = new ArrayList<>();

        daftarKampanyeAdapter = new DaftarKampanyeAdapter(getApplicationContext(), kampanye_list);

        RecyclerView rView = findViewById(R.id.rView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),1);
        rView.setLayoutManager(mLayoutManager);
        // The spacing is one dp in pixels, e.g. 3 px on a screen of density 3.0.
        int spacingInPixels = dpToPx();
        rView.addItemDecoration(new GridSpacingItemDecoration(1, spacingInPixels, true));

        rView.setItemAnimator(new DefaultItemAnimator());
        rView.setAdapter(daftarKampanyeAdapter);

        // onResume follows onCreate and also calls loadKampanye, so a fresh launch sends two
        // requests.
        loadKampanye();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadKampanye();
    }

    public void loadKampanye(){
        Call<KampanyeResponse> call = RetrofitServer.getIntance().getApi().data_kampanye_subs(id_channel);
        call.enqueue(new Callback<KampanyeResponse>(){
            @Override
            public void onResponse(@NonNull Call<KampanyeResponse> call, @NonNull Response<KampanyeResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                // Clearing before the loop keeps repeated loads from piling up duplicate rows.
                kampanye_list.clear();
                // The loop count comes from getJumlah, not from the item list size, so the item
                // list must hold at least that many entries.
                int jumlah = response.body().getJumlah();
                for (int i = 0 ; i<jumlah; i++){
                    DaftarKampanyeModel model = new DaftarKampanyeModel();
                    model.setId_kampanye(response.body().getItem().get(i).getId());
                    model.setJudul(response.body().getItem().get(i).getJudul());
                    model.setGet_sub(response.body().getItem().get(i).getGetSub());
                    model.setCurrent_sub(response.body().getItem().get(i).getCurrentSub());
                    model.setAktif(response.body().getItem().get(i).getAktif());
                    kampanye_list.add(model);
                }
                daftarKampanyeAdapter.notifyDataSetChanged();
            }

            // On failure the list keeps whatever it showed before.
            @Override
            public void onFailure(Call<KampanyeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * With the single column used here and includeEdge true, every item gets left, right and
     * bottom offsets equal to spacing, and the first item also gets a top offset.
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
                // Example with 3 columns and spacing 9: column 0 gets left 9 and right 3, column 1
                // gets 6 and 6, column 2 gets 3 and 9, so each inner gap adds up to 9, the same as
                // the outer edges.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get zero: column 0 has left 0 and the last column
                // has right spacing minus spacing, which is 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()));
    }

    /**
     * A channel the response holds hides the overlay and opens BuatKampanyeSubs with the channel
     * id and an empty id_video; an unknown id or an error answer shows "Invalid Channel". A network
     * failure does nothing, so the overlay stays open with no message.
     */
    public void DetailChannel(final String id_ch){
        Call<MiningModel> call = RetrofitYoutube.getIntance().getApi().DetailChannel(id_ch);
        call.enqueue(new Callback<MiningModel>() {
            @Override
            public void onResponse(Call<MiningModel> call, Response<MiningModel> response) {
                try {
                    // an unknown id gives no item, so this throws into the catch below
                    response.body().getItems().get(0);
                    Intent i = new Intent(getApplicationContext(),BuatKampanyeSubs.class);
                    i.putExtra("id_channel",id_ch);
                    i.putExtra("id_video","");
                    pilih_channel.setVisibility(View.GONE);
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Invalid Channel",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<MiningModel> call, Throwable t) {
            }

        });
    }

}
