package unnamed;

/**
 * Supplies a SqlConnection through getDatabase to code that needs database access.
 */
public interface DatabaseSource {
    SqlConnection getDatabase();
}
