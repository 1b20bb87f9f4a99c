package unnamed;

/**
 * A view node whose children are built from the model: rebuild() builds them again, and a
 * modifiable node may gain or lose children.
 */
public interface ExpandableNode {
    boolean isModifiable();

    void rebuild();
}
