/*
 * Returns one of many unrelated values from a single get(), chosen by the id byte given at
 * construction. The values include random numbers, reflected SQLite methods, the main dispatcher,
 * and serializers or descriptors for sync and event types. Each call recomputes its case, so cases
 * that build objects return a fresh one every time, while the singleton cases return shared
 * instances.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public final class SwitchValueSupplier implements Lock {
    /**
     * Selects the case in get() and is fixed at construction.
     */
    public final byte id;

    public SwitchValueSupplier(byte b) {
        id = b;
    }

    @Override
    public final Object get() {
        byte b = id;
        Unit unit = Unit.INSTANCE;
        Object result = null;
        switch (b) {
            case 0:
                // Yields a value from 65536 to 2147483647 when nextInt(n) returns 0 to n-1:
                // 2147418112 + 65536 = 2^31, so the largest draw, 2147418111, maps to
                // Integer.MAX_VALUE.
                return Random.Default.getImpl().nextInt(2147418112) + 65536;
            case 1:
                return new SerializerHolder(StringSerializer.INSTANCE);
            case 2:
                try {
                    // Looks up SQLiteDatabase's non-public getThreadSession and makes it
                    // accessible; if the lookup or access fails for any reason, null is returned.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    result = declaredMethod;
                } catch (Throwable unused) {
                }
                return result;
            case 3:
                try {
                    // Takes the return type of the lazily held begin-transaction method and looks
                    // up that type's beginTransaction(int, SQLiteTransactionListener, int,
                    // CancellationSignal); a null holder value or any failure yields null.
                    Method method = (Method) SQLiteConnection.beginTransactionMethodHolder.getValue();
                    if (method != null) {
                        Class<?> returnType = method.getReturnType();
                        if (returnType != null) {
                            Class cls = Integer.TYPE;
                            result = returnType.getDeclaredMethod("beginTransaction", new Class[]{cls, SQLiteTransactionListener.class, cls, CancellationSignal.class});
                        }
                    }
                } catch (Throwable unused2) {
                }
                return result;
            case 4:
                // Reading Dispatchers.Default initializes that class first. The value returned is
                // the immediate form of the main dispatcher, and first access to it runs
                // MainDispatcherLoader's static setup.
                DefaultScheduler defaultScheduler = Dispatchers.Default;
                return MainDispatcherLoader.mainDispatcher.immediate;
            case 5:
                return (ServiceType) ServiceTypeCache.cachedScope$delegate.getValue();
            case 6:
                return unit;
            case 7:
                return unit;
            case 8:
                // Cases 8 to 12 return shared singleton serializers rather than new objects.
                return ByteArraySerializer.INSTANCE;
            case 9:
                return ShortArraySerializer.INSTANCE;
            case 10:
                return IntArraySerializer.INSTANCE;
            case 11:
                return LongArraySerializer.INSTANCE;
            case 12:
                return ObjectSerializer.INSTANCE;
            case 13:
                // Cases 13 to 22 wrap element serializers in new holder or list-wrapper objects on
                // every call.
                return new SerializerHolder(MatrixAccountDataEventSerializer.INSTANCE);
            case 14:
                return new SerializerHolder(MatrixRawEventSerializer.INSTANCE);
            case 15:
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                MatrixJoinedMemberInfoSerializer matrixJoinedMemberInfoSerializer = MatrixJoinedMemberInfoSerializer.INSTANCE;
                return new ListSerializerWrapper(MatrixJoinedMemberInfoSerializer.INSTANCE);
            case 16:
                return new SerializerHolder(MatrixRawEventSerializer.INSTANCE);
            case 17:
                return new SerializerHolder(StringSerializer.INSTANCE);
            case 18:
                return new SerializerHolder(MatrixStrippedStateEventSerializer.INSTANCE);
            case 19:
                return new ListSerializerWrapper(MatrixJoinedRoomSyncSerializer.INSTANCE);
            case 20:
                return new ListSerializerWrapper(MatrixLeftRoomSyncSerializer.INSTANCE);
            case 21:
                return new ListSerializerWrapper(MatrixInvitedRoomSyncSerializer.INSTANCE);
            case 22:
                return new SerializerHolder(MatrixRawEventSerializer.INSTANCE);
            case 23: {
                StructureKind kind = StructureKind.OBJECT;
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                // Both checks pass for these constants, because the name is not blank and the kind
                // is OBJECT, not CLASS, so a descriptor is built with no type parameters.
                if (!StringUtils.isBlank("kotlin.Unit")) {
                    if (kind != StructureKind.CLASS) {
                        ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder("kotlin.Unit");
                        int elementCount = builder.elementNames.size();
                        List typeParameterList = ArrayUtils.toList(typeParameters);
                        result = new SerialDescriptorImpl("kotlin.Unit", kind, elementCount, typeParameterList, builder);
                    } else {
                        Errors.throwIllegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                } else {
                    Errors.throwIllegalArgument("Blank serial names are prohibited");
                }
                return result;
            }
            case 24:
                // An empty typed array built from a new empty list.
                return CollectionUtils.toTypedArray(new ArrayList(0));
            case 25:
                // Filters a lazily loaded list of room override serializers. An empty result
                // returns a new empty list, while a non-empty one ends in a class-cast error.
                List filter = ListUtils.filter((List) LazyRegistry.roomOverrideSerializers.getValue(), new TypeFilter((byte) 6));
                ArrayList arrayList = new ArrayList();
                if (filter.size() > 0) {
                    filter.get(0);
                    Errors.throwClassCast();
                    return null;
                }
                return arrayList;
            case 26:
                // Same as case 25, but with the user override list and filter 7.
                List filter2 = ListUtils.filter((List) LazyRegistry.userOverrideSerializers.getValue(), new TypeFilter((byte) 7));
                ArrayList arrayList2 = new ArrayList();
                if (filter2.size() > 0) {
                    filter2.get(0);
                    Errors.throwClassCast();
                    return null;
                }
                return arrayList2;
            case 27: {
                Iterator iterator;
                try {
                    // The source array is empty, so the serializer list comes from an empty
                    // sequence; a failure to create the iterator becomes a
                    // ServiceConfigurationError.
                    iterator = Arrays.asList(new ServiceEntryB[0]).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                IteratorAdapter adapter = new IteratorAdapter(iterator, (byte) 2);
                return BuiltinSerializersKt.toSerializerList(SequenceUtils.asSequence(new IteratorSequence(adapter)));
            }
            case 28: {
                Iterator iterator;
                try {
                    // Mirrors case 27 with the other service entry type.
                    iterator = Arrays.asList(new ServiceEntryA[0]).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                IteratorAdapter adapter = new IteratorAdapter(iterator, (byte) 2);
                return BuiltinSerializersKt.toSerializerList(SequenceUtils.asSequence(new IteratorSequence(adapter)));
            }
            default:
                // Any id not handled above, including negative bytes, returns Boolean.TRUE.
                return Boolean.TRUE;
        }
    }

    public SwitchValueSupplier(Object obj, byte b) {
        id = b;
    }
}
