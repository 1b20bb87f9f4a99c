/*
 * Keeps a tree's diagram in step with the RWI model as an update variable. It depends on the model
 * content variable and on a private ForceUpdateVariable, which is changed to request work: a total
 * rebuild, or the filling of nodes reported by the diagram's nodeExpanded listener. Model changes
 * are collected in an RwiModelChange from construction onward. Each update that has work closes
 * the collected change and opens a new one, then applies a full, incremental or per-node refresh
 * on the Swing event thread and announces its own change. dispose detaches the listener,
 * unregisters both variables and closes the pending change.
 */
package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.rwi.RwiModelChange;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import unnamed.TaskScheduler;

public class ModelTreeContent implements Variable {

  public ModelTree myModelTree;

  public ViewMap myViewMap;


  /**
   * Set by needTotalUpdate and cleared after each update. While it is set, the update clears and
   * rebuilds the diagram instead of applying collected changes.
   */
  public boolean myNeedTotalUpdate;

  /**
   * Tree elements whose nodes were expanded, held without duplicates. Each is refilled on the next
   * update, and the list is then emptied.
   */
  public Array myNodesToExpand;



  /**
   * Changed to force an update even when the model content has not changed.
   */
  public Variable myForceUpdateVariable;

  /**
   * Open recorder of model content changes. It is replaced on every update that does work and
   * closed in dispose.
   */
  public RwiModelChange myRwiModelChange;

  private GdiDiagramAdapter myGdiDiagramListener;


  public ModelTreeContent(final ModelTree modelTree, ViewMap viewMap) {
    myNodesToExpand = new Array();
    myNeedTotalUpdate = false;
    myForceUpdateVariable = new ForceUpdateVariable();
    myModelTree = modelTree;
    myViewMap = viewMap;
    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable());
    TaskScheduler.getInstance().getUpdateManager().registerVariable(myForceUpdateVariable);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myForceUpdateVariable);
    ((ModelTreeBase) myModelTree).getGdiDiagram().addGdiDiagramListener(myGdiDiagramListener =
        new GdiDiagramAdapter() {

          public void nodeExpanded(GdiDiagramEvent event) {
            ModelTreeElement treeElement =
                Util.twlElementToTreeElement(myModelTree, event.getElement());
            if (treeElement == null) {
              if (Diagnostic.isTraceEnabled()) {
                Diagnostic.trace("nodeExpanded:twlElementToTreeElement failed");
              }
              return;
            }
            // Repeated expansions before the next update are dropped, so each node is refilled
            // only once.
            if (!myNodesToExpand.contains(treeElement)) {
              myNodesToExpand.add(treeElement);
              TaskScheduler.getInstance().getUpdateManager().variableChanged(myForceUpdateVariable);
            }
          }

        }
    );
    myRwiModelChange = ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable().startSavingChanges();
  }

  public void dispose() {
    ((ModelTreeBase) myModelTree).getGdiDiagram().removeGdiDiagramListener(myGdiDiagramListener);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(myForceUpdateVariable);
    ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable().finishSavingChanges(myRwiModelChange);
  }

  /**
   * Requests a total update ("clear-then-refill-all") on the next update.
   */
  public void needTotalUpdate() {
    // Repeated requests before the next update collapse into one notice.
    if (myNeedTotalUpdate)
      return;
    myNeedTotalUpdate = true;
    TaskScheduler.getInstance().getUpdateManager().variableChanged(myForceUpdateVariable);
  }

  public void update() {
    // The tree's models are Swing's: they are cleared and filled on the event thread, while the
    // thread that runs the update (the command thread) waits.
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        // The nested call runs on the event thread and so takes the path below.
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            update();
          }
        });
      }
      catch (InterruptedException e) {
      }
      catch (InvocationTargetException e) {
        // What the update threw reaches the thread that asked for it.
        if (e.getTargetException() instanceof RuntimeException)
          throw (RuntimeException) e.getTargetException();
        // Runnable.run cannot throw checked exceptions, so a target that is not a RuntimeException
        // is an Error and this cast holds.
        throw (Error) e.getTargetException();
      }
      return;
    }
    // Nothing to do: no rebuild request, no recorded change and no expanded node. The recorder
    // stays open and no change is announced.
    if (!myNeedTotalUpdate && myRwiModelChange.isEmpty() && myNodesToExpand.isEmpty())
      return;
    ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable().finishSavingChanges(myRwiModelChange);
    // The collected change is closed and a new recorder opened before the view is touched, so
    // saveChange stays fixed for this pass.
    RwiModelChange saveChange = myRwiModelChange;
    myRwiModelChange = ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable().startSavingChanges();

    if (Diagnostic.isTraceEnabled()) {
      Diagnostic.trace("ModelTreeContent update");
    }

    try {
      TwlDiagram twlDiagram = ((ModelTreeBase) myModelTree).getGdiDiagram().getTwlDiagram();
      // A total rebuild supersedes the collected change, which is then not applied; otherwise only
      // the collected change is applied.
      if (myNeedTotalUpdate) {
        twlDiagram.clear();
        ((ModelTreeBase) myModelTree).getRwiTreeModel().updateView(twlDiagram, null, null, myViewMap);
      }
      else if (!saveChange.isEmpty()) {
        ((ModelTreeBase) myModelTree).getRwiTreeModel().updateView(twlDiagram, null, saveChange, myViewMap);
      }
      // Expansions are applied after either refresh. Elements with no diagram node, or whose node
      // is not a TwlNode, are skipped.
      for (int i = 0; i < myNodesToExpand.size(); i++) {
        TwlElement el =
            Util.treeElementToTwlElement(twlDiagram, (ModelTreeElement) myNodesToExpand.at(i));
        if (el instanceof TwlNode) {
          ((ModelTreeBase) myModelTree).getRwiTreeModel().updateView(twlDiagram, (TwlNode) el, null, myViewMap);
        }
      }
    }
    finally {
      // Pending requests are dropped and dependents notified even when a refresh throws.
      myNodesToExpand.clear();
      myNeedTotalUpdate = false;
      TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
    }
  }

}
