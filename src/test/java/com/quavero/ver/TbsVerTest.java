/*
 * Checks that TbsVer has a nonzero pointer once loaded and refuses "licence.ver": loading, the
 * expiry check and the soft dog check fail, and an error text is left.
 */
package com.quavero.ver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TbsVerTest {
    @Test
    public void licenceIsRefused() {
        assertNotEquals(0L, TbsVer.pointer);
        assertFalse(TbsVer.LoadVersionFile("licence.ver"));
        TbsVer ver = new TbsVer();
        assertFalse(ver.CheckExpire());
        // CheckSoftDog reports failure as -1, and GetLastError then returns a non-empty message.
        assertEquals(-1L, ver.CheckSoftDog(1));
        assertNotEquals("", ver.GetLastError());
    }
}
