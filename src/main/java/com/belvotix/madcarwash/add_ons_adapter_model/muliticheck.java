/*
 * Callback for an add-on checkbox change, giving the row position and the new checked state.
 */
package com.belvotix.madcarwash.add_ons_adapter_model;

import android.view.View;

public interface muliticheck {
    void onItemClick(View view,int position,boolean isCheckedindex);

}
