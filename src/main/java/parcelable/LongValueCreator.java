/*
 * Creator for LongValue: it reads the end position from the object header and loops over tagged
 * fields, keeping field 1 as the long and skipping the rest. It then checks the end and builds the
 * result.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import app.textformat.BackupPanel;

public final class LongValueCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {

        int end = BackupPanel.readObjectHeader(source);
        // Remains 0 when field 1 is absent.
        long value = 0L;

        while(source.dataPosition() < end) {

            int header = source.readInt();
            // The char cast takes the low 16 bits of the header as the field id.
            if ((char)header != 1) {
                BackupPanel.skipUnknownField(header, source);
            } else {
                value = BackupPanel.readLong(header, source);
            }
        }

        BackupPanel.checkEnd(end, source);
        return new LongValue(value);
    }

    @Override
    public Object[] newArray(int size) {
        return new LongValue[size];
    }

}
