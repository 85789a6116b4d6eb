/*
 * Binds a list of add-on models to checkbox rows that show each add-on's name and price. Each row
 * is inflated from one layout and filled from the model at its position. Every checkbox change is
 * written into that model's selection flag and then passed to the muliticheck listener given at
 * construction.
 */
package com.belvotix.madcarwash.add_ons_adapter_model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.R;

import java.util.List;

public class addons_adapter extends RecyclerView.Adapter<addons_adapter.viewholder> {

    /**
     * This is the caller's own list, not a copy, so selection changes made here show up in it.
     */
    private List<addons_model> addons_models;
    private muliticheck listner;



    public addons_adapter(List<addons_model> addons_models,muliticheck listner) {
        this.addons_models = addons_models;
        this.listner=listner;

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.addons_adapter_layout,parent,false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        holder.addon_name.setText(addons_models.get(position).addon_name);
        // The price is a long shown without formatting; for example, 150 shows as "150".
        holder.addon_price.setText(String.valueOf(addons_models.get(position).price));
        // The old listener is dropped before the box takes this add-on's state, so only the user's
        // taps report. A new listener replaces it on each bind, so a recycled row reports the
        // position it was last bound to.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(addons_models.get(position).isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model is updated before the listener runs, so the listener already sees the
                // new flag, and a later rebind restores the box from it.
                addons_models.get(position).setSelected(isChecked);
                listner.onItemClick(buttonView,position,isChecked);


            }
        });

    }

    @Override
    public int getItemCount() {
        return addons_models.size();
    }

    /**
     * Each holder looks up its three views once, so every bind reuses them instead of searching
     * the row again.
     */
    public class viewholder extends RecyclerView.ViewHolder{
        public CheckBox checkBox;
        public TextView addon_name;
        public TextView addon_price;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            checkBox=itemView.findViewById(R.id.checkbox);
            addon_name=itemView.findViewById(R.id.addonname);
            addon_price=itemView.findViewById(R.id.price);

        }
    }
}
