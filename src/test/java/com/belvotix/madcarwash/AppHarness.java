package com.belvotix.madcarwash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvotix.madcarwash.sharedPreference.sharedPref;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in backend, started in-process on a free port for
 * each test and set as madcarwash.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty("madcarwash.server", backend.url());
    }

    @After
    public void stopBackend() {
        Glide.tearDown();
        backend.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            // Advancing the clock also runs the layout passes that the Choreographer posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Starts the launcher, with a saved location or none, and waits until the home screen shows. */
    protected home launchHome(String location) {
        if (location != null) {
            new sharedPref(RuntimeEnvironment.getApplication()).setvalue("dialogshown", location);
        }
        home home = Robolectric.buildActivity(home.class).setup().get();
        waitFor(() -> home.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Starts the activity that the given one started last, with its intent, after checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row shown at the position, once the pending layout pass has run. */
    protected static View row(RecyclerView recycler, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Calls the backend as the car wash's side or another client would; fields in pairs. */
    protected JSONObject call(String path, String... fields) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return new JSONObject(backend.call(path, form));
    }

    /** Places an order for the app's (empty) user, as select_date_and_time posts it. */
    protected void placeOrder(String packageId, String amount, String addons) throws Exception {
        assertEquals("success", call("send_to_server", "packageId", packageId, "vehicle_type", "2", "vehicle_brand", "Honda",
                "vehicle_name", "City", "selected_slot", "10:00-11:00", "selected_date", "2030-01-15", "user_id", "",
                "amount", amount, "addons", addons).getString("response"));
    }
}
