/*
 * Binds a list of car_type_model rows into a RecyclerView, each row showing the model's name and
 * an image that reflects its selection flag. Tapping a row's image flips that flag in the list,
 * swaps the image to match, and only then reports the tap to the customitemclick listener, so the
 * listener reads the updated state. The list is stored by reference, so the caller and this
 * adapter work on the same model objects.
 */
package com.belvotix.madcarwash.car_type_adapter_model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.R;
import com.belvotix.madcarwash.time_slot_model_and_adapter.customitemclick;

import java.util.List;

public class car_type_adapter extends RecyclerView.Adapter<car_type_adapter.viewholder>{

    /**
     * Held by reference and never copied; getItemCount and every bind read it directly, so it must
     * not be null.
     */
    List<car_type_model> car_type_model;
    customitemclick listner;

    public car_type_adapter(List<com.belvotix.madcarwash.car_type_adapter_model.car_type_model> car_type_model, customitemclick listner){
        this.listner = listner;
        this.car_type_model = car_type_model;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.car_type_adapter,
                parent,false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewholder holder, final int position) {
            holder.cartypeName.setText(car_type_model.get(position).getCartype_name());
            // A recycled row shows this model's state, not the last one bound to it.
            holder.cartypeImage.setImageResource(car_type_model.get(position).isSelected
                    ? R.drawable.sedan_selected : R.drawable.sedan_deselcted);

            // isSelected is a boxed Boolean, so a model built with null throws here when it is
            // unboxed.
            holder.cartypeImage.setOnClickListener(new View.OnClickListener() {
                // The model is looked up by the position captured at bind time, while the listener
                // below receives the holder's current adapter position.
                @Override
                public void onClick(View v) {
                    // Toggle the selection state and its image
                    if(!car_type_model.get(position).isSelected){

                        holder.cartypeImage.setImageResource(R.drawable.sedan_selected);
                        car_type_model.get(position).setSelected(true);
                    }
                    else{
                        car_type_model.get(position).setSelected(false);
                        holder.cartypeImage.setImageResource(R.drawable.sedan_deselcted);
                    }
                    listner.onItemClick(v,holder.getAdapterPosition());
                }
            });
    }

    @Override
    public int getItemCount() {
        return car_type_model.size();
    }

    /**
     * Caches the name and image views, looked up once per inflated row and reused across binds.
     */
    public class viewholder extends RecyclerView.ViewHolder {

        TextView cartypeName;
        ImageView cartypeImage;

        public viewholder(@NonNull View itemView) {
            super(itemView);
            cartypeName=itemView.findViewById(R.id.carTypeName);
            cartypeImage=itemView.findViewById(R.id.carTypeimage);
        }
    }

}
