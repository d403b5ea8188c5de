/*
 * Reuses DaftarSubscriberAdapter's rows and adds a click that opens the page of the row's channel.
 * The page address is AppConfig.YOUTUBE_CHANNEL_URL followed by the channel id, and it is sent as
 * an ACTION_VIEW intent.
 */
package com.dalnoro.sub4subpremium.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalnoro.sub4subpremium.Model.DaftarSubscriberModel;
import com.dalnoro.sub4subpremium.Retrofit.AppConfig;

import java.util.List;

/**
 * The channels the account no longer subscribes to; a row opens the channel's page to subscribe
 * again.
 */
public class AgainAdapter extends DaftarSubscriberAdapter {

    public AgainAdapter(Context context, List<DaftarSubscriberModel> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The parent fills the avatar, name and id. This override only adds the click, reading
        // list and context, which the parent keeps package-visible.
        super.onBindViewHolder(holder, position);
        final String id_channel = list.get(position).getId_channel();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.YOUTUBE_CHANNEL_URL + id_channel));
                // Needed because context may not be an activity, and starting an activity from
                // another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
