package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of the messages and statement blocks of a sequence diagram, nested after their
 * sequence numbers under a root that stands for the diagram; lookups by unique name and by
 * number.
 */
public class SequenceTree extends DefaultTreeModel {

  public SequenceTree(SequenceTreeNode root) {
    super(root);
  }

  /** Every element of the tree, parents before children; the root is not among them. */
  public Enumeration enumerate() {
    Vector elements = new Vector();
    Enumeration en = ((DefaultMutableTreeNode)getRoot()).preorderEnumeration();
    en.nextElement();
    while (en.hasMoreElements())
      elements.addElement(en.nextElement());
    return elements.elements();
  }

  public SequenceTreeNode findByName(String uniqueName) {
    for (Enumeration en = enumerate(); en.hasMoreElements();) {
      SequenceTreeNode element = (SequenceTreeNode)en.nextElement();
      if (uniqueName.equals(element.getUniqueName()))
        return element;
    }
    return null;
  }

  /** The element with the number; the empty number is the root's, no number (the root's parent) none. */
  public SequenceTreeNode findBySequence(InteractionNumber number) {
    if (number == null)
      return null;
    if (number.getDepth() == 0)
      return (SequenceTreeNode)getRoot();
    for (Enumeration en = enumerate(); en.hasMoreElements();) {
      SequenceTreeNode element = (SequenceTreeNode)en.nextElement();
      if (number.isEqualTo(element.getNumber()))
        return element;
    }
    return null;
  }

  /** The element whose number is the parent of the element's number; null when there is none. */
  public DefaultMutableTreeNode getParentFor(SequenceTreeNode element) {
    InteractionNumber parent = element.getNumber().getParent();
    return parent == null ? null : findBySequence(parent);
  }
}
