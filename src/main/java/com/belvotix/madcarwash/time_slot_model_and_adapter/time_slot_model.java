package com.belvotix.madcarwash.time_slot_model_and_adapter;

/**
 * One time slot: its "HH:mm-HH:mm" text, its status (0 taken) and whether it is selected.
 */
public class time_slot_model {
    public String time;
    public int status;
    boolean isSelected;

    public time_slot_model(String time, int status, boolean isSelected) {
        this.time = time;
        this.status = status;
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
