package androidx.navigation;

/** The app's purchase state, shared by the main screen, the tuner page and the buy dialog. */
public class s_2 {
    // true once the app is bought (pref is_buy)
    public static boolean l;
    // install time in epoch seconds (pref install_date), start of the 24 h trial
    public static long k;
}
