package app.flow;

/**
 * Transforms a {@link Flow}.
 *
 * @param <T> the value type of upstream
 * @param <R> the result type
 */
public interface Transformer<T, R> {
    /**
     * Applies a operator on the given {@code Flow}.
     *
     * @param upstream a {@code Flow}. type: {@code Flow<T>}
     * @return the result of operator
     */
    R apply(Flow<T> upstream);
}
