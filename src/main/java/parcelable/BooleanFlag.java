/*
 * Parcelable wrapper for one boolean with value equality. writeToParcel opens an object header,
 * writes field 1 with size 4 as an int (1 for true, 0 for false) and closes the header with the
 * start it got back. CREATOR is a BooleanFlagCreator built with 0.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.textformat.ParcelWriter;

import safeparcel.AbstractParcelable;

import java.util.Arrays;

public final class BooleanFlag extends AbstractParcelable {

    @NonNull
    public static final Parcelable.Creator<BooleanFlag> CREATOR = new BooleanFlagCreator(0);

    public final boolean flag;


    public BooleanFlag(boolean flag) {
        this.flag = flag;
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BooleanFlag)) {
            return false;
        } else {
            BooleanFlag other = (BooleanFlag)obj;
            return this.flag == other.flag;
        }
    }

    @Override
    public int hashCode() {
        // Boxing the flag into a one-element array keeps the hash consistent with equals.
        return Arrays.hashCode(new Object[]{ this.flag });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The returned start must go to endObjectHeader after every field has been written.
        int $argb = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeFieldHeader(dest, 1, 4);
        dest.writeInt(this.flag ? 1 : 0);
        ParcelWriter.endObjectHeader($argb, dest);
    }
}
