/*
 * Booking step that shows a date strip and a three-column grid of time slots fetched from the
 * server for the chosen date, then posts the whole order. It loads slots for today on creation and
 * again on every date pick. The date string in finalDate is both the one shown and the one a reply
 * must match to be applied. Tapping an available slot stores its text in selectedTimeSlot. Proceed
 * then sends package, vehicle, slot, date, amount, add-ons and user id with the bearer token from
 * sharedPref, and opens review_order on success.
 */
package com.belvotix.madcarwash.carwash_steps;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.kloadingspin.KLoadingSpin;
import com.vivekkaushik.datepicker.DatePickerTimeline;
import com.vivekkaushik.datepicker.OnDateSelectedListener;
import com.belvotix.madcarwash.R;
import com.belvotix.madcarwash.network.Volley_singleton;
import com.belvotix.madcarwash.review_order;
import com.belvotix.madcarwash.sharedPreference.sharedPref;
import com.belvotix.madcarwash.time_slot_model_and_adapter.customitemclick;
import com.belvotix.madcarwash.time_slot_model_and_adapter.time_slot_adapter;
import com.belvotix.madcarwash.time_slot_model_and_adapter.time_slot_model;
import com.belvotix.madcarwash.utilities.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class select_date_and_time extends AppCompatActivity implements View.OnClickListener {

    /**
     * finalDate always holds yyyy-MM-dd text; each slot reply is compared against it, and it is
     * posted as selected_date.
     */
    String finalDate,packageId,packageprice,selectedAddons;
    String carBrand, carName,selectedTimeSlot;
    int carType;

    private TextView showSelectedDate;

    KLoadingSpin progressBar;
    time_slot_adapter time_slot_adapter;
    /**
     * Shared with time_slot_adapter and only ever cleared and refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<time_slot_model> time_slot_models;
    DatePickerTimeline datePickerTimeline;
    private Button proceed;

    private Bundle bundle;

    private RecyclerView timeslot_recycler;

    private utilities utilities;
    sharedPref sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_and_time);
        initviews();
    }

    private void initviews() {

        utilities = new utilities();
        showSelectedDate = findViewById(R.id.showSelectedDate);
        progressBar = findViewById(R.id.KLoadingSpin);
        // The spinner stays on until the first reply or error for today arrives.
        progressBar.setIsVisible(true);
        finalDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        showSelectedDate.setText("Today");
        // Volley reads the headers, and so sharedPref, on its own thread: set it before the request.
        sharedPref = new sharedPref(this);
        // The reply handlers use time_slot_models and time_slot_adapter, which are assigned
        // further down this method, so they rely on the reply being delivered after initviews
        // returns.
        sendDateToServer(finalDate);
        bundle = getIntent().getExtras();

        // These extras must all be present: the strings are passed to Log.d in send_all_data, and
        // Log.d throws on a null message.
        packageId=bundle.getString("packageId");
        carType=bundle.getInt("cartype");
        carName=bundle.getString("cName");
        carBrand=bundle.getString("cBrand");
        packageprice=bundle.getString("amount");
        selectedAddons=bundle.getString("selectedAddons");
        proceed = findViewById(R.id.proceed);
        proceed.setOnClickListener(this);
        time_slot_models = new ArrayList<>();

        time_slot_adapter = new time_slot_adapter(time_slot_models, this, new customitemclick() {
            @Override
            public void onItemClick(View v, int position) {

                // Status 0 marks an unavailable slot; any other value can be picked.
                if(time_slot_models.get(position).status==0){
                    Toast.makeText(select_date_and_time.this, "slot not available", Toast.LENGTH_SHORT).show();
                }else{
                    // Clears every row's flag first so at most one slot is selected, then redraws
                    // the whole grid because two rows may have changed.
                    cancelSelection(time_slot_models);
                    time_slot_models.get(position).setSelected(true);
                    time_slot_adapter.notifyDataSetChanged();
                    selectedTimeSlot = time_slot_models.get(position).time;
                }
            }
        });
        datePickerTimeline = findViewById(R.id.datePickerTimeline);
        timeslot_recycler = findViewById(R.id.timeslot_recycler);
        timeslot_recycler.setAdapter(time_slot_adapter);
        timeslot_recycler.setLayoutManager(new GridLayoutManager(this,3));
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based and is passed through unchanged, matching the zero-based
        // month the picker reports back.
        datePickerTimeline.setInitialDate(year, month, day);

        datePickerTimeline.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, int dayOfWeek) {
                progressBar.setIsVisible(true);
                // Example: month 2 and day 5 from the picker become "03" and "05", giving
                // year-03-05 in the same format as the initial date.
                month = month+1;
                String finalmonth = month < 10 ? "0"+String.valueOf(month):String.valueOf(month);
                String finalday = day < 10 ? "0"+String.valueOf(day):String.valueOf(day);
                finalDate = year+"-" +finalmonth+"-"+finalday;
                // A slot picked on another date is not kept.
                selectedTimeSlot = null;
                showSelectedDate.setText(finalDate);
                sendDateToServer(finalDate);
            }

            @Override
            public void onDisabledDateSelected(int year, int month, int day, int dayOfWeek, boolean isDisabled) {
                Toast.makeText(select_date_and_time.this, "invalid date selected", Toast.LENGTH_SHORT).show();
            }
        });

        // Disable the 100 days that follow the first 10 days from today
        Calendar cal = Calendar.getInstance();
        // cal first moves 10 days ahead, and each loop step adds one more day before storing, so
        // the entries run from day 11 to day 110 after today and days up to 10 stay selectable.
        Date[] dates = new Date[100];
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH,10);


        for(int i=0;i<=99;i++){
            cal.add(Calendar.DAY_OF_MONTH,1);
            Log.d("dates",cal.getTime().toString());
            dates[i]=(cal.getTime());
        }

        datePickerTimeline.deactivateDates(dates);
    }

    /**
     * Fetches slots for one date; the reply must be a JSON array of objects with a "slot" text of
     * the form start-end and an integer "status".
     */
    private void sendDateToServer(final String finalDate) {

        String url = "https://www.vehiclecare.example/api/time_slot/"+finalDate;

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply for a date tapped before the current one is dropped.
                if (!finalDate.equals(select_date_and_time.this.finalDate)) {
                    return;
                }
                // Reached only for the current date, so a stale reply leaves the spinner on until
                // the current one lands.
                progressBar.setIsVisible(false);
                Log.d("Response",response);
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // Cleared before refilling so slots of the earlier date do not linger; if
                    // parsing fails part way, the rows added so far stay but notifyDataSetChanged
                    // below is skipped.
                    time_slot_models.clear();
                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        String time = jsonObj.getString("slot");
                        int status = jsonObj.getInt("status");

                        // Each slot text must contain a hyphen; only the start time before it
                        // feeds the time filter.
                        String[] slot_times = time.split("-");
                        String caltime = slot_times[0];
                        String caltime2 = slot_times[1];


                        // The chosen date parses to its midnight, so currDate.after(selDate) is
                        // true for today and earlier dates and false for future ones, which keep
                        // every slot.
                        SimpleDateFormat dateformatter= new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date selDate = dateformatter.parse(finalDate);
                            Date currDate = new Date();
                            if(currDate.after(selDate)){

                                // For today, only keep slots that start later than the current time
                                Log.d("checkdate","outdated");
                                // Both times are turned into text and re-read with the HH:mm
                                // parser, which ignores the trailing seconds, so each lands on the
                                // same epoch day and only clock times are compared. Example: at
                                // 14:20:37 the current time reads as 14:20; a "14:30-15:30" slot
                                // is kept, while one starting at 14:20 is dropped because before
                                // is strict.
                                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                String time_of_today = format.format(new Date());
                                String selected_time = format.format(parseDate(caltime));
                                Date timetoday = parseDate(time_of_today);
                                Date selectedtime = parseDate(selected_time);
                                Log.d("times",timetoday.toString()+"-"+selectedtime.toString());
                                if(timetoday.before(selectedtime)){
                                    Log.d("aaa","hah");
                                    time_slot_model model = new time_slot_model(time,status,false);
                                    time_slot_models.add(model);
                                }
                            }else{
                                time_slot_model model = new time_slot_model(time,status,false);
                                time_slot_models.add(model);
                                Log.d("checkdate","not-outdated");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    time_slot_adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Hides the spinner and shows a toast; the list keeps whatever slots the last applied
        // reply put there.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setIsVisible(false);
                Log.d("Error.Response",error.toString());
                Toast.makeText(select_date_and_time.this, "something went wrong try again", Toast.LENGTH_SHORT).show();

            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,responseListener,errorListener){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept","application/json");
                params.put("Authorization","Bearer " + sharedPref.getvalue("accessToken"));
                return params;
            }
        };

        Volley_singleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public static final String inputFormat = "HH:mm";
    /**
     * HH:mm in a fixed US locale, so digit parsing does not depend on the device locale.
     */
    SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);

    /**
     * Returns Date(0) instead of throwing, so callers always get a Date.
     */
    private Date parseDate(String date) {
        try {
            return inputParser.parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    @Override
    public void onClick(View v) {
        // selectedTimeSlot is reset on each date pick, so proceed needs a slot tapped for the date
        // now shown.
        if(selectedTimeSlot==null){
            Toast.makeText(this, "Please select a time slot", Toast.LENGTH_SHORT).show();
        }else{

            send_all_data();
        }
    }

    /**
     * Posts the order as form parameters; only a "success" value in "response" moves on to
     * review_order.
     */
    private void send_all_data() {
        Log.d("pid",packageId);
        Log.d("ctype",String.valueOf(carType));
        Log.d("vehicle_brand",carBrand);
        Log.d("vehicle_name",carName);
        Log.d("selected_slot",String.valueOf(selectedTimeSlot));
        Log.d("selected_date",finalDate);
        Log.d("amount",packageprice);
        Log.d("selectedids",selectedAddons);
        String url = "https://www.vehiclecare.example/api/"+utilities.SEND_ALL_DATA;

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "response" must be present, and "message" too when it is not success,
                    // otherwise getString throws and the catch below only logs; a failure with any
                    // other message shows nothing.
                    if(jsonObject.getString("response").equals("success")){
                        startActivity(new Intent(select_date_and_time.this,review_order.class));
                        finish();
                    }else if(jsonObject.getString("message").equals("order_exists")){
                        Toast.makeText(select_date_and_time.this, "you have one pending order", Toast.LENGTH_SHORT).show();
                    }else if(jsonObject.getString("message").equals("order_place_failed")){
                        Toast.makeText(select_date_and_time.this, "please try again ", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response",error.toString());
                Toast.makeText(select_date_and_time.this, "something went wrong try again", Toast.LENGTH_SHORT).show();

            }
        };

        // POST with getParams, so Volley sends the fields form-encoded; selectedTimeSlot is
        // non-null here because onClick checked it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Authorization","Bearer " + sharedPref.getvalue("accessToken"));
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("packageId", packageId);
                params.put("vehicle_type", String.valueOf(carType));
                params.put("vehicle_brand", carBrand);
                params.put("vehicle_name", carName);
                params.put("selected_slot", selectedTimeSlot);
                params.put("selected_date", finalDate);
                params.put("user_id", sharedPref.getvalue("userId"));
                params.put("amount", packageprice);
                params.put("addons", selectedAddons);
                return params;
            }
        };
        // Timeout of 5000 ms instead of Volley's 2500 ms default, with the default single retry
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Volley_singleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
    /**
     * Clears the flag on every model in place and returns the same list; the caller ignores the
     * return value.
     */
    public List<time_slot_model> cancelSelection(List<time_slot_model> list){

        for(time_slot_model model : list){

            model.setSelected(false);
        }
        return list;
    }
}
