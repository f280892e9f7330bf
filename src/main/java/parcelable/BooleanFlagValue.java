/*
 * Parcelable wrapper for one boolean with value equality. writeToParcel writes field 1 as an int
 * of size 4 (1 or 0) between the header calls. The kind-0 FlagListCreator reads field 1 back to
 * rebuild it.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import app.textformat.ParcelWriter;

import safeparcel.AbstractParcelable;

import java.util.Arrays;

public final class BooleanFlagValue extends AbstractParcelable {

    /**
     * Kind 0 selects the BooleanFlagValue branch of FlagListCreator, and newArray then yields
     * BooleanFlagValue arrays.
     */
    public static final Parcelable.Creator<BooleanFlagValue> CREATOR =
            new FlagListCreator(0);

    public final boolean flag;

    public BooleanFlagValue(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BooleanFlagValue)) {
            return false;
        } else {
            BooleanFlagValue other = (BooleanFlagValue)obj;
            return this.flag == other.flag;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.flag});
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The start returned here is needed to close the header once field 1 is written.
        int start = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeFieldHeader(dest, 1, 4);
        dest.writeInt(this.flag ? 1 : 0);
        ParcelWriter.endObjectHeader(start, dest);
    }
}
