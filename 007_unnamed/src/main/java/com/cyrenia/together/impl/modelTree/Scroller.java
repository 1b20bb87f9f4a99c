/*
 * Defers scrolling the tree's diagram to an element until the update manager runs this variable.
 * scrollTo stores the target and marks myForceUpdateVariable changed; this variable depends on
 * that one and on the tree content. update() maps the stored element to its TWL element, scrolls
 * the visible area to it, and then drops the target.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.update.Variable;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiVisibleArea;

import unnamed.TaskScheduler;

public class Scroller implements Variable {
  public ModelTree myModelTree;
  public ModelTreeElement myElementToScrollTo = null;
  public Variable myForceUpdateVariable = new Variable() {
    public void update() {
    }
  };

  public Scroller(ModelTree modelTree) {
    myModelTree = modelTree;

    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this,
        ((ModelTreeBase) myModelTree).getContentVariable());
    TaskScheduler.getInstance().getUpdateManager().registerVariable(myForceUpdateVariable);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myForceUpdateVariable);
  }

  public void dispose() {
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(myForceUpdateVariable);
  }

  /**
   * A second call made before update() runs replaces the first target, so only the most recently
   * requested element is scrolled to.
   */
  public void scrollTo(ModelTreeElement elemToScrollTo) {
    myElementToScrollTo = elemToScrollTo;
    TaskScheduler.getInstance().getUpdateManager().variableChanged(myForceUpdateVariable);
  }

  public void update() {
    if (myElementToScrollTo != null) {
      GdiVisibleArea area = ((ModelTreeBase) myModelTree).getGdiDiagram().getVisibleArea();
      if (area != null) {
        TwlElement twlElement = Util.treeElementToTwlElement(((ModelTreeBase) myModelTree).getGdiDiagram().getTwlDiagram(), myElementToScrollTo);
        if (twlElement != null)
          area.scrollTo(twlElement);
      }

      // The target is cleared even when there is no visible area or no TWL element, so a request
      // that could not be carried out is not repeated by later content updates.
      myElementToScrollTo = null;
    }
  }
}
