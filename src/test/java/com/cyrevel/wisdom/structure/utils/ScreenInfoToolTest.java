/*
 * Checks that ScreenInfoTool.init reads the current screen and classes it by its long side over
 * its short side. A 1024 by 768 screen gives about 1.33 and counts as 4:3, while 360 by 780 counts
 * as is21 and not 4:3.
 */
package com.cyrevel.wisdom.structure.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenInfoToolTest {

    @Test
    public void screenShapeFollowsTheLongSideOverTheShortSide() {
        ScreenInfoTool tool = ScreenInfoTool.getInstance();

        RuntimeEnvironment.setQualifiers("w1024dp-h768dp-land-mdpi");
        // init runs again after each setQualifiers, so the tool reads the new screen size.
        tool.init(RuntimeEnvironment.getApplication());
        assertEquals(1024f / 768f, tool.getRadio(), 0.01f);
        assertTrue(tool.is43());
        assertFalse(tool.is21());

        RuntimeEnvironment.setQualifiers("w360dp-h780dp-port-mdpi");
        tool.init(RuntimeEnvironment.getApplication());
        assertFalse(tool.is43());
        assertTrue(tool.is21());
    }
}
