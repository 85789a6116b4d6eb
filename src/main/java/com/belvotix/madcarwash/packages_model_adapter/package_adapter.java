/*
 * Shows package_model entries in a RecyclerView, writing each entry's packageName, description and
 * neededtime into the three TextViews of its row. onCreateViewHolder inflates each row and gives
 * it a whole-row click handler. That handler passes the row view and its current adapter position
 * to the customitemclick given to the constructor. Binding reads the list by position and
 * getItemCount returns its size, so both depend on the same list.
 */
package com.belvotix.madcarwash.packages_model_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.R;
import com.belvotix.madcarwash.time_slot_model_and_adapter.customitemclick;

import java.util.List;

public class package_adapter extends RecyclerView.Adapter<package_adapter.viewholder> {
    List<package_model> package_models;
    customitemclick listner;


    public package_adapter(List<package_model> package_models, customitemclick listner) {
        this.listner = listner;
        this.package_models = package_models;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_adapter_layout, parent, false);
        final viewholder holder = new viewholder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onItemClick(v, holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, int position) {
        // All three fields are set on every bind, so a recycled row never keeps text from the
        // entry it showed before.
        holder.packageName.setText(package_models.get(position).packageName);
        holder.description.setText(package_models.get(position).description);
        holder.neededtime.setText(package_models.get(position).neededtime);
    }

    @Override
    public int getItemCount() {
        return package_models.size();
    }

public class viewholder extends RecyclerView.ViewHolder {
    TextView packageName,description,neededtime;
    public viewholder(@NonNull final View itemView) {
        super(itemView);
        packageName = itemView.findViewById(R.id.packageName);
        description = itemView.findViewById(R.id.description);
        // The views are looked up once per holder, so binding does not search the view tree again.
        neededtime = itemView.findViewById(R.id.neededtime);

    }


}
}
