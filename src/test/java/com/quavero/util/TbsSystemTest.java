/*
 * Checks that TbsSystem.sleep waits at least the requested milliseconds and turns an interruption
 * into a RuntimeException whose cause is the InterruptedException.
 */
package com.quavero.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TbsSystemTest {
    @Test
    public void sleepWaits() {
        // nanoTime is monotonic, and 50 ms is 50000000 ns.
        long start = System.nanoTime();
        TbsSystem.sleep(50);
        assertTrue(System.nanoTime() - start >= 50000000L);
    }

    @Test
    public void interruptedSleepIsRuntimeException() {
        // The interrupt flag is set before the call, so the 10-second sleep ends at once instead
        // of running in full.
        Thread.currentThread().interrupt();
        try {
            TbsSystem.sleep(10000);
            fail("RuntimeException expected");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof InterruptedException);
        }
    }
}
