/*
 * Builds, once at class initialization, a lookup from Kotlin class to the built-in serializer for
 * that type: primitives and their arrays, unsigned scalars, String, Unit and Void. Duration,
 * Instant, Uuid and the four unsigned array types are each added in their own try block, so a
 * class missing at runtime skips only its own entry. The finished map comes from
 * SerializerMap.build and is published through serializersByType.
 */
package unnamed;

public abstract class TypeSerializers {
    /**
     * Assigned only in the static block, from build(), so readers see the finished map and never
     * the builder.
     */
    public static final SerializerMap serializersByType;

    static {
        SerializerMap serializerMap2 = new SerializerMap();
        serializerMap2.put(Reflection.getOrCreateKotlinClass(String.class), StringSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Character.TYPE), CharSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(char[].class), CharArraySerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Double.TYPE), DoubleSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(double[].class), DoubleArraySerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Float.TYPE), FloatSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(float[].class), FloatArraySerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Long.TYPE), LongSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(long[].class), LongArraySerializer.INSTANCE);
        // Unsigned scalars sit beside their signed counterparts; their array forms are added later
        // in guarded blocks.
        serializerMap2.put(Reflection.getOrCreateKotlinClass(ULong.class), ULongSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Integer.TYPE), IntSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(int[].class), IntArraySerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(UInt.class), UIntSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Short.TYPE), ShortSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(short[].class), ShortArraySerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(UShort.class), UShortSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Byte.TYPE), ByteSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(byte[].class), ByteArraySerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(UByte.class), UByteSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Boolean.TYPE), BooleanSerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(boolean[].class), BooleanArraySerializer.INSTANCE);
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Unit.class), UnitSerializer.INSTANCE);
        // Void.class is the key for NothingSerializer.
        serializerMap2.put(Reflection.getOrCreateKotlinClass(Void.class), NothingSerializer.INSTANCE);
        // Optional types may be missing at runtime; the dead throw lets the catch name ClassNotFoundException.
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading Duration.Companion makes Duration load inside this try, where a
            // NoClassDefFoundError is caught.
            KClass durationClass = Reflection.getOrCreateKotlinClass(Duration.class);
            l1 companion = Duration.Companion;
            serializerMap2.put(durationClass, DurationSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // As with Duration, the whole Instant entry is skipped if its class cannot be loaded.
            KClass instantClass = Reflection.getOrCreateKotlinClass(Instant.class);
            Instant instant = Instant.d;
            serializerMap2.put(instantClass, InstantSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused2) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Uuid and the four unsigned array types follow the same pattern, each in its own try.
            serializerMap2.put(Reflection.getOrCreateKotlinClass(Uuid.class), UuidSerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused3) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            serializerMap2.put(Reflection.getOrCreateKotlinClass(ULongArray.class), ULongArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused4) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            serializerMap2.put(Reflection.getOrCreateKotlinClass(UIntArray.class), UIntArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused5) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            serializerMap2.put(Reflection.getOrCreateKotlinClass(UShortArray.class), UShortArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused6) {
        }
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            serializerMap2.put(Reflection.getOrCreateKotlinClass(UByteArray.class), UByteArraySerializer.INSTANCE);
        } catch (NoClassDefFoundError | ClassNotFoundException unused7) {
        }
        // Called after every guarded put, so the published map holds exactly those optional types
        // that loaded.
        serializersByType = serializerMap2.build();
    }
}
