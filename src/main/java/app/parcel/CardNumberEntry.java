package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of CardNumbers: a card (or account) name as bank SMS give it, and the account it books
 * to. The card number is also read as name and accountName.
 */
public final class CardNumberEntry implements Parcelable {
    public final int id;
    public final String accountId;
    public final String userId;
    public final String cardNumber;
    public final String name;
    public final String accountName;
    public final int deleted;
    /** The kind of entry callers match on: the deleted flag, 0 for a live card. */
    public final int type;

    public CardNumberEntry(int id, String accountId, String userId, String cardNumber, int deleted) {
        this.id = id;
        this.accountId = accountId;
        this.userId = userId;
        this.cardNumber = cardNumber;
        this.name = cardNumber;
        this.accountName = cardNumber;
        this.deleted = deleted;
        this.type = deleted;
    }
    public static final Creator<CardNumberEntry> CREATOR = new Creator<CardNumberEntry>() {
        public CardNumberEntry createFromParcel(Parcel in) {
            return new CardNumberEntry(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        public CardNumberEntry[] newArray(int size) {
            return new CardNumberEntry[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(accountId);
        out.writeString(userId);
        out.writeString(cardNumber);
        out.writeInt(deleted);
    }
}
