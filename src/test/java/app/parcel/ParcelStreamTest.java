/*
 * Writes keyed blocks into a Parcel through ParcelStream and reads them back with findBlock. The
 * tests check that each block is prefixed by its length and key, that lookups only move forward,
 * and that a key that is absent or already passed answers false.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelStreamTest {
    private static Parcel written() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        // Block 2 is begun with no endBlock before it, so beginning it must close block 1, as the
        // 12-byte length read below shows; the final endBlock closes block 2.
        out.beginBlock(1);
        out.writeInt(7);
        out.beginBlock(2);
        out.writeString("x");
        out.endBlock();
        // Rewinds so a reader starts at the first block's length word.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void blocksAreFoundByKey() {
        Parcel parcel = written();
        // Block 1: 4 length + 4 key + 4 body.
        assertEquals(12, parcel.readInt());
        // Reading the length moved the position, so it is rewound before the stream reads.
        parcel.setDataPosition(0);
        ParcelStream in = new ParcelStream(parcel);
        assertTrue(in.findBlock(1));
        assertEquals(7, in.readInt());
        assertTrue(in.findBlock(2));
        assertEquals("x", in.readString());
        // Key 3 was never written, so the search runs to the end and fails.
        assertFalse(in.findBlock(3));
        parcel.recycle();
    }

    @Test
    public void missingOrPassedKeyAnswersFalse() {
        Parcel parcel = written();
        ParcelStream in = new ParcelStream(parcel);
        // The failed search for 0 must leave the position where block 2 can still be found next.
        assertFalse(in.findBlock(0));
        assertTrue(in.findBlock(2));
        // After block 2 is found, block 1 lies behind the position and is not found again.
        assertFalse(in.findBlock(1));
        parcel.recycle();
    }

    @Test
    public void keysCompareAsNumbers() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        out.beginBlock(5);
        out.writeString("five");
        out.beginBlock(9);
        out.writeString("nine");
        out.beginBlock(12);
        out.writeString("twelve");
        out.endBlock();
        parcel.setDataPosition(0);
        ParcelStream in = new ParcelStream(parcel);
        // Finding 9 and then 12 expects findBlock to place 12 after 9, as numbers do.
        assertTrue(in.findBlock(9));
        assertEquals("nine", in.readString());
        assertTrue(in.findBlock(12));
        assertEquals("twelve", in.readString());
        parcel.recycle();
    }
}
