package com.belvotix.madcarwash.package_details_model_and_adapter;

/**
 * One line of what a package includes.
 */
public class package_details_model {
    String packageName;

    public package_details_model(String packageName) {
        this.packageName = packageName;
    }
}
