/*
 * Read-only Map over a map with String keys and qy values, and itself a qy that can write itself
 * as an object literal. Lookups, size and the entrySet, keySet and values views go straight to the
 * wrapped map. Every method that would change the map throws UnsupportedOperationException,
 * whatever its arguments. toString sizes a StringBuilder and fills it through a.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class JsonObjectMap extends qy implements Map, tz {

	public JsonObjectMap(Map map) {
		super();
		
		this.map = map;
	}
	
	public static final JsonObjectCompanion Companion = new JsonObjectCompanion();

	public final Map map;

	@Override
	public void a(StringBuilder out) {
		// Writes '{', then each entry as its key through ir0.a, a ':' and the value through its
		// own a, with ',' only between entries, then '}'. An empty map gives exactly {}.
		out.append('{');
		// first suppresses the comma before the opening entry and is cleared after each entry is
		// written.
		boolean first = true;
		for (Entry entry: (Iterable<Entry>) this.map.entrySet()) {
			String key = (String) entry.getKey();
			qy value = (qy) entry.getValue();
			if (!first) {
				out.append(',');
			}
			ir0.a(out, key);
			out.append(':');
			value.a(out);
			first = false;
		}
		out.append('}');
	}

	@Override
	public void clear() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public Object compute(Object key, BiFunction remappingFunction) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public Object computeIfAbsent(Object key, Function mappingFunction) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public Object computeIfPresent(Object key, BiFunction remappingFunction) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public boolean containsKey(Object key) {
		// Non-String keys answer false without consulting the wrapped map, and get likewise
		// returns null for them.
		if (!(key instanceof String)) {
			return false;
		} else {
			String k = (String) key;
			return this.map.containsKey(k);
		}
	}

	@Override
	public boolean containsValue(Object value) {
		// Only qy values are looked up; anything else answers false.
		if (!(value instanceof qy)) {
			return false;
		} else {
			qy v = (qy) value;
			return this.map.containsValue(v);
		}
	}

	@Override
	public Set entrySet() {
		return this.map.entrySet();
	}

	@Override
	public boolean equals(Object other) {
		return vw.d(this.map, other);
	}

	@Override
	public Object get(Object key) {
		if (!(key instanceof String)) {
			return null;
		} else {
			String k = (String) key;
			return (qy) this.map.get(k);
		}
	}

	@Override
	public int hashCode() {
		return this.map.hashCode();
	}

	@Override
	public boolean isEmpty() {
		return this.map.isEmpty();
	}

	@Override
	public Set keySet() {
		return this.map.keySet();
	}

	@Override
	public Object merge(Object key, Object value, BiFunction remappingFunction) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public Object put(Object key, Object value) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public void putAll(Map from) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public Object putIfAbsent(Object key, Object value) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public Object remove(Object key) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public boolean remove(Object key, Object value) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public Object replace(Object key, Object value) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public boolean replace(Object key, Object oldValue, Object newValue) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public void replaceAll(BiFunction function) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	@Override
	public int size() {
		return this.map.size();
	}

	@Override
	public String toString() {
		// The initial capacity allows six characters per entry, for example 18 for three entries.
		// An empty map starts at 0, and the builder grows whenever the text is longer.
		int capacity = this.map.size() * 6;
		StringBuilder buf = new StringBuilder(capacity);
		a(buf);
		return buf.toString();
	}

	@Override
	public Collection values() {
		return this.map.values();
	}
		
}
