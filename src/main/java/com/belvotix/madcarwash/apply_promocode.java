/*
 * Checks that a code was typed, then posts it with the order id and the stored access token to the
 * promo-check endpoint through the shared Volley queue. The spinner shows while the request runs
 * and is hidden again in both the success and the error listener, which Volley calls on the main
 * thread. A JSON reply whose "response" is "success" closes the screen, and any other value leaves
 * it open so the user can try another code.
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
 * Posts a promo code for the order given as "order_id". On success it closes, and review_order
 * shows the discount when it reloads.
 */
public class apply_promocode extends AppCompatActivity {

    private EditText promoCode;
    private Button applyPromo;
    public KLoadingSpin progressBar;
    /**
     * Read once in initviews and sent with every check; it is 0 when the starting intent carries
     * no "order_id".
     */
    private int order_id;
    private sharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_promocode);
        initviews();
    }

    private void initviews() {
        sharedPref = new sharedPref(this);
        order_id = getIntent().getIntExtra("order_id", 0);
        progressBar = findViewById(R.id.KLoadingSpin);
        // Stays hidden until a check starts, so an idle screen shows no spinner.
        progressBar.setIsVisible(false);
        promoCode = findViewById(R.id.promoCode);
        applyPromo = findViewById(R.id.applyPromo);
        applyPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused; a code made of spaces is sent as typed.
                if (promoCode.getText().toString().equals("")) {
                    promoCode.setError("Enter promocode");
                } else {
                    checkPromo(promoCode.getText().toString());
                }
            }
        });
    }

    private void checkPromo(String code) {
        progressBar.setIsVisible(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utilities.BASE_URL + utilities.CHECK_PROMO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setIsVisible(false);
                        Log.d("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply that is not JSON, or that has no "response" key, throws
                            // JSONException, which is only printed, so the screen stays open and
                            // no toast appears.
                            if (jsonObject.getString("response").equals("success")) {
                                Toast.makeText(apply_promocode.this, "promocode applied", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(apply_promocode.this, "invalid promocode", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(apply_promocode.this, "something went wrong try again", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // The token is read when Volley builds the request, so it is the value saved at
                // send time.
                headers.put("Authorization", "Bearer " + sharedPref.getvalue("accessToken"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Volley sends these pairs as the form-encoded POST body; the id goes as decimal
                // text, so order 42 is sent as "42".
                params.put("o_id", String.valueOf(order_id));
                params.put("promo_code", code);
                return params;
            }
        };
        // The first attempt waits 5000 ms; with Volley's default of one retry and a backoff
        // multiplier of 1, the retry waits 5000 + 5000 × 1 = 10000 ms before the error listener
        // runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_singleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
