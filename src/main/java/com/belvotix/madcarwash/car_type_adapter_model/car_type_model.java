/*
 * Plain data row for one car type: an id, a numeric type, a display name and a boxed selection
 * flag. The flag is the only field with a setter, and it is what car_type_adapter flips on tap.
 */
package com.belvotix.madcarwash.car_type_adapter_model;

public class car_type_model {

    int selectedId;
    int carType;

    public int getSelectedId() {
        return selectedId;
    }

    public int getCarType() {
        return carType;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getCartype_name() {
        return cartype_name;
    }

    String cartype_name;

    Boolean isSelected;

    public car_type_model(int selectedId, int type,String name,Boolean isSelected){
        this.selectedId = selectedId;
        this.carType = type;
        this.cartype_name = name;
        this.isSelected = isSelected;
    }
}
