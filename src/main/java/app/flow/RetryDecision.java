package app.flow;

import java.util.function.BiFunction;

/**
 * Enumeration of possible decisions a retry predicate can return.
 * Each constant answers with itself.
 */
public enum RetryDecision implements BiFunction<Long, Throwable, RetryDecision> {
    STOP,
    ERROR,
    SKIP,
    RETRY;

    /**
     * Ignores attempt and error, so a constant works as a fixed predicate.
     */
    @Override
    public RetryDecision apply(Long attempt, Throwable error) {
        return this;
    }
}
