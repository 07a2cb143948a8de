/*
 * Pins how Utilities turns milliseconds into timer text and progress. Minutes are unpadded,
 * seconds are padded to two digits, hours appear only when present, and leftover milliseconds are
 * dropped rather than rounded.
 */
package com.velreria.mynameringtonemaker.utlis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {
    private final Utilities utilities = new Utilities();

    @Test
    public void timerTextAndProgressRules() {
        assertEquals("1:05", utilities.milliSecondsToTimer(65000));
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3725000));
        assertEquals("0:10", utilities.milliSecondsToTimer(10999));
        // An exact half of 61 s gives 49 rather than 50, and 50 percent of 61000 ms comes back as
        // 30000, so only whole seconds are kept.
        assertEquals(49, utilities.getProgressPercentage(30500, 61000));
        assertEquals(30000, utilities.progressToTimer(50, 61000));
    }
}
