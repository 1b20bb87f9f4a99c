package unnamed;

import java.io.IOException;

/**
 * The project file could not be loaded (a failure of Project.open / ProjectFactory, caught before
 * other I/O failures).
 */
public class ProjectLoadException extends IOException {
    public ProjectLoadException() {
    }

    public ProjectLoadException(String message) {
        super(message);
    }
}
