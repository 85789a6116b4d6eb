/*
 * Holds one package's id, name, description and needed time exactly as passed to the constructor;
 * of these, only the id has a getter.
 */
package com.belvotix.madcarwash.packages_model_adapter;

/**
 * One wash package as the home screen lists it.
 */
public class package_model {
    int packageID;
    String packageName, description, neededtime;

    public package_model(int packageID, String packageName, String description, String neededtime) {
        this.packageID = packageID;
        this.packageName = packageName;
        this.description = description;
        this.neededtime = neededtime;
    }

    public int getPackageID() {
        return packageID;
    }
}
