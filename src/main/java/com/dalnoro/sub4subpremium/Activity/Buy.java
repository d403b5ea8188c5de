/*
 * Sells coin packs through Google Play in-app billing and reports each purchase to the app server.
 * The four pack views start hidden, and loadProduk shows each one the server lists with a positive
 * count and wires it to a purchase of its product id, recording the coin amount in jumlah. After
 * the billing library gets the result through onActivityResult, it calls onProductPurchased, and
 * beli sends the channel, product id, jumlah and order id to the server. A separate button opens a
 * chat link that carries the user's channel id.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnoro.sub4subpremium.Helper.SQLiteHandler;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitServer;
import com.dalnoro.sub4subpremium.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dalnoro.sub4subpremium.RetrofitModel.LoadProdukResponse.LoadProdukResponse;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Buy extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Created in onCreate, given every activity result and released in onDestroy.
     */
    BillingProcessor bp;
    private String id_channel;
    /**
     * Set by the last tapped pack before its purchase starts and read later in beli, which ties
     * the reported coin amount to that tap.
     */
    private String jumlah;
    private RelativeLayout paket_1,paket_2,paket_3,paket_4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> pref = db.BacaSetting();
        id_channel = pref.get("my_channel");
        paket_1= findViewById(R.id.paket_1);
        paket_2= findViewById(R.id.paket_2);
        paket_3= findViewById(R.id.paket_3);
        paket_4= findViewById(R.id.paket_4);
        // Packs stay hidden until the server confirms they are available.
        paket_1.setVisibility(View.GONE);
        paket_2.setVisibility(View.GONE);
        paket_3.setVisibility(View.GONE);
        paket_4.setVisibility(View.GONE);

        // The library uses the public key from resources to verify purchase signatures.
        bp = new BillingProcessor(this, getString(R.string.public_key), this);
        bp.initialize();
        Button chat_wa = findViewById(R.id.chat_wa);
        chat_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimWA();
            }
        });
        loadProduk();
    }

    public void loadProduk(){
        RetrofitServer.getIntance().getApi().load_produk(id_channel).enqueue(new Callback<LoadProdukResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoadProdukResponse> call, @NonNull Response<LoadProdukResponse> response) {
                if (response.isSuccessful()){
                    // A pack shows only when its jml is above 0. The reported amount can exceed
                    // the pack's name; for example, the C2000 entry sets jumlah to 2200.
                    if(response.body().getC1000().getJml() > 0 ) {
                        paket_1.setVisibility(View.VISIBLE);
                        paket_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumlah = "1000";
                                // The product id is read from this response when the pack is
                                // tapped.
                                bp.purchase(Buy.this, response.body().getC1000().getData().getId());
                            }
                        });
                    }
                    if(response.body().getC2000().getJml() > 0 ) {
                        paket_2.setVisibility(View.VISIBLE);
                        paket_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumlah = "2200";
                                bp.purchase(Buy.this, response.body().getC2000().getData().getId());
                            }
                        });
                    }
                    if(response.body().getC5000().getJml() > 0 ) {
                        paket_3.setVisibility(View.VISIBLE);
                        paket_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumlah = "5800";
                                bp.purchase(Buy.this, response.body().getC5000().getData().getId());
                            }
                        });
                    }
                    if(response.body().getC10000().getJml() > 0 ) {
                        paket_4.setVisibility(View.VISIBLE);
                        paket_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumlah = "12000";
                                bp.purchase(Buy.this, response.body().getC10000().getData().getId());
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoadProdukResponse> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * The billing library consumes its own purchase results, and any other result goes to the
     * default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Pass on the Purchase result
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    /**
     * Opens the link with ACTION_VIEW, using the channel id as prefilled text. If no app handles
     * it, startActivity throws and a toast is shown.
     */
    private void kirimWA(){
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            String url = "http://api.whatsapp.com/send?phone=6280000000000&text=Hi%20Sub4sub%20Premium,\nMy ID Channel : "+id_channel;
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Whatsapp tidak terinstall", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        // Reports the product id and the order id from the purchase data; the coin amount comes
        // from the pack tapped earlier.
        beli(productId,details.purchaseInfo.purchaseData.orderId);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }

    @Override
    public void onBillingInitialized() {

    }

    public void beli(String msg,String order_id){
        // A response of any status shows the success toast and closes the screen, while a network
        // failure keeps the screen open with no message.
        RetrofitServer.getIntance().getApi().beli_koin(id_channel,msg,jumlah,order_id).enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                Toast.makeText(getApplicationContext(),"Buy coin success",Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {

            }
        });
    }
}
