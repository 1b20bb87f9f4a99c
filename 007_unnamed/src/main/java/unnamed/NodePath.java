package unnamed;

/**
 * The path from the root of a tree model to a node: the nodes along it, root first.
 */
public class NodePath {
    public Object[] path;

    public NodePath(Object[] path) {
        this.path = path;
    }

    public Object[] getPath() {
        return path;
    }

    public int getPathCount() {
        return path.length;
    }

    /** The node the path ends at. */
    public Object getLastPathComponent() {
        return path[path.length - 1];
    }

    public Object getPathComponent(int index) {
        return path[index];
    }
}
