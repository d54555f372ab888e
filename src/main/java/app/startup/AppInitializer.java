/*
 * Creates the startup components named in a metadata Bundle, each only once and after its declared
 * dependencies. discoverInitializers collects keys whose value equals the androidx_startup string
 * and whose class implements Initializer. initializeComponent instantiates each class
 * reflectively, recurses into its dependencies, calls create with the application context and
 * caches the result. A shared initializing set holds the chain being built so that cycles are
 * caught. getInstance keeps one instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import app.trace.TraceSupport;

import com.garletor.tuner.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {

    /**
     * Guards only the first construction in getInstance; because instance is volatile, the
     * unlocked check sees a fully built object.
     */
    public static final Object lock = new Object();

    public static volatile AppInitializer instance;

    public final Context context;

    public final Set<Class<? extends Initializer<?>>> discoveredInitializers;

    /**
     * Maps each Initializer class to what its create returned, so a component shared by several
     * dependents is built only once.
     */
    public final Map<Class<?>, Object> initializedComponents;

    /**
     * Returns the cached result when one exists. Otherwise the class needs a no-argument
     * constructor that newInstance can call, and any failure there, in a dependency or in create
     * is wrapped in StartupException. Example: if A depends on B and B on A, B's dependency A is
     * found in initializing. The IllegalStateException then reaches the caller wrapped twice, once
     * by B's frame and once by A's.
     */
    public final <T> T initializeComponent(Class<? extends Initializer<?>> component, Set<Class<?>> initializing) {
        boolean isTracingEnabled = TraceSupport.isEnabled();

        try {
            if (isTracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.", component.getName());
                throw new IllegalStateException(message);
            }

            T result;
            if (!initializedComponents.containsKey(component)) {
                //Convert the initializer class to it's object and get its dependencies. Then call this function recursively.
                initializing.add(component);

                try {
                    Constructor<?> constructor = component.getDeclaredConstructor();
                    Object instance = constructor.newInstance();

                    Initializer<?> initializer = (Initializer<?>) instance;
                    @SuppressWarnings("unchecked")
                    List<Class<? extends Initializer<?>>> dependencies = (List<Class<? extends Initializer<?>>>) initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> dependency : dependencies) {
                            if (!initializedComponents.containsKey(dependency)) {
                                //Initialize the dependency
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    result = (T) initializer.create(context);
                    initializing.remove(component);
                    //Add to initialized components to avoid double initializing
                    initializedComponents.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = (T) initializedComponents.get(component);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }

    public AppInitializer(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold an activity.
        this.context = context.getApplicationContext();
        discoveredInitializers = new HashSet<>();
        initializedComponents = new HashMap<>();
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public void discoverInitializers(Bundle metadata) {
        String providerName = context.getString(R.string.androidx_startup);
        // A null Bundle discovers and initializes nothing.
        if (metadata != null) {
            try {
                Set<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    // Non-string values read as null and so never match providerName.
                    String value = metadata.getString(key, null);
                    if (providerName.equals(value)) {
                        Class<Initializer> metadataClass = Initializer.class;
                        Class<?> clazz = Class.forName(key);
                        // A class named with the matching value that does not implement
                        // Initializer is skipped silently.
                        if (metadataClass.isAssignableFrom(clazz)) {
                            discoveredInitializers.add((Class<? extends Initializer<?>>) clazz);
                        }
                    }
                }
                // HashSet order is unspecified, but recursion builds dependencies first, and
                // components from earlier calls come back from the cache.
                for (Class<? extends Initializer<?>> initializer : discoveredInitializers) {
                    initializeComponent(initializer, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }
}
