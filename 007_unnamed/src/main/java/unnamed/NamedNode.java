/*
 * Wraps an RwiNode and gives it a display name, taken from its "alias" property when set, else
 * from "$name".
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public class NamedNode {
    public RwiNode node = null;

    /**
     * Konstruktor
     */
    public NamedNode(RwiNode node) {
        this.node = node;
    }

    /**
     * An alias takes precedence even when "$name" is also present.
     */
    public String getDisplayName() {
        if (node.hasProperty("alias")) {
            return node.getProperty("alias");
        }
        return node.getProperty("$name");
    }

    public RwiNode getNode() {
        return node;
    }
}
