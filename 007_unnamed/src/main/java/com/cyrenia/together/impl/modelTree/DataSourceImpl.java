/*
 * Offers cut and copy over the model tree's current selection, and caches one flag for whether
 * each is possible. The constructor registers the object with the scheduler's update manager and
 * makes it depend on the tree's selection variable and the model's content variable. update
 * recomputes both flags, while isCutAvailable and isCopyAvailable only read the cached values.
 * copy and cut both run copyOrCut, which copies or cuts each selected model element and puts the
 * results on the clipboard. After that it reselects the parents of cut elements, or passes the old
 * and new code objects of a multi-element copy to the code model.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.util.service.datatransfer.DataSource;

import java.util.Enumeration;

import unnamed.ClipboardManagerAccess;
import unnamed.TaskScheduler;
import unnamed.NoOpClipboardOwner;
import unnamed.RwiElementTransferable;

public class DataSourceImpl implements DataSource, Variable {
  public ModelTree myModelTree;
  /**
   * Cached results of checkCutAvailable and checkCopyAvailable as of the last update; both are
   * false until update first stores a change.
   */
  public boolean myCutAvailable;
  public boolean myCopyAvailable;
  public java.beans.PropertyChangeSupport myPropertyChangeSupport;

  public DataSourceImpl(ModelTree modelTree) {
    myPropertyChangeSupport = new java.beans.PropertyChangeSupport(this);
    myModelTree = modelTree;
    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
    // The model is cast to RwiModelEx to reach its content variable, so a model of any other type
    // throws ClassCastException here.
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((RwiModelEx)RwiModelAccess.getModel()).getContentVariable());
  }

  public void addPropertyChangeListener(java.beans.PropertyChangeListener propertyChangeListener) {
    myPropertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
  }

  /**
   * Copy needs a non-empty selection in which every tree element has a model element and none of
   * them is an RwiLink. For example, a class plus a link between classes gives false.
   */
  private boolean checkCopyAvailable() {
    Enumeration selection = myModelTree.getSelectionVariable().elements();
    if (!selection.hasMoreElements()) return false;
    while (selection.hasMoreElements()) {
      ModelTreeElement mte = (ModelTreeElement)selection.nextElement();
      if (mte.getRwiElement() == null) return false;
      if (mte.getRwiElement() instanceof RwiLink) return false;
    }
    return true;
  }

  /**
   * Cut adds two tests to those for copy: every selected element must have a parent tree element
   * and its model element must report canCut. A selection with one parentless element, or an empty
   * selection, gives false.
   */
  private boolean checkCutAvailable() {
    Enumeration selection = myModelTree.getSelectionVariable().elements();
    if (!selection.hasMoreElements()) return false;
    while (selection.hasMoreElements()) {
      ModelTreeElement mte = (ModelTreeElement)selection.nextElement();
      if (mte.getParent() == null) return false;
      if (mte.getRwiElement() == null) return false;
      if (!mte.getRwiElement().canCut()) return false;
    }
    return true;
  }

  public void copy() {
    copyOrCut(false);
  }

  private void copyOrCut(boolean isCut) {
    // The selection is walked twice: first only to count it so the three arrays can be sized, then
    // to fill them. Three selected elements give arrays of length 3.
    int size = 0;
    Enumeration selection = myModelTree.getSelectionVariable().elements();
    while (selection.hasMoreElements()) {
      selection.nextElement();
      size++;
    }

    RwiElement[] originalElements = new RwiElement[size];
    RwiElement[] copiedElements = new RwiElement[size];
    ModelTreeElement[] parentTreeElements = new ModelTreeElement[size];
    int index = 0;
    selection = myModelTree.getSelectionVariable().elements();
    while (selection.hasMoreElements()) {
      ModelTreeElement mte = (ModelTreeElement)selection.nextElement();
      originalElements[index] = mte.getRwiElement();
      ModelTreeElement parentMte = mte.getParent();
      // For a cut, the parent is kept for reselection later. If the parent is a diagram, its
      // reference to the element is deleted before the element itself is cut.
      if (isCut) {
        parentTreeElements[index] = parentMte;
        if (parentMte != null) {
          if (parentMte.getRwiElement() instanceof RwiDiagram) {
            RwiReference reference = ((RwiDiagram)parentMte.getRwiElement()).findReference(mte.getRwiElement());
            if (reference != null) {
              reference.delete();
            }
          }
          copiedElements[index] = mte.getRwiElement().cut();
          if (copiedElements[index] == null) {
            //!!!Error
            return;
          }
        }
      }
      else {
        copiedElements[index] = mte.getRwiElement().copy();
        if (copiedElements[index] == null) {
          //!!!Error
          return;
        }
      }
      index++;
    }

    //put copied elements in the clipboard
    RwiElementTransferable transferable = new RwiElementTransferable(isCut ? null : originalElements, copiedElements);
    // For a cut, null stands in place of the originals array, so the transferable carries only the
    // results of cut().
    ClipboardManagerAccess.getInstance().getClipboardManager().setContents(transferable, new NoOpClipboardOwner());

    // The selection is rebuilt from the kept parents and skips nulls. A parent shared by two cut
    // children is passed to add twice.
    if (isCut) {
      //select parents of cutted elements
      myModelTree.getSelectionVariable().clear();
      for (int i = 0; i < parentTreeElements.length; i++) {
        if (parentTreeElements[i] != null) {
          myModelTree.getSelectionVariable().add(parentTreeElements[i]);
        }
      }
    }

    // Only a copy of more than one element reaches processCopy. If any original or copy lacks a
    // SciObject code element, the method returns without calling it. For two copied classes, both
    // arrays hold two SciObjects in selection order.
    if (!isCut && copiedElements.length > 1) {
      SciObject[] oldObjects = new SciObject[originalElements.length];
      for (int i = 0; i < originalElements.length; i++) {
        RwiElement rwiElement = originalElements[i];
        if (!(rwiElement.getCodeElement() instanceof SciObject)) {
          return;
        }
        oldObjects[i] = (SciObject)rwiElement.getCodeElement();
      }
      SciObject[] newObject;
      newObject = new SciObject[copiedElements.length];
      for (int i = 0; i < copiedElements.length; i++) {
        RwiElement rwiElement = copiedElements[i];
        if (!(rwiElement.getCodeElement() instanceof SciObject)) {
          return;
        }
        newObject[i] = (SciObject)rwiElement.getCodeElement();
      }
      ((SciModelEx)SciModelAccess.getModel()).processCopy(oldObjects, newObject);
    }
  }

  public void cut() {
    copyOrCut(true);
  }

  /**
   * Reverses only the constructor's registerVariable call.
   */
  public void dispose() {
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
  }

  /**
   * Returns the flag stored by the last update, not a fresh check of the selection.
   */
  public boolean isCopyAvailable() {
    return myCopyAvailable;
  }

  public boolean isCutAvailable() {
    return myCutAvailable;
  }

  public void removePropertyChangeListener(java.beans.PropertyChangeListener propertyChangeListener) {
    myPropertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
  }

  /**
   * Both flags are recomputed. Only if either differs from its cached value are they stored, the
   * update manager told, and a property change fired with null name and values, which tells
   * listeners something changed without saying what.
   */
  public void update() {
    boolean newCutAvailable = checkCutAvailable();
    boolean newCopyAvailable = checkCopyAvailable();
    if ((newCutAvailable != myCutAvailable) || (newCopyAvailable != myCopyAvailable)) {
      myCutAvailable = newCutAvailable;
      myCopyAvailable = newCopyAvailable;
      TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
      myPropertyChangeSupport.firePropertyChange(null, null, null);
    }
  }


}
