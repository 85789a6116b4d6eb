/*
 * Adds a gap of space on the left, right and bottom of every RecyclerView item, and on the top
 * only for the item at layout position 0.
 */
package com.belvotix.madcarwash.time_slot_model_and_adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // With space 8, item 0 gets 8 on top and 8 below, while later items get 0 on top, so
        // neighbouring items sit 8 apart.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Add top margin only for the first item to avoid double space between items


        if(parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
    }
}
