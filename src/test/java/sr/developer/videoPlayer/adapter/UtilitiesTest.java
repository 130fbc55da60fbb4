/*
 * Checks Utilities' time formatting, its progress arithmetic and its theme attribute lookup.
 */
package sr.developer.videoPlayer.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sr.developer.videoPlayer.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Utilities utils = new Utilities();

    @Test
    public void timesArePaddedOnlyWhereAnHourLeads() {
        // Minutes are unpadded and seconds are padded to two digits; the hour shows only when
        // nonzero.
        assertEquals("0:00", utils.milliSecondsToTimer(0));
        assertEquals("2:05", utils.milliSecondsToTimer(125000));
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
    }

    @Test
    public void progressAndTimerWorkInWholeSeconds() {
        // 30500 and 120000 ms become 30 and 120 s, and 30 of 120 is 25 percent.
        assertEquals(25, utils.getProgressPercentage(30500, 120000));
        // 125400 ms becomes 125 s; 25 percent of that is 31.25, cut to 31 s, so the result is
        // 31000 rather than 31350.
        assertEquals(31000, utils.progressToTimer(25, 125400));
    }

    @Test
    public void aThemeAttributeGivesItsResourceOrZero() {
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        assertEquals(R.color.colorPrimary, Utilities.getResourceFromAttribute(themed, R.attr.colorPrimary));
        assertEquals(0, Utilities.getResourceFromAttribute(themed, R.attr.fabSize));
    }
}
