/*
 * Records the tree's default action on a diagram element as an update variable. The listener maps
 * the diagram element to a tree element, stores it with an invoked flag, and reports the variable
 * changed. Readers query the flag and element and call clear to reset the flag. dispose detaches
 * the listener and unregisters the variable.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeAction;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.util.Enumeration;

import unnamed.TaskScheduler;

public class ModelTreeActionImpl implements ModelTreeAction {

  public ModelTree myModelTree;

  public boolean myActionInvoked;

  public ModelTreeElement myElement = null;

  private GdiDiagramAdapter myDiagramListener;

  public ModelTreeActionImpl(final ModelTree modelTree) {
    myModelTree = modelTree;
    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    // Declares this variable dependent on both the tree selection and the model content variable.
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable());
    myDiagramListener =
        new GdiDiagramAdapter() {

          public void defaultAction(GdiDiagramEvent event) {
            TwlElement element = event.getElement();
            // Events with no element, or whose element has no tree counterpart, are ignored and
            // leave the flag and element as they were.
            if (element == null) {
              return;
            }
            ModelTreeElement treeElement = Util.twlElementToTreeElement(myModelTree, element);
            if (treeElement == null) {
              return;
            }
            // Both flag and element are set before the change notice, so dependents see them
            // together.
            myActionInvoked = true;
            myElement = treeElement;
            TaskScheduler.getInstance().getUpdateManager().variableChanged(ModelTreeActionImpl.this);
          }
        };
    ((ModelTreeBase) myModelTree).getGdiDiagram().addGdiDiagramListener(myDiagramListener);
  }

  public static boolean isActionInvoked(ModelTreeActionImpl impl) {
    return impl.myActionInvoked;
  }

  public static ModelTreeElement getElement(ModelTreeActionImpl impl) {
    return impl.myElement;
  }

  /**
   * Only the flag is reset. myElement keeps the last element, so elements() and getElement() still
   * return it.
   */
  public void clear() {
    myActionInvoked = false;
  }

  public void dispose() {
    ((ModelTreeBase) myModelTree).getGdiDiagram().removeGdiDiagramListener(myDiagramListener);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
  }

  public Enumeration elements() {
    // Wraps the last invoked element as a one-item enumeration.
    return new SingleEnumeration(myElement);
  }

  public ModelTreeElement getElement() {
    return myElement;
  }

  public boolean isActionInvoked() {
    return myActionInvoked;
  }

  public void update() {
  }
}
