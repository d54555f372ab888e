package androidx.activity;

public final class h_2 {
    /**
     * s followed by i in decimal.
     */
    public static String f(String s, int i) {
        return s + i;
    }
}
