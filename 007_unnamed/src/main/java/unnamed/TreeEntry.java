/*
 * Exposes a value together with an associated ModelNode.
 */
package unnamed;

public interface TreeEntry {
    ModelNode getNode();

    Object getValue();
}
