/*
 * Bottom dialog showing one NumberPicker wheel over a list of strings. The constructor calls init,
 * then pins the window to the bottom at full width. setDatas maps wheel values 0 to size-1 onto
 * the strings. onClick is registered on both the confirm and the cancel view. It reports the
 * string at the wheel's value only for confirm, and closes the dialog for either.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sylarix.module.R;

import java.util.List;

/**
 * Bottom dialog with one wheel of texts. Confirm hands the text under the wheel to the listener,
 * cancel only closes.
 */
public class SinglePickerDialog extends BaseDialog {
    private TextView titleTv;
    private TextView confirmBtn;
    private PickerView pickerView;
    private List<String> datas;
    private OnSinglePickedListener onSinglePickedListener;

    public SinglePickerDialog(Context context) {
        super(context, R.layout.dialog_single_picker, R.style.Dialog);
        init();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.dialog_single_picker_title_tv);
        confirmBtn = (TextView) findViewById(R.id.dialog_single_picker_confirm_tv);
        confirmBtn.setOnClickListener(this);
        findViewById(R.id.dialog_single_picker_cancel_tv).setOnClickListener(this);
        pickerView = (PickerView) findViewById(R.id.dialog_single_picker_pv);
    }

    /**
     * The list must not be empty; the wheel starts on its first entry.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        // The old displayed values are cleared before the range changes. Otherwise the wheel could
        // format the new range with the previous array: with 3 old entries and 5 new ones, max 4
        // would index the old array at 4.
        pickerView.setDisplayedValues(null);
        pickerView.setMinValue(0);
        // Three entries give the wheel the values 0 to 2, which are also the list indices read in
        // onClick.
        pickerView.setMaxValue(datas.size() - 1);
        pickerView.setDisplayedValues(datas.toArray(new String[datas.size()]));
        pickerView.setValue(0);
    }

    public void setOnSinglePickedListener(OnSinglePickedListener onSinglePickedListener) {
        this.onSinglePickedListener = onSinglePickedListener;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getConfirmBtn() {
        return confirmBtn;
    }

    public PickerView getPickerView() {
        return pickerView;
    }

    @Override
    public void onClick(View v) {
        // Without a listener or without data, confirm only closes the dialog.
        if (v == confirmBtn && onSinglePickedListener != null && datas != null) {
            onSinglePickedListener.onPicked(datas.get(pickerView.getValue()));
        }
        // Both confirm and cancel reach this line, so either one closes the dialog.
        dismiss();
    }

    public static class PickerView extends NumberPicker {

        public PickerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // With wrapping off, the wheel stops at the first and last entries instead of cycling.
            setWrapSelectorWheel(false);
        }

        /**
         * 选中第index项
         */
        public void setSelected(int index) {
            // The index is a wheel value, so after setDatas it must lie between 0 and the list
            // size minus 1.
            setValue(index);
        }
    }
}
