/*
 * Checks the screens that follow a placed order: review_order with its totals, checkout, back
 * prompt and failure toasts; apply_promocode and changeaddress feeding changes back to review; and
 * order_details for tracking. Orders are made with placeOrder and moved along with call before a
 * screen opens. review_order is built with no extras yet shows the placed order, so it loads that
 * order after starting. Screens opened from review are taken with next, and review is then paused
 * and resumed so that it shows the change.
 */
package com.belvotix.madcarwash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The order screens: review, promo code, address change and tracking. */
public class OrderTest extends AppHarness {

    /**
     * Returns the controller, not the activity, so tests can pause and resume review; the booking
     * date showing marks the load as done.
     */
    private ActivityController<review_order> openReview() {
        ActivityController<review_order> controller = Robolectric.buildActivity(review_order.class).setup();
        waitFor(() -> text(controller.get(), R.id.bookingDate).equals("2030-01-15"));
        return controller;
    }

    @Test
    public void reviewShowsTheOrderAndChecksOut() throws Exception {
        // Package 2 at 599 plus add-ons 1 and 2, Wax polish and Engine bay clean, at 350 gives
        // 949; the subtotal shows that stored amount too.
        placeOrder("2", "949", "1,2");
        review_order review = openReview().get();
        assertEquals("10:00-11:00", text(review, R.id.bookingTime));
        assertEquals("Sedan", text(review, R.id.vehicleType));
        assertEquals("Honda", text(review, R.id.vehicleBrand));
        assertEquals("City", text(review, R.id.vehicleName));
        assertEquals("Premium Wash", text(review, R.id.pkgname));
        assertEquals("₹949", text(review, R.id.subtotal));
        assertEquals("Wax polish,Engine bay clean", text(review, R.id.addons));
        assertEquals("₹350", text(review, R.id.addonstotal));
        assertEquals("₹949", text(review, R.id.grandTotal));
        assertEquals(View.GONE, review.findViewById(R.id.promo_applied_title).getVisibility());

        // The screen's checkout moves order 1 to status 1 on the backend, as call with checkout
        // does elsewhere.
        review.findViewById(R.id.checkout).performClick();
        waitFor(review::isFinishing);
        assertEquals("your order has been placed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, call("get_order_by_id", "o_id", "1").getInt("status"));
    }

    @Test
    public void reviewWithoutAddonsSaysSoAndAFailedCheckoutStays() throws Exception {
        placeOrder("1", "299", "");
        review_order review = openReview().get();
        assertEquals("No addons selected", text(review, R.id.addons));
        assertEquals("₹0", text(review, R.id.addonstotal));

        // Checking out beforehand makes the screen's own checkout fail, and the screen must stay
        // open.
        call("checkout", "o_id", "1");
        review.findViewById(R.id.checkout).performClick();
        waitFor(() -> "order not sent !.. Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(review.isFinishing());
    }

    @Test
    public void reviewHidesItsSpinnerAndSaysSoWhenTheBackendIsDown() {
        // With the backend stopped, loading gives two toasts, the last the generic error, and
        // hides the spinner; a checkout tap then adds one more toast and the spinner stays hidden.
        backend.stop();
        review_order review = Robolectric.buildActivity(review_order.class).setup().get();
        View spinner = review.findViewById(R.id.KLoadingSpin);
        waitFor(() -> ShadowToast.shownToastCount() == 2 && spinner.getVisibility() == View.GONE);
        assertEquals("something went wrong try again", ShadowToast.getTextOfLatestToast());
        review.findViewById(R.id.checkout).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void backKeyAsksBeforeLeavingReview() throws Exception {
        placeOrder("1", "299", "");
        review_order review = openReview().get();
        // onKeyDown is called directly; the negative button keeps review open, and a second
        // prompt's positive button finishes it.
        review.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to go back ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertFalse(review.isFinishing());

        review.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A fresh dialog is fetched, since the first was dismissed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(review::isFinishing);
    }

    /**
     * An empty code gets a field error, WELCOME gets a backend refusal and keeps the screen, and
     * MAD50, the first banner's code, closes it.
     */
    @Test
    public void promoCodeFromBannersLowersTheGrandTotal() throws Exception {
        placeOrder("1", "299", "");
        ActivityController<review_order> controller = openReview();
        controller.get().findViewById(R.id.apply_promo).performClick();
        apply_promocode promo = next(controller.get(), apply_promocode.class);
        EditText code = promo.findViewById(R.id.promoCode);

        promo.findViewById(R.id.applyPromo).performClick();
        assertEquals("Enter promocode", code.getError().toString());
        code.setText("WELCOME");
        promo.findViewById(R.id.applyPromo).performClick();
        waitFor(() -> "invalid promocode".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(promo.isFinishing());

        code.setText("MAD50");
        promo.findViewById(R.id.applyPromo).performClick();
        waitFor(promo::isFinishing);
        // After pause and resume, review shows 299 less 50 as 249, with the discount line visible.
        controller.pause().resume();
        waitFor(() -> text(controller.get(), R.id.grandTotal).equals("₹249"));
        assertEquals("-₹50", text(controller.get(), R.id.promo_value));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.promo_applied_title).getVisibility());
    }

    @Test
    public void changedAddressShowsOnReview() throws Exception {
        placeOrder("1", "299", "");
        // The address changes on the backend before review opens, so review and the edit field
        // both start from it.
        call("update_order_address", "o_id", "1", "address", "4 Marine Drive");
        ActivityController<review_order> controller = openReview();
        assertEquals("4 Marine Drive", text(controller.get(), R.id.user_address));
        controller.get().findViewById(R.id.edit_adress).performClick();
        changeaddress change = next(controller.get(), changeaddress.class);
        EditText address = change.findViewById(R.id.newAddress);
        assertEquals("4 Marine Drive", address.getText().toString());

        // An empty address gets a field error and the screen stays.
        address.setText("");
        change.findViewById(R.id.updateAddress).performClick();
        assertEquals("Enter address", address.getError().toString());
        address.setText("12 Beach Road");
        change.findViewById(R.id.updateAddress).performClick();
        waitFor(change::isFinishing);
        // Resuming review again brings the new address in.
        controller.pause().resume();
        waitFor(() -> text(controller.get(), R.id.user_address).equals("12 Beach Road"));
    }

    @Test
    public void trackingShowsAnApprovedOrder() throws Exception {
        placeOrder("2", "599", "");
        call("checkout", "o_id", "1");
        call("order_status", "o_id", "1", "status", "2");
        order_details details = Robolectric.buildActivity(order_details.class,
                new Intent().putExtra("order_id", "1")).setup().get();
        waitFor(() -> text(details, R.id.orderStatus).equals("Order approved"));
        assertEquals("Order ID: #1", text(details, R.id.orderId));
        assertEquals("Premium Wash", text(details, R.id.orderPackage));
        assertEquals("2030-01-15", text(details, R.id.orderDate));
        assertEquals("10:00-11:00", text(details, R.id.orderSlot));
        assertEquals("Honda City", text(details, R.id.orderVehicle));
        assertEquals("₹599", text(details, R.id.orderTotal));
    }
}
