/*
 * Builds the app's home screen: a horizontal promo strip, a list of wash packages and a bottom bar
 * for the user's pending order, with a shimmer placeholder until the screen is ready. Creating the
 * view starts a chain of tagged Volley requests: promos, then packages, then the pending-order
 * check. Each step is started from the previous step's reply or error, so the main layout appears
 * only once the last step answers. A location picker fills chips from the server and saves the
 * chosen name in shared preferences. The pending-order check opens that picker while no name is
 * saved, and the first successful pick runs the check again; the order fields that reply sets feed
 * the feedback dialog and the feedback request.
 */
package com.belvotix.madcarwash.home_fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.belvotix.madcarwash.R;
import com.belvotix.madcarwash.carwash_steps.select_car_type;
import com.belvotix.madcarwash.network.Volley_singleton;
import com.belvotix.madcarwash.order_details;
import com.belvotix.madcarwash.packages_model_adapter.package_adapter;
import com.belvotix.madcarwash.packages_model_adapter.package_model;
import com.belvotix.madcarwash.promobanner_model_and_adapter.promobannerAdapter;
import com.belvotix.madcarwash.promobanner_model_and_adapter.promobannerModel;
import com.belvotix.madcarwash.review_order;
import com.belvotix.madcarwash.sharedPreference.sharedPref;
import com.belvotix.madcarwash.time_slot_model_and_adapter.customitemclick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class home_fragment extends Fragment {
    private RecyclerView package_recycler,promoRecycler;
    View view;
    private package_adapter package_adapter;
    private promobannerAdapter promobannerAdapter;
    private List<promobannerModel> promobannerModels;
    private List<package_model> package_models;
    private RelativeLayout mad_m_wash;
    /**
     * Set to the id of the last location chip clicked; each chip takes its server id as its view
     * id, so this holds that server id.
     */
    int checkedchip_id = 0;
    private ChipGroup chipGroup;
    private ProgressBar progressbar;
    private TextView locationName,pendingOrderID,status_title;
    /**
     * Read through getvalue and written through setvalue. Its "dialogshown" key holds the chosen
     * location name and is compared with the empty string to tell whether a location was ever
     * picked. "accessToken" and "userId" feed the request headers and params.
     */
    sharedPref sharedPref;
    private LinearLayout location_toolbar,btm_layout,main_layout;
    private Button trackOrderBtn;
    /**
     * finalAmount, packageName and orderId are filled from a successful pending-order reply and
     * read later by the checkout and track buttons, the feedback dialog and the feedback request.
     * They stay null until that reply arrives.
     */
    String finalAmount;
    String packageName;
    public String orderId;
    /**
     * Star value for the feedback dialog, kept boxed as a Float. It is set when the dialog opens
     * and again on every rating change, then sent as text.
     */
    Float finalrating;
    /**
     * Started in initviews and stopped only by checkPendingOrders, so it stays up until the whole
     * load chain has run.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // initviews also starts the network chain, so each new view (after onDestroyView
         // cancelled the old requests) reloads everything with freshly created lists.
         view = inflater.inflate(R.layout.fragment_homee, container, false);
         initviews(view);
         return view;
    }

    /**
     * Cancels the requests that this view started, so no reply reaches a fragment without a view
     * or activity. A new view starts the chain again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Volley_singleton.getInstance(getContext()).cancelAll(this);
    }

    /**
     * Binds the views, hides the main layout and bottom bar behind a running shimmer, shows any
     * saved location name, and sets up both recyclers. The promo request is enqueued before the
     * adapters exist; with Volley's usual delivery onto the main thread, the reply is handled
     * after this method returns, by which time both adapters are assigned.
     */
    private void initviews(View view) {
        sharedPref = new sharedPref(getActivity());
        locationName = view.findViewById(R.id.locationName);
        // An empty value means no location has been chosen yet, and the label keeps the layout's
        // own text.
        if(!sharedPref.getvalue("dialogshown").equals("")){
            locationName.setText(sharedPref.getvalue("dialogshown"));
        }
        main_layout = view.findViewById(R.id.main_layout);
        // INVISIBLE keeps the layout's space while the shimmer shows; checkPendingOrders makes it
        // visible from either its reply or its error.
        main_layout.setVisibility(View.INVISIBLE);
        pendingOrderID = view.findViewById(R.id.pendingOrderID);//order id
        btm_layout = view.findViewById(R.id.btm_layout);
        // The bottom bar stays hidden until a pending-order reply picks one of its states.
        btm_layout.setVisibility(View.INVISIBLE);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmer();
        package_recycler = view.findViewById(R.id.package_recycler);
        promoRecycler = view.findViewById(R.id.promoRecycler);
        trackOrderBtn = view.findViewById(R.id.trackOrderBtn);//trackOrderButton
        status_title = view.findViewById(R.id.status_title);
        location_toolbar = view.findViewById(R.id.toolbar_top);
        location_toolbar.setOnClickListener(v -> {
            showLocationDialog();
        });

        package_models = new ArrayList<>();
        promobannerModels = new ArrayList<>();

        getPromoBanners();

        package_adapter = new package_adapter(package_models, new customitemclick() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes package_models directly, the same list the adapter
                // shows, so the two must stay in step. The int id is passed as a string extra
                // under "packageID".
                int packageID = package_models.get(position).getPackageID();
                Intent i = new Intent(getContext(), select_car_type.class);
                i.putExtra("packageID", String.valueOf(packageID));
                startActivity(i);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        package_recycler.setLayoutManager(layoutManager);
        package_recycler.setItemAnimator(new DefaultItemAnimator());
        package_recycler.setAdapter(package_adapter);

        //promobanner
        promobannerAdapter = new promobannerAdapter(promobannerModels, getContext(), new customitemclick() {
            @Override
            public void onItemClick(View view, int position) {
                // The amount is compared as text: "50" copies the promo text and shows a toast,
                // while exactly "0" does nothing on tap.
                promobannerModel promobannerModel = promobannerModels.get(position);
                String code = promobannerModel.getPromoText();
                //only codes with a non-zero amount are copied
                if(!promobannerModel.getAmount().equals("0")){
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("promo",code);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Promocode copied !!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Promos scroll sideways as a strip, unlike the vertical package list above.
        promoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        promoRecycler.setItemAnimator(new DefaultItemAnimator());
        promoRecycler.setAdapter(promobannerAdapter);
    }

    /**
     * Reached from a toolbar tap and from checkPendingOrders while no location is saved. Each call
     * builds a new dialog whose chips come from loadLocations; the spinner shows until that
     * request answers.
     */
    private void showLocationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.activity_location_layout, null);
        builder.setView(view);
        // Each dialog inflates a fresh layout, so this field always points at the newest chip
        // group; the request is handed its own dialog's group.
        chipGroup = view.findViewById(R.id.chipgroup);
        progressbar = view.findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
        AlertDialog dialog = builder.create();
        // The dialog, spinner and chip group go in as arguments, so the reply fills this dialog's
        // own views even if a later dialog reassigns the fields.
        loadLocations(dialog, progressbar, chipGroup);
        dialog.show();
    }

    /**
     * Fetches the location list and turns each entry into a chip in the given group. Each entry
     * needs id, name and status; a missing field throws JSONException, which ends the loop, and
     * only the chips already added stay. On a network error only the spinner is hidden, and the
     * group stays empty.
     */
    private void loadLocations(AlertDialog dialog, ProgressBar progressbar, ChipGroup chipGroup) {
        String URL = "https://www.backend.example/api/locations";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden as soon as a response or an error arrives, even if
                        // parsing then fails.
                        progressbar.setVisibility(View.GONE);
                        Log.d("Response", response);
                        try {
                            // The reply must be a top-level JSON array; anything else throws at
                            // once and no chips are added.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                int id = jsonObject.getInt("id");
                                String name = jsonObject.getString("name");
                                String status = jsonObject.getString("status");
                                Chip chip = new Chip(getActivity());
                                chip.setText(name);
                                // getId later returns this server id, which is how checkedchip_id
                                // learns which location was tapped.
                                chip.setId(id);
                                chip.setChipBackgroundColorResource(R.color.colorPrimary);
                                chip.setTextAppearanceResource(R.style.ChipTextStyle);
                                chip.animate();
                                chip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkedchip_id = chip.getId();
                                        // Read before anything is saved, so it is true only for
                                        // the pick that stores the very first location.
                                        boolean firstLocation = sharedPref.getvalue("dialogshown").equals("");
                                        // A status of "0" returns during the first pass: a toast
                                        // shows, the label resets to the select-location text,
                                        // nothing is saved, the dialog stays open and no pending
                                        // check runs. Any other status saves the chip's name,
                                        // dismisses the dialog and goes on to highlight the chip.
                                        for (int chipPosition = 0; chipPosition < chipGroup.getChildCount(); chipPosition++) {
                                            chipGroup.getChildAt(chipPosition).setClickable(true);
                                            chip.setChipBackgroundColorResource(R.color.colorPrimary);
                                            if (status.equals("0")){
                                                //we are not serving at this area
                                                Toast.makeText(getActivity(), "we are currently not serving in this area", Toast.LENGTH_SHORT).show();
                                                locationName.setText(R.string.select_location);
                                                return;
                                            }
                                            // set state and store state in shared preferences about city that is selected.
                                            locationName.setText(chip.getText().toString());
                                            // The chip's label, not its id, is saved, and
                                            // initviews shows the same text on the next view.
                                            sharedPref.setvalue("dialogshown", chip.getText().toString());
                                            dialog.dismiss();
                                        }
                                        // Reached only after a served location was saved, so only
                                        // a successful pick turns the chip to the accent colour.
                                        chip.setChipBackgroundColorResource(R.color.colorAccent);
                                        // The first pass skipped the pending order while no
                                        // location was saved; it is read now.
                                        if (firstLocation) {
                                            checkPendingOrders();
                                        }
                                    }
                                });
                                chipGroup.addView(chip);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressbar.setVisibility(View.GONE);
                        Log.d("Error.Response", error.toString());
                    }
                }
        ) {
            // An empty parameter map; this request also adds no Authorization header, unlike the
            // others.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        // The fragment tag lets onDestroyView cancel this request along with the rest.
        stringRequest.setTag(this);
        Volley_singleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    /**
     * First link of the load chain. Each entry needs code_name, image and amount, all read as
     * strings. The adapter is notified once, after the whole array is added; on a JSON failure the
     * entries added so far stay in the list, but the notify is skipped.
     */
    private void getPromoBanners() {
        String url = "https://www.backend.example/api/showPromos";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // The screen loads as a chain: promos, then packages, then pending order. The
                    // next request starts before this response is parsed, so bad JSON here does
                    // not stop the chain, and neither does a network error.
                    getWashPackages();
                    Log.d("getpromo", response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String codeName = jsonObject.getString("code_name");
                            String image = jsonObject.getString("image");
                            String amount = jsonObject.getString("amount");
                            promobannerModel promobannerModel = new promobannerModel(codeName, image, amount);
                            promobannerModels.add(promobannerModel);
                        }
                        promobannerAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            Log.d("volleyError", error.toString());
            getWashPackages();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + sharedPref.getvalue("accessToken"));
                return params;
            }
        };
        // 5000 ms initial timeout with Volley's default retry count and backoff multiplier, the
        // same policy as the pending-order, feedback and package requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        Volley_singleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Last link of the chain, and also run after the first location pick. It posts the user id,
     * and whichever listener fires stops the shimmer and shows the main layout. While no location
     * is saved, a reply only opens the picker. On first launch: the chain ends, the picker opens,
     * a pick saves a name, this method runs again and the reply is parsed.
     */
    private void checkPendingOrders() {
        String pendingurl = "https://www.backend.example/api/get_pending_order";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, pendingurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The shimmer stops and the main layout shows here, or on this request's
                        // error.
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        main_layout.setVisibility(View.VISIBLE);
                        if (sharedPref.getvalue("dialogshown").equals("")){
                            Log.d("dialog","NOTSHOWN");
                            showLocationDialog();
                        }else {
                            Log.d("pendingOrder", response);
                            try {
                                // Both response and feedback_status are read up front; if either
                                // is missing, getString throws and the catch leaves the bottom bar
                                // as it was.
                                JSONObject respObj = new JSONObject(response);
                                String statusresponse = respObj.getString("response");
                                String feedbackStatus = respObj.getString("feedback_status");
                                Log.d("feedStaus",feedbackStatus);
                                if (statusresponse.equals("success")) {
                                    // getString returns a nested object as its JSON text, which
                                    // the next line parses again, so data works as an object or as
                                    // a JSON string.
                                    String data = respObj.getString("data");
                                    JSONObject jsonObject = new JSONObject(data);
                                    // orderId is read from the field when a button is tapped, not
                                    // when its listener is set, so the latest reply's id is the
                                    // one used.
                                    finalAmount = jsonObject.getString("adjusted_amount");
                                    packageName = jsonObject.getString("package_name");
                                    orderId = jsonObject.getString("id");
                                    String status = jsonObject.getString("status");
                                    // The order status picks the bar. "0" shows a checkout button
                                    // that opens review_order. "1" and "2" show a track button
                                    // that opens order_details with the order id. "3" with
                                    // feedback_status "0" hides the bar and asks for a rating. Any
                                    // other status, or "3" with other feedback values, leaves the
                                    // bar unchanged.
                                    if (status.equals("0")){
                                        btm_layout.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                                        btm_layout.startAnimation(animation);
                                        status_title.setText(" PLEASE CHECKOUT");
                                        pendingOrderID.setText("Order ID: #" + orderId);
                                        trackOrderBtn.setText("CHECKOUT");
                                        // Each state replaces the button's listener, so only the
                                        // latest state's action runs on tap.
                                        trackOrderBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getContext(), review_order.class);
                                                getActivity().startActivity(i);
                                            }
                                        });
                                    }else if (status.equals("1")) {
                                        btm_layout.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                                        btm_layout.startAnimation(animation);
                                        status_title.setText("TRACK YOUR ORDER");
                                        pendingOrderID.setText("Order ID: #" + orderId);
                                        trackOrderBtn.setText("TRACK");
                                        trackOrderBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getContext(), order_details.class);
                                                i.putExtra("order_id",orderId);
                                                getActivity().startActivity(i);
                                            }
                                        });
                                    }else if (status.equals("2")) {
                                        btm_layout.setVisibility(View.VISIBLE);
                                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                                        btm_layout.startAnimation(animation);
                                        status_title.setText("ORDER APPROVED");
                                        pendingOrderID.setText("Order ID: #" + orderId);
                                        trackOrderBtn.setText("TRACK");
                                        trackOrderBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getContext(), order_details.class);
                                                i.putExtra("order_id",orderId);
                                                getActivity().startActivity(i);
                                            }
                                        });
                                    }else if (status.equals("3")){
                                       /////// show rating dialog    and hide bottom bar ///////////////
                                        if(feedbackStatus.equals("0")){
                                            // GONE frees the bar's space while the rating dialog
                                            // is up, unlike the INVISIBLE used elsewhere.
                                            btm_layout.setVisibility(View.GONE);
                                            showFeedbackDialog();
                                        }
                                    }
                                } else if (statusresponse.equals("failed")) {
                                    // A "failed" reply hides the bar; any other response value
                                    // changes nothing here.
                                    btm_layout.setVisibility(View.INVISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                        // Same unblocking as the reply path, so a network failure still reveals
                        // the promos and packages already loaded.
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        main_layout.setVisibility(View.VISIBLE);
                    }
                }
        ) {
            // Authorised like the promo and package requests, with the saved access token after
            // "Bearer ".
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Authorization", "Bearer " + sharedPref.getvalue("accessToken"));
                return params;
            }
            @Override
            protected Map<String, String> getParams() {
                // Sent as a form field, since Volley builds a POST body from getParams.
                Map<String, String> params = new HashMap<>();
                params.put("u_id", sharedPref.getvalue("userId"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        Volley_singleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Shows the package name and amount from the last pending-order reply, the amount prefixed
     * with the rupee sign. Submit passes the typed text and current star value to sendFeedback.
     */
    private void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.feedback, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView pkgName = view.findViewById(R.id.pkgName);
        TextView packagePrice = view.findViewById(R.id.pkgPrice);
       //rating star and feedback
        EditText feedback = view.findViewById(R.id.feedback);
        RatingBar ratingBar = view.findViewById(R.id.feedRating);
        Button submitBtn = view.findViewById(R.id.feedSubmit);

        // finalrating starts at the bar's own rating and follows the stars as the user moves them.
        finalrating = ratingBar.getRating();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                finalrating = rating;
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userFeed = feedback.getText().toString();
                // finalrating is read at tap time, so the last star change before submit is what
                // gets sent. An empty text box is sent as an empty string.
                sendFeedback(userFeed,finalrating,dialog);
            }
        });
        pkgName.setText(packageName);
        packagePrice.setText("₹" + finalAmount);
        dialog.show();
    }

    /**
     * Posts o_id, feedback and rating for the order held in orderId. Any reply with a response
     * field dismisses the dialog, with a thanks toast for "success" and a failure toast otherwise.
     * A network error or an unparsable reply leaves the dialog open, so submit can be pressed
     * again.
     */
    private void sendFeedback(String userFeed, Float finalrating, AlertDialog dialog) {
        String url = "https://www.backend.example/api/feedback";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("feedSubmitRequest", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("response");
                            //check whether status equals success
                            if (status.equals("success")){
                                Toast.makeText(getActivity(), "Thanks for valuable feedback", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                            else {
                                Toast.makeText(getActivity(), "failed to send feedback", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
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
                Map<String, String> param = new HashMap<>();
                param.put("o_id", orderId);
                param.put("feedback", userFeed);
                // The Float goes through String.valueOf, so four stars become "4.0" and four and a
                // half become "4.5".
                param.put("rating", String.valueOf(finalrating));
                return param;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        Volley_singleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Middle link of the chain. Each entry needs package_name, an int id, description and
     * needed_time. Entries are appended to package_models, which initviews creates afresh for each
     * view, so a new view starts from an empty list. As with the promos, a JSON failure keeps the
     * entries added so far but skips the notify.
     */
    private void getWashPackages() {
        String url = "https://www.backend.example/api/get_packages";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // The pending-order check runs after packages load or fail, and ends the
                    // chain.
                    checkPendingOrders();
                    Log.d("Response", response);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String package_name = jsonObject.getString("package_name");
                            int package_id = jsonObject.getInt("id");
                            String description = jsonObject.getString("description");
                            String needed_time = jsonObject.getString("needed_time");
                            package_model package_model = new package_model(package_id,package_name, description, needed_time);
                            package_models.add(package_model);
                        }
                        package_adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // A failed package request still goes on to the pending-order check, so a failure here
            // does not leave the screen behind the shimmer.
            Log.d("Error.Response", error.toString());
            checkPendingOrders();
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
        stringRequest.setTag(this);
        Volley_singleton.getInstance(getContext()).addToRequestQueue(stringRequest);

    }


}
