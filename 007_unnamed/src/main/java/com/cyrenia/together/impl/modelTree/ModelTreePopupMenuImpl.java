/*
 * Records popup requests made on a model tree's diagram and exposes them as an update-manager
 * variable. The variable depends on the tree's client id, on its selection and on the global model
 * content. A diagram listener's invokePopup queues a command that stores the point and component,
 * sets the invoked flag and marks this variable changed. PopupMenuHandler.showMenus is given this
 * object together with the client id variable. The flag stays set until clear() is called, and
 * dispose() removes the listener and unregisters both this variable and the menu shower.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.util.variable.PopupMenuVariable;

import java.awt.Component;
import java.awt.Point;

import unnamed.AbstractCommand;
import unnamed.PopupMenuHandler;
import unnamed.TaskScheduler;

public class ModelTreePopupMenuImpl implements PopupMenuVariable {
  /**
   * Set only by the queued popup command and reset only by clear().
   */
  public boolean myPopupMenuInvoked = false;
  public ModelTree myModelTree;
  public Point myPoint;
  public Component myComponent = null;
  /** Shows the tree's popup menu for each request (PopupMenuHandler.showMenus). */
  public Variable myMenuShower;

  /**
   * Kept so that dispose() removes the same listener instance that was added.
   */
  private GdiDiagramAdapter myGdiDiagramListener;

  public ModelTreePopupMenuImpl(ModelTree modelTree) {
    myModelTree = modelTree;

    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    // These dependencies tie this variable to changes in the client id, the selection and the
    // model content.
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getClientIdVariable());
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable());

    ((ModelTreeBase) myModelTree).getGdiDiagram().addGdiDiagramListener(myGdiDiagramListener = new GdiDiagramAdapter() {
      public void invokePopup(final GdiDiagramEvent event) {
        if (Diagnostic.isTraceEnabled())
          Diagnostic.trace("GdiDiagramEvent : invokePopup");

        // Queued behind the selection the same click makes (ModelTreeSelectionImpl.selectionChanged
        // queues it), so the menu is built for it. Stays true until clear() is called; the point and
        // component from this event are kept for building the menu.
        TaskScheduler.getInstance().execute(new AbstractCommand() {
          public Object execute() {
            myPopupMenuInvoked = true;
            myPoint = event.getPoint();
            myComponent = event.getComponent();
            TaskScheduler.getInstance().getUpdateManager().variableChanged(ModelTreePopupMenuImpl.this);
            return null;
          }
        });
      }
    });
    // The returned variable is stored so that dispose() can unregister it.
    myMenuShower = PopupMenuHandler.showMenus(myModelTree.getClientIdVariable(), this);
  }

  public void clear() {
    myPopupMenuInvoked = false;
  }

  public void dispose() {
    ((ModelTreeBase) myModelTree).getGdiDiagram().removeGdiDiagramListener(myGdiDiagramListener);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(myMenuShower);
  }

  /**
   * Until a popup event has supplied a component, this falls back to the tree's own component.
   */
  public Component getComponent() {
    if (myComponent == null)
      return myModelTree.getComponent();

    return myComponent;
  }

  /**
   * Returns null until the first queued popup command has run.
   */
  public Point getPoint() {
    return myPoint;
  }

  public boolean isPopupMenuInvoked() {
    return myPopupMenuInvoked;
  }

  /**
   * Left empty: state changes happen only in the queued command and in clear().
   */
  public void update() {
  }
}
