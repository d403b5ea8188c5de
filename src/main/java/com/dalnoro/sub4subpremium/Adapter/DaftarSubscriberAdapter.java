/*
 * Binds each DaftarSubscriberModel to a row with the channel name, the channel id and an avatar
 * that Glide loads from the model's URL into a circular image view. Rows get no click here;
 * AgainAdapter extends this class to add one.
 */
package com.dalnoro.sub4subpremium.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnoro.sub4subpremium.Model.DaftarSubscriberModel;
import com.dalnoro.sub4subpremium.R;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A list of channels with avatar, name and id.
 */
public class DaftarSubscriberAdapter extends RecyclerView.Adapter<DaftarSubscriberAdapter.Holder> {

    /**
     * These are package-visible, not private, so AgainAdapter can read them. list is the caller's
     * own list, so changes to it show only after the adapter is notified.
     */
    final Context context;
    final List<DaftarSubscriberModel> list;

    public DaftarSubscriberAdapter(Context context, List<DaftarSubscriberModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscriber, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DaftarSubscriberModel model = list.get(position);
        holder.nama_channel.setText(model.getNama_channel());
        holder.id_channel.setText(model.getId_channel());
        // Glide loads in the background and replaces any earlier request on the same view, so a
        // recycled row does not keep another channel's avatar.
        Glide.with(context).load(model.getAvatar()).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView nama_channel, id_channel;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nama_channel = itemView.findViewById(R.id.nama_channel);
            id_channel = itemView.findViewById(R.id.id_channel);
        }
    }
}
