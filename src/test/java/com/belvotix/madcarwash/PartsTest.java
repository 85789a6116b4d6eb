/*
 * Exercises app classes outside any screen: car_type_adapter in a RecyclerView built by hand,
 * SpacesItemDecoration on that list's rows, and sharedPref's clearpref. The types list and the
 * reported positions are fields, so JUnit's fresh instance per test keeps one test's taps from
 * showing in another.
 */
package com.belvotix.madcarwash;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.car_type_adapter_model.car_type_adapter;
import com.belvotix.madcarwash.car_type_adapter_model.car_type_model;
import com.belvotix.madcarwash.sharedPreference.sharedPref;
import com.belvotix.madcarwash.time_slot_model_and_adapter.SpacesItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public parts that nothing in the app calls yet, each through its own code. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private final List<car_type_model> types = Arrays.asList(new car_type_model(1, 1, "Hatchback", false),
            new car_type_model(2, 2, "Sedan", false));
    private final List<Integer> reported = new ArrayList<>();

    /** A laid-out list of the car types. */
    private RecyclerView carTypes() {
        // measure and a 1000-pixel layout pass give both rows view holders; without a layout pass
        // findViewHolderForAdapterPosition finds none.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new car_type_adapter(types, (view, position) -> reported.add(position)));
        activity.setContentView(recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        return recycler;
    }

    @Test
    public void tappingCarTypeTogglesItsImageAndFlagThenReports() {
        RecyclerView recycler = carTypes();
        ImageView image = recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.carTypeimage);
        image.performClick();
        assertTrue(types.get(1).getSelected());
        assertEquals(R.drawable.sedan_selected, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Recycling binds a row's views to another type, and back.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(1);
        recycler.getAdapter().onBindViewHolder(holder, 0);
        assertEquals(R.drawable.sedan_deselcted, shadowOf(image.getDrawable()).getCreatedFromResId());
        recycler.getAdapter().onBindViewHolder(holder, 1);
        assertEquals(R.drawable.sedan_selected, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertFalse(types.get(1).getSelected());
        assertEquals(R.drawable.sedan_deselcted, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList(1, 1), reported);
    }

    @Test
    public void spacingTopsOnlyTheFirstItem() {
        RecyclerView recycler = carTypes();
        // With 12, every side gets 12 except the top, which only the first row gets, so
        // neighbouring rows are spaced once.
        SpacesItemDecoration spaces = new SpacesItemDecoration(12);
        Rect first = new Rect(), second = new Rect();
        spaces.getItemOffsets(first, recycler.getChildAt(0), recycler, new RecyclerView.State());
        spaces.getItemOffsets(second, recycler.getChildAt(1), recycler, new RecyclerView.State());
        assertEquals(new Rect(12, 12, 12, 12), first);
        assertEquals(new Rect(12, 0, 12, 12), second);
    }

    @Test
    public void clearprefForgetsEveryValue() {
        // After clearpref, getvalue gives an empty string for keys that were set, as it does for
        // keys never set.
        sharedPref prefs = new sharedPref(RuntimeEnvironment.getApplication());
        prefs.setvalue("dialogshown", "Kochi");
        prefs.setvalue("userId", "7");
        prefs.clearpref();
        assertEquals("", prefs.getvalue("dialogshown"));
        assertEquals("", prefs.getvalue("userId"));
    }
}
