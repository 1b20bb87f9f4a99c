package unnamed;

/**
 * A running build: it can be stopped before it ends.
 */
public interface BuildProcess {

    void terminate();
}
