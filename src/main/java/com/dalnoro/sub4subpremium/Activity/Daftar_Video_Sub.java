/*
 * Lets the user pick one of a channel's videos for a new campaign. onCreate reads the channel id
 * from the intent and sets up a RecyclerView whose inline adapter reads the shared videos list. It
 * then asks the YouTube search API for the channel's videos. When a successful answer arrives, the
 * list is refilled and the adapter notified. Tapping a row starts BuatKampanyeSubs with both ids
 * and closes this screen.
 */
package com.dalnoro.sub4subpremium.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.RetrofitYoutube;
import com.dalnoro.sub4subpremium.RetrofitModel.ResponseCariChannel.ResponseCariChannel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the videos of the channel to promote (extra id_channel); picking one goes back to
 * BuatKampanyeSubs with id_channel and id_video.
 */
public class Daftar_Video_Sub extends AppCompatActivity {

    /**
     * Only the search callback fills this list and only the adapter reads it; both run on the main
     * thread, because RetrofitYoutube posts its callbacks there.
     */
    private final List<ResponseCariChannel.Item> videos = new ArrayList<>();
    private String id_channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_video_sub);
        id_channel = getIntent().getStringExtra("id_channel");

        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so the empty anonymous subclass is what
                // makes it instantiable; row views are looked up again on each bind rather than
                // cached in the holder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final ResponseCariChannel.Item video = videos.get(position);
                TextView judul = holder.itemView.findViewById(R.id.judul);
                ImageView gambar = holder.itemView.findViewById(R.id.gambar);
                judul.setText(video.getSnippet().getTitle());
                Glide.with(Daftar_Video_Sub.this).load(video.getSnippet().getThumbnails().getMedium().getUrl()).into(gambar);
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(), BuatKampanyeSubs.class);
                    intent.putExtra("id_channel", id_channel);
                    intent.putExtra("id_video", video.getId().getVideoId());
                    startActivity(intent);
                    // finish() takes this picker off the back stack, so going back from
                    // BuatKampanyeSubs skips it.
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        };
        RecyclerView rView = findViewById(R.id.rView);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setAdapter(adapter);

        // Only one page is requested, so a channel with more than 50 videos shows just the first
        // 50 returned.
        RetrofitYoutube.getIntance().getApi().DaftarVideo(id_channel).enqueue(new Callback<ResponseCariChannel>() {
            @Override
            public void onResponse(@NonNull Call<ResponseCariChannel> call, @NonNull Response<ResponseCariChannel> response) {
                if (response.isSuccessful()) {
                    // Clearing before adding keeps the list equal to the latest successful answer
                    // instead of appending to what was there.
                    videos.clear();
                    videos.addAll(response.body().getItems());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseCariChannel> call, @NonNull Throwable t) {

            }
        });
    }
}
