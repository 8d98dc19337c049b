/*
 * Enumerates the three fields a search can target.
 */
package unnamed;

public enum SearchField { NAME, PEOPLE, USERNAME }
