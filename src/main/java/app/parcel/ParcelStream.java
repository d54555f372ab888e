/*
 * Reads and writes values on an Android Parcel and groups them into keyed blocks. Each block
 * starts with a two-int header: its total length, then its key. beginBlock writes a zero length
 * and endBlock patches in the real one. Reading goes through findBlock, which walks headers from
 * cursor up to endPosition and expects keys in ascending order. duplicate creates a nested stream
 * bounded by the current block. The read and write pairs must be called in matching order, since
 * no type tags are stored.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelStream extends ParcelHelper {

    public final int endPosition;
    public final String indent;
    /**
     * Maps each block key to the parcel offset of its length int, so endBlock can seek back to it.
     */
    public final SparseIntArray positions = new SparseIntArray();
    public final Parcel parcel;
    public final int startPosition;
    /**
     * Key of the block being written; -1 means no block has been opened.
     */
    public int currentKey = -1;
    /**
     * Read offset of the next block header; it starts at startPosition.
     */
    public int cursor = 0;
    /**
     * Key of the last header read by findBlock; -1 before any header is read.
     */
    public int lastKey = -1;

    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String indent, ArrayMap<String, Method> writeMethods, ArrayMap<String, Method> readMethods, ArrayMap<String, Class> classes) {
        super(writeMethods, readMethods, classes);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.cursor = startPosition;
        this.indent = indent;
    }

    @Override
    public void beginBlock(int key) {
        // Each beginBlock closes the previous block, so consecutive blocks need only beginBlock
        // calls, and the final block still needs endBlock.
        endBlock();
        currentKey = key;
        positions.put(key, parcel.dataPosition());
        parcel.writeInt(0); // write the block length
        parcel.writeInt(key); // write the block key
    }

    @Override
    public void endBlock() {
        if (currentKey >= 0) {
            int startPosition = positions.get(currentKey);
            int endPosition = parcel.dataPosition();
            parcel.setDataPosition(startPosition);
            // The length includes the 8-byte header. For example, a block starting at offset 100
            // with 12 payload bytes ends at 120 and stores 20.
            parcel.writeInt(endPosition - startPosition);
            parcel.setDataPosition(endPosition);
        }
    }

    @Override
    public ParcelHelper duplicate() {
        // The child reads from the current position up to cursor, the end of the block just found,
        // or up to this stream's end if no header has been read yet. It shares the method and
        // class maps.
        return new ParcelStream(parcel, parcel.dataPosition(), cursor == startPosition ? endPosition : cursor, indent + "  ", writeMethods, readMethods, classes);
    }

    @Override
    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int size = parcel.readInt();
        // A length of -1, which writeByteArray writes for null, reads back as null.
        if (size < 0) return null;
        byte[] bytes = new byte[size];
        parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean findBlock(int key) {
        // walk the block headers until the key is reached or passed
        while (true) {
            // At the end of the range, the result depends only on whether the last header read
            // matched the key.
            if (cursor >= endPosition) {
                return lastKey == key;
            }
            if (lastKey == key) {
                return true;
            }
            // Keys are expected in ascending order, so once a larger key has been read, the wanted
            // key is treated as absent.
            if (lastKey > key) {
                return false;
            }
            // After a header is read, the parcel sits just past the key at the block's first
            // value, and cursor jumps to the next header. For example, looking for key 3 in blocks
            // keyed 1 and 3 reads two headers and returns true.
            parcel.setDataPosition(cursor);
            int size = parcel.readInt();
            lastKey = parcel.readInt();
            cursor += size;
        }
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // This class's loader is used to load the class of the stored Parcelable.
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, parcel, 0);
    }

    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }

    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }

}
