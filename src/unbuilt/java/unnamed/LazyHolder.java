/*
 * Lazily computed value. value holds the sentinel RoomEventRules.CODE_16 until the first getValue
 * calls initializer.a and stores its result.
 */
package unnamed;

import java.io.Serializable;

public final class LazyHolder implements yz, Serializable {
	
	public yq initializer;
	public Object value;

	@Override
	public final Object getValue() {
		Object result = this.value;
		// Compute the value on first access and drop the initializer
		if (this.value == RoomEventRules.CODE_16) {
			yq init = this.initializer;
			result = init.a();
			this.value = result;
			this.initializer = null;
		}
		return result;
	}

	@Override
	public final String toString() {
		// Shows the placeholder text while the value is uninitialized and never runs the
		// initializer itself.
		return this.value != RoomEventRules.CODE_16 ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}

}
