/*
 * Predicate true only for 1; it checks that every string hit flag is set.
 */
package app.metronome;

import java.util.function.IntPredicate;

public final class OneMatcher implements IntPredicate {
    public static final OneMatcher instance = new OneMatcher();

    @Override
    public final boolean test(int value) {
        return value == 1;
    }
}
