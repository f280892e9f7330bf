/*
 * Creator whose kind selects the decoder. Kind 0 reads one string and passes it to
 * CategoryListCallback.parse. Any other kind decodes a ResultData from field 1 (an int state),
 * field 2 (a TransportInfo) and field 3 (a ClientInfo), skipping unknown ids until the parcel
 * position reaches the end from the object header. Only then does it verify the end and construct
 * the result. newArray follows the same kind split.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import app.network.client.ClientInfo;
import app.textformat.BackupPanel;
import connection.TransportInfo;
import response.ResultData;

import com.google.android.gms.fido.fido2.api.common.Attachment$UnsupportedAttachmentException;

public final class ParcelableDispatchCreator implements Parcelable.Creator {

    public final int kind;

    public ParcelableDispatchCreator(int i) {
        this.kind = i;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch(kind) {
            case 0 :
                String str = source.readString();
                try {
                    return CategoryListCallback.parse(str);
                } catch (Attachment$UnsupportedAttachmentException e) {
                    // createFromParcel can declare no checked exceptions, so the parse failure is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
            default:
                ResultData result;

                int end = BackupPanel.readObjectHeader(source);
                TransportInfo tempTransportInfo = null;
                // The state 0 and the null references remain when their fields are missing.
                int newState = 0;
                ClientInfo clientinfo = null;

            // The labelled outer loop exists only so the inner loop can leave both at once when
            // the end is reached.
            readFields:
                while(true) {
                    while(true) {
                        if (source.dataPosition() >= end) {
                            BackupPanel.checkEnd(end, source);
                            result = new ResultData(newState, tempTransportInfo, clientinfo);
                            break readFields;
                        }

                        int header = source.readInt();
                        // The char cast keeps the low 16 bits of the header as the field id, and a
                        // later duplicate overwrites an earlier one.
                        switch((char)header) {
                            case 1:
                                newState = BackupPanel.readInt(header, source);
                                break;
                            case 2:
                                // Nested objects are decoded with their own CREATOR.
                                tempTransportInfo = (TransportInfo) BackupPanel.readParcelable(source, header, TransportInfo.CREATOR);
                                break;
                            case 3:
                                clientinfo = (ClientInfo)BackupPanel.readParcelable(source, header, ClientInfo.CREATOR);
                                break;
                            default:
                                BackupPanel.skipUnknownField(header, source);
                        }
                    }
                }

                return result;
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch(kind) {
            case 0:
                return new CategoryListCallback[size];
            default:
                return new ResultData[size];
        }
    }
}
