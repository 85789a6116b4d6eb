/*
 * Starts a POST for the order as soon as the screen is created, sending the "order_id" extra and
 * the stored bearer token through the shared Volley queue. The spinner is visible from the start
 * and is hidden by whichever listener runs. On a "success" reply the listener fills seven text
 * views from the JSON, turning the numeric status into words through STATUS_NAMES. Any other reply
 * shows a toast and leaves the views as the layout set them.
 */
package com.belvotix.madcarwash;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.kloadingspin.KLoadingSpin;
import com.belvotix.madcarwash.network.Volley_singleton;
import com.belvotix.madcarwash.sharedPreference.sharedPref;
import com.belvotix.madcarwash.utilities.utilities;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks one order, given as "order_id": loads it by id and shows it with its status in words.
 */
public class order_details extends AppCompatActivity {

    /** Status codes 0 to 3 in words. */
    private static final String[] STATUS_NAMES = {"Awaiting checkout", "Order placed", "Order approved", "Washed"};

    /**
     * Filled only by the success branch of the response listener.
     */
    private TextView orderId, orderPackage, orderDate, orderSlot, orderVehicle, orderTotal, orderStatus;
    public KLoadingSpin progressBar;
    private sharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initviews();
    }

    private void initviews() {
        sharedPref = new sharedPref(this);
        progressBar = findViewById(R.id.KLoadingSpin);
        // Shown straight away because the load starts in the same call, with no user action
        // needed.
        progressBar.setIsVisible(true);
        orderId = findViewById(R.id.orderId);
        orderPackage = findViewById(R.id.orderPackage);
        orderDate = findViewById(R.id.orderDate);
        orderSlot = findViewById(R.id.orderSlot);
        orderVehicle = findViewById(R.id.orderVehicle);
        orderTotal = findViewById(R.id.orderTotal);
        orderStatus = findViewById(R.id.orderStatus);
        // The id is read as a string extra and forwarded unchanged as o_id.
        load_order(getIntent().getStringExtra("order_id"));
    }

    private void load_order(String order_id) {
        StringRequest request = new StringRequest(Request.Method.POST, utilities.BASE_URL + utilities.GET_ORDER_BY_ID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setIsVisible(false);
                        Log.d("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply whose "response" is not "success" stops here, so none of the
                            // fields below are touched.
                            if (!jsonObject.getString("response").equals("success")) {
                                Toast.makeText(order_details.this, "order not found", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The views are set in this order, so a missing key throws
                            // JSONException after the earlier views are filled, and the later ones
                            // keep their layout text.
                            orderId.setText("Order ID: #" + jsonObject.getInt("id"));
                            orderPackage.setText(jsonObject.getString("package_name"));
                            orderDate.setText(jsonObject.getString("selected_date"));
                            orderSlot.setText(jsonObject.getString("selected_slot"));
                            // Brand and name are joined with one space, for example "Honda" and
                            // "City" become "Honda City".
                            orderVehicle.setText(jsonObject.getString("vehicle_brand") + " " + jsonObject.getString("vehicle_name"));
                            // The amount is read as a whole number and prefixed with the rupee
                            // sign, so 649 shows as "₹649".
                            orderTotal.setText("₹" + jsonObject.getLong("adjusted_amount"));
                            // The status number indexes STATUS_NAMES directly, so a status of 2
                            // shows "Order approved".
                            orderStatus.setText(STATUS_NAMES[jsonObject.getInt("status")]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setIsVisible(false);
                        Log.d("Error.Response", error.toString());
                        Toast.makeText(order_details.this, "something went wrong try again", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Authorization", "Bearer " + sharedPref.getvalue("accessToken"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Sent as the form-encoded POST body exactly as received from the intent.
                params.put("o_id", order_id);
                return params;
            }
        };
        // 5000 ms for the first try; with Volley's default single retry and a multiplier of 1 the
        // retry waits 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_singleton.getInstance(this).addToRequestQueue(request);
    }
}
