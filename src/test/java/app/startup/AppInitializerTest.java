/*
 * Drives AppInitializer with small Initializer classes: A counts its creations, B depends on A,
 * and C and D depend on each other. One test discovers components from provider metadata and
 * checks that a dependency runs first, is created once and is cached. The other checks that a
 * dependency cycle ends in a StartupException.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * Static so the test can count create calls across any A instances; it is reset at the start
     * of the test that reads it.
     */
    static int aCreated;

    public static class A implements Initializer<String> {
        public String create(Context context) {
            aCreated++;
            return "a";
        }

        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class B implements Initializer<String> {
        public String create(Context context) {
            return "b";
        }

        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(A.class);
        }
    }

    /**
     * C and D inherit B's create, but each names the other as its only dependency, which forms a
     * two-class cycle.
     */
    public static class C extends B {
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(D.class);
        }
    }

    public static class D extends B {
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(C.class);
        }
    }

    @Test
    public void providerMetadataInitializesDependencyFirstAndOnce() {
        aCreated = 0;
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        Bundle metadata = new Bundle();
        // Only entries whose value is androidx.startup name initializers; the String entry has
        // another value and must be ignored, or the size check below fails.
        metadata.putString(B.class.getName(), "androidx.startup");
        metadata.putString(A.class.getName(), "androidx.startup");
        metadata.putString(String.class.getName(), "other");
        initializer.discoverInitializers(metadata);

        assertEquals("a", initializer.initializedComponents.get(A.class));
        assertEquals("b", initializer.initializedComponents.get(B.class));
        // Exactly two results, for A and B, and none for the String entry.
        assertEquals(2, initializer.initializedComponents.size());
        // A ran once, although it is both listed itself and a dependency of B.
        assertEquals(1, aCreated);
        // Asking for B again returns the cached result without running A again.
        assertEquals("b", initializer.initializeComponent(B.class, new HashSet<>()));
        assertEquals(1, aCreated);
    }

    @Test
    public void cycleFailsWithStartupException() {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        try {
            // C needs D, which needs C, so resolution must stop with an error instead of
            // recursing.
            initializer.initializeComponent(C.class, new HashSet<>());
            fail();
        } catch (StartupException e) {
            // The IllegalStateException may be wrapped in several layers, so the loop walks to the
            // deepest cause.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause instanceof IllegalStateException);
            assertTrue(cause.getMessage().contains("Cycle detected"));
        }
    }
}
