/*
 * Builds a tree for choosing an operation. Its root is a class node and its children are that
 * class's operations sorted by signature, with an optional extra node listing operations from the
 * class's superclasses and implemented interfaces. The constructor picks the class from the
 * element: a class node directly, the instantiated class of a message link's receiver, or the
 * state-machine target class of a transition. updateView rebuilds either the root's children or
 * the extra node's children in a TwlDiagram. The root rebuild refills myRwiClassOperationsSet,
 * which overriddenOperations reads to skip operations already listed, so the root must be filled
 * before the extra node is expanded.
 */
package com.cyrenia.together.impl.rwi.update;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.BinaryPredicate;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.Sorting;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.util.Enumeration;
import java.util.Vector;

public class RwiOperationsTreeModel implements RwiTreeModel {
	public RwiTreeModelFilter myRwiFilter;

	public RwiNode myRwiClass;

	public SciClass mySciClass;

	/**
	 * Sentinel that stands for the "overridden operations" node; findElement recognises it by
	 * identity.
	 */
	public Object myOverriddenMetodsRoot = new Object();

	public TwlNode myOverriddenMethodsTwlNode;

	public boolean myfShowOverriddenOperations;

	/**
	 * Operations placed under the root during the last root rebuild; processSupers leaves out any
	 * operation found here.
	 */
	public HashSet myRwiClassOperationsSet = new HashSet();

	/**
	 * Predicate handed to classOperations. It is set only for message links; for class and
	 * transition elements it stays null, and classOperations then accepts every operation.
	 */
	public UnaryPredicate myOperationsFilter;

	/**
	 * Walks SciUtil.allMembers for the class's code element, keeps the SciOperation members that
	 * the predicate accepts (a null predicate accepts all), maps each to its RwiMember through the
	 * model, and sorts the list by signature in ascending order, so for example "a(int)" comes
	 * before "b()".
	 */
	private Enumeration classOperations(RwiNode classNode, UnaryPredicate f) {
		final RwiModelEx model = (RwiModelEx) RwiModelAccess.getModel();
		Enumeration memberEnum = SciUtil.allMembers(
				(SciClass) classNode.getCodeElement(), true);
		Array l = new Array();
		while (memberEnum.hasMoreElements()) {
			SciMember member = (SciMember) memberEnum.nextElement();
			if (member instanceof SciOperation) {
				if ((f != null) && (!f.execute(member))) {
					continue;
				}
				RwiMember rwiMember = model.findMember(member);
				l.add(rwiMember);
			}
		}
		// If sorting throws, the error is only traced and the list comes back in collection order.
		try {
			Sorting.sort(l, new BinaryPredicate() {
				public boolean execute(Object first, Object second) {
					RwiMember rwiMemberA = (RwiMember) first;
					RwiMember rwiMemberB = (RwiMember) second;
					SciMember sciMemberA = (SciMember) rwiMemberA
							.getCodeElement();
					SciMember sciMemberB = (SciMember) rwiMemberB
							.getCodeElement();
					String sigA = sciMemberA.getSignature();
					String sigB = sciMemberB.getSignature();
					return sigA.compareTo(sigB) < 0;
				}
			});
		} catch (Throwable e) {
			Diagnostic.trace("queries", "JGL Sorting error: " + e.getMessage());
		}
		return l.elements();
	}

	/**
	 * The element's "$shapeType" property selects one of four setups; any other value throws
	 * RuntimeException, and a missing property fails at the first equals call. A setup that finds
	 * no class leaves myRwiClass null, and updateView then does nothing.
	 */
	public RwiOperationsTreeModel(RwiElement element, RwiTreeModelFilter filter) {
		String rwiType = ((RwiPropertyMap) element)
				.getProperty("$shapeType");
		//
		// the element is either
		// - class (find operations and possibly overridden metods)
		// - message link - switch to the receiver's instantiated class
		// - transition link/internal transition - switch to state machine
		// class node
		//
		if (rwiType.equals("MessageLink")) {
			initForMessageLink((RwiLink) element);
		} else if (rwiType.equals("TransitionLink")) {
			initForTransitionLink((RwiLink) element);
		} else if (rwiType.equals("InternalTransition")) {
			initForInternalTransition((RwiMember) element);
		} else if (rwiType
				.equals("Class")) {
			initForClassNode((RwiNode) element);
		} else {
			throw new RuntimeException(
					"Can't create operation tree model for element " + rwiType);
		}
		myRwiFilter = filter;
	}

	/**
	 * Any member whose shape type is "Operation" is placed directly under the root. The code does
	 * not check which class the operation belongs to, and the overridden node is never given as
	 * its parent.
	 */
	public RwiTreeElement findElement(RwiElement element) {
		if (element.equals(myRwiClass)) {
			return this.getRoot();
		}
		if ((element instanceof RwiMember)
				&& "Operation".equals(((RwiPropertyMap) element)
						.getProperty("$shapeType"))) {
			return new RwiTreeElementImpl(element, getRoot());
		}
		return null;
	}

	public RwiTreeElement findElement(RwiReference reference) {
		return findElement(reference.getElement());
	}

	/**
	 * The sentinel gets an anonymous element whose parent is the root; any other object that is
	 * not an RwiElement yields null.
	 */
	public RwiTreeElement findElement(final RwiTreeElement parent,
			final Object another) {
		if (another == myOverriddenMetodsRoot) {
			return new RwiTreeElement() {
				public Object getObject() {
					return myOverriddenMetodsRoot;
				}

				public RwiTreeElement getParent() {
					return RwiOperationsTreeModel.this.getRoot();
				}
			};
		}
		if (!(another instanceof RwiElement)) {
			return null;
		}
		return findElement((RwiElement) another);
	}

	/**
	 * Resolves the node's "$instantiatedClass" id through the model, and returns null when the
	 * node is null or has no such property.
	 */
	public RwiNode getInstantiatedClassNode(RwiNode node) {
		if (node == null) {
			return null;
		}
		String id = ((RwiPropertyMap) node)
				.getProperty("$instantiatedClass");
		if (id != null) {

			return (RwiNode) RwiModelAccess.getModel().findElement(id);
		}
		return null;
	}

	public RwiTreeElement getRoot() {
		return new RwiTreeElementImpl(myRwiClass, null);
	}

	public void initForClassNode(RwiNode classNode) {
		myRwiClass = classNode;
		mySciClass = (SciClass) ((RwiElement) myRwiClass).getCodeElement();
	}

	/**
	 * Without a "$stateMachineTargetClass" property, no class is set.
	 */
	public void initForInternalTransition(RwiMember member) {

		String targetClassId = ((RwiPropertyMap) member)
				.getProperty("$stateMachineTargetClass");
		if (targetClassId != null) {
			initForClassNode((RwiNode) RwiModelAccess.getModel().findElement(
					targetClassId));
		}
	}

	/**
	 * A dangling link, or a receiver without an instantiated class, returns early and leaves the
	 * model without a class.
	 */
	public void initForMessageLink(RwiLink link) {

		RwiNode from = (RwiNode) link.getSource();
		RwiNode to = (RwiNode) link.getDestination();

		// if either from or to is null, the link is dangling
		if ((from == null) || (to == null)) {
			return;
		}
		RwiNode classNode = getInstantiatedClassNode(to);
		if (classNode == null) {
			return;
		}
		myRwiClass = classNode;
		mySciClass = (SciClass) ((RwiElement) myRwiClass).getCodeElement();

		// Self messages: the overridden operations are shown as well
		//
		if (from == to) {
			myfShowOverriddenOperations = true;
			myOperationsFilter = new UnaryPredicate() {
				public boolean execute(Object o) {
					return true;
				}
			};
		}
		// Other messages: the packages of the sender and receiver classes
		// are compared, but every operation is accepted
		//
		else {
			myfShowOverriddenOperations = false;
			RwiNode classNode2 = getInstantiatedClassNode(from);

			boolean farReturnMessage = classNode2 != null
					&& !classNode2.getContainingPackage().equals(
							myRwiClass.getContainingPackage());
			myOperationsFilter = new UnaryPredicate() {
				public boolean execute(Object o) {
					return true;
				}
			};
		}
	}

	public void initForTransitionLink(RwiLink link) {
		String targetClassId = ((RwiPropertyMap) link)
				.getProperty("$stateMachineTargetClass");
		if (targetClassId != null) {
			initForClassNode((RwiNode) RwiModelAccess.getModel().findElement(
					targetClassId));
		}
	}

	/**
	 * Superclass operations come first, then interface operations; within each supertype they are
	 * sorted by signature. The implements list may be null and is skipped, but the extends list is
	 * used without a check.
	 */
	public Enumeration overriddenOperations() {
		SciClass sciClass = (SciClass) ((RwiElement) myRwiClass)
				.getCodeElement();
		Vector opvect = new Vector();

		processSupers(sciClass.getExtendsList(), opvect);
		SciInheritanceList list = sciClass.getImplementsList();
		if (list != null) {
			processSupers(list, opvect);
		}
		return opvect.elements();
	}

	/**
	 * Each inheritance reference is resolved to its class node, and all of that node's operations
	 * are listed through an accept-all predicate. An operation is dropped only if it is in
	 * myRwiClassOperationsSet; the vector itself is not checked, so one reached through two
	 * supertypes is added twice.
	 */
	private void processSupers(SciInheritanceList list, Vector opvect) {
		final UnaryPredicate f = new UnaryPredicate() {
			public boolean execute(Object o) {
				return true;
			}
		};
		RwiModelEx model = (RwiModelEx) RwiModelAccess.getModel();
		for (SciInheritanceEnumeration ie = list.inheritances(); ie
				.hasMoreElements();) {
			SciReference ref = (SciReference) ie.nextSciInheritance();
			RwiNode classNode = model.findNode((SciClass) ref
					.getReferencedElement());
			for (Enumeration e = classOperations(classNode, f); e
					.hasMoreElements();) {
				RwiMember member = (RwiMember) e.nextElement();
				if (myRwiClassOperationsSet.get(member) == null) {
					opvect.addElement(member);
				}
			}
		}
	}

	/**
	 * With no class set, the method returns before beforeUpdate, so no view map callbacks run. A
	 * null twlNode means the update starts at the root.
	 */
	public void updateView(TwlDiagram diagram, TwlNode twlNode,
			RwiModelChange change, ViewMap viewMap) {
		if (myRwiClass == null) {
			return;
		}
		viewMap.beforeUpdate(diagram);
		TwlElement root = diagram.getRootTwlNode();
		// The root holds the class, which is read back when its operations are listed.
		root.setObject(myRwiClass);

		TwlNode current = twlNode != null ? twlNode
				: (TwlNode) root;
		
		if (current == root) {
			viewMap.executeViewMap(diagram, root);
			// filled at each update of the whole tree: the view map of a chooser's tree refuses
			// every node, and the root opened again (as it is once filled) leaves it as it is
			if (twlNode == null || viewMap.canModifyChildren(diagram, root)) {
				// Old children are removed while walking the EnumerationCopy rather than
				// root.twlNodes() directly.
				Enumeration oldOperations = new EnumerationCopy(root.twlNodes());

				while (oldOperations.hasMoreElements()) {
					TwlNode n = (TwlNode) oldOperations.nextElement();
					diagram.removeTwlNode(n);
				}

				// The set is cleared and refilled in the same pass so that it matches the root's
				// new children, which the overridden-node rebuild relies on.
				myRwiClassOperationsSet.clear();
				RwiNode classNode = (RwiNode) root.getObject();
				Enumeration newOperations = classOperations(classNode,
						myOperationsFilter);
				RwiMember operation;
				TwlNode twlOp;
				while (newOperations.hasMoreElements()) {
					operation = (RwiMember) newOperations.nextElement();
					myRwiClassOperationsSet.put(operation);
					// Each operation node's TEXT comes from the operation's
					// "$operationDetailedName" property.
					twlOp = diagram.addTwlNode(root, operation);
					String detailedName = operation
							.getProperty("$operationDetailedName");
					twlOp.setProperty("TEXT", detailedName);
					viewMap.executeViewMap(diagram, twlOp);
					viewMap.afterUpdate(diagram, twlOp);
				}
				// The overridden node is added without children; they are filled when updateView
				// is later called with this node.
				if (myfShowOverriddenOperations) {
					myOverriddenMethodsTwlNode = diagram.addTwlNode(root,
							myOverriddenMetodsRoot);
					myOverriddenMethodsTwlNode.setProperty("TEXT",
							"overridden operations");
					viewMap.executeViewMap(diagram, myOverriddenMethodsTwlNode);
					viewMap.afterUpdate(diagram, myOverriddenMethodsTwlNode);
				}
			}
		} else if ((current == myOverriddenMethodsTwlNode)
				&& viewMap.canModifyChildren(diagram, current)) {
			Enumeration oldOperations = new EnumerationCopy(current
					.twlNodes());
			while (oldOperations.hasMoreElements()) {
				TwlNode n = (TwlNode) oldOperations.nextElement();
				diagram.removeTwlNode(n);
			}
			Enumeration newOperations = overriddenOperations();
			RwiMember operation;
			TwlNode twlOp;
			while (newOperations.hasMoreElements()) {
				operation = (RwiMember) newOperations.nextElement();
				twlOp = diagram.addTwlNode(current, operation);

				String detailedName = operation
						.getProperty("$operationDetailedName");
				twlOp.setProperty("TEXT", detailedName);

				viewMap.executeViewMap(diagram, twlOp);
				viewMap.afterUpdate(diagram, twlOp);
			}
		}
		// These calls close the update that beforeUpdate opened, and they run even when no branch
		// rebuilt anything.
		viewMap.afterUpdate(diagram, current);
		viewMap.afterUpdate(diagram);
	}
}
