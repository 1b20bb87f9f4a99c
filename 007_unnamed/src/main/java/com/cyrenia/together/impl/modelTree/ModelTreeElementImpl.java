/*
 * Wraps an RWI tree element of a given tree as a model tree element. Equality depends on the
 * wrapped element and the tree, so new wrappers, such as those made by getParent, compare equal to
 * earlier ones. getRwiReference finds the reference that places the element in its context. Links
 * are found through their source in the root diagram, direct children of a diagram through that
 * diagram, and nested nodes or members by searching the parent's references recursively.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiMemberReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;

import java.util.Enumeration;

public class ModelTreeElementImpl implements ModelTreeElementBase {
  public ModelTree myTree;
  public RwiTreeElement myRwiTreeElement;

  public ModelTreeElementImpl(ModelTree tree, RwiTreeElement rwiTreeElement) {
    myTree = tree;
    myRwiTreeElement = rwiTreeElement;
  }

  /**
   * Two wrappers are equal when they wrap equal tree elements of equal trees. hashCode uses only
   * the tree element, which stays consistent with this.
   */
  public boolean equals(Object o) {
    if (o instanceof ModelTreeElementImpl) {
      ModelTreeElementImpl elem = (ModelTreeElementImpl) o;
      return myRwiTreeElement.equals(elem.myRwiTreeElement)
          && myTree.equals(elem.myTree);
    }
    return false;
  }

  /**
   * Looks the element up in the tree's diagram on every call rather than caching it.
   */
  public TwlElement findTwlElement() {
    TwlElement twlElement =
        Util.treeElementToTwlElement(((ModelTreeBase) myTree).getGdiDiagram().getTwlDiagram(),
            myRwiTreeElement);
    return twlElement;
  }

  /**
   * Builds a new wrapper on each call; returns null at the root.
   */
  public ModelTreeElement getParent() {
    RwiTreeElement parent = myRwiTreeElement.getParent();
    if (parent == null)
      return null;
    return new ModelTreeElementImpl(myTree, parent);
  }

  /**
   * Null when the tree element holds something other than an RwiElement.
   */
  public RwiElement getRwiElement() {
    return myRwiTreeElement.getObject() instanceof RwiElement ? (RwiElement) myRwiTreeElement.getObject() : null;
  }

  public RwiReference getRwiReference() {
    RwiElement element = getRwiElement();
    if (element == null)
      return null;
    // Links resolve only under a diagram root. The result is the first outgoing link reference of
    // the source whose element equals this link, or null when the source has no reference in that
    // diagram.
    if (element instanceof RwiLink) {
      if (!(myTree.getRwiRoot() instanceof RwiDiagram))
        return null;
      // the root diagram refers to a link among the outgoing link references of its source
      RwiReference source = ((RwiDiagram) myTree.getRwiRoot()).findReference(((RwiLink) element).getSource());
      for (Enumeration e = source == null ? null : source.outgoingLinkReferences(); e != null && e.hasMoreElements(); ) {
        RwiReference reference = (RwiReference) e.nextElement();
        if (element.equals(reference.getElement()))
          return reference;
      }
      return null;
    }
    RwiTreeElement parent = myRwiTreeElement.getParent();
    if (parent == null)
      return null;
    // Direct children of a diagram are looked up in that diagram.
    if (parent.getObject() instanceof RwiDiagram) {
      return ((RwiDiagram) parent.getObject()).findReference(element);
    }
    // Deeper elements recurse: the parent's reference is resolved first, climbing up to an
    // ancestor owned by a diagram. Example: a member of a class in a diagram resolves the class
    // reference through the diagram, then scans that reference's member references.
    RwiReference parentReference = getParent().getRwiReference();
    if (parentReference == null)
      return null;
    // Only node references have subnode and member references to search.
    if (!(parentReference instanceof RwiNodeReference)) {
      return null;
    }
    if (element instanceof RwiNode) {
      RwiNodeReferenceEnumeration enum_ = ((RwiNodeReference) parentReference).subnodeReferences();
      while (enum_.hasMoreElements()) {
        RwiReference reference = enum_.nextRwiReference();
        if (element.equals(reference.getElement()))
          return reference;
      }
      return null;
    }
    else if (element instanceof RwiMember) {
      RwiMemberReferenceEnumeration enum_ = ((RwiNodeReference) parentReference).memberReferences();
      while (enum_.hasMoreElements()) {
        RwiReference reference = enum_.nextRwiReference();
        if (element.equals(reference.getElement()))
          return reference;
      }
      return null;
    }
    return null;
  }

  public RwiTreeElement getRwiTreeElement() {
    return myRwiTreeElement;
  }

  public ModelTree getTree() {
    return myTree;
  }

  /**
   * Ignores myTree, so wrappers of the same element in different trees share a hash but stay
   * unequal.
   */
  public int hashCode() {
    return myRwiTreeElement.hashCode();
  }
}
