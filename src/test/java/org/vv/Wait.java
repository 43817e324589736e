package org.vv;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for work on background threads (AsyncTask, download threads) to reach the main looper.
 */
public final class Wait {
    public interface Condition {
        boolean met();
    }

    public static void until(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.met(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.met());
    }
}
