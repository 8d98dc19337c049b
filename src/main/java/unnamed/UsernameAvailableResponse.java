/*
 * Holds a single boolean, available, with equals, hashCode and toString all built on it.
 */
package unnamed;

public final class UsernameAvailableResponse {
	
	public UsernameAvailableResponse(int seen1, boolean available) {
		// Bit 0 of seen1 must be set to mark available as present. Otherwise vw.J receives the
		// mask, the required mask 1 and the descriptor, and construction does not complete, so
		// seen1 0 fails and seen1 1 succeeds.
		if (1 != (seen1 & 1)) {
			vw.J(seen1, 1, UsernameAvailableResponseSerializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.available = available;
	}

	public static final UsernameAvailableResponseCompanion Companion = new UsernameAvailableResponseCompanion();

	public final boolean available;
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof UsernameAvailableResponse)) {
			return false;
		} else {
			UsernameAvailableResponse other = (UsernameAvailableResponse) obj;
			return this.available == other.available;
		}
	}

	@Override
	public final int hashCode() {
		return Boolean.hashCode(this.available);
	}

	@Override
	public final String toString() {
		return "UsernameAvailableResponse(available=" + this.available + ")";
	}

}
