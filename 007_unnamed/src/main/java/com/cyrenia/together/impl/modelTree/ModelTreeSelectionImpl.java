/*
 * Holds a model tree's selection as a list of tree elements and keeps that list in step with the
 * diagram's GdiSelection in both directions. Diagram selection events are queued as commands that
 * rebuild the list from the event's elements. add, clear and remove edit the list directly and
 * mark both this variable and myForceUpdateVariable changed; this variable is registered as
 * depending on myForceUpdateVariable. update() pushes the list into the diagram selection and then
 * reads the list back from it, setting myUpdateInProgress so the selection events this causes are
 * not queued. A select-all Selector is created only if the diagram has a selection at construction
 * time.
 */
package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.modelTree.ModelTreeSelection;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiSelection;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.util.service.select.Selector;

import java.util.Enumeration;

import unnamed.AbstractCommand;
import unnamed.TaskScheduler;

public class ModelTreeSelectionImpl implements ModelTreeSelection {
  public ModelTree myModelTree;
  /**
   * The selected tree elements, in the order they were added or reported by the diagram.
   */
  public Array myElements = new Array();
  /**
   * Modifiers of the last diagram event applied. Local edits reset it to 0, and only its lowest
   * bit is compared in selectionChanged.
   */
  public int myModifiers = 0;
  public Selector mySelector = null;
  /**
   * A no-op variable whose only role is to be a dependency of this one.
   */
  public Variable myForceUpdateVariable = new Variable() {
    public void update() {
    }
  };

  /**
   * True only while update() is rewriting the diagram selection.
   */
  public boolean myUpdateInProgress = false;

  private GdiDiagramAdapter myGdiDiagramListener;

  public ModelTreeSelectionImpl(ModelTree modelTree) {
    myModelTree = modelTree;

    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((ModelTreeBase) myModelTree).getContentVariable());
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((RwiModelEx) RwiModelAccess.getModel()).getContentVariable());
    TaskScheduler.getInstance().getUpdateManager().registerVariable(myForceUpdateVariable);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myForceUpdateVariable);

    ((ModelTreeBase) myModelTree).getGdiDiagram().addGdiDiagramListener(myGdiDiagramListener = new GdiDiagramAdapter() {
      public void selectionChanged(GdiDiagramEvent event) {
        if (Diagnostic.isTraceEnabled())
          Diagnostic.trace("GdiDiagramEvent : selectionChanged");
        ModelTreeSelectionImpl.this.selectionChanged(event);
      }
    });

    final GdiSelection selection = ((ModelTreeBase) myModelTree).getGdiDiagram().getSelection();
    if (selection != null) {
      // selectAll clears the selection and then adds each node that the root's twlNodes()
      // enumeration yields; the root node itself is not added.
      mySelector = new Selector() {
        public void selectAll() {
          selection.clear();
          Enumeration enumerate = ((ModelTreeBase) myModelTree).getGdiDiagram().getTwlDiagram().getRootTwlNode().twlNodes();
          while (enumerate.hasMoreElements())
            selection.add((TwlNode) enumerate.nextElement());
        }
      };
    }
  }

  public void add(ModelTreeElement treeElement) {
    myElements.add(treeElement);
    // The modifier reset means the next diagram event's lowest bit is compared against 0.
    myModifiers = 0;
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(myForceUpdateVariable);
  }

  public void clear() {
    myElements.clear();
    myModifiers = 0;
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(myForceUpdateVariable);
  }

  public void dispose() {
    ((ModelTreeBase) myModelTree).getGdiDiagram().removeGdiDiagramListener(myGdiDiagramListener);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(myForceUpdateVariable);
  }

  public Enumeration elements() {
    // a copy taken at once: the command thread may change the selection while the event thread
    // reads it (the explorer's IDE context)
    return ((Array) myElements.clone()).elements();
  }

  /**
   * Whenever the list does not hold exactly one element (none or several), this returns the tree
   * element mapped from the diagram's root node, which can be null if that mapping fails. For
   * example, with two elements selected it returns the root's element.
   */
  public ModelTreeElement getElement() {
    if (myElements.size() != 1) {
      TwlNode root = ((ModelTreeBase) myModelTree).getGdiDiagram().getTwlDiagram().getRootTwlNode();
      return Util.twlElementToTreeElement(myModelTree, root);
    }

    return (ModelTreeElement) myElements.at(0);
  }

  public int getModifiers() {
    return myModifiers;
  }

  public Selector getSelector() {
    return mySelector;
  }

  /**
   * Checks whether the two selections match as multisets: each diagram element must map to a list
   * entry not yet matched, and no entry may be left over. For example, list [A, B] against diagram
   * {A} leaves B unmatched and gives false.
   */
  private boolean isSelectionOK() {
    GdiSelection selection = ((ModelTreeBase) myModelTree).getGdiDiagram().getSelection();
    if (selection == null)
      return false;

    // Matching strikes entries out of a clone, so myElements is not touched.
    Array notFoundElements = (Array) myElements.clone();

    Enumeration e = selection.elements();
    while (e.hasMoreElements()) {
      TwlElement twlElem = (TwlElement) e.nextElement();
      ModelTreeElement treeElem = Util.twlElementToTreeElement(myModelTree, twlElem);

      int found = notFoundElements.indexOf(treeElem);
      if (found >= 0)
        notFoundElements.remove(found);
      else
        return false;
    }

    return notFoundElements.isEmpty();
  }

  public void remove(ModelTreeElement treeElement) {
    myElements.remove(treeElement);
    myModifiers = 0;
    TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
    TaskScheduler.getInstance().getUpdateManager().variableChanged(myForceUpdateVariable);
  }

  private void selectionChanged(final GdiDiagramEvent event) {
    // Events raised while update() writes the diagram selection are ignored; otherwise the
    // selection's own echo would be queued as a rebuild.
    if (myUpdateInProgress)
      return;

    TaskScheduler.getInstance().execute(new AbstractCommand() {
      public Object execute() {
        // XOR followed by the mask tests whether the lowest modifier bit differs. For example,
        // event modifiers 1 against stored 0 give 1, so the comparison is skipped and the list is
        // always rebuilt.
        if (((event.getModifiers() ^ myModifiers) & 1) == 0) {
          // same modifier bit: nothing to do if the event holds exactly the current elements

          Array notFoundElements = new Array();

          // Current entries are copied so that matches can be struck out without touching
          // myElements.
          Enumeration e1 = myElements.begin();
          while (e1.hasMoreElements()) {
            notFoundElements.add(e1.nextElement());
          }

          boolean isSame = true;

          Enumeration e2 = event.elements();
          while (e2.hasMoreElements()) {
            TwlElement twlElem = (TwlElement) e2.nextElement();
            ModelTreeElement treeElem = Util.twlElementToTreeElement(myModelTree, twlElem);

            int found = notFoundElements.indexOf(treeElem);
            if (found >= 0)
              notFoundElements.remove(found);
            else {
              isSame = false;
              break;
            }
          }

          // Any entry left over means the event lacks an element that is currently selected.
          if (!notFoundElements.isEmpty())
            isSame = false;

          // When the sets match, the command returns early, so myModifiers is kept and no change
          // is signalled.
          if (isSame)
            return null;
        }

        Enumeration e2 = event.elements();
        // Elements that no longer map to a tree element are dropped rather than stored as null; an
        // element met twice (a link and its label) is stored once.
        myElements.clear();

        while (e2.hasMoreElements()) {
          TwlElement twlElem = (TwlElement) e2.nextElement();
          ModelTreeElement treeElem = Util.twlElementToTreeElement(myModelTree, twlElem);

          if (treeElem != null && myElements.indexOf(treeElem) < 0)
            myElements.add(treeElem);
        }

        myModifiers = event.getModifiers();
        TaskScheduler.getInstance().getUpdateManager().variableChanged(ModelTreeSelectionImpl.this);

        return null;
      }
    });
  }

  /**
   * Returns at once if the diagram already matches the list. Otherwise the diagram selection is
   * rewritten from the list, entries without a TWL counterpart are dropped, and the list is
   * rebuilt from what the diagram ends up holding.
   */
  public void update() {
    if (isSelectionOK())
      return;

    GdiSelection selection = ((ModelTreeBase) myModelTree).getGdiDiagram().getSelection();
    if (selection == null)
      return;

    myUpdateInProgress = true;

    // The loop iterates over a copy because it removes unmapped entries from myElements.
    Array copy = (Array) myElements.clone();
    Enumeration enumerate = copy.begin();

    // The selection is cleared first so that the diagram ends up holding only the list's elements.
    selection.clear();

    while (enumerate.hasMoreElements()) {
      ModelTreeElement treeElement = (ModelTreeElement) enumerate.nextElement();
      TwlElement twlElement = Util.treeElementToTwlElement(((ModelTreeBase) myModelTree).getGdiDiagram().getTwlDiagram(), treeElement);

      if (twlElement != null)
        selection.add(twlElement);
      else {
        myElements.remove(treeElement);

        TaskScheduler.getInstance().getUpdateManager().variableChanged(this);
      }
    }

    // This size is taken after unmapped entries were dropped. A change is signalled again only if
    // reading the selection back yields a different count, for example when a selected TWL element
    // maps back to null.
    int size = myElements.size();

    myElements.clear();

    Enumeration e = selection.elements();
    while (e.hasMoreElements()) {
      TwlElement twlElem = (TwlElement) e.nextElement();
      ModelTreeElement treeElem = Util.twlElementToTreeElement(myModelTree, twlElem);

      if (treeElem != null)
        myElements.add(treeElem);
    }

    if (size != myElements.size())
      TaskScheduler.getInstance().getUpdateManager().variableChanged(this);

    myUpdateInProgress = false;
  }
}
