/*
 * Checks that createTempFontFile names cache files from the process id, the thread id and a
 * counter that the test expects to start at 0 and rise by one per call. It also checks that
 * copyStreamToFile writes a stream's bytes in full.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontFileUtilTest {
    @Test
    public void tempFontFileTakesStream() {
        Context context = RuntimeEnvironment.getApplication();
        // The prefix uses the pid and tid of the test thread, so both files must be created on
        // this same thread.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        File first = FontFileUtil.createTempFontFile(context);
        File second = FontFileUtil.createTempFontFile(context);
        assertEquals(new File(context.getCacheDir(), prefix + "0"), first);
        // Only the second file's name is compared, because the first assertion already fixed the
        // directory.
        assertEquals(prefix + "1", second.getName());

        assertTrue(FontFileUtil.copyStreamToFile(first, new ByteArrayInputStream(new byte[]{1, 2, 3})));
        assertEquals(3, first.length());
    }
}
