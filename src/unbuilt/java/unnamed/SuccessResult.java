/*
 * Result variant that always reports success and never failure. It returns itself as its success
 * view and uses BaseResult's toString.
 */
package unnamed;

public final class SuccessResult extends BaseResult implements ResultView {
  @Override
  public final boolean isSuccess() {
    return true;
  }

  @Override
  public final SuccessResult toSuccess() {
    return this;
  }

  @Override
  public final boolean isFailure() {
    return false;
  }

  @Override
  public final String toString() {
    return super.toString();
  }
}
