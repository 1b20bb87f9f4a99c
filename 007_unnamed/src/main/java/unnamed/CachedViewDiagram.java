package unnamed;

/**
 * A diagram view that keeps the selections made in it until they are flushed: check boxes of the
 * view select or clear entries, and flush writes the result out.
 */
public interface CachedViewDiagram {

    /** Selects (or unselects) the entries the action stands for. */
    void applyToggle(boolean selected);

    /** Clears (or restores) the entries the action stands for. */
    void applyClear(boolean selected);

    /** Writes the kept changes out. */
    void flush();
}
