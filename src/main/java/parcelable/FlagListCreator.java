/*
 * Parcelable creator whose kind selects the decoder: 0 rebuilds a BooleanFlagValue, and any other
 * value builds a j7_2 from a string array and an int. Both branches read an object header to get
 * the end position and loop over tagged fields until the parcel position reaches it. They skip ids
 * they don't know, then call checkEnd before constructing. newArray splits on kind the same way,
 * so arrays match the objects created.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import app.textformat.BackupPanel;

import com.google.android.gms.internal.mlkit_vision_barcode.j7_2;

public final class FlagListCreator implements Parcelable.Creator {

    public final int kind;

    public FlagListCreator(int i) {
        this.kind = i;
    }


    @Override
    public Object createFromParcel(Parcel source) {

       switch(kind) {
           case 0 :
               // Stays false when field 1 is absent.
               boolean tempBoolean = false;
               int end = BackupPanel.readObjectHeader(source);

               while(source.dataPosition() < end) {
                   int header = source.readInt();
                   // The char cast keeps the low 16 bits of the header as the field id.
                   if ((char)header != 1) {
                       BackupPanel.skipUnknownField(header, source);
                   } else {
                       // A repeated field 1 overwrites the earlier value.
                       tempBoolean = BackupPanel.readBoolean(header, source);
                   }
               }

               BackupPanel.checkEnd(end, source);
               return new BooleanFlagValue(tempBoolean);
           default:
                   // These defaults, 0 and null, remain when field 1 or field 2 is missing.
                   int tempNum = 0;
                   String[] tempStringArray = null;

                   int listEnd = BackupPanel.readObjectHeader(source);

                   while(source.dataPosition() < listEnd) {
                       int header = source.readInt();
                       // Field 1 carries the int and field 2 the string array, with later
                       // duplicates overwriting earlier ones.
                       switch((char)header) {
                           case 1:
                               tempNum = BackupPanel.readInt(header, source);
                               break;
                           case 2:
                               tempStringArray = BackupPanel.readStringArray(header, source);
                               break;
                           default:
                               BackupPanel.skipUnknownField(header, source);
                       }
                   }

                   // The check runs only after the loop has consumed everything up to the end
                   // position.
                   BackupPanel.checkEnd(listEnd, source);
                   return new j7_2(tempStringArray, tempNum);


       }
    }

    @Override
    public Object[] newArray(int size) {
        switch(kind) {
            case 0:
                return new BooleanFlagValue[size];
            default:
                return new j7_2[size];
        }
    }

}
