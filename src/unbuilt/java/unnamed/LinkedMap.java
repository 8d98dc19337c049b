/*
 * Linked chain of elements. Each node holds one head and a rest, which is either another LinkedMap
 * or, at the innermost end, a single element. Lookup and key removal walk from the outermost node
 * inward. fold starts from the innermost. plus folds another map onto this one, and toString folds
 * the elements into a bracketed string. Equality ignores order: two chains are equal when they
 * hold the same number of elements and each of this chain's elements is found in the other under
 * its key.
 */
package unnamed;

import java.io.Serializable;

public final class LinkedMap implements PersistentMap, Serializable {

    public final PersistentMap rest;

    public final yd head;

    public LinkedMap(yd element, PersistentMap persistentMap) {
        // getClass() throws on a null rest, so every node has a rest; head is not checked.
        persistentMap.getClass();
        this.rest = persistentMap;
        this.head = element;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LinkedMap) {
            LinkedMap linkedMap = (LinkedMap) obj;
            LinkedMap linkedMap2 = linkedMap;
            // The count starts at 2 because the innermost node has both a head and a non-LinkedMap
            // tail. For example, three nodes give 2 + 1 + 1 = 4 elements, that is three heads plus
            // one tail.
            int size = 2;
            while (true) {
                PersistentMap persistentMap = linkedMap2.rest;
                LinkedMap linkedMap3 = persistentMap instanceof LinkedMap ? (LinkedMap) persistentMap : null;
                if (linkedMap3 == null) {
                    LinkedMap linkedMap4 = this;
                    int size2 = 2;
                    while (true) {
                        PersistentMap persistentMap2 = linkedMap4.rest;
                        LinkedMap linkedMap5 = persistentMap2 instanceof LinkedMap ? (LinkedMap) persistentMap2 : null;
                        if (linkedMap5 == null) {
                            // Different counts fail at once. With equal counts, each of this
                            // chain's heads, then its tail, is looked up in the other by key, and
                            // the first mismatch returns false; order therefore never matters.
                            if (size == size2) {
                                LinkedMap linkedMap6 = this;
                                while (true) {
                                    zd key = linkedMap6.head.getKey();
                                    if (!vw.d(linkedMap.get(key), linkedMap6.head)) {
                                        break;
                                    }
                                    PersistentMap persistentMap3 = linkedMap6.rest;
                                    if (persistentMap3 instanceof LinkedMap) {
                                        linkedMap6 = (LinkedMap) persistentMap3;
                                    } else {
                                        persistentMap3.getClass();
                                        // When rest is not a LinkedMap, equals treats it as a
                                        // single element and compares it last.
                                        yd coroutineContextElement = (yd) persistentMap3;
                                        return vw.d(linkedMap.get(coroutineContextElement.getKey()), coroutineContextElement);
                                    }
                                }
                            }
                            return false;
                        }
                        size2++;
                        linkedMap4 = linkedMap5;
                    }
                } else {
                    size++;
                    linkedMap2 = linkedMap3;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes are summed, so the result does not depend on element order, which matches equals.
        return this.rest.hashCode() + this.head.hashCode();
    }

    @Override
    public final Object fold(Object obj, nr operation) {
        // The rest is folded first and this head last, so the innermost element is combined first
        // and the outermost last.
        return operation.h(this.rest.fold(obj, operation), this.head);
    }

    @Override
    public final PersistentMap plus(PersistentMap persistentMap) {
        persistentMap.getClass();
        // Adding fm.b returns this node itself; otherwise each element of the argument is folded
        // onto this chain.
        return persistentMap == fm.b ? this : (PersistentMap) persistentMap.fold(this, new ZoneFormatter((byte) 2));
    }

    @Override
    public final yd get(zd key) {
        key.getClass();
        LinkedMap linkedMap = this;
        while (true) {
            // The head's own get decides the match. Lookup returns the first hit from the outside
            // in, so an outer element hides an inner one under the same key.
            yd found = linkedMap.head.get(key);
            if (found != null) {
                return found;
            }
            PersistentMap persistentMap = linkedMap.rest;
            if (!(persistentMap instanceof LinkedMap)) {
                return persistentMap.get(key);
            }
            linkedMap = (LinkedMap) persistentMap;
        }
    }

    @Override
    public final String toString() {
        return "[" + ((String) fold("", new ZoneFormatter((byte) 1))) + "]";
    }

    @Override
    public final PersistentMap minusKey(zd key) {
        key.getClass();
        yd coroutineContextElement = this.head;
        yd found = coroutineContextElement.get(key);
        PersistentMap persistentMap = this.rest;
        // A match at the head drops only this node and returns rest as it is.
        if (found != null) {
            return persistentMap;
        }
        PersistentMap remaining = persistentMap.minusKey(key);
        // If nothing below changed, the same node is reused. If the removal left fm.b, the lone
        // head is returned as the whole result. Otherwise a new node wraps the head and the
        // shortened rest.
        return remaining == persistentMap ? this : remaining == fm.b ? coroutineContextElement : new LinkedMap(coroutineContextElement, remaining);
    }
}
