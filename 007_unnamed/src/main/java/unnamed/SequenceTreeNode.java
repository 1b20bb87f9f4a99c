package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * A node of the in-memory sequence tree that SequenceDiagramController keeps for one sequence
 * diagram: the root (TimingConstraintGraph), a message (Activation) or a statement block
 * (StatementBlock). Children are kept in time order; an element's sequence number, a dotted
 * number such as "2.1", is stored in its model element's "sequenceNumber" property and follows
 * its place in the tree. Subclasses set bounds (the whole element along the time axis) and
 * bodyBounds (the part that holds the children); the root has neither.
 */
public class SequenceTreeNode extends PropertyNode {
  /** Free space left between a parent's body top, or the previous sibling, and a child. */
  public static final int CHILD_GAP = 10;
  /** Where the first top-level element starts. */
  public static final int TOP_TIME = 115;

  /** The model element shown by this tree node (a link or a node); null for the root. */
  public RwiElement element;
  public ElementBounds bounds;
  public ElementBounds bodyBounds;

  public SequenceTreeNode(RwiElement element) {
    this.element = element;
  }

  public RwiElement getRwiElement() {
    return element;
  }

  public String getUniqueName() {
    return element == null ? null : element.getUniqueName();
  }

  public String getProperty(String key) {
    return element == null ? null : ((RwiPropertyMap)element).getProperty(key);
  }

  public void setProperty(String key, String value) {
    if (element != null)
      ((RwiPropertyMap)element).setProperty(key, value);
  }

  /** An integer property; null when it is not set. */
  public Integer getIntProperty(String key) {
    String value = getProperty(key);
    return value == null ? null : Integer.valueOf(value.trim());
  }

  public void setIntProperty(String key, int value) {
    setProperty(key, String.valueOf(value));
  }

  // ---- tree

  public SequenceTreeNode getChild(int index) {
    return (SequenceTreeNode)getChildAt(index);
  }

  public SequenceTreeNode childAt(int index) {
    return getChild(index);
  }

  public SequenceTreeNode getChildElement(int index) {
    return getChild(index);
  }

  public SequenceTreeNode getParent() {
    return (SequenceTreeNode)super.getParent();
  }

  public SequenceTreeNode getParentElement() {
    return getParent();
  }

  public SequenceTreeNode getParentNode() {
    return getParentElement();
  }

  // ---- numbers

  /** The element's sequence number; the root's is the empty number. */
  public SequenceNumberValidator getNumber() {
    String value = getProperty("sequenceNumber");
    return new SequenceNumberValidator(value == null ? "" : value);
  }

  public SequenceNumberValidator getSequenceNumber() {
    return getNumber();
  }

  public void setNumber(InteractionNumber number) {
    setProperty("sequenceNumber", number.getValue());
  }

  // ---- bounds

  public ElementBounds getBounds() {
    return bounds;
  }

  public ElementBounds getElementBounds() {
    return getBounds();
  }

  public ElementBounds getBodyBounds() {
    return bodyBounds;
  }

  /** An element without a body (the root) is not drawn and holds its children directly. */
  public boolean isHidden() {
    return getBodyBounds() == null;
  }

  /** The index a new child starting at the given time takes among the children. */
  public int indexForTime(int time) {
    int index = 0;
    while (index < getChildCount() && getChild(index).getBounds().getY() <= time)
      index++;
    return index;
  }

  public int findIndexAt(int y) {
    return indexForTime(y);
  }

  /**
   * The time at which a child placed at the index starts: that of the child now there, else just
   * below the last child and its body (its sender waits for it), else just below the top of this
   * element's body.
   */
  public int getChildOffset(int index) {
    if (index < getChildCount())
      return getChild(index).getBounds().getY();
    if (getChildCount() > 0)
      return Math.max(getChild(getChildCount() - 1).getBounds().getBottom(), getChild(getChildCount() - 1).getBodyBounds().getBottom()) + CHILD_GAP;
    if (isHidden())
      return TOP_TIME;
    return getBodyBounds().getY() + CHILD_GAP;
  }

  public int timeForIndex(int index) {
    return getChildOffset(index);
  }

  // ---- layout

  /** Moves the element, with its children, by dy along the time axis. */
  public void shiftBy(int dy) {
    if (getBounds() != null)
      getBounds().shiftBy(dy);
    else
      shiftChildren(dy, 0);
  }

  /** Moves what the element holds, from the child at the index on, by dy. */
  public void shiftBy(int dy, int fromIndex) {
    shiftChildren(dy, fromIndex);
  }

  public void shiftChildren(int dy, int fromIndex) {
    for (int i = fromIndex; i < getChildCount(); i++)
      getChild(i).shiftBy(dy);
  }

  public void shiftChild(int dy, int index) {
    getChild(index).shiftBy(dy);
  }

  /**
   * Numbers the children after their place (the first child of "2" is "2.1") and lets the bodies
   * grow to hold the last child.
   */
  public void refreshLayout() {
    InteractionNumber number = getNumber();
    for (int i = 0; i < getChildCount(); i++) {
      SequenceTreeNode child = getChild(i);
      InteractionNumber childNumber = new InteractionNumber(String.valueOf(i + 1)).attachTo(number);
      if (!childNumber.isEqualTo(child.getNumber())) {
        child.setNumber(childNumber);
        child.refreshLayout();
      }
    }
    if (getChildCount() > 0)
      getChild(getChildCount() - 1).onAfterLayout();
  }

  /** After a layout pass: the bodies of this element and its ancestors grow to hold it. */
  public void onAfterLayout() {
    SequenceTreeNode child = this;
    for (SequenceTreeNode parent = getParentElement(); parent != null && !parent.isHidden(); parent = parent.getParentElement()) {
      ElementBounds body = parent.getBodyBounds();
      int needed = child.getBounds().getBottom() + CHILD_GAP - body.getY();
      if (needed > body.getHeight())
        body.setHeight(needed);
      child = parent;
    }
  }
}
