/*
 * Pairs a string key with a model node.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;

public interface NamedNodeRef
{

    public abstract String getKey();

    public abstract RwiNode getNode();
}
