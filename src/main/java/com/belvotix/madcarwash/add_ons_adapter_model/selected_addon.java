/*
 * Pairs an add-on id with its price as a long, without the name or selection flag that
 * addons_model carries; both fields can be changed after construction.
 */
package com.belvotix.madcarwash.add_ons_adapter_model;

public class selected_addon {
    int addon_id;
    long addon_price;

    public selected_addon(int addon_id, long addon_price) {
        this.addon_id = addon_id;
        this.addon_price = addon_price;
    }

    public int getAddon_id() {
        return addon_id;
    }

    public void setAddon_id(int addon_id) {
        this.addon_id = addon_id;
    }

    public long getAddon_price() {
        return addon_price;
    }

    public void setAddon_price(long addon_price) {
        this.addon_price = addon_price;
    }
}
