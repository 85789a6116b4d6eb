/*
 * Checks the home screen as launchHome opens it with a saved location or none: the promo and
 * package lists, the location picker, banner codes on the clipboard, and the pending-order bar
 * whose label and target follow the order's status. Backend state is arranged beforehand with
 * placeOrder and call, and home is relaunched after each change so that the new state is read. A
 * stopped backend and a screen destroyed before its replies come cover the failure paths.
 */
package com.belvotix.madcarwash;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.belvotix.madcarwash.carwash_steps.select_car_type;
import com.belvotix.madcarwash.sharedPreference.sharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, from the launcher. */
public class HomeTest extends AppHarness {

    @Test
    public void launcherLoadsPromosAndPackages() {
        home home = launchHome("Kochi");
        RecyclerView promos = home.findViewById(R.id.promoRecycler);
        RecyclerView packages = home.findViewById(R.id.package_recycler);
        assertEquals(3, promos.getAdapter().getItemCount());
        assertEquals(3, packages.getAdapter().getItemCount());
        // Row 1 is package 2, the id the car-type tap hands on.
        assertEquals("Premium Wash", text(row(packages, 1), R.id.packageName));
        // The shimmer placeholder is hidden once the lists have loaded.
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals("Kochi", text(home, R.id.locationName));
        // With no order, the backend answers "failed" and the bar stays hidden.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btm_layout).getVisibility());
    }

    @Test
    public void homeShowsItsLayoutWhenTheBackendIsDown() {
        // With the backend stopped every request fails, and the shimmer must still be hidden so
        // the layout is not left behind it.
        backend.stop();
        home home = launchHome("Kochi");
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void leavingHomeBeforeItLoadsDropsItsReplies() throws Exception {
        // The backend answers nothing until the screen is gone.
        synchronized (backend) {
            // Setup through destroy all run while the lock is held.
            Robolectric.buildActivity(home.class).setup().pause().stop().destroy();
        }
        // Forty rounds of idling and 50 ms sleeps, about two seconds, let the held replies reach
        // the main looper; a dialog opened by any of them would then be the latest alert dialog.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerWithCodeCopiesItAndOneWithoutCopiesNothing() {
        home home = launchHome("Kochi");
        RecyclerView promos = home.findViewById(R.id.promoRecycler);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        row(promos, 0).performClick();
        // Banner 0 carries MAD50, the code the promo test applies.
        assertEquals("MAD50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Promocode copied !!!", ShadowToast.getTextOfLatestToast());

        // A different clip goes in first so a banner doing nothing is told apart from one copying,
        // and resetting toasts lets null mean no toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("other", "kept"));
        ShadowToast.reset();
        row(promos, 1).performClick();
        assertEquals("kept", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingPackageOpensCarTypeWithItsId() {
        home home = launchHome("Kochi");
        row(home.findViewById(R.id.package_recycler), 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(select_car_type.class.getName(), intent.getComponent().getClassName());
        // The id travels as the string 2 under packageID.
        assertEquals("2", intent.getStringExtra("packageID"));
    }

    @Test
    public void pickerOpensWithoutLocationAndSavesOnlyServedOnes() {
        // With no saved location, home opens the picker at once; its three chips fill in
        // afterwards, hence the wait.
        home home = launchHome(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ChipGroup chips = dialog.findViewById(R.id.chipgroup);
        waitFor(() -> chips.getChildCount() == 3);

        // Chip 2 is an area not served: a toast, no label change, nothing saved under dialogshown,
        // and the dialog stays open.
        chips.getChildAt(2).performClick();
        assertEquals("we are currently not serving in this area", ShadowToast.getTextOfLatestToast());
        assertEquals("Select location", text(home, R.id.locationName));
        assertEquals("", new sharedPref(home).getvalue("dialogshown"));
        assertTrue(dialog.isShowing());

        // Chip 1, Thrissur, is served, so it becomes the label, is stored under dialogshown and
        // closes the picker.
        chips.getChildAt(1).performClick();
        assertEquals("Thrissur", text(home, R.id.locationName));
        assertEquals("Thrissur", new sharedPref(home).getvalue("dialogshown"));
        assertFalse(dialog.isShowing());

        // Tapping the toolbar opens a new picker rather than reshowing the closed one.
        home.findViewById(R.id.toolbar_top).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pendingBarFollowsTheOrderFromCheckoutToApproval() throws Exception {
        // Order 1 passes three stages: unconfirmed, where the bar leads to review_order; checked
        // out, where it tracks through order_details with order_id 1; and status 2, shown as
        // approved and still tracking.
        placeOrder("1", "299", "");
        home home = launchHome("Kochi");
        // The checkout title starts with a space; the other titles do not.
        assertEquals(" PLEASE CHECKOUT", text(home, R.id.status_title));
        assertEquals("Order ID: #1", text(home, R.id.pendingOrderID));
        assertEquals("CHECKOUT", text(home, R.id.trackOrderBtn));
        home.findViewById(R.id.trackOrderBtn).performClick();
        assertEquals(review_order.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        call("checkout", "o_id", "1");
        home = launchHome("Kochi");
        assertEquals("TRACK YOUR ORDER", text(home, R.id.status_title));
        assertEquals("TRACK", text(home, R.id.trackOrderBtn));
        home.findViewById(R.id.trackOrderBtn).performClick();
        Intent track = shadowOf(home).getNextStartedActivity();
        assertEquals(order_details.class.getName(), track.getComponent().getClassName());
        assertEquals("1", track.getStringExtra("order_id"));

        call("order_status", "o_id", "1", "status", "2");
        home = launchHome("Kochi");
        assertEquals("ORDER APPROVED", text(home, R.id.status_title));
        home.findViewById(R.id.trackOrderBtn).performClick();
        assertEquals(order_details.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Status 3 ends the pending state: the bar is GONE, not INVISIBLE as with no order, and a
     * feedback dialog names the package and its 599 price.
     */
    @Test
    public void washedOrderAsksForFeedbackAndIsNoLongerPending() throws Exception {
        placeOrder("2", "599", "");
        call("checkout", "o_id", "1");
        call("order_status", "o_id", "1", "status", "3");
        home home = launchHome("Kochi");
        assertEquals(View.GONE, home.findViewById(R.id.btm_layout).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Premium Wash", text(dialog.getWindow().getDecorView(), R.id.pkgName));
        assertEquals("₹599", text(dialog.getWindow().getDecorView(), R.id.pkgPrice));

        ((RatingBar) dialog.findViewById(R.id.feedRating)).setRating(4);
        ((EditText) dialog.findViewById(R.id.feedback)).setText("Spotless");
        // Submitting closes the dialog only after the backend answers; afterwards the pending
        // lookup answers failed.
        dialog.findViewById(R.id.feedSubmit).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Thanks for valuable feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("failed", call("get_pending_order", "u_id", "").getString("response"));
    }
}
