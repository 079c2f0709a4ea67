package com.sylarix.module.widget;

/**
 * Receives the text chosen in a SinglePickerDialog.
 */
public interface OnSinglePickedListener {
    /**
     * data is the list entry that was under the wheel when confirm was tapped.
     */
    void onPicked(String data);
}
