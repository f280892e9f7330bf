/*
 * Parcelable creator shared by five types, chosen by kind. Kind 0 is BudgetListAdapter, 1 is n0_2,
 * 2 is I0_2 and 3 is f2.g; any other value is y_2. Kinds 0 to 2 read fields sequentially in a
 * fixed order. Kind 3 and the default read tagged fields up to an end offset, so their fields may
 * arrive in any order. newArray uses the same mapping, so a given instance always creates arrays
 * and elements of one type.
 */
package app.ui.shadow;

import app.network.client.C_2;

import app.textformat.BackupPanel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.n0_2;
import androidx.recyclerview.widget.H0_2;
import androidx.recyclerview.widget.I0_2;

import z1.y_2;

public final class ParcelCreator implements Parcelable.Creator {
    // Selects which Parcelable type this creator builds.
    private final int kind;
    
    public ParcelCreator(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object object;
        Object created;
        // Each sequential case must read exactly the order and encodings its writer used; one read
        // out of step shifts every value after it.
        switch(kind){
            case 0:
                // The constructor also receives the parcel, so the reads below continue from
                // wherever it leaves the position. Booleans are ints, and any nonzero value counts
                // as true.
                created = new BudgetListAdapter(parcel);
                object=created;
                ((BudgetListAdapter) object).a = parcel.readFloat();
                ((BudgetListAdapter) object).b = parcel.readFloat();
                ((BudgetListAdapter) object).h = (boolean)(parcel.readInt() != 0);
                ((BudgetListAdapter) object).c = parcel.readFloat();
                ((BudgetListAdapter) object).d = parcel.readInt();
                ((BudgetListAdapter) object).e = parcel.readInt();
                ((BudgetListAdapter) object).f = parcel.readInt();
                ((BudgetListAdapter) object).g = parcel.readInt();
                ((BudgetListAdapter) object).i = (boolean)(parcel.readInt() != 0);
                ((BudgetListAdapter) object).j = (boolean)(parcel.readInt() != 0);
                ((BudgetListAdapter) object).k = (boolean)(parcel.readInt() != 0);
                ((BudgetListAdapter) object).l = (boolean)(parcel.readInt() != 0);
                ((BudgetListAdapter) object).m = (boolean)(parcel.readInt() != 0);
                ((BudgetListAdapter) object).n = (boolean)(parcel.readInt() != 0);
                break;
            case 1:
                // After the constructor, only the string a follows for this kind.
                created = new n0_2(parcel);
                object=created;
                ((n0_2) object).a = parcel.readString();
                break;
            case 2:
                // This type is built empty, and every field comes from the parcel.
                created = new I0_2();
                object=created;
                ((I0_2) object).a = parcel.readInt();
                ((I0_2) object).b = parcel.readInt();

                ((I0_2) object).c = parcel.readInt();

                // An array is read only when its count is positive. A count of 0 or less leaves it
                // unassigned and consumes nothing, so the writer must also omit it then.
                if (((I0_2) object).c > 0) {
                    ((I0_2) object).d = new int[((I0_2) object).c];

                    parcel.readIntArray(((I0_2) object).d);
                }

                ((I0_2) object).e = parcel.readInt();

                if (((I0_2) object).e > 0) {
                    ((I0_2) object).f = new int[((I0_2) object).e];

                    parcel.readIntArray(((I0_2) object).f);
                }


                ((I0_2) object).h = parcel.readInt() == 1;


                ((I0_2) object).i = parcel.readInt() == 1;

                ((I0_2) object).j = parcel.readInt() == 1;

                ((I0_2) object).g = parcel.readArrayList(H0_2.class.getClassLoader());
                // The h, i and j flags read above are true only for exactly 1, unlike kind 0, so a
                // stored 2 reads as false here. The list g comes last and uses H0_2's class
                // loader.
                break;
            case 3:
                // The value from BackupPanel.t is the end offset the loop reads up to; each pass
                // reads one header int and dispatches on it.
                int resultEnd = BackupPanel.t(parcel);
                int numInt = 0;
                C_2 GooglConns = null;
                while (parcel.dataPosition() < resultEnd) {
                    int readIntValue = parcel.readInt();
                    // The char cast keeps the low 16 bits as the field id. For example, header
                    // 0x00040002 yields id 2, and the full header is still passed to the field
                    // reader.
                    char fieldId = (char)readIntValue;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            // Ids other than 1 and 2 are passed to BackupPanel.s along with their
                            // header.
                            BackupPanel.s(readIntValue, parcel);
                        } else {
                            GooglConns = (C_2) BackupPanel.e(parcel, readIntValue, C_2.CREATOR);
                        }
                    } else {
                        numInt = BackupPanel.o(readIntValue, parcel);
                    }
                }
                BackupPanel.k(resultEnd, parcel);
                // Fields missing from the parcel keep their starting values, 0 and null.
                created = new f2.g(numInt, GooglConns);
                object=created;
                break;
            default:
                // Reached for every kind other than 0 to 3, negatives included. It uses the same
                // tagged layout with id 1 for a string, 2 for a binder, and 3 and 4 for two
                // booleans. Each defaults to null or false when absent.
                int requestEnd = BackupPanel.t(parcel);
                String IntentSenderStr = null;
                boolean firstFlag = false;
                IBinder intentSenderBinder = null;
                boolean secondFlag = false;
                while (parcel.dataPosition() < requestEnd) {
                    int readIntValue3 = parcel.readInt();

                    char fieldId3 = (char)readIntValue3;

                    if (fieldId3 == 1) {
                        IntentSenderStr = BackupPanel.f(readIntValue3, parcel);
                    } else if (fieldId3 == 2) {
                        intentSenderBinder = BackupPanel.n(readIntValue3, parcel);
                    } else if (fieldId3 == 3) {
                        firstFlag = BackupPanel.m(readIntValue3, parcel);
                    } else if (fieldId3 != 4) {
                        // Any id outside 1 to 4 goes to BackupPanel.s; id 4 falls through to the
                        // final else.
                        BackupPanel.s(readIntValue3, parcel);
                    } else {
                        secondFlag = BackupPanel.m(readIntValue3, parcel);
                    }
                }

                BackupPanel.k(requestEnd, parcel);
                created = new y_2(IntentSenderStr, intentSenderBinder, firstFlag, secondFlag);
                object=created;
                break;
        }
        return object;
    }

    @Override
    public final Object[] newArray(int i) {
        Object[] array;

        switch(kind){
            case 0:
                
                array = new BudgetListAdapter[i];
                break;
            case 1:
                array = new n0_2[i];
                break;
            case 2:
                array = new I0_2[i];
                break;
            case 3:
                array = new f2.g[i];
                break;
            default:
                array = new y_2[i];
                break;
                
        }
        return array;
    }


}
