/*
 * Converts WakeLockEvent objects to and from the SafeParcel format, a length-framed block of
 * numbered fields. The static writer emits fourteen values under ids 1 to 17 between
 * beginObjectHeader and finishObjectHeader. The reader validates the block's header, then reads
 * one field header after another, switching on each field id, until it reaches the recorded end.
 * createFromParcel and newArray, the Parcelable.Creator entry points, only delegate to the two a
 * overloads, so Android can rebuild single events and arrays of them.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class g implements Parcelable.Creator {
    static void a(WakeLockEvent wakeLockEvent, Parcel parcel, int flags) {
        // start marks where the header was begun so finishObjectHeader can record the block's
        // length, which the reader's validateObjectHeader turns into end.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 3, 7 and 9 are never written; field 1 comes straight from the public field a, the
        // rest from getters.
        SafeParcelWriter.a(parcel, 1, wakeLockEvent.a);
        SafeParcelWriter.a(parcel, 2, wakeLockEvent.a());
        SafeParcelWriter.a(parcel, 4, wakeLockEvent.c(), false);
        SafeParcelWriter.a(parcel, 5, wakeLockEvent.f());
        SafeParcelWriter.a(parcel, 6, wakeLockEvent.g(), false);
        SafeParcelWriter.a(parcel, 8, wakeLockEvent.j());
        SafeParcelWriter.a(parcel, 10, wakeLockEvent.d(), false);
        SafeParcelWriter.a(parcel, 11, wakeLockEvent.b());
        SafeParcelWriter.a(parcel, 12, wakeLockEvent.h(), false);
        SafeParcelWriter.a(parcel, 13, wakeLockEvent.m(), false);
        SafeParcelWriter.a(parcel, 14, wakeLockEvent.k());
        SafeParcelWriter.a(parcel, 15, wakeLockEvent.n());
        SafeParcelWriter.a(parcel, 16, wakeLockEvent.o());
        SafeParcelWriter.a(parcel, 17, wakeLockEvent.e(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public WakeLockEvent a(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any id absent from the parcel leaves its local at these defaults, 0 or null, when the
        // event is built.
        int intField1 = 0;
        long longField2 = 0;
        int intField11 = 0;
        String stringField4 = null;
        int intField5 = 0;
        ArrayList<String> list = null;
        String stringField12 = null;
        long longField8 = 0;
        int intField14 = 0;
        String stringField10 = null;
        String stringField13 = null;
        float f = 0.0f;
        long longField16 = 0;
        String stringField17 = null;
        // Field ids match the layout written by a(WakeLockEvent, Parcel, int)
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    longField2 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    intField5 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    list = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 8:
                    longField8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    intField11 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    stringField12 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    stringField13 = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    intField14 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 15:
                    f = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    longField16 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 17:
                    stringField17 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids such as 3 or 7 are skipped using the size in their header, so
                    // parsing continues with the next field.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position past end means a field's size ran beyond the block, and the ParseException
        // below rejects it instead of returning partial data.
        if (parcel.dataPosition() == end) {
            // Constructor order is not field-id order: it takes ids 1, 2, 11, 4, 5, 6, 12, 8, 14,
            // 10, 13, 15, 16, 17.
            return new WakeLockEvent(intField1, longField2, intField11, stringField4, intField5, list, stringField12, longField8, intField14, stringField10, stringField13, f, longField16, stringField17);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    /**
     * The array's slots start null for the caller to fill.
     */
    public WakeLockEvent[] a(int size) {
        return new WakeLockEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
