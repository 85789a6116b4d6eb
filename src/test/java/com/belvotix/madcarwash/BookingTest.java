/*
 * Drives the booking flow under Robolectric, from a package tapped on home through car type,
 * package details and date and time to review_order, checking what each screen shows and what it
 * passes on. Each later screen is fetched with next from the screen that started it, so a step
 * only works after the tap that launches it. pickDay taps a timeline cell, day computes the text
 * that cell's date should show, and loadedSlots combines the two with waits on the spinner and the
 * slot count. Backend state set up with call and placeOrder decides which slots and orders the
 * date screen refuses.
 */
package com.belvotix.madcarwash;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.carwash_steps.select_car_type;
import com.belvotix.madcarwash.carwash_steps.select_date_and_time;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking steps: car type, package details, date and time, up to review_order. */
public class BookingTest extends AppHarness {

    /** Taps the date timeline's day that lies the given number of days after today. */
    private static void pickDay(select_date_and_time screen, int daysFromToday) {
        // The timeline's first child holds the day cells in order, so index daysFromToday lands on
        // that day only if the row starts at today.
        ViewGroup timeline = screen.findViewById(R.id.datePickerTimeline);
        ((ViewGroup) timeline.getChildAt(0)).getChildAt(daysFromToday).performClick();
    }

    /**
     * Gives today plus daysFromToday as yyyy-MM-dd in the default locale, to compare with the
     * screens' text; Calendar.add carries over month and year ends, so day(3) near a month's end
     * falls in the next month.
     */
    private static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /** Picks the day once the slots shown before have loaded, and waits for the day's slots. */
    private static RecyclerView loadedSlots(select_date_and_time screen, int daysFromToday) {
        // Waiting for the spinner first lets the earlier day's slots finish loading; otherwise
        // their nine rows and hidden spinner could satisfy the later wait before the picked day's
        // slots arrive.
        View spinner = screen.findViewById(R.id.KLoadingSpin);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        pickDay(screen, daysFromToday);
        // The date label switching to the picked day shows the tap was taken as a valid date
        // before the slots are checked.
        assertEquals(day(daysFromToday), text(screen, R.id.showSelectedDate));
        RecyclerView slots = screen.findViewById(R.id.timeslot_recycler);
        // Each day here lists nine slots; row 0 is 08:00-09:00 and row 1 is 09:00-10:00.
        waitFor(() -> spinner.getVisibility() == View.GONE && slots.getAdapter().getItemCount() == 9);
        return slots;
    }

    /**
     * Row 1 is package 2, Premium Wash, at 599 before add-ons; ticking add-ons 0 and 2 adds 200,
     * so the details total and review's grand total both read 799.
     */
    @Test
    public void bookingFromHomeOpensReviewWithThatOrder() {
        home home = launchHome("Kochi");
        row(home.findViewById(R.id.package_recycler), 1).performClick();
        select_car_type carType = next(home, select_car_type.class);
        carType.findViewById(R.id.suv).performClick();
        ((EditText) carType.findViewById(R.id.carBrand)).setText("Honda");
        ((EditText) carType.findViewById(R.id.carName)).setText("City");
        carType.findViewById(R.id.next).performClick();
        // Car type finishes itself once it starts package details.
        assertTrue(carType.isFinishing());

        package_details details = next(carType, package_details.class);
        RecyclerView addons = details.findViewById(R.id.addonsRecycler);
        // Add-ons and the package title arrive asynchronously, so both are waited for before any
        // box is ticked.
        waitFor(() -> addons.getAdapter().getItemCount() == 3 && text(details, R.id.packageTitle).equals("Premium Wash"));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.detailsRecycler)).getAdapter().getItemCount());
        row(addons, 0).findViewById(R.id.checkbox).performClick();
        row(addons, 2).findViewById(R.id.checkbox).performClick();
        // 599 for the package plus 200 for the first and third add-ons.
        assertEquals("Total: ₹799", text(details, R.id.totalAmount));
        details.findViewById(R.id.next).performClick();
        assertTrue(details.isFinishing());

        select_date_and_time dateAndTime = next(details, select_date_and_time.class);
        RecyclerView slots = loadedSlots(dateAndTime, 3);
        // Row 1 is the 09:00-10:00 slot that review must show.
        row(slots, 1).performClick();
        dateAndTime.findViewById(R.id.proceed).performClick();
        // Proceed waits on the backend before the screen finishes, hence a wait rather than an
        // immediate check.
        waitFor(dateAndTime::isFinishing);

        review_order review = next(dateAndTime, review_order.class);
        // review_order fills its fields after starting, so they are read only once the booking
        // date has arrived.
        waitFor(() -> text(review, R.id.bookingDate).equals(day(3)));
        assertEquals("09:00-10:00", text(review, R.id.bookingTime));
        assertEquals("SUV", text(review, R.id.vehicleType));
        assertEquals("Honda", text(review, R.id.vehicleBrand));
        assertEquals("City", text(review, R.id.vehicleName));
        // Add-on names are joined by a comma without a space, in list order.
        assertEquals("Wax polish,Air freshener", text(review, R.id.addons));
        assertEquals("₹200", text(review, R.id.addonstotal));
        assertEquals("₹799", text(review, R.id.grandTotal));
    }

    /**
     * Each tap of next reports only the first missing part: car type by toast, then brand, then
     * name as EditText errors, and the screen never finishes.
     */
    @Test
    public void carTypeRefusesEachEmptyPartInTurn() {
        // The package id goes in under packageID, the key home uses when it starts this screen.
        Intent intent = new Intent().putExtra("packageID", "1");
        select_car_type screen = Robolectric.buildActivity(select_car_type.class, intent).setup().get();
        EditText brand = screen.findViewById(R.id.carBrand);
        EditText name = screen.findViewById(R.id.carName);
        screen.findViewById(R.id.next).performClick();
        assertEquals("Please select car type", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.hatchback).performClick();
        // Choosing hatchback swaps in its selected image and leaves sedan on its deselected one.
        assertEquals(R.drawable.hatch_selected, drawableOf(screen.findViewById(R.id.hatchbackImage)));
        assertEquals(R.drawable.sedan_deselcted, drawableOf(screen.findViewById(R.id.sedanimage)));
        screen.findViewById(R.id.next).performClick();
        assertEquals("Enter car Brand", brand.getError().toString());

        brand.setText("Tata");
        screen.findViewById(R.id.next).performClick();
        assertEquals("Enter car name", name.getError().toString());
        assertFalse(screen.isFinishing());
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, so images
     * can be compared with R.drawable constants.
     */
    private static int drawableOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Package 1 costs 299 alone; ticking all three add-ons and then unticking the second leaves
     * add-ons 1 and 3, worth 200, so the total is 499.
     */
    @Test
    public void packageDetailsDropsUncheckedAddonsFromTotalAndExtras() {
        Intent intent = new Intent().putExtra("packageId", "1").putExtra("cartype", 1)
                .putExtra("cBrand", "Maruti Suzuki").putExtra("cName", "Swift");
        package_details screen = Robolectric.buildActivity(package_details.class, intent).setup().get();
        RecyclerView addons = screen.findViewById(R.id.addonsRecycler);
        waitFor(() -> addons.getAdapter().getItemCount() == 3 && text(screen, R.id.totalAmount).equals("Total: ₹299"));
        for (int i = 0; i < 3; i++) {
            row(addons, i).findViewById(R.id.checkbox).performClick();
        }
        row(addons, 1).findViewById(R.id.checkbox).performClick();
        assertEquals("Total: ₹499", text(screen, R.id.totalAmount));
        // Recycling binds the first row's views to the second add-on, which is not ticked.
        RecyclerView.ViewHolder first = addons.findViewHolderForAdapterPosition(0);
        addons.getAdapter().onBindViewHolder(first, 1);
        // Binding must show the bound add-on's own state and leave the total untouched at 499.
        assertFalse(((CheckBox) first.itemView.findViewById(R.id.checkbox)).isChecked());
        assertEquals("Total: ₹499", text(screen, R.id.totalAmount));

        screen.findViewById(R.id.next).performClick();
        // Robolectric records the started intent, so its extras can be checked as sent.
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", sent.getStringExtra("packageId"));
        assertEquals(1, sent.getIntExtra("cartype", 0));
        assertEquals("Swift", sent.getStringExtra("cName"));
        assertEquals("Maruti Suzuki", sent.getStringExtra("cBrand"));
        // amount is the bare number with no currency sign, and selectedAddons the ticked ids
        // joined by commas in list order.
        assertEquals("499", sent.getStringExtra("amount"));
        assertEquals("1,3", sent.getStringExtra("selectedAddons"));
    }

    /**
     * Walks through each refusal in turn, each backend change building on the last: no slot, a
     * refused day, a slot booked before loading, one taken after loading, and the user's own
     * pending order.
     */
    @Test
    public void dateAndTimeRefusesWhatCannotBeBooked() throws Exception {
        Intent intent = new Intent().putExtra("packageId", "1").putExtra("cartype", 1).putExtra("cName", "Swift")
                .putExtra("cBrand", "Maruti Suzuki").putExtra("amount", "299").putExtra("selectedAddons", "");
        select_date_and_time screen = Robolectric.buildActivity(select_date_and_time.class, intent).setup().get();
        assertEquals("Today", text(screen, R.id.showSelectedDate));
        screen.findViewById(R.id.proceed).performClick();
        assertEquals("Please select a time slot", ShadowToast.getTextOfLatestToast());

        // The cell eleven days on is refused with a toast.
        pickDay(screen, 11);
        assertEquals("invalid date selected", ShadowToast.getTextOfLatestToast());

        // Booking 08:00-09:00 on day 10 for user other before that day loads makes its row come
        // back red and its tap a toast.
        call("send_to_server", "packageId", "2", "selected_slot", "08:00-09:00", "selected_date", day(10), "user_id", "other",
                "amount", "599", "addons", "");
        RecyclerView slots = loadedSlots(screen, 10);
        assertEquals(Color.RED, ((TextView) row(slots, 0).findViewById(R.id.time)).getCurrentTextColor());
        row(slots, 0).performClick();
        assertEquals("slot not available", ShadowToast.getTextOfLatestToast());

        // A slot that someone else takes after the list loaded is refused by the backend.
        row(slots, 1).performClick();
        call("send_to_server", "packageId", "2", "selected_slot", "09:00-10:00", "selected_date", day(10), "user_id", "other2",
                "amount", "599", "addons", "");
        screen.findViewById(R.id.proceed).performClick();
        // The expected toast ends with a space, and the comparison is exact.
        waitFor(() -> "please try again ".equals(ShadowToast.getTextOfLatestToast()));

        // An unconfirmed order of the user's own blocks any further booking, even of row 2, which
        // nobody holds.
        placeOrder("1", "299", "");
        row(slots, 2).performClick();
        screen.findViewById(R.id.proceed).performClick();
        waitFor(() -> "you have one pending order".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // A slot picked on one day is not kept for another.
        loadedSlots(screen, 9);
        screen.findViewById(R.id.proceed).performClick();
        assertEquals("Please select a time slot", ShadowToast.getTextOfLatestToast());
    }
}
