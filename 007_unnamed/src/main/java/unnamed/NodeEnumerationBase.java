/*
 * Gives node enumerations whose subclasses supply only hasMoreElements and nextRwiNode, since the
 * element and container accessors return nextRwiNode's result. Static factories build a shared
 * empty instance, a one-node enumeration, a casting view of a plain enumeration, and a filtered
 * view that turns classes into nodes with one-step lookahead.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciClass;

import java.util.Enumeration;

public abstract class NodeEnumerationBase implements RwiNodeEnumeration {

  public static RwiNodeEnumeration empty() {
    return EMPTY;
  }
  public static RwiNodeEnumeration EMPTY;
  
  static {
    // It holds no state, so one instance serves every empty() call.
    EMPTY = new NodeEnumerationBase() {
      public boolean hasMoreElements() { return false; }

      public RwiNode nextRwiNode() { return null; }
    };
  }
  
  public static RwiNodeEnumeration ofNode(final RwiNode node) {
    return new NodeEnumerationBase() {
      public RwiNode node_ = node;
      
      // A null node gives an empty enumeration; the node is cleared once returned, so it is
      // yielded once.
      public boolean hasMoreElements() { return node_ != null; }
  
      public RwiNode nextRwiNode() {
        RwiNode result = node_;
        node_ = null;
        return result;
      }
    };
  }

  public static RwiNodeEnumeration ofElements(final Enumeration enumeration) {
    return new NodeEnumerationBase() {
      public final Enumeration elements = enumeration;
      
      public boolean hasMoreElements() {
        return elements.hasMoreElements();
      }
  
      public RwiNode nextRwiNode() {
        // Each element must be an RwiNode, or the cast throws ClassCastException.
        return (RwiNode)elements.nextElement();
      }
    };
  }
  
  public static RwiNodeEnumeration ofClasses(final Enumeration enumeration) {
    return new NodeEnumerationBase() {
      public final Enumeration elements = enumeration;
      // This initializer runs before the block below, so advance() finds the first node after
      // nextNode is nulled, not the other way round.
      public RwiNode nextNode = null;

      {
        advance();
      }

      private void advance() {
        nextNode = null;
        while (elements.hasMoreElements()) {
          Object element = elements.nextElement();
          // Non-classes, and classes DiagramModel gives no node for, are skipped.
          if (! (element instanceof SciClass)) continue;
          nextNode = DiagramModel.getNodeWrapper((SciClass)element);
          if (nextNode != null) return;
        }
      }

      public boolean hasMoreElements() {
        return nextNode != null;
      }

      public RwiNode nextRwiNode() {
        RwiNode result = nextNode;
        advance();
        return result;
      }
    };
  }
  
	public NodeEnumerationBase() {
		super();
  }

  public abstract boolean hasMoreElements();

  public Object nextElement() {
		return nextRwiNode();
	}

	public RwiContainer nextRwiContainer() {
		return nextRwiNode();
	}

	public RwiElement nextRwiElement() {
		return nextRwiNode();
	}

	public abstract RwiNode nextRwiNode();

}
