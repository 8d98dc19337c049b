/*
 * Maps keys, including null, to values with open addressing. Each slot has a metadata byte, packed
 * 8 per long, and lookups test 8 bytes at once. The low 7 bits of a scrambled key hash become the
 * byte stored for a full slot, and the remaining bits pick the first probe position. allocate
 * creates the arrays that get, containsKey, equals, hashCode and toString read.
 */
package unnamed;

import java.util.Arrays;

public final class ObjectHashMap {
    /**
     * Parallel arrays: slot i keeps its key in _keys[i] and its value in _values[i], valid only
     * while metadata byte i is below 0x80.
     */
    public Object[] _keys = AppScopes.EMPTY_OBJECT_ARRAY;
    public Object[] _values = _keys;
    /**
     * A byte below 0x80 is a full slot holding its 7-bit tag. allocate sets every byte to 0x80 and
     * writes 0xFF just past the last slot.
     */
    public long[] _metadata = EmptyLongs.EMPTY;
    // number of entries in the table
    public int size;
    public int growthLeft;
    /**
     * Always 0 or a power of two minus one, which is also the slot count, so index & capacityMask
     * wraps a probe position.
     */
    public int capacityMask;

    public ObjectHashMap(int capacity) {
        if (capacity < 0) {
            ThrowHelpers.throwIllegalArgument("Capacity must be a positive value.");
            throw null;
        }

        // Pads the request so that many entries fit under the load limit: 6 stays 6 (mask 7, limit
        // 6) and 14 becomes 15 (mask 15, limit 14). 7 is forced to 8 because 7 slots allow only 6.
        capacity = capacity == 7
                ? 8
                : capacity + (capacity - 1) / 7;

        allocate(capacity);
    }

    public boolean containsKey(Object key) {
        // Multiplies by a mixing constant and then XORs the low 16 bits into the high 16; a null
        // key starts from 0.
        int hash = (key == null ? 0 : key.hashCode()) * (int) 0xCC9E2D51;
        hash = hash ^ (hash << 16);
        int meta = hash & 0x7F;
        int mask = capacityMask;
        int index = (hash >>> 7) & mask;
        int probing = 0;
        while (true) {
            long[] metadata = _metadata;
            int whichLong = index >> 3;
            // The window joins the high bytes of one long with the low bytes of the next: index 5
            // reads bytes 5 to 7 of long 0 and bytes 0 to 4 of long 1. When the offset is 0, a
            // shift by 64 acts as a shift by 0 in Java, so the sign-derived mask clears that half.
            int position = (index & 7) << 3;
            // 8 metadata bytes starting at the probe index
            long longMetadata = (metadata[whichLong] >>> position)
                    | ((metadata[whichLong + 1] << (64 - position)) & (-(long) position >> 63));
            // marks the bytes that equal the low 7 bits of the hash
            long compared = (meta * 0x0101010101010101L) ^ longMetadata;
            // Sets the high bit of each byte of compared that is zero. Every candidate is
            // confirmed by comparing keys, so a byte marked in error costs only one comparison.
            long matches = (compared - 0x0101010101010101L) & ~compared & 0x8080808080808080L;
            while (true) {
                int nextIndex;
                if (matches != 0L) {
                    // Trailing zeros divided by 8 give the byte offset of the lowest candidate,
                    // which is added to the group start and wrapped.
                    nextIndex = ((Long.numberOfTrailingZeros(matches) >> 3) + index) & mask;
                    if (!Intrinsics.areEqual(_keys[nextIndex], key)) {
                        matches &= matches - 1L;
                        continue;
                    }
                } else {
                    // keep probing while the group has no empty slot
                    if ((longMetadata & (~longMetadata << 6) & 0x8080808080808080L) == 0L) {
                        // A byte counts as empty only if its high bit is set and bit 1 is clear,
                        // so 0x80 ends the search while 0xFF doesn't. Steps then grow by 8 each
                        // time: with mask 31 and start 3, groups begin at 3, 11, 27 and 19.
                        probing += 8;
                        index = (index + probing) & mask;
                        break;
                    }
                    nextIndex = -1;
                }
                return nextIndex >= 0;
            }
        }
    }

    // first empty or deleted slot in the probe sequence
    public int findEmptySlot(int hash) {
        int mask = capacityMask;
        // The argument is masked directly as the probe start, without the shift by 7 that get and
        // containsKey apply, and the loop runs until some slot qualifies.
        int index = hash & mask;
        int probing = 0;
        while (true) {
            long[] metadata = _metadata;
            int consideredIndex = index >> 3;
            int remainder = (index & 7) << 3;
            long longMetadata = (metadata[consideredIndex] >>> remainder)
                    | ((metadata[consideredIndex + 1] << (64 - remainder)) & (-(long) remainder >> 63));
            // Marks bytes whose high bit is set and bit 0 is clear: 0x80 qualifies, while full
            // slots and the 0xFF byte do not.
            long preferred = longMetadata & (~longMetadata << 7) & 0x8080808080808080L;
            if (preferred != 0L) {
                return (index + (Long.numberOfTrailingZeros(preferred) >> 3)) & mask;
            }
            probing += 8;
            index = (index + probing) & mask;
        }
    }

    public Object get(Object key) {
        int probing = 0;
        int hash = (key == null ? 0 : key.hashCode()) * (int) 0xCC9E2D51;
        hash = hash ^ (hash << 16);
        int metaByte = hash & 0x7F;
        int mask = capacityMask;
        int index = hash >>> 7;
        while (true) {
            int evalIndex = index & mask;
            long[] metadata = _metadata;
            int consideredIndex = evalIndex >> 3;
            int remainder = (evalIndex & 7) << 3;
            long longMetadata = (metadata[consideredIndex] >>> remainder)
                    | ((metadata[consideredIndex + 1] << (64 - remainder)) & (-(long) remainder >> 63));
            // marks the bytes that equal the low 7 bits of the hash
            long compared = (metaByte * 0x0101010101010101L) ^ longMetadata;
            long matches = (compared - 0x0101010101010101L) & ~compared & 0x8080808080808080L;
            while (true) {
                int nextIndex;
                if (matches != 0L) {
                    nextIndex = ((Long.numberOfTrailingZeros(matches) >> 3) + evalIndex) & mask;
                    if (!Intrinsics.areEqual(_keys[nextIndex], key)) {
                        matches &= matches - 1L;
                        continue;
                    }
                } else {
                    // keep probing while the group has no empty slot
                    if ((longMetadata & (~longMetadata << 6) & 0x8080808080808080L) == 0L) {
                        probing += 8;
                        index = evalIndex + probing;
                        break;
                    }
                    nextIndex = -1;
                }
                if (nextIndex >= 0) {
                    return _values[nextIndex];
                }
                // A null result means either no entry or an entry whose value is null; containsKey
                // tells the two cases apart.
                return null;
            }
        }
    }

    public void allocate(int capacity) {
        Object[] empty = AppScopes.EMPTY_OBJECT_ARRAY;
        int newMask;
        if (capacity > 0) {
            // -1 >>> numberOfLeadingZeros sets every bit up to the highest set bit of capacity, so
            // both 8 and 10 give 15, and the result is never below 7.
            newMask = Math.max(7, capacity > 0 ? -1 >>> Integer.numberOfLeadingZeros(capacity) : 0);
        } else {
            newMask = 0;
        }
        capacityMask = newMask;

        long[] metadata;
        if (newMask == 0) {
            metadata = EmptyLongs.EMPTY;
        } else {
            // Holds one byte per slot plus the 0xFF byte, rounded to whole longs, and one more
            // long so the window can always read the next long: mask 7 gives 2 longs and mask 15
            // gives 3.
            int length = ((newMask + 15) & ~7) >> 3;
            metadata = new long[length];
            // every slot starts empty
            Arrays.fill(metadata, 0, length, 0x8080808080808080L);
            // sentinel byte after the last slot
            int sentinelLong = newMask >> 3;
            long value = metadata[sentinelLong];
            // Byte newMask becomes 0xFF, which matches no tag and counts neither as empty nor as a
            // full slot.
            long sentinelBits = 255L << ((newMask & 7) << 3);
            metadata[sentinelLong] = (value & ~sentinelBits) | sentinelBits;
        }
        _metadata = metadata;

        int mask = capacityMask;
        // The load limit is 6 of 7 slots for mask 7 and otherwise seven eighths, so mask 31 allows
        // 28; growthLeft subtracts the entries already present.
        int maybe = mask == 7 ? 6 : mask - mask / 8;
        growthLeft = maybe - size;
        _keys = newMask == 0 ? empty : new Object[newMask];
        _values = newMask != 0 ? new Object[newMask] : empty;
    }

    @Override
    public String toString() {
        if (size == 0)
            return "{}";
        StringBuilder builder = new StringBuilder("{");
        Object[] keys = _keys;
        Object[] values = _values;
        long[] metadata = _metadata;
        // The final long is padding, so the scan stops one long before it. For mask 15 it reads
        // long 0 (slots 0 to 7) and long 1 (slots 8 to 14).
        int limit = metadata.length - 2;
        if (limit >= 0) {
            int chunk = 0;
            int _bl = 0;
            while (true) {
                long consume = metadata[chunk];
                // skip groups in which every slot is empty
                if (((~consume << 7) & consume & 0x8080808080808080L) != 0x8080808080808080L) {
                    // the last group holds one slot less
                    int _slotCount = 8 - (~(chunk - limit) >>> 31);
                    for (int index = 0; index < _slotCount; index++) {
                        // A byte below 128 is a full slot, and shifting consume right by 8 brings
                        // the next slot's byte down.
                        if ((0xFFL & consume) < 128L) {
                            int ix = (chunk << 3) + index;
                            Object element = keys[ix];
                            Object label = values[ix];
                            // A map stored inside itself prints as (this) instead of recursing.
                            if (element == this) {
                                element = "(this)";
                            }
                            builder.append(element);
                            builder.append("=");
                            if (label == this) {
                                label = "(this)";
                            }
                            builder.append(label);
                            _bl++;
                            if (_bl < size) {
                                builder.append(", ");
                            }
                        }
                        consume >>= 8;
                    }
                    if (_slotCount != 8) {
                        break;
                    }
                }
                if (chunk == limit) {
                    break;
                }
                chunk++;
            }
        }
        return builder.append('}').toString();
    }

    @Override
    public int hashCode() {
        Object[] keys = _keys;
        Object[] values = _values;
        long[] metadata = _metadata;
        int count = metadata.length - 2;
        if (count >= 0) {
            int thisList = 0;
            int strategy = 0;
            while (true) {
                long consume = metadata[thisList];
                // skip groups in which every slot is empty
                if (((~consume << 7) & consume & 0x8080808080808080L) != 0x8080808080808080L) {
                    int _slotCount = 8 - (~(thisList - count) >>> 31);
                    for (int index = 0; index < _slotCount; index++) {
                        if ((0xFFL & consume) < 128L) {
                            int ix = (thisList << 3) + index;
                            Object element = keys[ix];
                            Object value = values[ix];
                            int hashCode0 = element == null ? 0 : element.hashCode();
                            int hashCode1 = value == null ? 0 : value.hashCode();
                            // Each entry adds its key hash XOR its value hash, so the total
                            // doesn't depend on slot order.
                            strategy += hashCode0 ^ hashCode1;
                        }
                        consume >>= 8;
                    }
                    if (_slotCount != 8) {
                        return strategy;
                    }
                }
                if (thisList == count) {
                    return strategy;
                }
                thisList++;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object target) {
        if (this == target) return true;
        if (!(target instanceof ObjectHashMap)) return false;
        ObjectHashMap comparison = (ObjectHashMap) target;
        // With equal sizes, finding every entry of this in the other map is enough to make the key
        // sets match.
        if (comparison.size != this.size) return false;
        Object[] all = _keys;
        Object[] assigned = _values;
        long[] metadata = _metadata;
        int count = metadata.length - 2;
        if (count >= 0) {
            int chunk = 0;
            while (true) {
                long consume = metadata[chunk];
                // skip groups in which every slot is empty
                if (((~consume << 7) & consume & 0x8080808080808080L) != 0x8080808080808080L) {
                    int _slotCount = 8 - (~(chunk - count) >>> 31);
                    for (int index = 0; index < _slotCount; index++) {
                        if ((0xFFL & consume) < 128L) {
                            int element = (chunk << 3) + index;
                            Object localKey = all[element];
                            Object localValue = assigned[element];
                            // A null value needs a real entry in the other map, since get also
                            // returns null for a missing key.
                            if (localValue == null) {
                                if (comparison.get(localKey) != null || !comparison.containsKey(localKey)) {
                                    return false;
                                }
                            } else if (!localValue.equals(comparison.get(localKey))) {
                                return false;
                            }
                        }
                        consume >>= 8;
                    }
                    if (_slotCount != 8) {
                        return true;
                    }
                }
                if (chunk == count) {
                    return true;
                }
                chunk++;
            }
        }
        return true;
    }
}
