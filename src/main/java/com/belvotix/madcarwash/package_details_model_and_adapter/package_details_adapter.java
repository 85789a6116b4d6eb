/*
 * Shows a list of package_details_model entries in a RecyclerView, writing only each entry's
 * packageName into its row. onCreateViewHolder inflates a row and makes a tap anywhere on it
 * report to the shared customitemclick. onBindViewHolder and getItemCount both read the List given
 * to the constructor, so the two stay in step.
 */
package com.belvotix.madcarwash.package_details_model_and_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.R;
import com.belvotix.madcarwash.time_slot_model_and_adapter.customitemclick;

import java.util.List;

public class package_details_adapter extends RecyclerView.Adapter<package_details_adapter.viewholder> {
    List<package_details_model> package_details_models;
    customitemclick listner;


    public package_details_adapter(List<package_details_model> package_details_models,customitemclick listner) {
        this.listner=listner;
        this.package_details_models = package_details_models;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_details_adapter, parent, false);
        final viewholder holder = new viewholder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the holder was made, so it
                // follows later moves. It is RecyclerView.NO_POSITION (-1) if the row is no longer
                // bound.
                listner.onItemClick(v, holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, int position) {
        holder.packageName.setText(package_details_models.get(position).packageName);
    }

    @Override
    public int getItemCount() {
        return package_details_models.size();
    }

public class viewholder extends RecyclerView.ViewHolder {
    TextView packageId,packageName;
    public viewholder(@NonNull final View itemView) {
        super(itemView);
        packageName = itemView.findViewById(R.id.packageName);

    }


}
}
