/*
 * Wraps an RwiNode and shows it through NamedNode's display-name lookup.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public class GroupNode extends NamedNode {
    /**
     * Konstruktor
     */
    public GroupNode(RwiNode groupNode) {
        super(groupNode);
    }
}
