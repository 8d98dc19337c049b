/*
 * A single apply method whose behavior is chosen by kind, with element cast to the type that kind
 * expects. Kinds 0, 1 and 3 null-check a ChatConfiguration and return Unit.a, 2 checks a ChatView,
 * 4 returns a raw event's sender, 5 returns the string itself, and 6 and 7 read from a
 * SqliteStatement.
 */
package unnamed;

import java.io.IOException;

public final class ValueMapper implements ChatActionCallback2 {
    public final byte kind;

    public ValueMapper(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object element) {
        byte b = this.kind;
        Unit unit = Unit.a;
        switch (b) {
            case 0:
                ((ChatConfiguration) element).getClass();
                return unit;
            case 1:
                ((ChatConfiguration) element).getClass();
                return unit;
            case 2:
                ChatView chatView = (ChatView) element;
                chatView.getClass();
                return Intrinsics.d(chatView.c, "join");
            case 3:
                ((ChatConfiguration) element).getClass();
                return unit;
            case 4:
                MatrixRawEvent matrixRawEvent = (MatrixRawEvent) element;
                matrixRawEvent.getClass();
                return matrixRawEvent.sender;
            case 5:
                String str = (String) element;
                str.getClass();
                return str;
            case 6:
                SqliteStatement sqliteStatement = (SqliteStatement) element;
                sqliteStatement.getClass();
                return sqliteStatement.k();
            case 7:
                SqliteStatement sqliteStatement2 = (SqliteStatement) element;
                sqliteStatement2.getClass();
                IntList intList = new IntList();
                // Kind 7 collects column 0, narrowed from long to int, on each pass while k()
                // returns true; a value above Integer.MAX_VALUE wraps, so 2147483648 becomes
                // -2147483648.
                while (sqliteStatement2.k()) {
                    intList.add((int) sqliteStatement2.getLong(0));
                }
                return AppUtils.retainIfNotEmpty(intList);
            // Kind 8 only null-checks the IOException and maps it to null.
            case 8:
                ((IOException) element).getClass();
                return null;
            // Any kind not matched above expects a BooleanSignal and answers Boolean.TRUE.
            default:
                ((BooleanSignal) element).getClass();
                return Boolean.TRUE;
        }
    }
}
