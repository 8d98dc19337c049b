package unnamed;

import java.io.Closeable;

public interface DatabaseConnection extends Closeable {
    DatabaseSession getSession();

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
