package p;

import java.util.HashMap;

/**
 * Small key-value map.
 */
public class a_2<K, V> extends HashMap<K, V> {
}
