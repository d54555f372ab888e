package com.garletor.tuner.common.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import app.adapter.ListWheelAdapter;
import app.wheel.OnItemSelectedListener;

/**
 * A scroll wheel over an adapter's texts; its value is the index of the item shown selected.
 */
public class WheelView extends NumberPicker {
    public boolean cyclic;
    public OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setAdapter(ListWheelAdapter adapter) {
        setMinValue(0);
        setMaxValue(adapter.items.size() - 1);
        setDisplayedValues(adapter.items.toArray(new String[0]));
        // A new range resets wrapping, so it is applied again.
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    /**
     * The listener hears each index the user scrolls the wheel to.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
        setOnValueChangedListener((picker, oldIndex, newIndex) -> onItemSelectedListener.setValue(newIndex));
    }
}
