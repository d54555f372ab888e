package app.startup;

/**
 * Wraps any failure while AppInitializer creates a component.
 */
public final class StartupException extends RuntimeException {
    public StartupException(Throwable throwable) {
        super(throwable);
    }
}
