/*
 * Translates between model tree elements and the diagram's TWL elements. treeElementToTwlElement
 * resolves a tree element's parent chain from the top down, finding each level among its TWL
 * parent's nodes by object equality; top-level links are looked up among the diagram's links
 * instead. twlElementToRwiTreeElement goes the other way: it climbs past TWL elements that carry
 * no object and resolves each level through the tree model's findElement. twlElementToTreeElement
 * wraps that result in a new ModelTreeElementImpl. A null result in either direction means there
 * is no counterpart.
 */
package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;

import java.util.Enumeration;

public class Util {

  /**
   * Searches depth-first in pre-order: the element itself is tested before its nodes, and the
   * first match in enumeration order is returned.
   */
  public static TwlElement findTwlChild(TwlElement element, UnaryPredicate predicate) {
    if (predicate.execute(element))
      return element;

    Enumeration enumeration = element.twlNodes();
    while (enumeration.hasMoreElements()) {
      TwlElement child = (TwlElement) enumeration.nextElement();
      TwlElement result = findTwlChild(child, predicate);
      if (result != null)
        return result;
    }
    return null;
  }

  /**
   * Nodes with a null object are searched through but never matched. A node whose object differs
   * from the target is not descended into. For example, a target sitting under an object-less node
   * is found, while one under a node with some other object is not.
   */
  private static TwlNode findTwlNode(TwlElement twlElement, Object element) {
    Enumeration enumeration = twlElement.twlNodes();
    while (enumeration.hasMoreElements()) {
      TwlNode child = (TwlNode) enumeration.nextElement();
      if (child.getObject() == null) {
        TwlNode found = findTwlNode(child, element);
        if (found != null)
          return found;
      } else if (child.getObject().equals(element))
        return child;
    }

    return null;
  }

  public static TwlElement treeElementToTwlElement(TwlDiagram twlDiagram, ModelTreeElement treeElement) {
    RwiTreeElement rwiTreeElement = ((ModelTreeElementBase) treeElement).getRwiTreeElement();
    return treeElementToTwlElement(twlDiagram, rwiTreeElement);
  }

  /**
   * The parent is resolved first, so a failure at any ancestor makes the whole lookup return null.
   */
  public static TwlElement treeElementToTwlElement(TwlDiagram twlDiagram, RwiTreeElement rwiTreeElement) {
    Object element = rwiTreeElement.getObject();

    RwiTreeElement parent = rwiTreeElement.getParent();
    if (parent != null) {
      TwlElement twlParent = treeElementToTwlElement(twlDiagram, parent);
      if (twlParent == null)
        return null;

      return findTwlNode(twlParent, element);
    }

    // A top-level link is searched for among the diagram's links rather than among its nodes.
    if (element instanceof RwiLink) {
      Enumeration enumeration = twlDiagram.twlLinks();
      while (enumeration.hasMoreElements()) {
        TwlLink twlLink = (TwlLink) enumeration.nextElement();
        if (element.equals(twlLink.getObject()))
          return twlLink;
      }
      return null;
    }

    // Any other top-level element can only match the diagram's root node.
    TwlElement twlElement = twlDiagram.getRootTwlNode();
    if (Comparing.equal(twlElement.getObject(), element))
      return twlElement;
    return null;
  }

  public static RwiTreeElement twlElementToRwiTreeElement(RwiTreeModel rwiTreeModel, TwlElement twlElement) {
    if (twlElement == null) {
      if (Diagnostic.isTraceEnabled())
        Diagnostic.trace("Util.twlElementToRwiTreeElement() failed, twlElement is null");
      return null;
    }

    // The loop climbs to the nearest TWL element that carries an object, and that element's own
    // parent is resolved recursively to serve as the lookup parent.
    for (; ;) {
      if (twlElement.getObject() != null) {
        Object element = twlElement.getObject();
        if (element instanceof RwiElement) {
          // Deleted model elements have no tree counterpart.
          if (((RwiElementEx) element).isDeleted()) {
            return null;
          }
        }

        TwlElement twlParent = twlElement.getTwlParent();
        RwiTreeElement parent = null;
        if (twlParent != null)
          parent = twlElementToRwiTreeElement(rwiTreeModel, twlParent);

        return rwiTreeModel.findElement(parent, element);
      }

      twlElement = twlElement.getTwlParent();
      if (twlElement == null)
        break;
    }

    // When no element in the chain carries an object, the answer is the model's root, but only if
    // that root carries no object either.
    RwiTreeElement root = rwiTreeModel.getRoot();
    if (root != null && root.getObject() == null)
      return root;

    return null;
  }

  public static ModelTreeElement twlElementToTreeElement(ModelTree tree, TwlElement twlElement) {
    RwiTreeElement rwiTreeElement = twlElementToRwiTreeElement(((ModelTreeBase) tree).getRwiTreeModel(), twlElement);
    if (rwiTreeElement == null) {
      if (Diagnostic.isTraceEnabled())
        Diagnostic.trace("Util.twlElementToTreeElement() failed");
      return null;
    }

    // Each call builds a new wrapper object, even when it is asked about the same TWL element
    // again.
    return new ModelTreeElementImpl(tree, rwiTreeElement);
  }
}
