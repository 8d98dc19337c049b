/*
 * Wraps one v11 body. toString prints it as WaiterEB(body).
 */
package unnamed;

public final class WaiterEventBody {
  public final v11 body;

  public WaiterEventBody(v11 body) {
    this.body = body;
  }

  @Override
  public final String toString() {
    return "WaiterEB(" + body + ")";
  }
}
