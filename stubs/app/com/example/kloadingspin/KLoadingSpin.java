package com.example.kloadingspin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Stand-in for the KLoadingSpin library view, which no registry serves: a plain indeterminate
 * spinner that setIsVisible shows or hides.
 */
public class KLoadingSpin extends ProgressBar {

    public KLoadingSpin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
