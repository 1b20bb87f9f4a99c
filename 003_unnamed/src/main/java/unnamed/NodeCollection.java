package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;

import java.util.Vector;

/**
 * Container for a set of nodes. Nodes may be grouped by shape type.
 * The shape types are not fixed.
 */
public interface NodeCollection extends SortedReferenceCollection {

    /**
     * Adds a node.
     */
    void addNode(RwiNode node);

    /**
     * Add all nodes and cross-diagram references in a diagram.
     */
    void addDiagram(RwiDiagram diagram);

    /**
     * Remove a node from the collection.
     */
    void removeNode(RwiNode node);

    /**
     * Returns a vector of the nodes in this collection.
     */
    Vector nodes();

    /**
     * Returns true if this collection has references to diagrams.
     */
    boolean hasDiagrams();

    /**
     * Returns true if this collection has one or more nodes.
     */
    boolean hasNodes();

    /**
     * Returns a vector of the referenced diagrams.
     */
    Vector diagrams();

    /**
     * Returns a vector of all nodes, sorted in alphabetical order
     * and grouped by shape.
     */
    Vector sortedNodes();

    /**
     * Returns the nodes of the specified shape type, or null if there are no nodes
     * with the shape.
     */
    Vector nodesOfShape(String shape);

    /**
     * Returns a list of shape types for this collection.
     */
    Vector shapeTypes();
}
