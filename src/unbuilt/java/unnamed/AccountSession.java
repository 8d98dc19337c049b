/*
 * Adds nothing to BaseSerializer; implementers take on only that contract.
 */
package unnamed;

public interface AccountSession extends BaseSerializer {
}
