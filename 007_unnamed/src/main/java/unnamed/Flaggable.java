/*
 * Two flags a node reports: whether it is enabled and whether it is modified.
 */
package unnamed;

public interface Flaggable {
    boolean isEnabled();

    boolean isModified();
}
