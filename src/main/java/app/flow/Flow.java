package app.flow;

/**
 * A stream of values of type T, which operators and transformers take and give.
 */
public abstract class Flow<T> {
}
