package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkPositions;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiNode;

import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * The model behind a sequence or collaboration diagram (the sequence diagram controller): its
 * tree of objects, activations and statement blocks, and the edits made on the shown diagram.
 */
public interface DiagramContext {

    SequenceTreeNode getRootElement();

    Enumeration elements();

    Enumeration getElements();

    SequenceTreeNode findElement(RwiElement element);

    SequenceTreeNode findElement(InteractionNumber number);

    SequenceTreeNode findElement(String name);

    SequenceTreeNode findElementByName(String name);

    SequenceTreeNode findElementByNumber(InteractionNumber number);

    SequenceTreeNode getElementByName(String name);

    Enumeration getIncomingCalls(ClassResolver object);

    Enumeration getOutgoingCalls(ClassResolver object);

    Activation createActivation(ActivationElement element);

    void addActivation(ActivationElement element);

    void updateActivation(RwiNode node, Rectangle bounds);

    StatementBlock addBlock(StatementElement element);

    StatementBlock addStatementBlock(StatementElement element);

    void updateStatementBlock(RwiNode node, Rectangle bounds);

    void removeStatementBlock(RwiNode node);

    RwiNode moveInto(RwiNode node, RwiNode container);

    void setBounds(RwiNode node, Rectangle bounds);

    void setLinkSource(RwiLink link, RwiNode source);

    void setLinkDestination(RwiLink link, RwiNode destination);

    void updateLinkPositions(RwiLinkReference link, RwiLinkPositions positions, boolean fixEvent);

    void removeElement(RwiNode node);

    void removeElement(RwiLink link);

    void removeLink(RwiLink link);

    /** Moves the source end of the message to the node (as setLinkSource). */
    void reconnectSource(RwiLink link, RwiNode source);

    /** Moves the target end of the message to the node (as setLinkDestination). */
    void reconnectTarget(RwiLink link, RwiNode target);

    /** Brings the diagram up to date with the model. */
    void refresh();

    /** Writes the pending changes of the model to the diagram. */
    void apply();

    void commit();
}
