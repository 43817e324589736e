package org.vv;

import static org.junit.Assert.assertTrue;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowLooper;

public final class TestSupport {
    public interface Condition {
        boolean met();
    }

    /**
     * Waits for work on background threads (download threads) to reach the main looper.
     */
    public static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.met(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.met());
    }

    /**
     * FileProvider keeps the paths of the first app data folder it saw in a static cache, and each
     * Robolectric test has a folder of its own.
     */
    public static void forgetFileProviderPaths() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
