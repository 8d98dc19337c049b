/*
 * Concrete LocaleHolder subclass that adds no members of its own.
 */
package unnamed;

public final class DefaultLocaleHolder extends LocaleHolder {
}
