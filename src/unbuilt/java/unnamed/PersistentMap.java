/*
 * Operations shared by chain nodes and their tail: fold, key removal, lookup and combining with
 * another map.
 */
package unnamed;

public interface PersistentMap {
    Object fold(Object initial, nr operation);

    PersistentMap minusKey(zd key);

    yd get(zd key);

    PersistentMap plus(PersistentMap persistentMap);
}
