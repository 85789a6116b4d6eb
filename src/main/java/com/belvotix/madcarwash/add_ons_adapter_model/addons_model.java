/*
 * Holds one add-on's id, name, price and whether the user picked it. The id, name and price fields
 * are package-visible, and the adapter in this package reads name and price directly. The
 * selection flag is private and is changed by the checkbox handler through setSelected.
 */
package com.belvotix.madcarwash.add_ons_adapter_model;

public class addons_model {
    int addons_id;
    String addon_name;
    long price;
    private boolean isSelected;

    public addons_model(int addons_id, String addon_name, long price, boolean isSelected) {
        this.addons_id = addons_id;
        this.addon_name = addon_name;
        this.price = price;
        this.isSelected = isSelected;
    }

    public int getAddons_id() {
        return addons_id;
    }

    public void setAddons_id(int addons_id) {
        this.addons_id = addons_id;
    }

    public String getAddon_name() {
        return addon_name;
    }

    public void setAddon_name(String addon_name) {
        this.addon_name = addon_name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
