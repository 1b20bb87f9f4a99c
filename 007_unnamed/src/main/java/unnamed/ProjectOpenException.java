package unnamed;

import java.io.IOException;

/**
 * The project file could not be opened (a failure of Project.open / ProjectFactory, caught before
 * other I/O failures).
 */
public class ProjectOpenException extends IOException {
    public ProjectOpenException() {
    }

    public ProjectOpenException(String message) {
        super(message);
    }
}
