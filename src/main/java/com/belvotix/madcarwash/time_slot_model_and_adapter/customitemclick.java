/*
 * Callback the adapters here call with a tapped row view and its position.
 */
package com.belvotix.madcarwash.time_slot_model_and_adapter;

import android.view.View;

public interface customitemclick {
    void onItemClick(View v, int position);
}
