/*
 * Holds three string-keyed lookups: reflected write methods, reflected read methods, and classes.
 * Subclasses supply the field framing through the abstract methods.
 */
package j2.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * A parcel of numbered fields; the method caches are shared with every sub-parcel.
 */
public abstract class BaseParcel {
    public final ArrayMap<String, Method> writeMethods;
    public final ArrayMap<String, Method> readMethods;
    public final ArrayMap<String, Class> parcelableMethods;

    public BaseParcel(ArrayMap<String, Method> writeMethods, ArrayMap<String, Method> readMethods,
                      ArrayMap<String, Class> parcelableMethods) {
        // The maps are stored as given, with no copy, so entries added through one parcel are seen
        // by every parcel built on the same maps.
        this.writeMethods = writeMethods;
        this.readMethods = readMethods;
        this.parcelableMethods = parcelableMethods;
    }

    public abstract void closeField();

    public abstract BaseParcel createSubParcel();

    public abstract boolean hasField(int field);

    public abstract void writeField(int field);
}
