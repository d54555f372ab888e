/*
 * Abstract keyed-block serializer: callers group values under an integer key with beginBlock and
 * endBlock, and a reader looks a key up with findBlock before reading. Subclasses supply the
 * storage and every read and write; this class only holds three lookup maps of methods and
 * classes.
 */
package app.parcel;

import android.os.Parcelable;
import android.util.ArrayMap;

import java.lang.reflect.Method;

/**
 * Keyed-block reader and writer over some storage; the three maps are reflection caches shared
 * with every duplicate.
 */
public abstract class ParcelHelper {
    protected final ArrayMap<String, Method> writeMethods;
    protected final ArrayMap<String, Method> readMethods;
    protected final ArrayMap<String, Class> classes;

    /**
     * The maps are kept by reference, not copied, so every helper built from the same maps sees
     * the entries any one of them adds.
     */
    public ParcelHelper(ArrayMap<String, Method> writeMethods, ArrayMap<String, Method> readMethods, ArrayMap<String, Class> classes) {
        this.writeMethods = writeMethods;
        this.readMethods = readMethods;
        this.classes = classes;
    }

    public abstract void beginBlock(int key);

    public abstract void endBlock();

    public abstract ParcelHelper duplicate();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract boolean findBlock(int key);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] bytes);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);
}
