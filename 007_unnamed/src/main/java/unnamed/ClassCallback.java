package unnamed;

import java.util.Vector;

/**
 * Told each time a class search finds a class, with the classes found so far.
 */
public interface ClassCallback {

    void onClassFound(Vector classesSoFar, String className);
}
