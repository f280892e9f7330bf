/*
 * Parcelable pair of an int and a String. writeToParcel and CREATOR must keep the same field
 * order, int first, or reading misaligns.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelItem implements Parcelable {
    public int number;
    public String label;
    public ParcelItem(int n, String l) {
        this.number = n;
        this.label = l;
    }

    public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel parcel) {
            // Reads the fields in the order writeToParcel wrote them; a null label round-trips as
            // null.
            return new ParcelItem(parcel.readInt(), parcel.readString());
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.number);
        parcel.writeString(this.label);
    }

    /**
     * Leaves number at 0 and label null.
     */
    public ParcelItem() {
    }
}
