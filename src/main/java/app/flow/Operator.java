package app.flow;

/**
 * Reactive operator, mapping values of upstream to values of downstream.
 *
 * @param <Upstream>   the value type of upstream
 * @param <Downstream> the value type of downstream
 */
public interface Operator<Upstream, Downstream> {
    /**
     * Applies this operator on the given {@code Upstream}.
     *
     * @param upstream the upstream {@code Flow}
     * @return the result of operator. type: {@code Flow<Downstream>}
     */
    Flow<Downstream> apply(Flow<Upstream> upstream);
}
