/*
 * Checks that TimeTools.fromTimeT turns seconds since the epoch into a Calendar whose fields read
 * in GMT+8, and returns null for -1.
 */
package com.quavero.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

public class TimeToolsTest {
    @Test
    public void fromTimeTIsShownInGmt8() {
        // 0 seconds gives 0 ms, which reads as 08:00 on 1 January 1970 in GMT+8.
        Calendar epoch = TimeTools.fromTimeT(0);
        assertEquals(0L, epoch.getTimeInMillis());
        assertEquals(8, epoch.get(Calendar.HOUR_OF_DAY));
        assertEquals(1970, epoch.get(Calendar.YEAR));

        // 2023-11-14 22:13:20 UTC
        Calendar cal = TimeTools.fromTimeT(1700000000L);
        assertEquals(1700000000000L, cal.getTimeInMillis());
        // 22:13 UTC plus 8 hours is 06:13 on the next day, the 15th.
        assertEquals(15, cal.get(Calendar.DAY_OF_MONTH));
        assertEquals(6, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(13, cal.get(Calendar.MINUTE));

        assertNull(TimeTools.fromTimeT(-1));
    }
}
