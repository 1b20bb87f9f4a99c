/*
 * Presents several RwiTreeModel instances as one tree whose root holds no object, with each
 * model's elements hanging beneath that shared root. Lookups try each model in array order and
 * wrap any hit in DelegateRwiTreeElement, which records the owning model. updateView splits the
 * caller's TwlDiagram into one DelegateTwlDiagram per model, caches them on the diagram under
 * SUBDIAGRAMS_KEY, and runs each model's own updateView against its view. DelegateTwlNode copies
 * node creation and removal onto the real diagram and registers itself on the real node under
 * DELEGATE_KEY. MyViewMap swaps those wrappers back to real nodes before calling the caller's
 * ViewMap.
 */
package com.cyrenia.together.impl.rwi.update;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.EnumerationCopy;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlDiagramListener;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.update.RwiTreeElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.util.Enumeration;
import java.util.Hashtable;

public class RwiTreeModelSum implements RwiTreeModel {
  /**
   * Property key on the outer diagram that holds the DelegateTwlDiagram array, so later updateView
   * calls reuse the same sub-diagrams.
   */
  public static final Object SUBDIAGRAMS_KEY = "RwiTreeModelSum.SUBDIAGRAMS_KEY";
  /**
   * Property key set on each real node that points back to the DelegateTwlNode wrapping it, so a
   * changed real node can be traced to its sub-diagram.
   */
  public static final Object DELEGATE_KEY = "RwiTreeModelSum.DELEGATE_KEY";

  /**
   * Parallel to myRootProperties by index. A null myRootProperties[i] makes model i draw straight
   * into the real root node. A non-null entry gives model i its own child node of the root, with
   * those properties copied onto that node.
   */
  public RwiTreeModel[] myModels = null;
  public Hashtable[] myRootProperties = null;

  public RwiTreeModelSum(RwiTreeModel[] models, Hashtable[] rootProperties) {
    myModels = models;
    myRootProperties = rootProperties;
  }

  /**
   * The first model in array order that finds the element wins, and its model is kept in the
   * wrapper for later child lookups.
   */
  public RwiTreeElement findElement(RwiElement rwiElement) {
    RwiTreeElement result = null;
    for (int i = 0; i < myModels.length; i++) {
      result = myModels[i].findElement(rwiElement);
      if (result != null) return new DelegateRwiTreeElement(myModels[i], result);
    }
    return null;
  }

  public RwiTreeElement findElement(RwiReference rwiReference) {
    RwiTreeElement result = null;
    for (int i = 0; i < myModels.length; i++) {
      result = myModels[i].findElement(rwiReference);
      if (result != null) return new DelegateRwiTreeElement(myModels[i], result);
    }
    return null;
  }

  /**
   * If impl is a model and parent is the shared root, the result stands for that model's root. A
   * delegate parent forwards the lookup to its owning model. Under the shared root, a model whose
   * root holds an object matches only that object. A model with an object-less root and no root
   * properties is searched directly, because its top elements sit in the real root. Any other
   * parent maps only a null impl to the root.
   */
  public RwiTreeElement findElement(RwiTreeElement parent, Object impl) {
    if (impl instanceof RwiTreeModel) {
      return (parent != null && parent.getObject() == null) ? new DelegateRwiTreeElement((RwiTreeModel) impl, parent) : null;
    } else if (parent instanceof DelegateRwiTreeElement) {
      RwiTreeElement result = ((DelegateRwiTreeElement) parent).model.findElement(((DelegateRwiTreeElement) parent).element, impl);
      if (result == null) return null;
      else return new DelegateRwiTreeElement(((DelegateRwiTreeElement) parent).model, result);
    } else if (parent != null && parent.getObject() == null) {
      RwiTreeElement result = null;
      for (int i = 0; i < myModels.length; i++) {
        if (myModels[i].getRoot().getObject() != null) {
          if (Comparing.equal(myModels[i].getRoot().getObject(), impl)) {
            return new DelegateRwiTreeElement(myModels[i], myModels[i].getRoot());
          }
        } else if (myRootProperties[i] == null) {
          result = myModels[i].findElement(myModels[i].getRoot(), impl);
          if (result != null) {
            return new DelegateRwiTreeElement(myModels[i], result);
          }
        }
      }
      return null;
    } else {
      return (impl == null) ? getRoot() : null;
    }
  }

  /**
   * A new element is built on each call, so callers recognise the root by its null object, not by
   * identity.
   */
  public RwiTreeElement getRoot() {
    return new RwiTreeElementImpl(null, null);
  }

  public void updateView(TwlDiagram twlDiagram, TwlNode twlParent, RwiModelChange rwiModelChange, ViewMap viewMap) {
    DelegateTwlDiagram[] subDiagrams = (DelegateTwlDiagram[]) twlDiagram.getProperty(SUBDIAGRAMS_KEY);

    // The sub-diagrams are rebuilt when none are cached, or on a full refresh where both the
    // parent and the change are null.
    if (subDiagrams == null || (twlParent == null && rwiModelChange == null)) {
      subDiagrams = new DelegateTwlDiagram[myModels.length];
      twlDiagram.setProperty(SUBDIAGRAMS_KEY, subDiagrams);

      // The real root is emptied first, so nodes left from an earlier build do not remain next to
      // the new per-model nodes.
      twlDiagram.emptyTwlElement(twlDiagram.getRootTwlNode());
      for (int i = 0; i < myModels.length; i++) {
        final RwiTreeModel model = myModels[i];

        subDiagrams[i] = new DelegateTwlDiagram(twlDiagram,
                myRootProperties[i] == null ? twlDiagram.getRootTwlNode() :
                        twlDiagram.addTwlNode(twlDiagram.getRootTwlNode()),
                myRootProperties[i]);
      }
    }

    MyViewMap myViewMap = new MyViewMap(viewMap, twlDiagram);

    // With a null twlParent, node stays null and each model updates its whole sub-diagram.
    for (int i = 0; i < subDiagrams.length; i++) {
      TwlNode node = null;
      if (twlParent != null) {
        if (!twlDiagram.getRootTwlNode().equals(twlParent)) {
          // A real node with no DELEGATE_KEY entry gives a null node. The walk below is then
          // skipped, and this model is not updated.
          node = (TwlNode) twlParent.getProperty(DELEGATE_KEY);
          // only update the sub-diagram whose root is an ancestor of the changed node
          boolean inSubDiagram = false;
          if (node != null) {
            TwlElement temp = node;
            do {
              if (temp.equals(subDiagrams[i].getRootTwlNode())) {
                inSubDiagram = true;
                break;
              }
              temp = temp.getTwlParent();
            } while (temp != null);
          }
          if (!inSubDiagram) {
            continue;
          }
        } else {
          // A change at the real root updates every model from its own delegate root.
          node = subDiagrams[i].getRootTwlNode();
        }
      }

      myModels[i].updateView(subDiagrams[i], node, rwiModelChange, myViewMap);
      // For an object-less model root, the delegate root takes the model as its object. This
      // matches findElement(parent, model) and DelegateRwiTreeElement.getObject. When the root is
      // shared, skipOriginal keeps this object off the real root.
      if (myModels[i].getRoot().getObject() == null) {
        subDiagrams[i].getRootTwlNode().setObject(myModels[i]);
      }

    }
    // The caller's afterUpdate runs only for partial updates, and it receives the real parent
    // rather than a delegate.
    if (twlParent != null) {
      viewMap.afterUpdate(twlDiagram, twlParent);
    }
  }

  /**
   * Forwards each call to the caller's ViewMap. It always passes the outer diagram in place of the
   * sub-diagram argument and unwraps DelegateTwlNode to its real node.
   */
  private static class MyViewMap implements ViewMap {
    private final ViewMap myOriginal;
    private final TwlDiagram myTwlDiagram;

    MyViewMap(ViewMap original, TwlDiagram twlDiagram) {
      myOriginal = original;
      myTwlDiagram = twlDiagram;
    }

    public boolean isUpdateLinks() {
      return myOriginal.isUpdateLinks();
    }

    public Enumeration dependOnOptions() {
      return myOriginal.dependOnOptions();
    }

    public void beforeUpdate(TwlDiagram twlDiagram) {
      myOriginal.beforeUpdate(myTwlDiagram);
    }

    public void executeViewMap(TwlDiagram twlDiagram, TwlElement twlElement) {
      if (twlElement instanceof DelegateTwlNode)
        myOriginal.executeViewMap(myTwlDiagram, ((DelegateTwlNode) twlElement).myOriginal);
      else
        myOriginal.executeViewMap(myTwlDiagram, twlElement);
    }

    public void afterUpdate(TwlDiagram twlDiagram, TwlElement twlElement) {
      if (twlElement instanceof DelegateTwlNode)
        myOriginal.afterUpdate(myTwlDiagram, ((DelegateTwlNode) twlElement).myOriginal);
      else
        myOriginal.afterUpdate(myTwlDiagram, twlElement);
    }

    public Enumeration elementsToHide() {
      return myOriginal.elementsToHide();
    }

    public void afterUpdate(TwlDiagram twlDiagram) {
      myOriginal.afterUpdate(myTwlDiagram);
    }

    public boolean canModifyChildren(TwlDiagram twlDiagram, TwlElement twlElement) {
      if (twlElement instanceof DelegateTwlNode)
        return myOriginal.canModifyChildren(myTwlDiagram, ((DelegateTwlNode) twlElement).myOriginal);
      else
        return myOriginal.canModifyChildren(myTwlDiagram, twlElement);
    }

    /**
     * Reports false for every element, whatever the wrapped map would say.
     */
    public boolean canBeLinkTarget(TwlElement twlElement) {
      return false;
    }

    public boolean isShowHiddenElements() {
      return myOriginal.isShowHiddenElements();
    }

  }

  /**
   * Pairs an element with the model that owns it. A null element, or one with a null object,
   * stands for that model's root, and its object is the model itself.
   */
  private static class DelegateRwiTreeElement implements RwiTreeElement {
    final RwiTreeModel model;
    final RwiTreeElement element;

    DelegateRwiTreeElement(RwiTreeModel model, RwiTreeElement element) {
      this.model = model;
      this.element = element;
    }

    public Object getObject() {
      return (element == null || element.getObject() == null) ? model : element.getObject();
    }

    /**
     * Both parts must match, so the same element reached through two different models is not
     * equal.
     */
    public boolean equals(Object object) {
      return (object instanceof DelegateRwiTreeElement &&
              Comparing.equal(((DelegateRwiTreeElement) object).element, element) &&
              Comparing.equal(((DelegateRwiTreeElement) object).model, model));
    }

    /**
     * A model-root wrapper's parent is the shared root. A top-level element whose model root is
     * object-less gets that model's delegate root as parent, which is (model, null). When the
     * model root holds an object, the parent is the shared root directly.
     */
    public RwiTreeElement getParent() {
      if (element == null || element.getObject() == null) {
        return new RwiTreeElementImpl(null, null);
      } else {
        RwiTreeElement parent = element.getParent();
        if (parent == null) {
          if (model.getRoot().getObject() == null) {
            return new DelegateRwiTreeElement(model, null);
          } else {
            return new RwiTreeElementImpl(null, null);
          }
        } else {
          return new DelegateRwiTreeElement(model, parent);
        }
      }
    }

    public int hashCode() {
      // A null element, as for the delegate root built in getParent, hashes by its model.
      return element == null ? model.hashCode() : element.hashCode();
    }
  }

  /**
   * Mirror of a real node inside a sub-diagram. It keeps its own children, properties, object and
   * parent, and myOriginal is its counterpart in the real diagram.
   */
  private static class DelegateTwlNode implements TwlNode {
    TwlNode myOriginal = null;
    Array myChildren = new Array();
    HashMap myPropertyMap;
    Object myObject;
    TwlNode myParent = null;
    /**
     * True only for a sub-diagram root that shares the real root node. setObject then leaves the
     * real node alone, and emptying removes only this wrapper's own children.
     */
    boolean mySkipOriginal;
    long myTimeStamp;

    DelegateTwlNode(TwlNode parent, TwlNode original, boolean skipOriginal) {
      myParent = parent;
      myOriginal = original;
      mySkipOriginal = skipOriginal;
      // Registers this wrapper on the real node, which is how updateView maps a real changed node
      // back into the delegate tree.
      myOriginal.setProperty(DELEGATE_KEY, this);
    }

    public Object getObject() {
      return myObject;
    }

    public void setObject(Object object) {
      myObject = object;
      if (myOriginal != null && !mySkipOriginal) {
        myOriginal.setObject(object);
      }
    }

    public Object getProperty(Object key) {
      return myPropertyMap == null ? null : myPropertyMap.get(key);
    }

    public void setProperty(Object key, Object value) {
      if (myPropertyMap == null) {
        // The map is created on the first set. Passing a null value removes the key instead of
        // storing it.
        myPropertyMap = new HashMap(new EqualTo(), false, 10, 0.75F);
      }
      if (value != null) {
        myPropertyMap.put(key, value);
      } else {
        myPropertyMap.remove(key);
      }
    }

    public void setTimeStamp(long timeStamp) {
      myTimeStamp = timeStamp;
    }

    public long getTimeStamp() {
      return myTimeStamp;
    }

    public TwlElement getTwlParent() {
      return myParent;
    }

    public Enumeration twlNodes() {
      return myChildren.elements();
    }

    /**
     * Positions are not stored: getPosition always gives null and setPosition does nothing.
     */
    public String getPosition() {
      return null;
    }

    public void setPosition(String string) {
    }
  }

  /**
   * View of the real diagram rooted at one node. Nodes added through it are created in the real
   * diagram and also tracked as DelegateTwlNode children.
   */
  private static class DelegateTwlDiagram implements TwlDiagram {
    TwlDiagram myOriginal;
    TwlNode myOriginalRoot;
    Hashtable myRootProperties;
    DelegateTwlNode myRoot;
    HashMap myPropertyMap = new HashMap();

    DelegateTwlDiagram(TwlDiagram original, TwlNode originalRoot, Hashtable rootProperties) {
      myOriginal = original;
      myOriginalRoot = originalRoot;
      myRootProperties = rootProperties;
      // skipOriginal is true exactly when the view shares the real root, which is when it has no
      // root properties.
      myRoot = new DelegateTwlNode(null, originalRoot, rootProperties == null);
      if (rootProperties != null) {
        Enumeration keys = rootProperties.keys();
        while (keys.hasMoreElements()) {
          Object key = keys.nextElement();
          // Copies each root property onto the real root node of this view, which updateView
          // created as a separate child for this model.
          myOriginalRoot.setProperty(key, rootProperties.get(key));
        }
      }
    }

    /**
     * Under a delegate parent, the real child is created under the parent's real counterpart,
     * wrapped, and recorded in the parent's child list. Any other element is passed to the real
     * diagram as is.
     */
    public TwlNode addTwlNode(TwlElement twlElement) {
      if (twlElement instanceof DelegateTwlNode) {
        TwlNode original = ((DelegateTwlNode) twlElement).myOriginal;
        original = (original == null) ? null : myOriginal.addTwlNode(original);
        DelegateTwlNode result = new DelegateTwlNode((TwlNode) twlElement, original, false);
        ((DelegateTwlNode) twlElement).myChildren.add(result);
        return result;
      } else {
        return myOriginal.addTwlNode(twlElement);
      }
    }

    /**
     * Links are created directly in the real diagram, and this view's twlLinks stays empty.
     */
    public TwlLink addTwlLink(TwlNode twlNode, TwlNode twlNode1) {
      return myOriginal.addTwlLink(twlNode, twlNode1);
    }

    public TwlNode addTwlNode(TwlElement twlElement, Object object) {
      if (twlElement instanceof DelegateTwlNode) {
        TwlNode original = ((DelegateTwlNode) twlElement).myOriginal;
        original = (original == null) ? null : myOriginal.addTwlNode(original, object);
        DelegateTwlNode result = new DelegateTwlNode((TwlNode) twlElement, original, false);
        result.setObject(object);
        ((DelegateTwlNode) twlElement).myChildren.add(result);
        return result;
      } else {
        return myOriginal.addTwlNode(twlElement, object);
      }
    }

    /**
     * On a shared root, this removes only the real nodes made through this view, so content from
     * other models in the same real root survives. Otherwise the real counterpart is emptied. The
     * wrapper's child list is cleared in both cases.
     */
    public TwlElement emptyTwlElement(TwlElement twlElement) {
      TwlElement result = twlElement;

      if (twlElement instanceof DelegateTwlNode) {
        TwlNode original = ((DelegateTwlNode) twlElement).myOriginal;
        Array children = ((DelegateTwlNode) twlElement).myChildren;
        if (original != null) {
          if (((DelegateTwlNode) twlElement).mySkipOriginal) {
            for (int i = 0; i < children.size(); i++) {
              DelegateTwlNode child = (DelegateTwlNode) children.at(i);
              if (child.myOriginal != null) {
                myOriginal.removeTwlNode(child.myOriginal);
              }
            }
          } else {
            result = myOriginal.emptyTwlElement(original);
          }
        }
        children.clear();
      } else {
        result = myOriginal.emptyTwlElement(twlElement);
      }

      return result;
    }

    public TwlNode getRootTwlNode() {
      return myRoot;
    }

    /**
     * These properties belong to the view alone and are separate from the real diagram's
     * properties.
     */
    public Object getProperty(Object key) {
      return myPropertyMap.get(key);
    }

    public Enumeration twlLinks() {
      return EmptyEnumeration.getInstance();
    }

    public void setProperty(Object key, Object value) {
      if (value != null) {
        myPropertyMap.put(key, value);
      } else {
        myPropertyMap.remove(key);
      }
    }

    /**
     * Listener registration, layout and partial layout are no-ops on this view.
     */
    public void addTwlDiagramListener(TwlDiagramListener twlDiagramListener) {
    }

    public void doLayout() {
    }

    public void doPartialLayout() {
    }

    public void clear() {
      // Iterates over a copy because removeTwlNode deletes entries from the root's child list
      // during the loop.
      Enumeration children = new EnumerationCopy(myRoot.twlNodes());
      while (children.hasMoreElements()) {
        removeTwlNode((TwlNode) children.nextElement());
      }
    }

    public void removeTwlLink(TwlLink twlLink) {
      myOriginal.removeTwlLink(twlLink);
    }

    /**
     * Removes the real counterpart first, then drops the wrapper from its parent's child list so
     * the delegate tree stays in step.
     */
    public void removeTwlNode(TwlNode twlNode) {
      if (twlNode instanceof DelegateTwlNode) {
        TwlNode original = ((DelegateTwlNode) twlNode).myOriginal;
        if (original != null) {
          myOriginal.removeTwlNode(original);
        }
        ((DelegateTwlNode) twlNode.getTwlParent()).myChildren.remove(twlNode);
      } else {
        myOriginal.removeTwlNode(twlNode);
      }
    }

    public void removeTwlDiagramListener(TwlDiagramListener twlDiagramListener) {
    }

  }
}
