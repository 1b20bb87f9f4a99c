/*
 * Holds a strong reference to one DebugTarget, set at construction.
 */
package unnamed;

public class MarkerHolder {
    public DebugTarget owner;

    public MarkerHolder(DebugTarget t) {
        owner = t;
    }

    public DebugTarget getOwner() {
        return owner;
    }
}
