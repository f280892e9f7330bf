/*
 * Parcelable wrapper for one long with value equality. writeToParcel emits field 1 with size 8
 * between the header calls, and LongValueCreator reads it back.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import app.textformat.ParcelWriter;

import safeparcel.AbstractParcelable;

import java.util.Arrays;

public final class LongValue extends AbstractParcelable {

    public static final Parcelable.Creator<LongValue> CREATOR = new LongValueCreator();

    public final long value;

    public LongValue(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LongValue)) {
            return false;
        } else {
            LongValue other = (LongValue)obj;
            return this.value == other.value;
        }
    }

    @Override
    public int hashCode() {
        // The long is boxed into a one-element array, so equal values hash alike and match equals.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, dest);
        // Size 8 matches the long written next, and id 1 is the field LongValueCreator looks for.
        ParcelWriter.writeFieldHeader(dest, 1, 8);
        dest.writeLong(this.value);
        ParcelWriter.endObjectHeader(start, dest);
    }


}
