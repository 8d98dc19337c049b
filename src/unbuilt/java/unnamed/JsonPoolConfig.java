/*
 * Reads the pool size once at class load from the kotlinx.serialization.json.pool.size property.
 * It falls back to 1 << 21 (2,097,152) when the property is absent or reading it fails.
 */
package unnamed;

public abstract class JsonPoolConfig {
  public static final int POOL_SIZE;

  // The pool size can be overridden through a system property.
  static {
    Object result;
    try {
      String property = System.getProperty(
          "kotlinx.serialization.json.pool.size");
      result = property != null
          ? rr0.A0(10, property) : null;
    } catch (Throwable e) {
      result = new hl0(e);
    }

    // An hl0 result, which wraps any exception thrown while reading or parsing, maps to null just
    // like an absent property.
    Integer size =
        (Integer) (result instanceof hl0 ? null
            : result);

    POOL_SIZE = size != null ? size : 1 << 21;
  }
}
