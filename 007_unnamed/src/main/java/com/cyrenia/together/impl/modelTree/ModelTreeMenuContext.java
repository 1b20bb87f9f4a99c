/*
 * Supplies the query context for a model tree's popup menu. getInstanceOf and isInstanceOf answer
 * requests for the tree, a single element or an element sequence, and hand any other class to
 * DefaultContext. Position and near-link questions go to the diagram event currently held by the
 * holder, and the answer is null or false when there is no holder or no event. The first
 * constructor sets only myTreeElement and the second sets only myTreeElementSequence, so one of
 * the two always stays null.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.query.ModelTreeElementSequence;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class ModelTreeMenuContext extends DefaultContext
    implements PositionContext {
  public ModelTree myTree;
  public ModelTreeElement myTreeElement;
  public ModelTreeElementSequence myTreeElementSequence;

  public GdiDiagramEventHolder myEventHolder;

  public static final String oi_className = "com.cyrenia.together.impl.modelTree.ModelTreeMenuContext";

  public static final Class MODEL_TREE_CLASS = ClassMap.forName(
      "com.cyrenia.together.component.modelTree.ModelTree");

  public static final Class MODEL_TREE_ELEMENT_CLASS = ClassMap.forName(
      "com.cyrenia.together.component.modelTree.ModelTreeElement");

  public static final Class MODEL_TREE_ELEMENT_SEQUENCE_CLASS = ClassMap.forName(
      "com.cyrenia.together.component.modelTree.query.ModelTreeElementSequence");

  public ModelTreeMenuContext(ModelTree tree, ModelTreeElement treeElement,
                              GdiDiagramEventHolder eventHolder) {
    myTree = tree;
    myTreeElement = treeElement;
    myEventHolder = eventHolder;
  }

  /**
   * The sequence keeps the array it was given, and each elements() call builds a fresh
   * ArrayEnumeration over it, so the sequence can be walked more than once.
   */
  public ModelTreeMenuContext(ModelTree tree, final ModelTreeElement[] elements,
                              GdiDiagramEventHolder eventHolder) {
    myTree = tree;

    myTreeElementSequence = new ModelTreeElementSequence() {
      public Enumeration elements() {
        return new ArrayEnumeration(elements);
      }
    };

    myEventHolder = eventHolder;
  }

  /**
   * The holder is read again on every call, so position answers reflect whichever event it holds
   * at that moment.
   */
  private GdiDiagramEvent getEvent() {
    return (myEventHolder != null) ? myEventHolder.getEvent() : null;
  }

  public Object getInstanceOf(Class requiredClass) {
    // isAssignableFrom matches the exact class and any of its supertypes, so the order of these
    // tests matters. For example, a request for Object.class hits this first branch and gets the
    // tree, never the element.
    if (requiredClass.isAssignableFrom(MODEL_TREE_CLASS)) {
      return myTree;
    } else if (requiredClass.isAssignableFrom(MODEL_TREE_ELEMENT_CLASS)) {
      return myTreeElement;
    } else if (requiredClass.isAssignableFrom(MODEL_TREE_ELEMENT_SEQUENCE_CLASS)) {
      return myTreeElementSequence;
    }

    return super.getInstanceOf(requiredClass);
  }

  public String getPosition() {
    return (getEvent() != null) ? getEvent().getPosition() : null;
  }

  public boolean isInstanceOf(Class requiredClass) {
    // A tree is reported as present whatever myTree holds, while the element and sequence answers
    // depend on which constructor ran.
    if (requiredClass.isAssignableFrom(MODEL_TREE_CLASS)) {
      return true;
    } else if (requiredClass.isAssignableFrom(MODEL_TREE_ELEMENT_CLASS)) {
      return (myTreeElement != null);
    } else if (requiredClass.isAssignableFrom(MODEL_TREE_ELEMENT_SEQUENCE_CLASS)) {
      return (myTreeElementSequence != null);
    }

    return super.isInstanceOf(requiredClass);
  }

  public boolean isNearLinkDestination() {
    return (getEvent() != null) ? getEvent().isNearLinkDestination() : false;
  }

  public boolean isNearLinkSource() {
    return (getEvent() != null) ? getEvent().isNearLinkSource() : false;
  }
}
