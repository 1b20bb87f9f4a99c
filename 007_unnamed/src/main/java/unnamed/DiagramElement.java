/*
 * Shared base for the editors of activations and statement blocks on a sequence diagram. It holds
 * the diagram context, whether the element is being created and which end is being dragged. It
 * also provides lookups that map shapes, nodes and times to tree elements. updateElement and
 * reattachChildren recurse through children by building a new ActivationElement or
 * StatementElement for each one, so removals and node changes spread down the tree.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Enumeration;

public abstract class DiagramElement {
  /**
   * Says which end of the element is being edited; MODE_NONE means neither end.
   */
  public static final int MODE_START = 0;
  public static final int MODE_END = 1;
  public static final int MODE_NONE = -1;

  public int mode;

  public boolean creating;

  public DiagramContext context;

  public DiagramElement(DiagramContext context, boolean creating, int mode) {
    this.context = context;
    this.creating = creating;
    this.mode = mode;
  }

  /**
   * Climbs the containing nodes until it finds one whose $shapeType is Object. Returns null when
   * the chain runs out first or the input is null.
   */
  public RwiNode findContainerNode(final RwiNode touched) {
    if ((touched == null) || "Object".equals(((RwiPropertyMap)touched).getProperty("$shapeType"))) {
      return (touched);
    }

    return findContainerNode(touched.getContainingNode());
  }

  /**
   * An Activation shape is matched through its activationMessage property and a StatementBlock
   * shape through its unique name. Any other shape type, or null, gives null.
   */
  public SequenceTreeNode findElementForShape(RwiElement shape) {
    if (shape == null) {
      return null;
    }

    String type = ((RwiPropertyMap)shape).getProperty("$shapeType");
    if (type.equals("Activation")) {
      String message = ((RwiPropertyMap)shape).getProperty("activationMessage");

      return getContext().findElementByName(message);
    }
    else
    if (type.equals("StatementBlock")) {
      String uniqueName = shape.getUniqueName();

      return getContext().findElementByName(uniqueName);
    }

    return null;
  }

  /**
   * Among the elements whose bounds lie on node, returns the one with the greatest interaction
   * number. The first match seeds the search and ties keep the earlier element. A null node or no
   * match gives null.
   */
  public SequenceTreeNode findLastElementFor(final RwiNode node) {
    if (node == null) {
      return null;
    }

    Enumeration elements = new FilterEnumeration(getContext().elements(), new UnaryOperation() {
      public Object execute(Object object) {
        ElementBounds bounds = ((SequenceTreeNode)object).getBounds();
        if ((bounds != null) && node.equals(bounds.getNode())) {
          return (object);
        }

        return (null);
      }
    });

    SequenceTreeNode lastElement = null;

    while (elements.hasMoreElements()) {
      SequenceTreeNode element = (SequenceTreeNode)elements.nextElement();
      InteractionNumber number = element.getNumber();

      if (lastElement == null) {
        lastElement = element;
        continue;
      }

      if (number.compareTo(lastElement.getNumber()) > 0) {
        lastElement = element;
      }
    }

    return lastElement;
  }

  /**
   * Among the elements on node whose bounds contain time, returns the one whose bounds compare
   * greatest under ElementBounds.compareTo. The first match seeds the search and equal ones do not
   * replace it.
   */
  public SequenceTreeNode findElementAt(final RwiNode node, final int time) {
    if (node == null) {
      return null;
    }

    Enumeration elements = new FilterEnumeration(getContext().elements(), new UnaryOperation() {
      public Object execute(Object object) {
        ElementBounds bounds = ((SequenceTreeNode)object).getBounds();
        if ((bounds != null) && node.equals(bounds.getNode()) && bounds.containsTime(time)) {
          return (object);
        }

        return (null);
      }
    });

    SequenceTreeNode parent = null;

    while (elements.hasMoreElements()) {
      SequenceTreeNode element = (SequenceTreeNode)elements.nextElement();

      if (parent == null) {
        parent = element;
        continue;
      }

      ElementBounds bounds = parent.getBounds();

      if (element.getBounds().compareTo(bounds) > 0) {
        parent = element;
      }
    }

    return parent;
  }

  public DiagramContext getContext() {
    return (context);
  }

  public boolean isEndMode() { return (mode == MODE_END); }
  public boolean isCreating() { return (creating); }
  public boolean isStartMode() { return (mode == MODE_START); }

  /**
   * A null target is never valid. While creating, any other target is accepted. Otherwise the
   * target is refused when it reports element as its ancestor.
   */
  public boolean isValidTarget(SequenceTreeNode element, SequenceTreeNode target) {
    if (target == null) {
      return false;
    }

    if (isCreating()) {
      return true;
    }

    if (target.isNodeAncestor(element)) {
      return false;
    }

    return true;
  }

  /**
   * Children are handled first, from last to first, and the element itself after them, so nested
   * calls are removed before their parent.
   */
  public void updateElement(SequenceTreeNode element) {
    updateChildren(element);

    if (element instanceof Activation) {
      new ActivationElement(getContext(), (Activation)element, isCreating(), mode).applyActivation((Activation)element);
    }
    else
    if (element instanceof StatementBlock) {
      new StatementElement(getContext(), (StatementBlock)element, isCreating(), mode).deleteBlock((StatementBlock)element);
    }
  }

  private void updateChildren(SequenceTreeNode element) {
    int count = element.getChildCount();

    for (int i = count - 1; i >= 0; i--) {
      updateElement(element.childAt(i));
    }
  }

  /**
   * An activation child gets node as its source override and is committed, which in turn
   * reattaches its own children if its target changed. A statement child gets node as its node and
   * is refreshed.
   */
  public void reattachChildren(SequenceTreeNode element, RwiNode node) {
    int count = element.getChildCount();

    for (int i = 0; i < count; i++) {
      SequenceTreeNode e = element.childAt(i);

      if (e instanceof Activation) {
        ActivationElement el = new ActivationElement(getContext(), (Activation)e);

        el.setSourceOverride(node);
        el.commit();
      }
      else
      if (e instanceof StatementBlock) {
        StatementElement el = new StatementElement(getContext(), (StatementBlock)e);

        el.setNodeOverride(node);
        el.refreshBlock();
      }
    }
  }
}
