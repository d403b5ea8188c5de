/*
 * Binds each DaftarKampanyeModel to a row showing its title, a count such as 37/50 and a progress
 * bar at the matching percent. Clicking a row starts ListSubscriber with the campaign id, the
 * title and both progress strings as extras. The list is held by reference, so whoever changes it
 * must notify the adapter.
 */
package com.dalnoro.sub4subpremium.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnoro.sub4subpremium.Activity.ListSubscriber;
import com.dalnoro.sub4subpremium.Model.DaftarKampanyeModel;
import com.dalnoro.sub4subpremium.R;

import java.util.List;

/**
 * The channel's campaigns; a row opens its subscriber list.
 */
public class DaftarKampanyeAdapter extends RecyclerView.Adapter<DaftarKampanyeAdapter.Holder> {

    private final Context context;
    private final List<DaftarKampanyeModel> list;

    public DaftarKampanyeAdapter(Context context, List<DaftarKampanyeModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_kampanye, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final DaftarKampanyeModel model = list.get(position);
        // progress is the share of the ordered subscribers reached, in percent
        final String progress = String.valueOf(Integer.parseInt(model.getCurrent_sub()) * 100 / Integer.parseInt(model.getGet_sub()));
        final String txt_progress = model.getCurrent_sub() + "/" + model.getGet_sub();
        holder.judul.setText(model.getJudul());
        holder.txt_progress.setText(txt_progress);
        // The percent is parsed back from the string built above. The same strings go into the
        // extras, so the next screen receives the values already computed here.
        holder.progressBar.setProgress(Integer.parseInt(progress));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ListSubscriber.class);
                intent.putExtra("id_kampanye", model.getId_kampanye());
                intent.putExtra("judul", model.getJudul());
                intent.putExtra("progress", progress);
                intent.putExtra("txt_progress", txt_progress);
                // Needed because the adapter's context may not be an activity, and starting an
                // activity from another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks each view up once per inflated row, so rebinding a recycled row while scrolling skips
     * findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView judul, txt_progress;
        final ProgressBar progressBar;

        Holder(View itemView) {
            super(itemView);
            judul = itemView.findViewById(R.id.judul);
            txt_progress = itemView.findViewById(R.id.txt_progress);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
