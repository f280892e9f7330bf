/*
 * Rebuilds parcelled objects for one of two kinds, chosen by the constructor argument. Kind 0
 * yields the shared BudgetItemBinder.EMPTY instance, and any other value builds a
 * com.google.android.material.search.b_2 from the parcel. Both createFromParcel overloads route
 * the same way, and the one without a class loader passes null.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects its nested parcelable slot to be empty; a non-null value throws
                // instead of being silently dropped.
                if (parcel.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BudgetItemBinder.EMPTY;
            default:
                return new com.google.android.material.search.b_2(parcel, null);
        }
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return BudgetItemBinder.EMPTY;
            default:
                return new com.google.android.material.search.b_2(parcel, classLoader);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Array types follow the same split: kind 0 gives BudgetItemBinder[] and every other kind
        // gives b_2[].
        switch (this.kind) {
            case 0:
                return new BudgetItemBinder[size];
            default:
                return new com.google.android.material.search.b_2[size];
        }
    }
}
