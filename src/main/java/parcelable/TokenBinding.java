/*
 * Parcelable pair of a token-binding status and an optional string value. The constructor first
 * passes the status to ArgChecks.checkNotNull, then converts it with TokenBindingStatus.fromString
 * and rethrows an unsupported status as IllegalArgumentException. Equality applies w0.a to both
 * fields, and hashing covers both. writeToParcel writes the status's value string as field 2 and
 * the optional value as field 3.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.network.client.ArgChecks;
import app.textformat.ParcelWriter;

import com.google.android.gms.fido.fido2.api.common.TokenBinding$UnsupportedTokenBindingStatusException;
import com.google.android.gms.internal.mlkit_vision_barcode.w0;

import safeparcel.AbstractParcelable;

import java.util.Arrays;

public final class TokenBinding extends AbstractParcelable {

    @NonNull
    public static final Parcelable.Creator<TokenBinding> CREATOR = new TokenBindingCreator(0);

    /**
     * Always set by the constructor, since a status string that fails conversion aborts
     * construction.
     */
    public final TokenBindingStatus status;

    /** Optional value */
    public final String value;

    static {
        // Runs both strings, supported and not-supported, through the constructor when the class
        // loads.
        new TokenBinding("supported", null);
        new TokenBinding("not-supported", null);
    }

    public TokenBinding(String status, String value) {
        ArgChecks.checkNotNull(status);
        try {
            TokenBindingStatus statusEnum = TokenBindingStatus.fromString(status);
            this.status = statusEnum;
        } catch (TokenBinding$UnsupportedTokenBindingStatusException e) {
            throw new IllegalArgumentException(e);
        }
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TokenBinding)) {
            return false;
        } else {
            TokenBinding other = (TokenBinding)obj;
            return w0.a(this.status, other.status) && w0.a(this.value, other.value);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.status, this.value });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int $argb = ParcelWriter.beginObjectHeader(20293, dest);
        // No field 1 is written; the status starts at id 2.
        ParcelWriter.writeString(dest, 2, this.status.value);
        // The value may be null, because the constructor accepts it as given.
        ParcelWriter.writeString(dest, 3, this.value);
        ParcelWriter.endObjectHeader($argb, dest);
    }


}
