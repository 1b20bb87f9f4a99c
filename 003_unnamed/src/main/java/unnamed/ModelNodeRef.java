/*
 * Pairs a key with the model node found at a path through the model's findElement. node stays null
 * when nothing is found or the element found is not an RwiNode, so callers must check getNode for
 * null.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;

// Referenced classes of package unnamed:
//            NamedNodeRef

public class ModelNodeRef implements NamedNodeRef
{

    public RwiNode node;
    public String key;

    public ModelNodeRef(String key, String nodePath)
    {
        node = null;
        this.key = null;
        this.key = key;
        RwiElement el = RwiModelAccess.getModel().findElement(nodePath);
        if(el != null && (el instanceof RwiNode))
            node = (RwiNode)el;
    }

    public String getKey()
    {
        return key;
    }

    public RwiNode getNode()
    {
        return node;
    }
}
