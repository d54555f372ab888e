package persistence;

/**
 * A database whose generated subclass names its tables.
 */
public abstract class BaseDatabase {
    public abstract TableInvalidationTracker createInvalidationTracker();
}
