/*
 * Lets the user pick one of four vehicle categories by tapping tiles, enter a brand with
 * suggestions from a fixed list, and enter a model name. It then hands these and the package id to
 * package_details and closes. Each tile tap stores a type code from 1 to 4 in selectedCartype and
 * redraws all four tile images so only the tapped one looks selected. Submit checks the type, then
 * the brand, then the name, and stops at the first one that is missing.
 */
package com.belvotix.madcarwash.carwash_steps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.belvotix.madcarwash.R;
import com.belvotix.madcarwash.package_details;
import com.belvotix.madcarwash.sharedPreference.sharedPref;

public class select_car_type extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout hatchbackLayout, sedanLayout, suvLayout, othersLayout;
    private AutoCompleteTextView carBrand;
    private EditText carName;

    private ImageView hatchbackImage, sedanImage, suvImage, othersImage;
    private Button submit;
    private Bundle packageBundle;
    private RecyclerView type_recycler;

    private String packageID;
    String email, password, name, address;

    sharedPref sharedPref;
    Bundle regDetails;
    /**
     * Fixed suggestion list for the brand field; typing is not limited to these entries, and any
     * non-empty text is accepted.
     */
    String carBrands[] = {"Audi", "BMW", "Buick", "Cadillac", "Renault", "Ferrari", "Chevrolet",
            "Chrysler", "Dodge", "FIAT", "Ford", "Genesis", "GMC", "Honda", "Hyundai", "Infiniti",
            "Jaguar", "Jeep", "Mahindra", "Kia", "Land Rover", "TATA", "Lexus", "Lincoln",
            "Mitsubishi", "Maruti Suzuki", "Nissan", "Porsche", "Toyota", "Volkswagen", "Volvo", "Others"};
    /**
     * 0 means no tile has been tapped yet and blocks submit; taps set 1 for hatchback, 2 for
     * sedan, 3 for SUV and 4 for others.
     */
    private int selectedCartype = 0;

    static {
        // Runs once when the class loads, before any layout of this activity is inflated, so
        // vector drawables referenced from resources can load through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type);
        initviews();
    }

    private void initviews() {

        // The launching intent must carry extras with "packageID".
        packageBundle = getIntent().getExtras();

        hatchbackImage = findViewById(R.id.hatchbackImage);
        sedanImage = findViewById(R.id.sedanimage);
        suvImage = findViewById(R.id.suvimage);
        othersImage = findViewById(R.id.othersimage);
        carName = findViewById(R.id.carName);
        carBrand = findViewById(R.id.carBrand);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplete_adapter, carBrands);
        // With a threshold of 1, suggestions appear after the first typed character.
        carBrand.setThreshold(1);
        carBrand.setAdapter(adapter);
        hatchbackLayout = findViewById(R.id.hatchback);
        sedanLayout = findViewById(R.id.sedan);
        suvLayout = findViewById(R.id.suv);
        othersLayout = findViewById(R.id.others);
        // All four tiles share this activity's onClick, which tells them apart by view id.
        hatchbackLayout.setOnClickListener(this);
        sedanLayout.setOnClickListener(this);
        suvLayout.setOnClickListener(this);
        othersLayout.setOnClickListener(this);
        packageID = packageBundle.getString("packageID");
        sharedPref = new sharedPref(this);

        // This is the same extras Bundle as packageBundle; the four strings below are read from it
        // into fields.
        regDetails = getIntent().getExtras();

        name = regDetails.getString("name");
        address = regDetails.getString("address");
        email = regDetails.getString("email");
        password = regDetails.getString("password");

        submit=findViewById(R.id.next);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For brand and name only an exact empty string fails; text made only of spaces
                // passes because nothing is trimmed.
                if (selectedCartype == 0) {
                    Toast.makeText(select_car_type.this, "Please select car type", Toast.LENGTH_SHORT).show();
                } else if (carBrand.getText().toString().equals("")) {
                    carBrand.setError("Enter car Brand");
                } else if (carName.getText().toString().equals("")) {
                    carName.setError("Enter car name");
                } else {
                    // The next screen must read these exact keys; "packageId" here differs in case
                    // from the "packageID" read on entry.
                    Intent intent = new Intent(select_car_type.this, package_details.class);
                    intent.putExtra("packageId", packageID);
                    // Sent as an int extra, so the receiver must read it with getInt.
                    intent.putExtra("cartype", selectedCartype);
                    intent.putExtra("cBrand", carBrand.getText().toString());
                    intent.putExtra("cName", carName.getText().toString());
                    startActivity(intent);
                    // finish removes this screen, so Back from package_details does not return
                    // here.
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hatchback:
                selectedCartype = 1;
                // Every case sets all four images, since the previous selection can be any of the
                // other three tiles. Example: tapping sedan after SUV sets code 2, shows
                // sedan_selected and resets the SUV image.
                hatchbackImage.setImageResource(R.drawable.hatch_selected);
                sedanImage.setImageResource(R.drawable.sedan_deselcted);
                suvImage.setImageResource(R.drawable.ic_suv_deselected);
                othersImage.setImageResource(R.drawable.ic_other_deselected);

                break;
            case R.id.sedan:
                selectedCartype = 2;

                sedanImage.setImageResource(R.drawable.sedan_selected);
                hatchbackImage.setImageResource(R.drawable.ic_hatch_deselected);
                suvImage.setImageResource(R.drawable.ic_suv_deselected);
                othersImage.setImageResource(R.drawable.ic_other_deselected);
                break;
            case R.id.suv:
                selectedCartype = 3;
                suvImage.setImageResource(R.drawable.ic_suv_selected);
                hatchbackImage.setImageResource(R.drawable.ic_hatch_deselected);
                othersImage.setImageResource(R.drawable.ic_other_deselected);
                sedanImage.setImageResource(R.drawable.sedan_deselcted);
                break;
            case R.id.others:
                selectedCartype = 4;
                othersImage.setImageResource(R.drawable.ic_other_selected);
                suvImage.setImageResource(R.drawable.ic_suv_deselected);
                hatchbackImage.setImageResource(R.drawable.ic_hatch_deselected);
                sedanImage.setImageResource(R.drawable.sedan_deselcted);

                break;
            // Only the four tiles are registered, so other ids do not arrive here; if one did, the
            // code would become 4 while all four images show deselected.
            default:
                selectedCartype = 4;
                suvImage.setImageResource(R.drawable.ic_suv_deselected);
                hatchbackImage.setImageResource(R.drawable.ic_hatch_deselected);
                sedanImage.setImageResource(R.drawable.sedan_deselcted);
                othersImage.setImageResource(R.drawable.ic_other_deselected);
                break;
        }
    }
}
