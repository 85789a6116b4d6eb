/*
 * Shows time slots in a RecyclerView and styles each row by its state. An unselected slot gets the
 * curved drawable background and its "HH:mm" time in 12-hour form, in red text when status is 0
 * and black otherwise. A selected slot only gets a yellow background. getItemViewType returns the
 * position, so every row is its own view type and a holder is reused only for that same position.
 * Row taps go to the customitemclick with the row view and its adapter position.
 */
package com.belvotix.madcarwash.time_slot_model_and_adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class time_slot_adapter extends RecyclerView.Adapter<time_slot_adapter.viewholder> {
    List<time_slot_model> time_slot_models;
    customitemclick listner;
    private int selectedPosition=-1;
    Context context;
    /**
     * Shared by every bind, so if a time fails to parse, the row shows the value left from the
     * last successful parse.
     */
    String frmtime;


    public time_slot_adapter(List<time_slot_model> time_slot_models, Context context,customitemclick listner) {
        this.listner=listner;
        this.time_slot_models = time_slot_models;
        this.context=context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_slot_adapter, parent, false);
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



        Log.d("selected", String.valueOf(time_slot_models.get(position).isSelected));
        if(time_slot_models.get(position).isSelected())
        {
            // This branch sets only the background, so the text keeps whatever the last bind of
            // this position wrote. It stays tied to this row because of the per-position view
            // type.
            holder.time_slot_main_layout.setBackgroundColor(Color.YELLOW);
        }else {
            holder.time_slot_main_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.editext_curved));

            // For example, "14:30" parses to that time of day and prints as "02:30 PM" in an
            // English locale; hh keeps the leading zero.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(time_slot_models.get(position).time);
                SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
                frmtime = displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.time.setText(frmtime);

            if (time_slot_models.get(position).status == 0) {
                holder.time.setTextColor(Color.RED);
            } else {
                holder.time.setTextColor(Color.BLACK);

            }
            }



    }

    @Override
    public int getItemCount() {
        return time_slot_models.size();
    }


@Override
public int getItemViewType(int position) {
    return position;
}

public class viewholder extends RecyclerView.ViewHolder {
    RelativeLayout time_slot_main_layout;
    TextView time;
    public viewholder(@NonNull final View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.time);
        time_slot_main_layout = itemView.findViewById(R.id.time_slot_main_layout);

    }


}
}
