package android.support.v4.media;

public final class b_2 {
    /**
     * A new builder that starts with s.
     */
    public static StringBuilder i(String s) {
        return new StringBuilder(s);
    }
}
