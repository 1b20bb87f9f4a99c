/*
 * Keeps a tree of a sequence diagram's messages (Activation) and statement blocks in step with the
 * diagram model, and applies diagram edits to it. The tree lives in one static field; setPackage
 * or refresh empties it and rebuildTree refills it from the package's nodes in position order.
 * Edits detach a node, change its number, flags or bounds, and reinsert it with insertNode at the
 * index findIndexAt gives for its Y. Each insertion refreshes the parent's layout and relinks
 * if/else-if/else chains. updateActivations checks creation and destruction flags against a
 * lifeline's other messages, and relayout pushes children below their parents.
 */
package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Sorting;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkPositions;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.util.enum_.PointEnumeration;
import com.cyrenia.together.service.rwi.RwiModelAdapter;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class SequenceDiagramController implements ModelEditor, DiagramContext
{
	/**
	 * Static, so every controller instance reads and edits the same tree; its root is a
	 * TimingConstraintGraph, which relayout casts back to resolve overlaps.
	 */
	public static SequenceTree tree = new SequenceTree(new TimingConstraintGraph());
	
	/**
	 * When true, the apply*Positions methods return at once and update skips relayout; set through
	 * setUpdatesSuspended, which updateDiagramType calls.
	 */
	public boolean updatesSuspended;
	public RwiPackage sequencePackage;
	/**
	 * Set by the model listener on any model change and cleared by setPackage, so a changed model
	 * forces setPackage to rebuild even for the same package.
	 */
	public boolean modelChanged;

public SequenceDiagramController()
{
	super();

	// The listener only marks the flag; nothing is rebuilt until setPackage is next called.
	RwiModelEx model = (RwiModelEx)RwiModelAccess.getModel();
	model.addRwiModelListener(new RwiModelAdapter()
	{
		public void modelChanged(RwiModelEvent e)
		{
			SequenceDiagramController.this.modelChanged = true;
		}
	});
}
/**
 * Walks nodes depth-first: a node whose $shapeType is not Object is searched for nested nodes. An
 * Object node's outgoing MessageLink links that carry a sequenceNumber become Activations, and its
 * own subnodes are not searched.
 */
public void collectMessages(RwiNodeEnumeration en, Array list)
{
	while (en.hasMoreElements())
	{
		RwiNode node = en.nextRwiNode();
		if (!"Object".equals(node.getProperty("$shapeType")))
		{
			collectMessages(node.subnodes(), list);
			continue;
		}
		RwiLinkEnumeration rwiLinkEnum = node.outgoingLinks();
		while (rwiLinkEnum.hasMoreElements())
		{
			RwiLink link = rwiLinkEnum.nextRwiLink();
			if (!"MessageLink".equals(link.getProperty("$shapeType")))
				continue;
			if (link.getProperty("sequenceNumber") != null)
				list.add(new Activation(link));
		}
	}
}
public void collectStatementBlocks(RwiNodeEnumeration en, Array list)
{
	while (en.hasMoreElements())
	{
		RwiNode node = en.nextRwiNode();
		// Like collectMessages, a node with no $shapeType is treated as a container and searched.
		if (!"StatementBlock".equals(node.getProperty("$shapeType")))
		{
			collectStatementBlocks(node.subnodes(), list);
			continue;
		}
		
		// A block without a sequenceNumber is left out, and the subnodes of a StatementBlock node
		// are not searched.
		if (node.getProperty("sequenceNumber") != null)
			list.add(new StatementBlock(node));
	}
}
/**
 * Only a SequenceDiagram outside the collaboration view accepts position updates; any other
 * diagram suspends them, but the tree is rebuilt in both cases.
 */
public void updateDiagramType()
{
	RwiPackage rwiPackage = getPackage();
	RwiPropertyMap physicalDiagram = rwiPackage.getPhysicalDiagram();
	String shapeType = physicalDiagram.getProperty("$shapeType");
	String viewType = physicalDiagram.getProperty("$viewType");
	if ("SequenceDiagram".equals(shapeType) &&
	    !"collaborationView".equals(viewType))
	{
		setUpdatesSuspended(false);
	}
	else
	{
		setUpdatesSuspended(true);
	}
	rebuildTree();
}


public boolean isIgnoringUpdates()
{
	return updatesSuspended;
}
public void setUpdatesSuspended(boolean suspended)
{
	updatesSuspended = suspended;
}

public void setPackage(RwiPackage rwiPackage)
{
	// Skips the rebuild only when the same package is set again and no model change was seen since
	// the last rebuild.
	if (!modelChanged && rwiPackage.equals(sequencePackage))
		return;
		
	modelChanged = false;
	sequencePackage = rwiPackage;
	ErrorLog.debug("set package:" + sequencePackage.getProperty("$name"));

	ErrorLog.debug("======================CLEAR TREE===========");
	// rebuildTree only adds nodes, so the old tree must be emptied first.
	removeChildren(getRoot());

	updateDiagramType();
}

public Activation addMessage(ActivationElement elem)
{
	// commit must run first, because getActivation and getElement read what it produced.
	elem.commit();
	Activation link = elem.getActivation();
	SequenceTreeNode parent = elem.getElement();
	// The message's start time is passed to findIndexAt as the vertical position. Statement blocks
	// use their bounds' Y for the same purpose.
	insertNode(parent, link, parent.findIndexAt(link.getStartTime().intValue()));
	// Re-checks the creation and destruction flags on the lifeline of link.getNode() now that the
	// message is in the tree.
	updateActivations(link, new ClassResolver(link.getNode()));
	return link;
}

public StatementBlock addStatementBlock(StatementElement stmtElem)
{
	// refreshBlock rebuilds the block before getBlock and getTargetElement read it.
	stmtElem.refreshBlock();
	StatementBlock block = stmtElem.getBlock();
	SequenceTreeNode parent = stmtElem.getTargetElement();
	insertNode(parent, block, parent.findIndexAt(block.getBounds().getY()));
	return block;
}

public static boolean getModelChanged(SequenceDiagramController c)
{
	return c.modelChanged;
}
public static void setModelChanged(SequenceDiagramController c, boolean b)
{
	c.modelChanged = b;
}

public void removeMessage(RwiLink link)
{
	// A link not found in the tree is ignored.
	Activation link1 = (Activation)findElement(link);
	if (link1 == null)
		return;
	
	// Detached first, so refreshActivation runs with the message already out of the tree.
	detachNode(link1);
	
	ActivationElement elem = new ActivationElement(this, link1);
	elem.refreshActivation();
}
public void removeNodeMessages(RwiNode rwiNode)
{
	ClassResolver destroyedClass = new ClassResolver(rwiNode);
	// Both enumerations are snapshots held in new Vectors, so removing messages while iterating
	// does not disturb them; outgoing messages go first, then incoming.
	for (Enumeration en = getOutgoingMessages(destroyedClass); en.hasMoreElements();)
		removeMessage(((Activation)en.nextElement()).getLink());
	for (Enumeration en = getIncomingMessages(destroyedClass); en.hasMoreElements();)
		removeMessage(((Activation)en.nextElement()).getLink());
	destroyedClass.release();
}
public void removeStatementBlock(RwiNode node)
{
	SequenceTreeNode elem = findElement(node);
	if (elem == null)
		return;
	detachNode((StatementBlock)elem);
	StatementElement stmtElem = new StatementElement(this, (StatementBlock)elem);
	stmtElem.updateBlock();
}
public Enumeration elements()
{
	return tree.enumerate();
}
/**
 * Any failure of the lookup, for example a null element, is swallowed and yields null, so callers
 * only need a null check.
 */
public SequenceTreeNode findElement(RwiElement element)
{
	try
	{
		return tree.findByName(element.getUniqueName());
	}
	catch (Throwable ex)
	{
	}
	return null;
}
public SequenceTreeNode findElement(final InteractionNumber number)
{
	return tree.findBySequence(number);
}
public SequenceTreeNode findElement(final String name)
{
	return tree.findByName(name);
}
public RwiPackage getPackage()
{
	return sequencePackage;
}
public SequenceTreeNode getRoot()
{
	return (SequenceTreeNode)tree.getRoot();
}
public void printElements()
{
	System.out.println("=== print elements (II)===");
	for (Enumeration en = elements(); en.hasMoreElements();)
	{
		SequenceTreeNode element = (SequenceTreeNode)en.nextElement();
		System.out.println(" " + element.getSequenceNumber());
	}
}
/**
 * Prints each descendant's sequence number depth-first, parent before its children; the number of
 * node itself is not printed.
 */
public void printTree(final SequenceTreeNode node)
{
	for (int i = 0; i < node.getChildCount(); i ++)
	{
		SequenceTreeNode child = node.getChild(i);
		
		System.out.println(child.getSequenceNumber());
		printTree(child);
	}
}

/**
 * Collects, in tree.enumerate order, each Activation that isIncoming for the resolver; statement
 * blocks and other nodes are skipped, and the result does not follow later tree edits.
 */
public Enumeration getIncomingMessages(final ClassResolver resolver)
{
	Vector vector = new Vector();
	for (Enumeration en = tree.enumerate(); en.hasMoreElements();)
	{
		SequenceTreeNode e = (SequenceTreeNode)en.nextElement();
		if (e instanceof Activation)
			if (((Activation)e).isIncoming(resolver))
				vector.addElement(e);
	}
	return vector.elements();
}

public Enumeration getOutgoingMessages(final ClassResolver resolver)
{
	Vector vector = new Vector();
	for (Enumeration en = tree.enumerate(); en.hasMoreElements();)
	{
		SequenceTreeNode e = (SequenceTreeNode)en.nextElement();
		if (e instanceof Activation)
			if (((Activation)e).isOutgoing(resolver))
				vector.addElement(e);
	}
	return vector.elements();
}

/**
 * Messages and blocks are sorted together by position, and add appends each as the last child, so
 * siblings end up in top-to-bottom order. An element for which getParentFor returns null is left
 * out of the tree.
 */
public void rebuildTree()
{
	Array messages = new Array();
	collectMessages(getPackage().nodes(), messages);
	collectStatementBlocks(getPackage().nodes(), messages);
	Sorting.sort(messages, new PositionPredicate(true));
	
	for (int i = 0; i < messages.size(); i ++)
	{
		SequenceTreeNode parent = (SequenceTreeNode)messages.at(i);
		
		DefaultMutableTreeNode adoptingParent = tree.getParentFor(parent);
		if (adoptingParent != null) {
			adoptingParent.add(parent);
			// an else or else-if block read back follows its block again, as insertNode links them
			linkConditionalBlocks((SequenceTreeNode)adoptingParent);
		}
	}
}

public void relayout()
{
	SequenceTreeNode root = getRoot();
	int constraint = 0;

	// Finds the largest amount any top-level child starts above Y 115: a child at Y 100 gives 115
	// - 100 = 15, so all root children are shifted by 15 from index 0. Children at or below 115
	// cause no shift.
	for (int i = 0; i < root.getChildCount(); i ++)
	{
		SequenceTreeNode node = root.getChild(i);
		constraint = Math.max(constraint, 115 - node.getBounds().getY());
	}

	if (constraint > 0)
		root.shiftChildren(constraint, 0);
	
	// Hidden nodes are skipped entirely; visible leaves are gathered for the height reset below,
	// and each visible parent may push its children down.
	Vector directChildren = new Vector();
	for (Enumeration en = tree.enumerate(); en.hasMoreElements();)
	{
		SequenceTreeNode parent = (SequenceTreeNode)en.nextElement();

		if (parent.isHidden())
			continue;
		
		if (parent.getChildCount() == 0)
		{
			directChildren.addElement(parent);
			continue;
		}
		
		SequenceTreeNode child = parent.getChild(0);
		int offset = parent.getBodyBounds().getY() - child.getBounds().getY();
		// With body Y 200 and a first child at 190, offset is 10 and shiftChildren gets 15, enough
		// to put that child at 205; a child at 205 or lower gives offset -5 or less and no shift.
		if (offset > -5)
			parent.shiftChildren(offset + 5, 0);
	}

	// Each gathered leaf gets its body height reset to its initial height before onAfterLayout;
	// overlaps are resolved last, after all shifts.
	for (int i = 0; i < directChildren.size(); i ++)
	{
		SequenceTreeNode parent = (SequenceTreeNode)directChildren.elementAt(i);
		ElementBounds bounds = parent.getBodyBounds();
		bounds.setHeight(bounds.getInitialHeight());
		parent.onAfterLayout();
	}
	TimingConstraintGraph graph = (TimingConstraintGraph)getRoot();
	graph.resolveOverlaps();
}
/**
 * Updates activations for the opposite node's lifeline and, when the link joins two different
 * nodes, for the node's lifeline too, so a message to itself is checked once.
 */
public void refreshMessage(Activation link)
{
	ClassResolver resolver = new ClassResolver(link.getOppositeNode());
	updateActivations(link, resolver);
	if (!link.getOppositeNode().equals(link.getNode()))
	{
		ClassResolver classResolver = new ClassResolver(link.getNode());
		updateActivations(link, classResolver);
	}
}
/**
 * Moves bounds to y and re-sorts the node into its parent at the index for y; a node already at y
 * is left as it is. The parent is read before detachNode takes the node out of it.
 */
public void resizeNode(final SequenceTreeNode node, ElementBounds bounds, int y)
{
	int requestedY = y;
	int offsetY = requestedY - bounds.getY();
	if (offsetY == 0)
		return;

	bounds.shiftBy(offsetY);
	SequenceTreeNode parent = node.getParentNode();
	detachNode(node);
	insertNode(parent, node, parent.findIndexAt(y));
	if (node instanceof Activation)
		refreshMessage((Activation)node);
}
/**
 * The flag is set first, and updateActivations may clear it again, for example when this is not
 * the earliest incoming message of the lifeline.
 */
public void setCreationMessage(final Activation link, boolean creation)
{
	RwiNode destroyedNode = link.getNode();
	ClassResolver destroyedClass = new ClassResolver(destroyedNode);
	link.setCreation(creation);
	updateActivations(link, destroyedClass);
}
/**
 * As setCreationMessage; updateActivations keeps the destruction flag only on the incoming message
 * that compareToEnd ranks last and after every outgoing one.
 */
public void setDestructionMessage(final Activation link, boolean destruction)
{
	RwiNode destroyedNode = link.getNode();
	ClassResolver destroyedClass = new ClassResolver(destroyedNode);
	link.setDestruction(destruction);
	updateActivations(link, destroyedClass);
}
/**
 * Moves element to the place the new number names; a null, empty or unchanged number does nothing.
 */
public void setSequenceNumber(SequenceTreeNode element, String sequence)
{
	if ((sequence == null) || (sequence.length() == 0))
		return;
	InteractionNumber oldNumber = element.getSequenceNumber();
	if (oldNumber.getValue().equals(sequence))
		return;
		
	InteractionNumber newNumber = new InteractionNumber(sequence);
	// A top-level element moved under another one: old 2 and new 4.1 give 3.1, because the parent
	// lookup below runs after detachNode has taken this element out of the root.
	if (oldNumber.getDepth() == 1 && newNumber.getDepth() > 1)
	{
		if (oldNumber.getRootNumber() < newNumber.getRootNumber())
			newNumber.setRootNumber(newNumber.getRootNumber() - 1);
	}
	
	int y = element.getBounds().getY();
	
	detachNode(element);

	// When no element holds the parent number, the element stays top-level and is renumbered from
	// its Y: findIndexAt returning 2 gives number 3.
	SequenceTreeNode newParent = findElement(newNumber.getParent());
	if (newParent == null)
	{
		newParent = getRoot();
		int index = newParent.findIndexAt(y);
		newNumber = new InteractionNumber(String.valueOf(index+1));
	}
	
	// position entry list
	
	int toEntry = newNumber.getLastNumber() - 1;
	int children = newParent.getChildCount();
	toEntry =  Math.min(children, Math.max(0, toEntry));
	newNumber.setLastNumber(toEntry+1);
	
	// When the clamped number equals the old one, only the order changed, so the element is
	// reinserted at toEntry without moving vertically.
	boolean orderOnly = oldNumber.isEqualTo(newNumber);
	if (orderOnly)
	{
		insertNode(newParent, element, toEntry);
		return;
	}
	
	// position vertical location

	int targetOffset = newParent.getChildOffset(toEntry);
	
	element.shiftBy(targetOffset - y);
	
	int offsetY = 0;
	// When inserting before an existing sibling, an element 30 high and a sibling at Y 40 give
	// offsetY = 20 + 30 - 40 = 10. Children from toEntry on are then shifted by 10; a result of 0
	// or less shifts nothing.
	if (toEntry < children)
	{
		int excludedHeight = 20;
		
		SequenceTreeNode targetSibling = newParent.getChild(toEntry);
		int entryY = targetSibling.getBounds().getY();
		
		int movingHeight = excludedHeight + element.getBounds().getHeight();
		
		offsetY = movingHeight - entryY;
	}
	if (offsetY > 0)
		newParent.shiftChildren(offsetY, toEntry);
		
	// An Activation is committed again through an ActivationElement so its parent and start point
	// follow the new parent. A hidden parent leaves the start point unset, and the committed
	// activation replaces element before insertion.
	if (element instanceof Activation)
	{
		ActivationElement elem = new ActivationElement(this, (Activation)element, isIgnoringUpdates());
		elem.setParentElement(newParent);
		if (!newParent.isHidden())
			elem.setStartPoint(new Point(0, newParent.getBodyBounds().getY()));
		elem.commit();
		element = elem.getActivation();
	}

	// The final index comes from the element's Y after the shifts, not from toEntry.
	insertNode(newParent, element, newParent.findIndexAt(element.getBounds().getY()));
	if (element instanceof Activation)
		refreshMessage((Activation)element);
}
/**
 * Removes children last to first so the remaining indexes stay valid, emptying each child's
 * subtree before removing the child.
 */
public void removeChildren(final SequenceTreeNode root)
{
	for (int i = root.getChildCount() - 1; i >= 0; i --)
	{
		removeChildren((SequenceTreeNode)root.getChildAt(i));
		root.remove(i);
	}
}
/**
 * Moves relativeLink and every visible node whose bounds do not sort before it by targetY minus
 * its Y; a zero difference means no work.
 */
public void shiftNodes(final SequenceTreeNode relativeLink, int targetY)
{
	int diff = 0;
	ElementBounds bounds = relativeLink.getBounds();
	diff = targetY - bounds.getY();
	if (diff == 0)
		return;
	
	Array subList = new Array();
	for (Enumeration en = tree.enumerate(); en.hasMoreElements();)
	{
		SequenceTreeNode n = (SequenceTreeNode)en.nextElement();
		if (n.isHidden())
			continue;
		if (n.getBounds().compareTo(bounds) < 0)
			continue;
		subList.add(n);
	}

	// Moving up (diff < 0) handles nodes top-down, and moving down handles them bottom-up.
	Sorting.sort(subList, new PositionPredicate(diff < 0));
	
	int size = subList.size();
	for (int i = 0; i < size; i ++)
	{
		SequenceTreeNode node = (SequenceTreeNode)subList.at(i);

		if (node instanceof Activation)
		{
			// An element's start time is its Y position, so adding diff moves it vertically.
			int initialY = ((Activation)node).getStartTime().intValue();
			int requestedY = initialY + diff;
			((Activation)node).setStartTime(requestedY);
		}
		else
		{
			// Any node that is not an Activation is cast to StatementBlock.
			int initialY = ((StatementBlock)node).getStartTime().intValue();
			int requestedY = initialY + diff;
			((StatementBlock)node).setStartTime(requestedY);
		}
		SequenceTreeNode parent = node.getParentNode();
		// Plain remove rather than detachNode: the layout refresh and chain relinking happen once,
		// in insertNode at the new index.
		parent.remove(node);
		insertNode(parent, node, parent.findIndexAt(node.getBounds().getY()));

		if (node instanceof Activation)
			refreshMessage((Activation)node);
	}
}

/**
 * Every insertion refreshes the parent's layout and then relinks its if/else-if/else chains, which
 * may shift later blocks; detachNode does the same on removal.
 */
public void insertNode(final SequenceTreeNode parentNode, SequenceTreeNode childNode, int index)
{
	parentNode.insert(childNode, index);
	parentNode.refreshLayout();
	linkConditionalBlocks(parentNode);
}
public void detachNode(SequenceTreeNode child)
{
	SequenceTreeNode parent = child.getParentNode();
	parent.remove(child);
	parent.refreshLayout();
	linkConditionalBlocks(parent);
}
/**
 * The activation shape names its message in the activationMessage property; both the initial and
 * the current body height take the shape's height before the node moves to the shape's Y.
 */
public void applyActivationPositions(final RwiNode node, final Rectangle rectangle)
{
	if (isIgnoringUpdates())
		return;
	ErrorLog.debug("applyActivationPositions -------- ");
		
	Activation myActivation = (Activation)findElement(((RwiPropertyMap)node).getProperty("activationMessage"));
	if (myActivation == null)
		return;

	ElementBounds bounds = myActivation.getBodyBounds();
	bounds.setInitialHeight(rectangle.height);
	bounds.setHeight(rectangle.height);

	resizeNode(myActivation, bounds, rectangle.y);
}
/**
 * Only the first point of the link is used: a clipped drag moves just this message, and an
 * unclipped one shifts it together with every node at or below it.
 */
public void applyMessagePositions(final RwiLinkReference reference, final RwiLinkPositions positions, boolean unclippedDrag)
{
	if (isIgnoringUpdates())
		return;
	ErrorLog.debug("applyMessagePositions -------- ");
	Activation myActivation = (Activation)findElement(((RwiElement)reference.getLink()).getUniqueName());
	if (myActivation == null)
		return;
		
	PointEnumeration pen = positions.points();
	if (pen.hasMoreElements())
	{
		Point targetLocation = pen.nextPoint();
		ErrorLog.debug("  " + targetLocation);
		if (!unclippedDrag)
			resizeNode(myActivation, myActivation.getBounds(), targetLocation.y);
		else
			shiftNodes(myActivation, targetLocation.y);
	}
}

/**
 * As applyActivationPositions, but the block is found by the node's own unique name.
 */
public void applyStatementBlockPositions(final RwiNode node, final Rectangle rectangle)
{
	if (isIgnoringUpdates())
		return;
	ErrorLog.debug("applyStatementBlockPositions -------- ");
	StatementBlock block = (StatementBlock)findElement(((RwiElement)node).getUniqueName());
	if (block == null)
		return;

	ElementBounds bounds = block.getBodyBounds();
	bounds.setInitialHeight(rectangle.height);
	bounds.setHeight(rectangle.height);

	resizeNode(block, bounds, rectangle.y);
}
public void linkConditionalBlocks(SequenceTreeNode node)
{
	// Hidden nodes are neither relinked nor spaced.
	if (node.isHidden())
		return;
	// First pass, top-down: each else-if or else points to the open if or else-if before it. For
	// children if A, else-if B, else C, A gets null, B gets A and C gets B. A non-block child or a
	// non-conditional block between them breaks the chain, and an else closes it. A conditional
	// block with any other keyword leaves the open block unchanged.
	StatementBlock openBlock = null;
	for (int i = 0; i < node.getChildCount(); i ++)
	{
		SequenceTreeNode child = node.getChild(i);
		if (child instanceof StatementBlock)
		{
			StatementBlock stmt = (StatementBlock)child;
			StatementBlock previousBlock = openBlock;
			if (!stmt.isConditional())
			{
				previousBlock = null;
			}
			else
			{
				String keyword = stmt.getKeyword();
				if (keyword.equals("if"))
				{
					stmt.setPreviousBlock(null);
					previousBlock = stmt;
				}
				else
				if (keyword.equals("else-if"))
				{
					stmt.setPreviousBlock(previousBlock);
					previousBlock = stmt;
				}
				else
				if (keyword.equals("else"))
				{
					stmt.setPreviousBlock(previousBlock);
					previousBlock = null;
				}
			}
			openBlock = previousBlock;
		}
		else
		{
			openBlock = null;
		}
	}
	StatementBlock lastBlock = null;
	// Second pass, from the bottom up: if a block's body height plus a 10-pixel gap exceeds the
	// start time (Y) of the block below it, the children after it are shifted down by the difference.
	for (int i = node.getChildCount() - 1; i >= 0; i --)
	{
		SequenceTreeNode child = node.getChild(i);
		if (child instanceof StatementBlock)
		{
			StatementBlock stmt = (StatementBlock)child;
			if (lastBlock != null)
			{
				int excludedHeight = 10;
				int y = stmt.getBodyBounds().getHeight();
				int x = lastBlock.getStartTime().intValue();
				// A body height of 50 and a next start of 45 give 15, so the children after i are
				// shifted by 15.
				int delta = (y - x) + excludedHeight;
				if (delta > 0)
					node.shiftChildren(delta, i+1);
			}
			lastBlock = stmt;
		}
	}
}
/**
 * Gives the message a new source: it is detached, attached and committed with the new node as
 * source override, then reinserted under its new element at the index for its start time.
 */
public void relocateMessage(RwiLink cloneLink, RwiNode newTargetNode)
{
	Activation oldLink = (Activation)findElement(cloneLink);
	if (oldLink == null)
		return;
	detachNode(oldLink);
	ActivationElement elem = new ActivationElement(this, oldLink);
	elem.attachElement(newTargetNode);
	elem.setSourceOverride(newTargetNode);
	elem.commit();
	Activation link = elem.getActivation();
	int index = link.getStartTime().intValue();
	SequenceTreeNode parent = elem.getElement();
	insertNode(parent, link, parent.findIndexAt(index));
	refreshMessage(link);
}
public void reattachMessage(RwiLink cloneLink, RwiNode newTargetNode)
{
	Activation link = (Activation)findElement(cloneLink);
	if (link == null)
	{
		ErrorLog.error("Message for link '" + cloneLink.getUniqueName() + "' not found in Sequence model");
		return;
	}
	// Resolver for the old target lifeline, taken before commit replaces the target.
	ClassResolver unCreater = new ClassResolver(link.getNode());
	ActivationElement elem = new ActivationElement(this, link);

	elem.setTargetOverride(newTargetNode);
	elem.commit();
	link = elem.getActivation();
	refreshMessage(link);

	// The old target lifeline is re-checked now that the message has left it, then the updater
	// runs for the new target's resolved lifeline.
	updateActivations(null, unCreater);
	ClassResolver undestroyer = new ClassResolver(link.getNode());
	ActivationUpdater updater = new ActivationUpdater();
	updater.update(link.getLink(), undestroyer.getResolved());
}
public RwiNode moveStatementBlock(RwiNode node, RwiNode newTargetNode)
{
	StatementBlock block = (StatementBlock)findElement((RwiElement)node);
	if (block == null)
	{
		ErrorLog.error("Statement Block for node '" + ((RwiElement)node).getUniqueName() + "' not found in Sequence model");
		return null;
	}

	StatementElement elem = new StatementElement(this, block);
	elem.setTargetElement((RwiElement)newTargetNode);
	elem.setNodeOverride(newTargetNode);

	// A rejected target leaves the block where it is and returns the original node.
	if (elem.checkTarget() == false)
		return node;

	// move from old target to new target
	detachNode(block);

	elem.refreshBlock();
	
	block = elem.getBlock();
	int index = block.getStartTime().intValue();
	SequenceTreeNode parent = elem.getTargetElement();
	insertNode(parent, block, parent.findIndexAt(index));
	
	// Returns the refreshed block's node rather than the node passed in.
	return block.getNode();
}
/**
 * A null name is ignored and a link missing from the tree is logged. The three named properties go
 * through their setters, and any other is stored on the message as it is. relayout then runs, even
 * while updates are suspended.
 */
public void applyMessageProperty(RwiLink link, String name, String value)
{
	if (name == null)
		return;
	String shapeType = name;	
	Activation myLink = (Activation)findElement(link.getUniqueName());
	if (myLink == null)
	{
		ErrorLog.error("Message for link '" + link.getUniqueName() + "' not found in Sequence model");
		return;
	}
	if (shapeType.equals("sequenceNumber"))
		setSequenceNumber(myLink, value);
	else
	if (shapeType.equals("creationMessage"))
		setCreationMessage(myLink, "true".equals(value));
	else
	if (shapeType.equals("destructionMessage"))
		setDestructionMessage(myLink, "true".equals(value));
	else
	if (shapeType != null)
		myLink.setProperty(name, value);
	relayout();
}
/**
 * Unlike applyMessageProperty this does not relayout; a statementType change relinks the if/else
 * chains of the block's parent.
 */
public void applyStatementBlockProperty(RwiNode node, String name, String value)
{
	if (name == null)
		return;
	String shapeType = name;	
	StatementBlock block = (StatementBlock)findElement(node.getUniqueName());
	if (block == null)
	{
		ErrorLog.error("Statement block for node '" + node.getUniqueName() + "' not found in Sequence model");
		return;
	}
	if (shapeType.equals("sequenceNumber"))
		setSequenceNumber(block, value);
	else
	if (shapeType != null)
		block.setProperty(name, value);
	
	if (shapeType.equals("statementType"))
		linkConditionalBlocks(block.getParentNode());
	
}
/**
 * Keeps the creation and destruction flags each on at most one incoming message of the isCreated
 * lifeline. Of the messages flagged for creation, the one whose body sorts first keeps the flag,
 * and on a tie the later one in enumeration order wins. Of the messages flagged for destruction,
 * the one compareToEnd ranks last keeps the flag.
 */
public void updateActivations(Activation creationMessage, ClassResolver isCreated)
{
	Activation earliestMessage = null;
	Activation creator = null;
	Activation destroyMessage = null;
	Activation destroyer = null;
	for (Enumeration incoming = getIncomingMessages(isCreated); incoming.hasMoreElements(); )
	{
		Activation link = (Activation)incoming.nextElement();
		ElementBounds bounds = link.getBodyBounds();
		
		if (link.isCreation())
		{
			if (creator == null)
			{
				creator = link;
			}
			else if (creator.getBodyBounds().compareTo(bounds) < 0)
			{
				link.setCreation(false);
			}
			else if (!creator.equals(link))
			{
				creator.setCreation(false);
				creator = link;
			}
		}
		
		if (link.isDestruction())
		{
			if (destroyer == null)
			{
				destroyer = link;
			}
			else if (destroyer.getBodyBounds().compareToEnd(bounds) > 0)
			{
				link.setDestruction(false);
			}
			else if (!destroyer.equals(link))
			{
				destroyer.setDestruction(false);
				destroyer = link;
			}
		}

		
		if (earliestMessage == null)
		{
			earliestMessage = link;
		}
		else
		{
			if (earliestMessage.getBodyBounds().compareTo(bounds) > 0)
				earliestMessage = link;
		}
		if (destroyMessage == null)
		{
			destroyMessage = link;
		}
		else
		{
			if (destroyMessage.getBodyBounds().compareToEnd(bounds) < 0)
				destroyMessage = link;
		}
	}
	// The kept creator must also be the incoming message whose body sorts first, and the kept
	// destroyer the one compareToEnd ranks last; otherwise they lose the flag.
	if (creator != null && !creator.equals(earliestMessage))
	{
		creator.setCreation(false);
		creator = null;
	}
	if (destroyer != null && !destroyer.equals(destroyMessage))
	{
		destroyer.setDestruction(false);
		destroyer = null;
	}
	// A kept creator also loses its flag if any outgoing message of the lifeline sorts before its
	// body, and a kept destroyer if compareToEnd places any outgoing message after it.
	if (creator != null || destroyer != null)
	{
		for (Enumeration outgoing = getOutgoingMessages(isCreated); outgoing.hasMoreElements(); )
		{
			Activation link = (Activation)outgoing.nextElement();
			ElementBounds bounds = link.getBounds();
			
			if (creator != null)
			{
				if (creator.getBodyBounds().compareTo(bounds) > 0)
				{
					creator.setCreation(false);
					creator = null;
				}
			}
			if (destroyer != null)
			{
				if (destroyer.getBodyBounds().compareToEnd(bounds) < 0)
				{
					destroyer.setDestruction(false);
					destroyer = null;
				}
			}

		}
	}
	// The resolver records whether a creation or a destruction message survived.
	isCreated.setHasCreation(creator != null);
	isCreated.setHasDestruction(destroyer != null);
}

// ---- ModelEditor: the property providers reach the tree through these

/** The tree element of the model element with the unique name, when it is a property node. */
public PropertyNode findByUniqueName(String uniqueName)
{
	Object element = findElement(uniqueName);
	return element instanceof PropertyNode ? (PropertyNode)element : null;
}

/** The tree element with the sequence number, when it is a property node. */
public PropertyNode findBySequenceNumber(SequenceNumberValidator number)
{
	Object element = findElement((InteractionNumber)number);
	return element instanceof PropertyNode ? (PropertyNode)element : null;
}

/** Sets a property of a diagram node (a statement block); update() then lays the tree out. */
public void setNodeProperty(RwiNode node, String key, String value)
{
	node.setProperty(key, value);
}

/**
 * Sets a property of a message link as applyMessageProperty applies it: a creation or destruction
 * flag also places the lifeline it creates or destroys, a sequence number moves the message.
 */
public void setLinkProperty(RwiLink link, String key, String value)
{
	applyMessageProperty(link, key, value);
}

/** Lays the tree out again after an edit, unless updates are suspended. */
public void update()
{
	if (!isIgnoringUpdates())
		relayout();
}

// ---- DiagramContext: the sequence diagram edits reach the tree through these

public SequenceTreeNode getRootElement()
{
	return getRoot();
}
public Enumeration getElements()
{
	return elements();
}
public SequenceTreeNode findElementByName(String name)
{
	return findElement(name);
}
public SequenceTreeNode getElementByName(String name)
{
	return findElement(name);
}
public SequenceTreeNode findElementByNumber(InteractionNumber number)
{
	return findElement(number);
}
public Enumeration getIncomingCalls(ClassResolver object)
{
	return getIncomingMessages(object);
}
public Enumeration getOutgoingCalls(ClassResolver object)
{
	return getOutgoingMessages(object);
}
/**
 * createActivation and addActivation both add the message; only the first returns it.
 */
public Activation createActivation(ActivationElement element)
{
	return addMessage(element);
}
public void addActivation(ActivationElement element)
{
	addMessage(element);
}
public void updateActivation(RwiNode node, Rectangle bounds)
{
	applyActivationPositions(node, bounds);
}
public StatementBlock addBlock(StatementElement element)
{
	return addStatementBlock(element);
}
public void updateStatementBlock(RwiNode node, Rectangle bounds)
{
	applyStatementBlockPositions(node, bounds);
}
public RwiNode moveInto(RwiNode node, RwiNode container)
{
	return moveStatementBlock(node, container);
}
/** Applies the bounds of an activation or statement block shape to its tree element. */
public void setBounds(RwiNode node, Rectangle bounds)
{
	if ("Activation".equals(node.getProperty("$shapeType")))
		applyActivationPositions(node, bounds);
	else
		applyStatementBlockPositions(node, bounds);
}
/**
 * A source change moves the message in the tree through relocateMessage, while a destination
 * change re-targets it in place through reattachMessage.
 */
public void setLinkSource(RwiLink link, RwiNode source)
{
	relocateMessage(link, source);
}
public void setLinkDestination(RwiLink link, RwiNode destination)
{
	reattachMessage(link, destination);
}
public void reconnectSource(RwiLink link, RwiNode source)
{
	setLinkSource(link, source);
}
public void reconnectTarget(RwiLink link, RwiNode destination)
{
	setLinkDestination(link, destination);
}
/**
 * fixEvent is passed as unclippedDrag, so true shifts the message and every node below it.
 */
public void updateLinkPositions(RwiLinkReference link, RwiLinkPositions positions, boolean fixEvent)
{
	applyMessagePositions(link, positions, fixEvent);
}
/** A statement block node leaves the tree; an object node takes its messages with it. */
public void removeElement(RwiNode node)
{
	if ("StatementBlock".equals(node.getProperty("$shapeType")))
		removeStatementBlock(node);
	else
		removeNodeMessages(node);
}
public void removeElement(RwiLink link)
{
	removeMessage(link);
}
public void removeLink(RwiLink link)
{
	removeMessage(link);
}
/** Builds the tree again from the model. */
public void refresh()
{
	removeChildren(getRoot());
	updateDiagramType();
}
/**
 * apply and commit both lay the tree out unless updates are suspended.
 */
public void apply()
{
	update();
}
public void commit()
{
	update();
}
}
