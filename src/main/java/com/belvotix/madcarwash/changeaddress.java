/*
 * Lets the user edit an order's address: the field starts with the address passed in, and a
 * non-empty edit is posted with the order id and the stored bearer token to the address-update
 * endpoint on the shared Volley queue. Both listeners hide the spinner first and run on the main
 * thread, and only a JSON reply whose "response" is "success" finishes the activity. Any other
 * reply, or a failed request, leaves the edited text in place for another attempt.
 */
package com.belvotix.madcarwash;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Edits the address of the order given as "o_id", starting from "pAddress". On success it closes,
 * and review_order shows the new address when it reloads.
 */
public class changeaddress extends AppCompatActivity {

    private EditText newAddress;
    private Button updateAddressBtn;
    public KLoadingSpin progressBar;
    /**
     * Taken from the "o_id" extra; without it the request sends 0.
     */
    private int order_id;
    private sharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeaddress);
        initviews();
    }

    private void initviews() {
        sharedPref = new sharedPref(this);
        order_id = getIntent().getIntExtra("o_id", 0);
        progressBar = findViewById(R.id.KLoadingSpin);
        // Hidden until the user submits, since nothing loads on start.
        progressBar.setIsVisible(false);
        newAddress = findViewById(R.id.newAddress);
        // Without a "pAddress" extra the field starts empty, and a tap on the button then asks for
        // an address rather than sending.
        newAddress.setText(getIntent().getStringExtra("pAddress"));
        updateAddressBtn = findViewById(R.id.updateAddress);
        updateAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is compared as typed, so whitespace alone counts as an address and is
                // sent unchanged.
                if (newAddress.getText().toString().equals("")) {
                    newAddress.setError("Enter address");
                } else {
                    updateAddress(newAddress.getText().toString());
                }
            }
        });
    }

    private void updateAddress(String address) {
        progressBar.setIsVisible(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utilities.BASE_URL + utilities.UPDATE_ORDER_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setIsVisible(false);
                        Log.d("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A non-JSON reply or a missing "response" key throws JSONException,
                            // which is only printed; the spinner is already hidden and no toast
                            // appears.
                            if (jsonObject.getString("response").equals("success")) {
                                Toast.makeText(changeaddress.this, "address updated", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(changeaddress.this, "address not updated", Toast.LENGTH_SHORT).show();
                            }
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
                        Toast.makeText(changeaddress.this, "something went wrong try again", Toast.LENGTH_SHORT).show();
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
                // Sent as the form-encoded POST body, with the id as decimal text (for example 17
                // becomes "17") and the address exactly as entered.
                params.put("o_id", String.valueOf(order_id));
                params.put("address", address);
                return params;
            }
        };
        // The first try waits 5000 ms, and with Volley's defaults of one retry and a multiplier of
        // 1 the retry waits 10000 ms before the error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_singleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
