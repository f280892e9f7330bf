package app.parcel;

/**
 * One row of CardNumbers: a card (or account) name as bank SMS give it, and the account it books
 * to. The card number is also read as name and accountName.
 */
public final class CardNumberEntry {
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
}
