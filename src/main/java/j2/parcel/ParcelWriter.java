/*
 * Writes Parcel fields as records made of an int length, an int field id and then the payload.
 * writeField back-patches the length of the previous record and reserves a new slot. hasField
 * walks records from readPosition up to endOffset, and createSubParcel nests a writer that shares
 * the method maps.
 */
package j2.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelWriter extends BaseParcel {
    public final SparseIntArray lengthPositions = new SparseIntArray();
    public final int endOffset;
    public final Parcel parcel;
    public final String prefix;
    public final int startOffset;
    /**
     * Holds the id of the open field, not a position, and -1 means no field is open.
     */
    public int openPosition = -1;
    public int readPosition = 0;
    public int currentField = -1;

    public ParcelWriter(final Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelWriter(Parcel p, int offset, int endOffset, String prefix,
                         ArrayMap<String, Method> writeMethods,  ArrayMap<String, Method> readMethods,
                         ArrayMap<String, Class> parcelableMethods) {
        super(writeMethods, readMethods, parcelableMethods);
        this.parcel = p;
        this.startOffset = offset;
        this.endOffset = endOffset;
        this.readPosition = offset;
        this.prefix = prefix;
    }

    @Override
    public void closeField() {
        if (openPosition >= 0) {
            final int position = lengthPositions.get(openPosition);
            final int size = parcel.dataPosition();
            parcel.setDataPosition(position);
            // The length counts from the length slot itself. For example, a slot at 100 with a
            // 12-byte payload ends at 120, so 20 is written and the next record starts at 120.
            parcel.writeInt(size - position);
            parcel.setDataPosition(size);
        }
    }

    @Override
    public BaseParcel createSubParcel() {
        // Before any scan, the nested writer is bounded by endOffset; afterwards it stops at the
        // end of the record read last.
        return new ParcelWriter(parcel, parcel.dataPosition(),
                readPosition == startOffset ? endOffset : readPosition,
                prefix + "  ", writeMethods, readMethods,
                parcelableMethods);
    }

    @Override
    public boolean hasField(final int i) {
        while (readPosition < endOffset) {
            if (currentField == i) {
                return true;
            } else if ((String.valueOf(currentField).compareTo(String.valueOf(i)) > 0)) {
                return false;
            } else {
                parcel.setDataPosition(readPosition);
                final int size = parcel.readInt();
                this.currentField = parcel.readInt();
                readPosition += size;
            }
        }
        // This covers the last record, whose header may be read just as readPosition reaches
        // endOffset.
        return currentField == i;
    }

    @Override
    public void writeField(final int type) {
        closeField();
        openPosition = type;
        lengthPositions.put(openPosition, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(type);
    }
}
