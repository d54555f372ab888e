package q;

public final class f_2 {
    /**
     * Appends both strings to sb and returns its text.
     */
    public static String a(StringBuilder sb, String s1, String s2) {
        return sb.append(s1).append(s2).toString();
    }
}
