package app.wheel;

/**
 * Told the index of the item a WheelView settles on.
 */
public interface OnItemSelectedListener {
    void setValue(int index);
}
