/*
 * Wraps an RwiNode and shows it through NamedNode's display-name lookup.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public class TaskNode extends NamedNode {
    /**
     * Konstruktor
     */
    public TaskNode(RwiNode node) {
        super(node);
    }
}
