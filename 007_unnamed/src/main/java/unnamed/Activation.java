package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;

/**
 * A message of a sequence diagram in the sequence tree: a "MessageLink" from a source lifeline to
 * a target lifeline, with the activation bar it starts on the target (an "Activation" shape whose
 * "activationMessage" names the message). Its timing is kept in the link's properties: the start
 * time, the length of the message gain (from the start to the activation), the processing time
 * (the bar's height) and an extension; the messages it calls are its children in the tree.
 */
public class Activation extends SequenceTreeNode implements CallLinkNode {
    public RwiLink link;

    public Activation(RwiLink link) {
        super(link);
        this.link = link;
        bounds = new MessageGainInterval(this) {
            /** The messages and blocks a message holds lie on the lifeline it activates. */
            public RwiNode getNode() {
                return getTargetNode();
            }
        };
        bodyBounds = new ActivationSpan(this);
    }

    public RwiLink getLink() {
        return link;
    }

    // ---- the ends of the message

    public RwiNode getSourceNode() {
        return (RwiNode) link.getSource();
    }

    public void setSourceNode(RwiNode node) {
        // the model's own moves: link.setSource/setDestination would hand them back to the
        // controller as a user's edit
        if (node != null && !node.equals(link.getSource()))
            ((LinkWrapper) link).setSourceDefault(node);
    }

    public RwiNode getTargetNode() {
        return (RwiNode) link.getDestination();
    }

    public void setTargetNode(RwiNode node) {
        if (node != null && !node.equals(link.getDestination())) {
            RwiNode shape = getShape();
            ((LinkWrapper) link).setDestinationDefault(node);
            // the activation bar leaves the old lifeline (ActivationCutProvider cuts no bar,
            // ActivationDeleteProvider deletes its message too); ActivationElement.commit makes
            // it on the new one
            if (shape != null)
                ((RwiElementEx) shape).deleteDefault();
        }
    }

    /** The lifeline the message goes to (the one it creates or destroys). */
    public RwiNode getNode() {
        return getTargetNode();
    }

    public RwiNode getOppositeNode() {
        return getSourceNode();
    }

    /** The lifeline the message's gain interval lies on (its source). */
    public RwiNode getRwiNode() {
        return getSourceNode();
    }

    /** The lifeline the activation bar lies on. */
    public RwiNode getTargetRwiNode() {
        return getTargetNode();
    }

    /** The lifeline the message starts from. */
    public RwiNode getStartNode() {
        return getSourceNode();
    }

    /** The lifeline owning the activation bar. */
    public RwiNode getOwnerNode() {
        return getTargetNode();
    }

    public Object getSource() {
        return getSourceNode();
    }

    /** The activation bar of the message, the element its shape edits act on. */
    public RwiElement getElement() {
        return getShape();
    }

    public boolean isIncoming(ClassResolver object) {
        return object != null && object.equals(new ClassResolver(getTargetNode()));
    }

    public boolean isOutgoing(ClassResolver object) {
        return object != null && object.equals(new ClassResolver(getSourceNode()));
    }

    /** Not nested in the activation of another message, nor in a statement block. */
    public boolean isTopLevel() {
        return !(getParentElement() instanceof Activation || getParentElement() instanceof StatementBlock);
    }

    // ---- timing

    /** Null while the message has no start time yet. */
    public Integer getStartTime() {
        return getIntProperty("sendingInstant");
    }

    public void setStartTime(int time) {
        setIntProperty("sendingInstant", time);
    }

    public void setStart(int time) {
        setStartTime(time);
    }

    /** The height of the activation bar. */
    public Integer getProcessingTime() {
        return getIntProperty("processingDuration");
    }

    public void setProcessingTime(int time) {
        setIntProperty("processingDuration", time);
    }

    /** The time from the start of the message to its activation bar. */
    public Integer getLength() {
        Integer value = getIntProperty("length");
        return value == null ? new Integer(0) : value;
    }

    public void setLength(int length) {
        setIntProperty("length", length);
    }

    /** Time added after the activation before the next message. */
    public Integer getExtension() {
        Integer value = getIntProperty("extension");
        return value == null ? new Integer(0) : value;
    }

    public int getDuration() {
        return getLength().intValue();
    }

    public boolean hasDuration() {
        return getDuration() > 0;
    }

    /** A destroying message ends its lifeline, so nothing follows its gain. */
    public boolean isOpenEnded() {
        return isDestruction();
    }

    /**
     * A message to its own lifeline has no gain of its own: it ends at its start time and its
     * moves go to the bar it is called from.
     */
    public boolean isLengthDelegated() {
        return getSourceNode() != null && getSourceNode().equals(getTargetNode());
    }

    public ActivationSpan getDelegateBounds() {
        if (getParentElement() instanceof Activation)
            return (ActivationSpan) ((Activation) getParentElement()).getBodyBounds();
        return (ActivationSpan) getBodyBounds();
    }

    public int getTop() {
        return getBounds().getTop();
    }

    /** The height of the activation bar. */
    public void setHeight(int height) {
        getBodyBounds().setHeight(height);
    }

    /** The sender is busy from sending until the receiver's activation ends. */
    public ElementBounds getLeadingInterval() {
        IntervalSpan busy = new IntervalSpan(getBounds());
        busy.mergeWith(getBodyBounds());
        return busy;
    }

    public ElementBounds getTrailingInterval() {
        return getBodyBounds();
    }

    /** This message is over (bar included) before the other one starts. */
    public boolean precedes(Activation other) {
        return getTrailingInterval().getEnd() <= other.getLeadingInterval().getStart();
    }

    // ---- flags and names

    public boolean isCreation() {
        return "true".equals(getProperty("creationMessage"));
    }

    public void setCreation(boolean creation) {
        setProperty("creationMessage", creation ? "true" : null);
    }

    public boolean isDestruction() {
        return "true".equals(getProperty("destructionMessage"));
    }

    public void setDestruction(boolean destruction) {
        setProperty("destructionMessage", destruction ? "true" : null);
    }

    /** The name activation bars and alternatives refer to the message by. */
    public String getMessageName() {
        return link.getUniqueName();
    }

    public String getMessageId() {
        return getMessageName();
    }

    /** The message this one is an alternative of (by name), or none. */
    public void setAlternative(String messageName) {
        setProperty("alternativeMessage", messageName);
    }

    // ---- the activation bar

    public RwiNode getShape() {
        RwiNode target = getTargetNode();
        if (target == null)
            return null;
        for (RwiNodeEnumeration e = target.subnodes(); e.hasMoreElements();) {
            RwiNode node = e.nextRwiNode();
            if ("Activation".equals(((RwiPropertyMap) node).getProperty("$shapeType"))
                && getMessageName().equals(((RwiPropertyMap) node).getProperty("activationMessage")))
                return node;
        }
        return null;
    }

    public RwiNode createShape() {
        RwiNode target = getTargetNode();
        if (target == null || !target.canCreateSubnode("Activation"))
            return null;
        RwiNode shape = target.createSubnode("Activation");
        ((RwiPropertyMap) shape).setProperty("activationMessage", getMessageName());
        return shape;
    }

    /** Deletes the message and its activation bar from the diagram. */
    public void delete() {
        RwiNode shape = getShape();
        // the model's own deletes: shape.delete/link.delete would hand them back to the controller
        // as a user's delete, which finds the message out of its tree already and deletes nothing
        if (shape != null && shape.canDelete())
            ((RwiElementEx) shape).deleteDefault();
        if (link.canDelete())
            ((RwiElementEx) link).deleteDefault();
    }

    // ---- as a call of the event builder

    public CallLinkNode getNextCall() {
        SequenceTreeNode parent = getParentElement();
        if (parent == null)
            return null;
        for (int i = parent.getIndex(this) + 1; i < parent.getChildCount(); i++)
            if (parent.getChild(i) instanceof Activation)
                return (Activation) parent.getChild(i);
        return null;
    }

    public Object getAttribute(String name) {
        return getProperty(name);
    }

    public boolean hasProperty(String name) {
        return getProperty(name) != null;
    }

    /** Calls nothing further. */
    public boolean isSimple() {
        return getChildCount() == 0;
    }

    /** Two simple calls of the same operation between the same lifelines show as one event. */
    public boolean isMergeableWith(CallLinkNode other) {
        if (other == null || !isSimple() || !other.isSimple())
            return false;
        RwiLink otherLink = other.getLink();
        return getSourceNode().equals(otherLink.getSource())
            && getTargetNode().equals(otherLink.getDestination())
            && String.valueOf(getProperty("operationNameAsText")).equals(
                String.valueOf(((RwiPropertyMap) otherLink).getProperty("operationNameAsText")));
    }
}
