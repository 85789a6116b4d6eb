/*
 * Reads the package id and car details from the starting intent, then requests the package with a
 * POST and the add-on list with a GET at the same time through the shared Volley queue, both with
 * the stored bearer token. The package reply sets price and fills the included-items list, and the
 * add-on reply fills the checkable list. Toggling an add-on keeps selected_addons in step, and
 * total() adds the selected add-on prices to price each time the total is shown. Next forwards the
 * car details, the total as text and the selected ids joined by commas, then finishes this screen.
 */
package com.belvotix.madcarwash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.kloadingspin.KLoadingSpin;
import com.belvotix.madcarwash.add_ons_adapter_model.addons_adapter;
import com.belvotix.madcarwash.add_ons_adapter_model.addons_model;
import com.belvotix.madcarwash.add_ons_adapter_model.muliticheck;
import com.belvotix.madcarwash.add_ons_adapter_model.selected_addon;
import com.belvotix.madcarwash.carwash_steps.select_date_and_time;
import com.belvotix.madcarwash.network.Volley_singleton;
import com.belvotix.madcarwash.package_details_model_and_adapter.package_details_adapter;
import com.belvotix.madcarwash.package_details_model_and_adapter.package_details_model;
import com.belvotix.madcarwash.sharedPreference.sharedPref;
import com.belvotix.madcarwash.utilities.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step screen that shows the chosen package and its add-ons. It forwards the total of the package
 * and the checked add-ons, with the car details, to select_date_and_time.
 */
public class package_details extends AppCompatActivity {

    private TextView packageTitle, packagePrice, totalAmount;
    private RecyclerView detailsRecycler, addonsRecycler;
    private Button next;
    KLoadingSpin progressBar;
    private List<package_details_model> package_details_models;
    private List<addons_model> addons_models;
    /**
     * Holds one entry for each checked add-on, in the order they were checked; it feeds both
     * total() and the ids sent to the next step.
     */
    private List<selected_addon> selected_addons;
    private package_details_adapter package_details_adapter;
    private addons_adapter addons_adapter;
    /**
     * Passed through unchanged to select_date_and_time.
     */
    String packageId, carBrand, carName;
    int carType;
    /**
     * Package price; it is 0 until the package reply arrives, so a total shown before then counts
     * only add-ons.
     */
    long price;
    sharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        initviews();
    }

    private void initviews() {
        sharedPref = new sharedPref(this);
        Bundle bundle = getIntent().getExtras();
        packageId = bundle.getString("packageId");
        carType = bundle.getInt("cartype");
        carBrand = bundle.getString("cBrand");
        carName = bundle.getString("cName");

        progressBar = findViewById(R.id.KLoadingSpin);
        // Shown until the package reply arrives; the add-on request never changes it.
        progressBar.setIsVisible(true);
        packageTitle = findViewById(R.id.packageTitle);
        packagePrice = findViewById(R.id.packagePrice);
        totalAmount = findViewById(R.id.totalAmount);
        detailsRecycler = findViewById(R.id.detailsRecycler);
        addonsRecycler = findViewById(R.id.addonsRecycler);
        next = findViewById(R.id.next);

        package_details_models = new ArrayList<>();
        addons_models = new ArrayList<>();
        selected_addons = new ArrayList<>();

        // The included items are only listed; tapping one does nothing.
        package_details_adapter = new package_details_adapter(package_details_models, (v, position) -> { });
        detailsRecycler.setLayoutManager(new LinearLayoutManager(this));
        detailsRecycler.setAdapter(package_details_adapter);

        // Each toggle adds or removes the add-on's id and price, and the total follows.
        addons_adapter = new addons_adapter(addons_models, new muliticheck() {
            @Override
            public void onItemClick(View view, int position, boolean isChecked) {
                // The position indexes addons_models, the same list the adapter displays.
                addons_model addon = addons_models.get(position);
                if (isChecked) {
                    selected_addons.add(new selected_addon(addon.getAddons_id(), addon.getPrice()));
                } else {
                    // Removes every entry with the add-on's id, not just the first one.
                    selected_addons.removeIf(selected -> selected.getAddon_id() == addon.getAddons_id());
                }
                showTotal();
            }
        });
        addonsRecycler.setLayoutManager(new LinearLayoutManager(this));
        addonsRecycler.setAdapter(addons_adapter);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids follow check order, so checking add-ons 3 then 7 sends "3,7", and with none
                // checked the joined string is empty.
                List<String> ids = new ArrayList<>();
                for (selected_addon addon : selected_addons) {
                    ids.add(String.valueOf(addon.getAddon_id()));
                }
                Intent intent = new Intent(package_details.this, select_date_and_time.class);
                intent.putExtra("packageId", packageId);
                intent.putExtra("cartype", carType);
                intent.putExtra("cName", carName);
                intent.putExtra("cBrand", carBrand);
                // The total goes as decimal text, for example "649", not as a number extra.
                intent.putExtra("amount", String.valueOf(total()));
                intent.putExtra("selectedAddons", TextUtils.join(",", ids));
                startActivity(intent);
                // Finishing here means Back on the next step does not return to this screen.
                finish();
            }
        });

        // Both requests are in flight at once and their replies may arrive in either order; each
        // reply writes only its own list, and only the package reply sets price.
        loadPackageDetails();
        loadAddons();
    }

    /**
     * Starts from the package price and adds each selected add-on, so a price of 499 with add-ons
     * of 100 and 50 gives 649.
     */
    private long total() {
        long total = price;
        for (selected_addon addon : selected_addons) {
            total += addon.getAddon_price();
        }
        return total;
    }

    private void showTotal() {
        // For that example the label reads "Total: ₹649".
        totalAmount.setText("Total: ₹" + total());
    }

    private void loadPackageDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, utilities.BASE_URL + utilities.GET_PACKAGES_DETAILS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setIsVisible(false);
                        Log.d("Response", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The price is set before showTotal runs below, so the first total
                            // shown includes the package.
                            price = jsonObject.getLong("price");
                            packageTitle.setText(jsonObject.getString("package_name"));
                            packagePrice.setText("₹" + price);
                            JSONArray details = jsonObject.getJSONArray("details");
                            // Each string in "details" becomes one row of the included-items list.
                            for (int i = 0; i < details.length(); i++) {
                                package_details_models.add(new package_details_model(details.getString(i)));
                            }
                            package_details_adapter.notifyDataSetChanged();
                            // Recomputes the total because add-ons may already have been checked
                            // while price was still 0.
                            showTotal();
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
                        Toast.makeText(package_details.this, "something went wrong try again", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + sharedPref.getvalue("accessToken"));
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as the form-encoded POST body exactly as received in the "packageId" extra.
                params.put("packageId", packageId);
                return params;
            }
        };
        // The first attempt waits 5000 ms, and with Volley's default single retry and a multiplier
        // of 1 the retry waits 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_singleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void loadAddons() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, utilities.BASE_URL + utilities.ADD_ONS,
                response -> {
                    Log.d("Response", response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            addons_models.add(new addons_model(jsonObject.getInt("id"),
                                    jsonObject.getString("addon_name"), jsonObject.getLong("price"), false));
                        }
                        // The adapter is notified once, after the loop, so if a later item fails
                        // to parse, the add-ons already added are in the list but the adapter is
                        // not told.
                        addons_adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // On failure the error is only logged: no toast appears, and the add-on list stays
            // empty.
            Log.d("Error.Response", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + sharedPref.getvalue("accessToken"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_singleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
