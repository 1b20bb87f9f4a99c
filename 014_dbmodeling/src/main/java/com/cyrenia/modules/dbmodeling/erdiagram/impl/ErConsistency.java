/*
 * Keeps entity-relationship models consistent in three ways: it rejects edits that would make
 * identifying relationships form a cycle, it prunes cross-diagram links and foreign-key attributes
 * of newly added entities, and it regenerates foreign-key attributes from each destination's
 * primary key. The public can-set checks find the relationship's package through the PackageFinder
 * visitor and run a CheckProcess. CheckProcess is a depth-first search over identifying links that
 * sees the proposed source, destination or identifying flag in place of the stored values. The
 * update entry points collect the affected packages and run an UpdateProcess on each, which walks
 * every element of the package and rebuilds its foreign keys, handling destinations first along
 * identifying links.
 */
package com.cyrenia.modules.dbmodeling.erdiagram.impl;

import com.cyrenia.modules.dbmodeling.erdiagram.ErUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiElementEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.util.Comparing;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class ErConsistency {
  /**
   * Shared by every call; PackageFinder has no fields, so one instance can resolve any element.
   */
  private static final RwiVisitor myPackageFinder = new PackageFinder();

  public static boolean canSetDestination(RwiLink relationship, RwiElement destination) {
    // Only identifying relationships take part in the cycle search, so moving an end of a
    // non-identifying one is always allowed.
    if (!relationship.hasProperty("rdbIdentifying")) {
      return true;
    }
    final RwiPackage pkg = (RwiPackage) relationship.accept(myPackageFinder);
    if (pkg != null) {
      return (new CheckProcess(pkg, relationship, relationship.getSource(), destination)).execute();
    }
    // With no package to search, the change is refused.
    return false;
  }

  /**
   * Unlike the endpoint checks, this always runs the search, using the link's current ends and the
   * proposed flag; even turning the flag off fails if the package already holds a cycle elsewhere.
   */
  public static boolean canSetIdentifying(RwiLink relationship, boolean value) {
    final RwiPackage pkg = (RwiPackage) relationship.accept(myPackageFinder);
    if (pkg != null) {
      return (new CheckProcess(pkg, relationship, value)).execute();
    }
    return false;
  }

  public static boolean canSetSource(RwiLink relationship, RwiElement source) {
    if (!relationship.hasProperty("rdbIdentifying")) {
      return true;
    }
    final RwiPackage pkg = (RwiPackage) relationship.accept(myPackageFinder);
    if (pkg != null) {
      return (new CheckProcess(pkg, relationship, source, relationship.getDestination())).execute();
    }
    return false;
  }

  /**
   * For each new entity, deletes outgoing links whose two ends findDiagramFor places on different
   * diagrams, and foreign-key attributes whose referenced attribute is on another diagram; then
   * rebuilds foreign keys once per affected package.
   */
  static void removeLinksToAnotherPackages(RwiNodeEnumeration newNodes) {
    final Vector changedPackages = new Vector();

    for (;newNodes.hasMoreElements();) {
      final RwiNode node = newNodes.nextRwiNode();
      if ("erEntity".equals(node.getProperty("$shapeType"))) {  // it is entity

        final RwiPackage pkg = node.getContainingPackage();
        // A package is queued once, however many new entities it holds.
        if(!changedPackages.contains(pkg))
          changedPackages.addElement(pkg);
  
        final RwiLinkEnumeration outgoingLinks = node.outgoingLinks();
        for (;outgoingLinks.hasMoreElements();) {
          final RwiLink link = outgoingLinks.nextRwiLink();
          if (RwiModelAccess.getModel().findDiagramFor(link.getSource()) != RwiModelAccess.getModel().findDiagramFor(link.getDestination())) 
            link.delete();
        }
  
        final RwiMemberEnumeration members = node.members();
        for (;members.hasMoreElements();) {
          final RwiMember attribute = members.nextRwiMember();
          if ("erAttribute".equals(attribute.getProperty("$shapeType"))
              && attribute.hasProperty("foreignLink")) {
  
            // The referenced attribute is stored by unique name, so it is looked up again in the
            // model.
            final String referencedAttributeUniqueName = attribute.getProperty("referencedAttribute");
            final RwiElement referencedAttribute = RwiModelAccess.getModel().findElement(referencedAttributeUniqueName);
  
            final RwiDiagram currentDiagram = RwiModelAccess.getModel().findDiagramFor(attribute);
            final RwiDiagram referencedDiagram = RwiModelAccess.getModel().findDiagramFor(referencedAttribute);
            if (currentDiagram != referencedDiagram) 
              attribute.delete();
          }
        } 
  
      }
    }
    final Enumeration pkgEnum = changedPackages.elements();
    while(pkgEnum.hasMoreElements()){
      updatePackage((RwiPackage) pkgEnum.nextElement());
    }
  }

  /**
   * Rebuilds foreign keys in the package of each changed entity; other node kinds are ignored.
   */
  public static void update(RwiNodeEnumeration changedEnum) {
    final Vector changedPackages = new Vector();
    for (;changedEnum.hasMoreElements();) 
    {
      final RwiNode changedNode = changedEnum.nextRwiNode();
      if ("erEntity".equals(changedNode.getProperty("$shapeType"))) {  // it is entity
        final RwiPackage pkg = (RwiPackage) changedNode.accept(myPackageFinder);
        changedPackages.addElement(pkg);
      }
    }
    final Enumeration pkgEnum = changedPackages.elements();
    while(pkgEnum.hasMoreElements()){
      updatePackage((RwiPackage) pkgEnum.nextElement());
    }
  }

  private static void updatePackage(RwiPackage erPackage) {
    (new UpdateProcess(erPackage)).execute();
  }

  /**
   * A candidate relationship, when given, is read with its proposed flag and ends instead of its
   * stored ones, so execute answers whether the package would stay acyclic after the edit.
   */
  static private class CheckProcess  {
    /**
     * Nodes already proven to start no cycle, so each is explored at most once per run.
     */
    private Hashtable  myChecked;
    /**
     * Nodes on the current search path; reaching one of them again means a cycle.
     */
    private Stack  myCurrent;
    private RwiPackage  myPackage;
    private RwiLink  myCandidateRelationship;
    private boolean  myCandidateIdentifying;
    private RwiElement  myCandidateSource;
    private RwiElement  myCandidateDestination;

    CheckProcess(RwiPackage rwiPackage) {
      this(rwiPackage, null, false);
    }

    /**
     * The identifying flag is read from the stored link, so only the ends are hypothetical.
     */
    CheckProcess(RwiPackage rwiPackage, RwiLink candidateRelationship, RwiElement candidateSource, RwiElement candidateDestination) {
      this(rwiPackage, candidateRelationship,
         candidateRelationship.hasProperty("rdbIdentifying"),
         candidateSource,
         candidateDestination);
    }

    CheckProcess(RwiPackage rwiPackage, RwiLink candidateRelationship, boolean candidateIdentifying) {
      this(rwiPackage, candidateRelationship, candidateIdentifying, candidateRelationship.getSource(), candidateRelationship.getDestination());
    }

    CheckProcess(RwiPackage rwiPackage, RwiLink candidateRelationship, boolean candidateIdentifying, RwiElement candidateSource, RwiElement candidateDestination) {
      myChecked = new Hashtable();
      myCurrent = new Stack();
      myPackage = rwiPackage;
      myCandidateRelationship = candidateRelationship;
      myCandidateIdentifying = candidateIdentifying;
      myCandidateSource = candidateSource;
      myCandidateDestination = candidateDestination;
    }

    /**
     * Example: with identifying A→B and a candidate that points B back to A, the search pushes A,
     * follows to B, pushes B, follows the candidate to A, finds A on the stack and returns false.
     * Non-node elements and already checked nodes pass at once.
     */
    private boolean checkFromNode(RwiPropertyMap element) {
      if (!(element instanceof RwiNode)) {
        return true;
      }
      if (myChecked.get(element) != null) {
        return true;
      }
      RwiNode node = (RwiNode) element;
      if (myCurrent.search(node) >= 0) {
        // cycle detected
        return false;
      }
      boolean ok;
      // The finally block pops the node on every exit, including the early returns, so the stack
      // always matches the current path.
      try {
        myCurrent.push(node);
        RwiLinkEnumeration links = node.outgoingLinks();
        for (;links.hasMoreElements();) {
          RwiLink link = links.nextRwiLink();
          // A candidate being given a new source no longer leaves this node, so it is skipped
          // here.
          if (isLinkSourceRerouted(link)) continue;
          if (checkLink(link) == false) {
            return false;
          }
        }
        // The candidate is followed from its proposed source, which does not yet own it as an
        // outgoing link.
        if (isReroutedSource(node)) {
          if (checkLink(myCandidateRelationship) == false) {
            return false;
          }
        }
        // Only a node whose every path passed is remembered; failing nodes are never stored.
        myChecked.put(node, node);
        ok = true;
      }
      finally {
        myCurrent.pop();
      }
      return ok;
    }

    /**
     * Non-identifying links cannot close a cycle, so their destinations are not visited.
     */
    private boolean checkLink(RwiLink link) {
      return isLinkIdentifying(link) == false || checkFromNode((RwiPropertyMap) getLinkDestination(link)) == true;
    }

    /**
     * Starts a search from every element, since chains of identifying links need not reach one
     * another; stops at the first cycle and sets the IDE error message.
     */
    public boolean execute() {
      RwiElementEnumeration elementEnum = getPackage().elements();
      boolean result = true;
      while (result && elementEnum.hasMoreElements()) {
        if (checkFromNode((RwiPropertyMap) elementEnum.nextRwiElement()) == false) {
          IdeAccess.setErrorMessageInfo("Identifying relationships can not form cycle");
          result = false;
        }
      }
      return result;
    }

    /**
     * This getter and the two below substitute the proposed value only when the link is the
     * candidate itself.
     */
    private RwiElement getLinkDestination(RwiLink link) {
      RwiElement result = link.getDestination();
      if ((myCandidateRelationship != null) && myCandidateRelationship.equals(link)) result = myCandidateDestination;
      return result;
    }

    private RwiElement getLinkSource(RwiLink link) {
      RwiElement result = link.getSource();
      if ((myCandidateRelationship != null) && myCandidateRelationship.equals(link)) result = myCandidateSource;
      return result;
    }

    private RwiPackage getPackage() {
      return myPackage;
    }

    private boolean isLinkIdentifying(RwiLink link) {
      boolean result = link.hasProperty("rdbIdentifying");
      if ((myCandidateRelationship != null) && myCandidateRelationship.equals(link)) result = myCandidateIdentifying;
      return result;
    }

    /**
     * True only for the candidate link, and only when a proposed source is given that differs from
     * its stored source.
     */
    private boolean isLinkSourceRerouted(RwiLink link) {
      boolean result = false;
      if (Comparing.equal(myCandidateRelationship, link)) result =
         (myCandidateSource != null) && (myCandidateSource.equals(link.getSource()) == false);
      return result;
    }

    private boolean isReroutedSource(RwiElement element) {
      return (myCandidateSource != null) && myCandidateSource.equals(element);
    }

    private void reset() {
      myChecked.clear();
      myCurrent.removeAllElements();
    }
  }

  /**
   * Rebuilds the foreign-key attributes of every entity in one package from the primary keys its
   * relationships point to. A destination is updated first, along its identifying links only, so
   * chains of identifying relationships are resolved from the far end back.
   */
  static private class UpdateProcess  {
    /**
     * Nodes whose destination-first update is in progress; meeting one again stops recursion
     * around a cycle.
     */
    private Hashtable  myIncompleteNodes;
    /**
     * Nodes already updated as a destination, skipped if reached again.
     */
    private Hashtable  myProcessedNodes;
    private RwiPackage  myPackage;

    UpdateProcess(RwiPackage rwiPackage) {
      myIncompleteNodes = new Hashtable();
      myProcessedNodes = new Hashtable();
      myPackage = rwiPackage;
    }

    private void completeProcessing(RwiNode node) {
      myIncompleteNodes.remove(node);
      myProcessedNodes.put(node, node);
    }

    private void enterProcessing(RwiNode node) {
      myIncompleteNodes.put(node, node);
    }

    void execute() {
      RwiElementEnumeration nodes = getPackage().elements();
      for (;nodes.hasMoreElements();) {
        RwiElement node = nodes.nextRwiElement();
        updateNode(node, false);
      }
    }

    /**
     * Collects each attribute that references another attribute; processLink removes the ones it
     * accounts for, and the rest are leftovers.
     */
    private void fillForeignKeys(RwiNode node, Dictionary storage) {
      RwiMemberEnumeration members = node.members();
      for (;members.hasMoreElements();) {
        RwiMember current = members.nextRwiMember();
        if ("erAttribute".equals(current.getProperty("$shapeType")) && current.getProperty("referencedAttribute") != null) {
          storage.put(current, current);
        }
      }
    }

    private Enumeration getIncompleteNodes() {
      return myIncompleteNodes.elements();
    }

    private RwiPackage getPackage() {
      return myPackage;
    }

    private boolean isProcessed(RwiNode node) {
      return myProcessedNodes.get(node) != null;
    }

    private boolean isProcessing(RwiNode node) {
      return myIncompleteNodes.get(node) != null;
    }

    /**
     * Example: link members f1 referencing p1 and f2, f3 referencing nothing give existingFK
     * {p1:f1, 1:f2, 2:f3}; with destination key {p1, p2}, f1 is kept, a new attribute is created
     * on the source for p2, and f2 and f3 are deleted.
     */
    private void processLink(RwiLink link, Dictionary oldFKMembers) {
      RwiNode source = null;
      RwiNode dest = null;
      // Only links between two nodes carry foreign keys; other links are left untouched.
      if (link.getSource() instanceof RwiNode && link.getDestination() instanceof RwiNode) {
         source = (RwiNode) link.getSource();
         dest = (RwiNode) link.getDestination();
      }
      else {
         return;
      }
      // Updating the destination first makes its primary-key members current before they are read
      // below.
      updateNode(dest, true);

      Dictionary existingFK = new Hashtable();
      int counter = 0;
      Enumeration fields =  ErUtil.foreignKeyMembers(link);
      while (fields.hasMoreElements()) {
        RwiMember fkMember = (RwiMember) fields.nextElement();
        RwiMember refMember = null;
        if (fkMember != null) {
          // Members of this link are taken out of the node's leftovers so the caller does not
          // delete them.
          oldFKMembers.remove(fkMember);
          refMember = ErUtil.getReferencedMember(fkMember);
        }
        if (refMember != null) {
          existingFK.put(refMember, fkMember);
        }
        else {
          // Unreferenced members get distinct Integer keys so none overwrites another and none
          // matches a primary-key member, which leaves them to be deleted.
          if (fkMember != null) existingFK.put(new Integer(++counter), fkMember);
        }
      }

      Enumeration pkFields = ErUtil.primaryKeyMembers(dest);
      while (pkFields.hasMoreElements()) {
        RwiMember member = (RwiMember) pkFields.nextElement();
        RwiMember fkMember =(RwiMember) existingFK.get(member);
        if (fkMember != null) {
          existingFK.remove(member);
        }
        else {
          // A new attribute starts with an empty name and records the link and the referenced
          // attribute by unique name.
          fkMember = source.createMember("erAttribute");
          fkMember.setProperty("$name", "");
          fkMember.setProperty("foreignLink", ((RwiElement) link).getUniqueName());
          fkMember.setProperty("referencedAttribute", ((RwiElement) member).getUniqueName());
        }
      }

      // What remains references no current primary-key member of the destination.
      Enumeration unusedFK = existingFK.elements();
      while (unusedFK.hasMoreElements()) {
          ((RwiMember) unusedFK.nextElement()).delete();
        }
      }

    private void reset() {
      myIncompleteNodes.clear();
      myProcessedNodes.clear();
    }

    /**
     * With primaryKey true the node is updated as a destination: only identifying relationships
     * are processed and repeats and cycles are guarded. With false, every erRelationship is
     * processed and unclaimed foreign-key attributes are deleted.
     */
    private void updateNode(RwiElement element, boolean primaryKey) {
      if (!(element instanceof RwiNode)) return;
      RwiNode node = (RwiNode) element;
      if (primaryKey) {
        if (isProcessed(node)) return;
        if (isProcessing(node)) return;
        enterProcessing(node);
      }
      Hashtable foreignKeys = new Hashtable();
      fillForeignKeys(node, foreignKeys);
      RwiLinkEnumeration links = node.outgoingLinks();
      for (;links.hasMoreElements();) {
        RwiLink current = links.nextRwiLink();
        if ("erRelationship".equals(current.getProperty("$shapeType"))
           && (primaryKey == false || current.hasProperty("rdbIdentifying")))
        {
          processLink(current, foreignKeys);
        }
      }

      Enumeration leftMembers = foreignKeys.elements();
      for (;leftMembers.hasMoreElements();) {
        if (primaryKey) {
          // Leftovers are only drained here; they may belong to non-identifying links that this
          // pass skipped.
          leftMembers.nextElement();
        }
        else{
          ((RwiMember) leftMembers.nextElement()).delete();
        }
      }

      if (primaryKey) completeProcessing(node);
    }
  }

  /**
   * Resolves any element to its package: a link through its source, a member through its node, a
   * node through its containing package, a diagram through its design package.
   */
  private static class PackageFinder implements RwiVisitor {

    PackageFinder() {
    }

    public Object visitDiagram(RwiDiagram diagram) {
      return diagram.getDesignPackage().accept(this);
    }

    public Object visitLink(RwiLink link) {
      return link.getSource().accept(this);
    }

    public Object visitMember(RwiMember member) {
      return member.getContainingNode().accept(this);
    }

    public Object visitNode(RwiNode node) {
      return node.getContainingPackage();
    }

    public Object visitPackage(RwiPackage rwiPackage) {
      return rwiPackage;
    }
  }
}
