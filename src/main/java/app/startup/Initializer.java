package app.startup;

import android.content.Context;

import java.util.List;

/**
 * One startup component: AppInitializer creates its dependencies first, then calls create once.
 * Implementations need a no-arg constructor.
 */
public interface Initializer<T> {
    T create(Context context);

    List<Class<? extends Initializer<?>>> dependencies();
}
