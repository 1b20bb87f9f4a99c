/*
 * Edits one Activation while it is created or dragged on a sequence diagram and writes the result
 * back to the model. The constructors record whether the activation is new and which end of the
 * message is being dragged, and initialize copies the activation's source and target nodes into
 * fields. During the edit, setStartPoint and setEndPoint change the start time and length, the
 * override setters replace nodes, and setParentElement or attachElement choose a parent. commit
 * then stores the nodes, keeps class references in step through ClassResolver, and repositions the
 * activation or reattaches its children.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;

import java.awt.Point;

public class ActivationElement extends DiagramElement {
  public Activation activation;

  /**
   * Copied from the activation by initialize; getSourceNode and getTargetNode climb from these to
   * the enclosing Object node unless an override is set.
   */
  public RwiNode sourceNode;
  public RwiNode targetNode;
  /**
   * Set by the override setters, already resolved to the enclosing Object node; when non-null they
   * win over sourceNode and targetNode.
   */
  public RwiNode sourceOverride;
  public RwiNode targetOverride;

  /**
   * True when the message goes from a node to itself; commit then uses the source as the target.
   */
  public boolean adjusting;

  /**
   * Found from the parent of the activation's number when a parent is chosen; commit compares it
   * with selectedElement to decide whether alternatives must be cleared.
   */
  public SequenceTreeNode ownerElement;
  public SequenceTreeNode selectedElement;
  public Point startPoint;
  public Point endPoint;

  /**
   * Wraps the link in a new Activation and marks it as being created, with neither end dragged.
   */
  public ActivationElement(DiagramContext context, RwiLink link) {
    this(context, new Activation(link), true, MODE_NONE);
  }

  public ActivationElement(DiagramContext context, RwiLink link, boolean endMode) {
    this(context, new Activation(link), true, endMode ? MODE_END : MODE_START);
  }

  public ActivationElement(DiagramContext context, Activation activation) {
    this(context, activation, false, MODE_NONE);
  }

  public ActivationElement(DiagramContext context, Activation activation, boolean endMode) {
    this(context, activation, false, endMode ? MODE_END : MODE_START);
  }

  /**
   * initialize resets adjusting to false, so for an existing activation it is set again
   * afterwards, true when source and target are the same node.
   */
  public ActivationElement(DiagramContext context, Activation activation, boolean creating, int mode) {
    super(context, creating, mode);
    this.activation = activation;
    initialize();
    if (!isCreating()) {
      setAdjusting(activation.getSourceNode().equals(activation.getTargetNode()));
    }
  }

  /**
   * An explicitly chosen parent wins. Otherwise the start mode looks up the shape under the source
   * or the element at the start time, and the end mode takes the latest element on the source
   * node. A candidate that fails isValidTarget falls back to the diagram root.
   */
  public SequenceTreeNode getElement() {
    if (selectedElement != null) {
      return selectedElement;
    }

    SequenceTreeNode parent = null;

    if (isStartMode()) {
      parent = findShapeElement();
    }
    else if (isEndMode()) {
      parent = findSourceElement();
    }

    if (isValidTarget(activation, parent)) {
      return parent;
    }

    return getContext().getRootElement();
  }

  public SequenceTreeNode findSourceElement() {
    return findLastElementFor(getSourceNode());
  }

  public SequenceTreeNode findShapeElement() {
    if (sourceNode != null) {
      SequenceTreeNode element = findElementForShape(sourceNode);
      if (element != null) {
        return element;
      }
    }

    return findStartElement();
  }

  /**
   * Uses the activation's stored source node, not an override, together with its start time.
   */
  public SequenceTreeNode findStartElement() {
    final int time = activation.getStartTime().intValue();
    final RwiNode node = activation.getSourceNode();

    return findElementAt(node, time);
  }

  public RwiNode getTargetNode() {
    if (targetOverride != null) {
      return targetOverride;
    }

    return (findContainerNode(targetNode));
  }

  public Activation getActivation() { return activation; }

  public RwiNode getSourceNode() {
    if (sourceOverride != null) {
      return sourceOverride;
    }

    return (findContainerNode(sourceNode));
  }

  /**
   * Start time and processing time are filled in only when missing, so values already on the
   * activation are kept.
   */
  public void initialize() {
    setAdjusting(false);

    if (activation.getStartTime() == null) {
      activation.setStartTime(115);
    }

    if (activation.getProcessingTime() == null) {
      activation.setProcessingTime(20);
    }

    sourceNode = activation.getSourceNode();
    targetNode = activation.getTargetNode();
  }

  public boolean isAdjusting() {
    return (adjusting);
  }

  /**
   * Equal nodes without the adjusting flag count as no change, and so does a missing node on
   * either end.
   */
  public boolean hasNodeChange() {
    RwiNode source = getSourceNode();
    RwiNode target = getTargetNode();

    if ((source == null) || (target == null)) {
      return false;
    }

    if (isAdjusting() || !source.equals(target)) {
      return true;
    }

    return false;
  }

  public void refreshActivation() {
    updateElement(activation);
  }

  /**
   * Clears the alternative on this activation and on each sibling whose alternativeMessage names
   * this activation's message. Siblings are the children of the element numbered by the parent of
   * this activation's number; when no such element exists, only this activation is cleared.
   */
  public void removeAlternatives() {
    activation.setAlternative(null);

    String altMessage = activation.getMessageName();
    InteractionNumber siblingNumber = activation.getNumber().getParent();
    SequenceTreeNode parent = getContext().findElementByNumber(siblingNumber);

    if (parent == null) {
      return;
    }

    for (int i = 0; i < parent.getChildCount(); i++) {
      SequenceTreeNode element = parent.childAt(i);
      if (altMessage.equals(element.getProperty("alternativeMessage"))) {
        ((Activation)element).setAlternative(null);
      }
    }
  }

  /**
   * Removes the given activation from the model and clears the created or destroyed flag on its
   * target for creation or destruction messages. The class reference from source to target is
   * dropped only if nothing else still uses it. removeAlternatives works on this element's field,
   * not on the argument.
   */
  public void applyActivation(Activation activation) {
    if (!isCreating()) {
      removeAlternatives();
    }

    ClassResolver source = new ClassResolver(activation.getSourceNode());
    ClassResolver target = new ClassResolver(activation.getTargetNode());

    if (activation.isCreation()) {
      target.setCreatedByMessage(false);
    }

    if (activation.isDestruction()) {
      target.setDestroyedByMessage(false);
    }

    activation.delete();

    if (source.isStillReferenced(target)) {
      return;
    }

    source.removeReference(target);
  }

  /**
   * Only start mode moves the end point; calls in other modes are ignored.
   */
  public void setEndPoint(Point point) {
    if (!isStartMode()) {
      return;
    }

    endPoint = point;
    updateLength();
  }

  /**
   * Parents that fail isValidTarget are ignored. ownerElement is looked up from the activation's
   * current number, which is its place before the move, and it stays unchanged when the activation
   * has no number.
   */
  public void setParentElement(SequenceTreeNode parent) {
    if (!isValidTarget(activation, parent)) {
      return;
    }

    selectedElement = parent;

    InteractionNumber number = activation.getNumber();

    if (number != null) {
      number = number.getParent();
      ownerElement = getContext().findElementByNumber(number);
    }
  }

  /**
   * Falls back to the diagram root when the shape has no matching element.
   */
  public void attachElement(RwiElement element) {
    SequenceTreeNode parent = findElementForShape(element);

    if (parent == null) {
      parent = getContext().getRootElement();
    }

    setParentElement(parent);
  }

  /**
   * A node with no enclosing Object leaves the override null and adjusting unchanged. Otherwise
   * adjusting becomes whether the new target equals the current source.
   */
  public void setTargetOverride(RwiNode node) {
    targetOverride = findContainerNode(node);

    if (targetOverride == null) {
      return;
    }

    setAdjusting(targetOverride.equals(getSourceNode()));
  }

  public void setSourceOverride(RwiNode node) {
    sourceOverride = findContainerNode(node);

    if (sourceOverride == null) {
      return;
    }

    setAdjusting(sourceOverride.equals(getTargetNode()));
  }

  public void setAdjusting(boolean adjusting) {
    this.adjusting = adjusting;
  }

  public void setStartPoint(Point point) {
    if (!isStartMode()) {
      return;
    }

    startPoint = point;
    updateLength();
  }

  /**
   * The start time follows the start point's y. The length is set only when both points are known
   * and the length is not delegated. Example: start y 100 and end y 160 give length 60; an end y
   * of 90 gives 0 because of the clamp.
   */
  public void updateLength() {
    if (startPoint != null) {
      activation.setStartTime(startPoint.y);
    }

    if ((startPoint == null) || (endPoint == null) || activation.isLengthDelegated()) {
      return;
    }

    int length = Math.max(0, endPoint.y - startPoint.y);

    activation.setLength(length);
  }

  /**
   * Outside start mode the activation goes after the parent's last child, and its start time
   * becomes what timeForIndex returns for that slot. In start mode the start time is left as it
   * is.
   */
  public void repositionActivation() {
    int time = activation.getStartTime().intValue();
    int index = 0;

    SequenceTreeNode parent = getElement();
    if (isStartMode()) {
      index = parent.indexForTime(time);
    }
    else {
      index = parent.getChildCount();
    }

    if (!isStartMode()) {
      time = parent.timeForIndex(index);
      activation.setStartTime(time);
    }
  }

  /**
   * The old nodes are read before setSourceNode and setTargetNode overwrite them, because they are
   * still needed to clear alternatives, release the old class reference and decide whether
   * children move.
   */
  public void commit() {
    RwiNode source = getSourceNode();
    RwiNode target = getTargetNode();

    if (isAdjusting()) {
      target = source;
    }

    RwiNode oldSource = activation.getSourceNode();
    RwiNode oldTarget = activation.getTargetNode();

    // An existing activation loses its alternatives when its source changes, or when its source
    // stays the same but the chosen parent differs from the recorded owner.
    if (!isCreating()) {
      if (!oldSource.equals(source)) {
        removeAlternatives();
      }
      else {
        if ((ownerElement != null) && !ownerElement.equals(selectedElement)) {
          removeAlternatives();
        }
      }
    }

    activation.setSourceNode(source);
    activation.setTargetNode(target);

    if (activation.getShape() == null) {
      activation.createShape();
    }

    ClassResolver st = new ClassResolver(source);
    ClassResolver tt = new ClassResolver(target);

    if (st.hasReference(tt)) {
    }
    else {
      st.addReference(tt);
    }

    // For an edited activation, the old reference is removed only when no other message still uses
    // it.
    if (!isCreating()) {
      st = new ClassResolver(oldSource);
      tt = new ClassResolver(oldTarget);

      if (st.isStillReferenced(tt)) {
      }
      else {
        st.removeReference(tt);
      }
    }

    // New activations are placed in their parent. Existing ones whose target changed move their
    // children so that nested calls start from the new target.
    if (isCreating()) {
      repositionActivation();
    }
    else {
      if (!oldTarget.equals(target)) {
        reattachChildren(activation, target);
      }
    }
  }
}
