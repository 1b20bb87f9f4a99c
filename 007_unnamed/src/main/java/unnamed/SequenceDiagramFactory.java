package unnamed;

import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.sda.SdaConditionalBranching;
import com.cyrenia.together.service.sda.SdaElseEvent;
import com.cyrenia.together.service.sda.SdaFactory;
import com.cyrenia.together.service.sda.SdaIteration;
import com.cyrenia.together.service.sda.SdaMessage;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Builds sequence diagram constructs by creating model nodes or links, adding them to the shared
 * diagram context and applying it, then returning the processing event the services map to the new
 * node or link.
 */
public class SequenceDiagramFactory implements SdaFactory {

    /**
     * Creates "if" construction
     * 
     * @param sdaPEvent event the construction is placed in
     * @return Conditional statement
     * @throws RuntimeException in case of failure
     */    
    public SdaConditionalBranching createConditionalBranching(SdaProcessingEvent sdaPEvent) {      
        // Only events of type SequenceElementEvent carry a model element to use as the pending parent;
        // any other event type is rejected.
        if (!(sdaPEvent instanceof SequenceElementEvent)) {
            throw new RuntimeException("Can't create subsequent conditional branching for event :" + sdaPEvent);
        }
        SequenceTreeNode pendingParent = ((SequenceElementEvent) sdaPEvent).getElement();

        // The new "if" block goes below the last existing child of the parent, so it ends up after
        // the current contents.
        StatementBlock newBranch = createStatementBlock(pendingParent, "if", nextYPosition(pendingParent));
        RwiNode n = newBranch.getNode();

        return (SdaConditionalBranching) SdaServices.getInstance().getProcessingEvent(n);
    }

    /**
     * Creates "else" construction for passed "if" construction
     *
     * @param if0
     *            conditional branching
     * @return "else" construction
     * @throws RuntimeException in case of failure
     */
    public SdaElseEvent createElseEvent(SdaConditionalBranching if0) {
    	// The "else" is created in the same parent as its "if", so that parent must also be an
    	// SequenceElementEvent.
    	SdaProcessingEvent sdaPEvent = if0.getParentProcessingEvent();
        if (!(sdaPEvent instanceof SequenceElementEvent)) {
            throw new RuntimeException("Can't create subsequent conditional branching for event :" + sdaPEvent);
        }
        if (!(if0 instanceof SequenceElementEvent)) {
            throw new RuntimeException("Can't create 'else' construction for event :" + sdaPEvent);
        }
        SequenceTreeNode pendingParent = ((SequenceElementEvent) sdaPEvent).getElement();
        SequenceTreeNode elif = ((SequenceElementEvent) if0).getElement();
        
        // The "else" begins at the bottom of its "if" block instead of the parent's next free
        // position, which keeps the two branches next to each other.
        StatementBlock newBranch = createStatementBlock(pendingParent, "else", elif.getBounds().getBottom());
        RwiNode n = newBranch.getNode();

        return (SdaElseEvent) SdaServices.getInstance().getProcessingEvent(n);
    }

    /**
     * Creates first message
     * 
     * @param from message source object
     * @param to message destination object
     * @return created message
     * @throws RuntimeException in case of failure
     */
    public SdaMessage createInitialMessage(SdaObject from, SdaObject to) {
        RwiNode src = ((NodeSdaObject) from).getNode();
        RwiNode dst = ((NodeSdaObject) to).getNode();
        // A message from an object to itself is flagged as adjusting, so the activation can treat
        // it as a self call.
        boolean selfMsg = src.equals(dst);
        RwiLink l = ((RwiElementEx) src).createOutgoingLinkDefault("MessageLink", dst);
        DiagramContext context = SdaServices.getInstance().getElementTree();
        ActivationElement activation = new ActivationElement(context, l);

        activation.setAdjusting(selfMsg);
        // When the activation changes no node, nothing is added and the method returns null, so
        // callers must handle a null result.
        if (!activation.hasNodeChange()) {
            activation.refreshActivation();
            return null;
        }

        context.addActivation(activation);
        context.apply();

        return (SdaMessage) SdaServices.getInstance().getProcessingEvent(l);
    }

    /**
     * Creates iteration
     * 
     * @param ie pending parent iteration
     * @param iterationType iteration type
     * @return created iteration
     * @throws RuntimeException in case of failure
     */
    public SdaIteration createIteration(SdaProcessingEvent ie, int iterationType) {
        if (!(ie instanceof SequenceElementEvent)) {
            throw new RuntimeException("Can't create subsequent conditional branching for event :" + ie);
        }
        // Every iterationType other than 4 or 6 falls back to "while".
        String type = "while";
        if (iterationType == 4) {
            type = "for";
        } else if (iterationType == 6) {
            type = "do-while";
        }
        SequenceTreeNode pendingParent = ((SequenceElementEvent) ie).getElement();
        StatementBlock newBranch = createStatementBlock(pendingParent, type, nextYPosition(pendingParent));
        RwiNode n = newBranch.getNode();

        return (SdaIteration) SdaServices.getInstance().getProcessingEvent(n);
    }

    /**
     * Creates new message based on message source and desired destination
     *
     * @param origin message source
     * @param dst message destination
     * @return created message
     * @throws RuntimeException in case of failure
     */
    public SdaMessage createMessage(SdaProcessingEvent origin, SdaObject dst) {
        if (!(origin instanceof SequenceElementEvent)) {
            throw new RuntimeException("Can't create subsequent message for event :" + origin);
        }
        SequenceTreeNode pendingParent = ((SequenceElementEvent) origin).getElement();
        // The message starts on the node that owns the parent element's bounds, not on the object
        // passed in.
        RwiNode src = pendingParent.getBounds().getNode();
        RwiNode dstNode = ((NodeSdaObject) dst).getNode();
        boolean selfMsg = src.equals(dstNode);
        RwiLink l = ((RwiElementEx) src).createOutgoingLinkDefault("MessageLink", dstNode);

        DiagramContext context = SdaServices.getInstance().getElementTree();
        ActivationElement activation = new ActivationElement(context, l, false);

        activation.setAdjusting(selfMsg);
        activation.setParentElement(pendingParent);
        int toAdd = nextYPosition(pendingParent);
        // Start and end points share one y value and the x value is left at 0, so the message is
        // placed horizontally at the parent's next free position.
        activation.setStartPoint(new Point(0, toAdd));
        activation.setEndPoint(new Point(0, toAdd));

        // Returns null when the activation changes no node, the same as createInitialMessage.
        if (!activation.hasNodeChange()) {
            activation.refreshActivation();
            return null;
        }

        context.addActivation(activation);
        context.apply();

        return (SdaMessage) SdaServices.getInstance().getProcessingEvent(l);
    }

    /**
     * Creates object
     * 
     * @return created object
     * @throws RuntimeException in case of failure
     */
    public SdaObject createObject() {
        SdaServices services = SdaServices.getInstance();
        return services.getObject(services.getDesignPackage().createNode("Object"));
    }

    private StatementBlock createStatementBlock(SequenceTreeNode pendingParent, String branch, int desiredLocation) {
        RwiNode parent = pendingParent.getBounds().getNode();
        // The returned object is discarded; the call is made only for its effect on the parent
        // node.
        SdaServices.getInstance().getObject(parent);
        RwiNode node = parent.createSubnode("StatementBlock");
        DiagramContext context = SdaServices.getInstance().getElementTree();
        StatementElement statement = new StatementElement(context, node, false);

        statement.setBranchLabel(branch);
        statement.setPendingParent(pendingParent);
        // Only y matters here: the rectangle starts at x 0 with zero size, and the context fills
        // in the real bounds.
        statement.setBounds(new Rectangle(new Point(0, desiredLocation)));

        // When checkTarget fails the method throws, so the public create methods report the
        // failure to their callers.
        if (!statement.checkTarget()) {
            statement.updateBlock();
            throw new RuntimeException("Can't create '" + branch + "' construction for element :" + pendingParent);
        }

        StatementBlock block = context.addStatementBlock(statement);
        context.apply();
        return block;
    }    
    
    /**
     * Computes the y at which a new child of the parent should be placed.
     */
    private int nextYPosition(SequenceTreeNode pendingParent) {
        int childCount = pendingParent.getChildCount();
        if (childCount > 0) {
            // place below the last child
            return pendingParent.getChild(childCount - 1).getBounds().getBottom() + 20;
        }
        int y = pendingParent.getBounds().getY();
        if (pendingParent instanceof Activation) {
            Activation activation = (Activation) pendingParent;
            // With no children, an activation whose start node is also its owner node is offset 40
            // from its top, and any other parent only 20; for example, y 100 gives 140 or 120.
            if (activation.getStartNode().equals(activation.getOwnerNode())) {
                y += 40;
            } else {
                y += 20;
            }
        } else {
            y += 20;
        }
        return y;
    }    
}
