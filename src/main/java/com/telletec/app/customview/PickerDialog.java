/*
 * Shows a single NumberPicker filled from a list of strings, with its window pinned to the bottom
 * at full width. show(int, List) stores the flag, copies the values into an array, resets the
 * picker's range and selection to the first entry, and then displays the dialog. Scroll and button
 * callbacks read that array and the stored flag. Callbacks that arrive while no listener is set
 * are dropped.
 */
package com.telletec.app.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.telletec.app.R;

import java.util.List;

/**
 * Bottom list picker. Confirm reports the shown value through onSelected, scrolling through
 * onChanged, and cancel reports the value shown when it opened through onCancelled. The flag given
 * to show is handed back with each call.
 */
public class PickerDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface OnSelectListener {
        void onSelected(int flag, String selectedValue);

        void onChanged(int flag, String selectedValue);

        void onCancelled(int flag, String originValue);
    }

    private OnSelectListener listener;
    private NumberPicker picker;
    /**
     * Starts empty, so current() and cancel return an empty string instead of indexing into
     * nothing before the first show.
     */
    private String[] values = new String[0];
    private int flag;

    public PickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picker = (NumberPicker) findViewById(R.id.picker_values);
        // Blocking descendant focus keeps the picker's inner edit field from being focused, so
        // values are chosen only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(this);
        findViewById(R.id.picker_ok).setOnClickListener(this);
        findViewById(R.id.picker_cancel).setOnClickListener(this);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show(int flag, List<String> values) {
        this.flag = flag;
        this.values = values.toArray(new String[values.size()]);
        // The old labels go first, so that a shorter list never meets a larger maximum.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty list still gives a valid 0..0 range with no labels. In that case current()
        // returns an empty string rather than reading values[0].
        picker.setMaxValue(Math.max(0, this.values.length - 1));
        picker.setDisplayedValues(this.values.length > 0 ? this.values : null);
        picker.setValue(0);
        show();
    }

    private String current() {
        return values.length > 0 ? values[picker.getValue()] : "";
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        if (listener != null) {
            listener.onChanged(flag, current());
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.picker_ok) {
            listener.onSelected(flag, current());
        } else {
            // Cancel reports the first entry, which is what show selected when the dialog opened,
            // not the entry the wheel was later scrolled to.
            listener.onCancelled(flag, values.length > 0 ? values[0] : "");
        }
    }
}
