package app.adapter;

import java.util.List;

/**
 * The texts a WheelView shows, in order.
 */
public class ListWheelAdapter {
    public final List<String> items;

    public ListWheelAdapter(List<String> items) {
        this.items = items;
    }
}
