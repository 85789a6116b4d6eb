/*
 * Shows a review of the user's current order and lets them place it. On creation and again on
 * every resume, load_details posts the stored user id and fills the date, slot, vehicle, package,
 * add-on, promo, address and total views from the JSON reply. It keeps the order id, address and
 * adjusted amount in fields. Checkout posts that order id and closes the screen on success. The
 * promo and address buttons open other screens with the order id, and returning from them triggers
 * a fresh load. Back asks for confirmation before closing.
 */
package com.belvotix.madcarwash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class review_order extends AppCompatActivity {

    private TextView booking_date;
    private TextView booking_time;
    private TextView vehicleType;
    private TextView vehicleBrand;
    private TextView vehicleName;
    private TextView subtotal;
    private TextView addons;
    private TextView pkgname;
    private TextView addonstotal;
    private TextView grandTotal;
    private TextView promo_value;
    private TextView user_address;
    private LinearLayout promo_applied_title;
    private sharedPref sharedPref;
    public KLoadingSpin progressBar;
    String result;
    /**
     * Set from "id" on each load and 0 until a load gets that far; checkout and the promo and
     * address screens all send whatever it holds at tap time.
     */
    private int order_id;
    LinearLayout apply_promo;
    private TextView amountReview;
    private Button viewOrdersBtn;
    private TextView edit_adress;
    Button checkout;
    /**
     * The last loaded address, null until a load reaches it; it is handed to the address screen as
     * the current value.
     */
    String address;
    /**
     * The grand total exactly as the server sends it; nothing here recomputes it from the
     * subtotal, add-ons or promo.
     */
    long adjusted_amount;
    ImageView imageView;
    RelativeLayout main_review_layout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);
        initviews();
    }

    private void initviews() {
        sharedPref = new sharedPref(this);
        grandTotal = findViewById(R.id.grandTotal);

        progressBar = findViewById(R.id.KLoadingSpin);
        // Shown before the first load and hidden by either of its callbacks.
        progressBar.setIsVisible(true);

        booking_date = findViewById(R.id.bookingDate);
        booking_time = findViewById(R.id.bookingTime);

        vehicleType = findViewById(R.id.vehicleType);
        vehicleBrand = findViewById(R.id.vehicleBrand);
        vehicleName = findViewById(R.id.vehicleName);

        subtotal = findViewById(R.id.subtotal);

        addons = findViewById(R.id.addons);
        pkgname = findViewById(R.id.pkgname);
        addonstotal = findViewById(R.id.addonstotal);

        promo_applied_title=findViewById(R.id.promo_applied_title);
        // Starts INVISIBLE, which keeps its space, until a load sets it to GONE or VISIBLE.
        promo_applied_title.setVisibility(View.INVISIBLE);

        promo_value=findViewById(R.id.promo_value);

        user_address=findViewById(R.id.user_address);

        apply_promo=findViewById(R.id.apply_promo);

        // This is the first fetch, and onPostResume runs another right after startup, so two
        // identical requests go out on launch.
        load_details(sharedPref.getvalue("userId"));

        Log.d("uid",sharedPref.getvalue("userId"));

        apply_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(review_order.this,apply_promocode.class);
                // The promo screen receives the id under the key "order_id", while the address
                // screen gets it as "o_id".
                intent.putExtra("order_id",order_id);
                startActivity(intent);
            }
        });

        edit_adress=findViewById(R.id.edit_adress);

        checkout=findViewById(R.id.checkout);

        main_review_layout=findViewById(R.id.main_review_layout);



        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown again for checkout and hidden by whichever checkout
                // callback runs.
                progressBar.setIsVisible(true);
                // Posts only the order id; the order counts as placed only when the reply's
                // "response" field equals "success".
                StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://api.service-host.example/api/checkout",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressBar.setIsVisible(false);
                                Log.d("Response",response);

                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    String status=jsonObject.getString("response");
                                    // An exact, case-sensitive match; any other status falls to
                                    // the retry toast, and so does a reply that isn't JSON or
                                    // lacks "response".
                                    if (status.equals("success")){

                                        Toast.makeText(review_order.this, "your order has been placed", Toast.LENGTH_SHORT).show();
                                        finish();

                                    }
                                    else
                                    {
                                        Toast.makeText(review_order.this, "order not sent !.. Try again", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(review_order.this, "order not sent !.. Try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Reached on a network failure, timeout or error status once the
                                // retry policy gives up; the screen stays open so the user can tap
                                // again.
                                progressBar.setIsVisible(false);
                                Log.d("Error.Response",error.toString());
                                Toast.makeText(review_order.this, "something went wrong try again", Toast.LENGTH_SHORT).show();

                            }
                        }
                )
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String,String> headers=new HashMap<>();
                        headers.put("Accept","application/json");
                        // The token is read from shared preferences each time Volley builds the
                        // headers and is sent as a Bearer Authorization header.
                        headers.put("Authorization","Bearer "+sharedPref.getvalue("accessToken"));
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {

                        HashMap<String,String> params=new HashMap<>();
                        params.put("o_id",String.valueOf(order_id));
                        return params;
                    }
                };

                // Uses a 5000 ms initial timeout, with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Goes onto the shared Volley queue, whose callbacks are delivered on the main
                // thread, so they can update views directly.
                Volley_singleton.getInstance(review_order.this).addToRequestQueue(stringRequest);

            }
        });


        edit_adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(review_order.this,changeaddress.class);
                intent.putExtra("o_id",order_id);
                // The address is passed as it was on the last load, so the address screen starts
                // from the value currently shown.
                intent.putExtra("pAddress",address);
                startActivity(intent);
            }
        });



    }

    /**
     * Posts user_id as "u_id" and expects one JSON object describing the order, which refreshes
     * every order view and the three order fields.
     */
    private void load_details(String user_id) {

        Log.d("INSIDEUID", user_id);
        StringRequest request=new StringRequest(Request.Method.POST, "https://api.service-host.example/api/get_from_server",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setIsVisible(false);
                        Log.d("reviewresponse",response);
                        try {
                            // Every key is read before any view changes, so a missing or mistyped
                            // key throws before the display updates. By then order_id, address and
                            // adjusted_amount may already hold new values, depending on which key
                            // failed.
                            JSONObject jsonObject=new JSONObject(response);
                            order_id=jsonObject.getInt("id");
                            String selected_date=jsonObject.getString("selected_date");
                            String selected_slot=jsonObject.getString("selected_slot");
                            String package_id=jsonObject.getString("package_id");
                            address=jsonObject.getString("address");
                            String vehicle_type=jsonObject.getString("vehicle_type");
                            String brand=jsonObject.getString("vehicle_brand");
                            String vehicle_name=jsonObject.getString("vehicle_name");
                            adjusted_amount=jsonObject.getLong("adjusted_amount");
                            // The amount and promo_amount values are read as int and then widened
                            // to long.
                            long amount=jsonObject.getInt("amount");
                            String order_placed=jsonObject.getString("updated_at");
                            int used_promo=jsonObject.getInt("used_promo");
                            long promo_amount=jsonObject.getInt("promo_amount");
                            String nameforaddons=jsonObject.getString("addons_name");
                            String packagename=jsonObject.getString("package_name");
                            String total_addons=jsonObject.getString("addons_total");

                            // A used_promo of 0 hides the promo row with GONE so it takes no
                            // space; any other value shows the discount, for example promo_amount
                            // 50 shows "-₹50".
                            if (used_promo==0)
                            {
                                promo_applied_title.setVisibility(View.GONE);
                            }
                            else
                            {
                                promo_applied_title.setVisibility(View.VISIBLE);
                                promo_value.setText("-₹"+promo_amount);
                            }


                            // vehicle_type is compared as a string code: "1", "2" and "3" map to
                            // the three named body types, and anything else, including an empty
                            // string, shows "Others".
                            if (vehicle_type.equals("1"))
                            {
                                vehicleType.setText("Hatchback");
                            }
                            else if (vehicle_type.equals("2"))
                            {
                                vehicleType.setText("Sedan");
                            }
                            else if (vehicle_type.equals("3"))
                            {
                                vehicleType.setText("SUV");
                            }
                            else
                            {
                                vehicleType.setText("Others");
                            }

                            booking_date.setText(selected_date);
                            booking_time.setText(selected_slot);
                            vehicleBrand.setText(brand);
                            vehicleName.setText(vehicle_name);
                            // The subtotal shows the server's amount and the grand total its
                            // adjusted_amount; for example, amount 500 with adjusted_amount 450
                            // shows ₹500 and ₹450.
                            subtotal.setText("₹"+amount);
                            user_address.setText(address);
                            grandTotal.setText("₹"+adjusted_amount);

                            pkgname.setText(packagename);
                            // With an empty addons_total the add-on name view keeps whatever text
                            // it had.
                            if (total_addons.length()>0)
                            {
                                addonstotal.setText("₹"+total_addons);
                                if (nameforaddons.length()>0)
                                {
                                    // Drops the first character of addons_name, so "xWax" shows as
                                    // "Wax" and a one-character name shows as empty text.
                                    String splitaddons=nameforaddons.substring(1);
                                    addons.setText(splitaddons);

                                }
                                else
                                {
                                    addons.setText("No addons selected");
                                }

                            }
                            else
                            {
                                // With an empty addons_total, the add-on total reads ₹0.
                                addonstotal.setText("₹0");
                            }


                        } catch (JSONException e) {
                            // A parse failure only prints the trace; the spinner is already hidden
                            // and the user sees no message.
                            e.printStackTrace();
                        }



                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setIsVisible(false);
                        // On a network error the views keep their previous values, and order_id
                        // still holds its last loaded value.
                        Log.d("Error.Response",error.toString());
                        Toast.makeText(review_order.this, "something went wrong try again", Toast.LENGTH_SHORT).show();
                    }
                }
        )
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<>();
                headers.put("Accept","application/json");
                headers.put("Authorization","Bearer "+sharedPref.getvalue("accessToken"));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                params.put("u_id",user_id);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Volley_singleton.getInstance(this).addToRequestQueue(request);

    }

    /**
     * Runs on every resume, including after returning from the promo or address screens started
     * here, so the order is refetched and any applied promo or new address shows.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        load_details(sharedPref.getvalue("userId"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the activity doesn't close at once; returning true stops the
        // default handling, and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exitByBackKey();

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    protected void exitByBackKey() {

        // The dialog can't be cancelled, so tapping outside it or pressing back again doesn't
        // dismiss it; Yes finishes the activity, and No only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage("Do you want to go back ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();


                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();


                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.setTitle("Review Order");
        alert.show();

    }


}
