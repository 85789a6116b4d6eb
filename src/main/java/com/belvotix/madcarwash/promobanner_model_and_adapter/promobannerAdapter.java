/*
 * Shows promotional banners in a RecyclerView by loading each promobannerModel's image into its
 * row's ImageView with Glide. The image address is a fixed base path joined with the model's
 * promoImage name, and the same address is written to the debug log. A tap on a row goes to the
 * customitemclick given to the constructor, along with the row view and its adapter position.
 */
package com.belvotix.madcarwash.promobanner_model_and_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvotix.madcarwash.R;
import com.belvotix.madcarwash.time_slot_model_and_adapter.customitemclick;

import java.util.List;

public class promobannerAdapter extends RecyclerView.Adapter<promobannerAdapter.Viewholder> {

    List<promobannerModel> promobannerModels;
    customitemclick listner;
    /**
     * Used as the Glide request context, so image loads follow that context's lifecycle.
     */
    Context mcontext;
    public promobannerAdapter(List<promobannerModel>promobannerModels, Context mcontext ,customitemclick listner)
    {
        this.promobannerModels=promobannerModels;
        this.listner=listner;
        this.mcontext=mcontext;
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_banner_layout,parent,false);
        final Viewholder holder = new Viewholder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onItemClick(v,holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // The name is appended as it is, so a promoImage of "a.png" loads the base path followed
        // by "a.png". centerCrop fills the ImageView and trims the overflow, and the app logo
        // shows until the image arrives.
        Glide.with(mcontext).load("https://images.example/storage/promoImages/"+promobannerModels.get(position).promoImage).centerCrop().placeholder(R.mipmap.ic_app_logo)
                .into(holder.promobannerImage);
        Log.d("imagepath","https://images.example/storage/promoImages/"+promobannerModels.get(position).promoImage);
    }

    @Override
    public int getItemCount() {
        return promobannerModels.size();
    }

    public class  Viewholder extends RecyclerView.ViewHolder{
        public ImageView promobannerImage;
        public TextView promobannerText;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            // Only the image view is looked up, because binding sets nothing else in the row.
            promobannerImage=itemView.findViewById(R.id.promoImage);
        }



    }
}
