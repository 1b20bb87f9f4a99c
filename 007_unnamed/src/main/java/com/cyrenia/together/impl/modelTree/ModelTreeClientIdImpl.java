/*
 * Keeps an action-builder client id in step with a model tree's selection. As an update variable
 * that depends on the selection, each update re-resolves the id, and for diagram roots a Diagram
 * menu id, from ElementData built for the selected elements. Dependents are signalled only when an
 * id changes. staticInit must run before any update, because refreshClient calls the static
 * myActionBuilder. A popup listener remembers the last popup event and exposes it to built
 * contexts through an event holder. Trees with an RWI root also get a shortcuts action view
 * activated for the root element.
 */
package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.ActionModel;
import com.cyrenia.component.actionSystem.view.ActionView;
import com.cyrenia.component.actionSystem.view.ActionViewManager;
import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeClientId;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.rwi.RwiCompositeElement;

import java.util.Enumeration;

import unnamed.ActionBuilder;
import unnamed.ActionBuilderFactory;
import unnamed.ActionBuilderParameters;
import unnamed.TaskScheduler;
import unnamed.PaneManager;

public class ModelTreeClientIdImpl implements ModelTreeClientId {

  /**
   * Set once by dispose. Afterwards refreshClient does nothing and a second dispose returns at
   * once.
   */
  public boolean isDisposed = false;

  /**
   * Shared by all instances. staticInit sets it, and it builds the contexts returned by
   * getIdeContext.
   */
  public static ActionBuilderParameters myActionBuilderParameters;

  public static ActionBuilder myActionBuilder;

  /** Builds the main window's Diagram menu ("diagram.menu" items) for a diagram's selection. */
  public static ActionBuilder myDiagramMenuBuilder;

  public ModelTree myModelTree;

  public String myClientId;

  /** The client of the Diagram menu's items for this diagram's selection (null for other trees). */
  public String myDiagramMenuClientId;

  /**
   * Last popup event seen by the listener; null until the first popup.
   */
  public GdiDiagramEvent myPopupMenuEvent = null;

  /**
   * Reads myPopupMenuEvent at call time, so contexts built earlier still see the newest popup
   * event.
   */
  public GdiDiagramEventHolder myPopupMenuEventHolder = new GdiDiagramEventHolder() {
    public GdiDiagramEvent getEvent() {
      return myPopupMenuEvent;
    }
  };

  /**
   * Created only when the tree has an RWI root, and released by dispose under the same check.
   */
  public ActionView myShortcutsActionView;

  private GdiDiagramAdapter myPopupListener;

  public ModelTreeClientIdImpl(final ModelTree modelTree) {
    myModelTree = modelTree;
    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
    myPopupListener = new GdiDiagramAdapter() {
          public void invokePopup(GdiDiagramEvent event) {
            myPopupMenuEvent = event;
          }
        };
    ((ModelTreeBase) myModelTree).getGdiDiagram().addGdiDiagramListener(myPopupListener);

    // Shortcut setup: a new action view bound to the tree's component with a model under a unique
    // id, plus a builder for its root action. The builder resolves actions for the diagram's root
    // element and then activates them.
    if (myModelTree.getRwiRoot() != null) {
      ActionManager manager = ActionManager.getInstance();
      ActionViewManager viewManager = manager.getActionViewManager();
      myShortcutsActionView = viewManager.createActionView("shortcutsInvoker");
      String avId = viewManager.getUniqueActionViewId();
      ActionModel model = manager.getActionModel(avId);
      myShortcutsActionView.setModel(model);
      myShortcutsActionView.setProperty("shortcutInvokeMode", new Integer(1));
      myShortcutsActionView.setProperty("shortcutInvokerComponent", myModelTree.getComponent());
      ActionBase rootAction = manager.getDefaultActionContext().getActionRoot(avId);
      ActionBuilder shortcutsBuilder = ActionBuilderFactory.getContextualModelFactory().createModelWithFlag(rootAction.getId(), rootAction.getType(), myActionBuilderParameters, false);
      TwlDiagram twlDiagram = ((ModelTreeBase) myModelTree).getGdiDiagram().getTwlDiagram();
      TwlElement twlElement = twlDiagram.getRootTwlNode();
      // Binds the RWI root to the diagram's root node before that node is mapped to a tree
      // element.
      twlElement.setObject(myModelTree.getRwiRoot());
      ModelTreeElement treeElement = Util.twlElementToTreeElement(myModelTree, twlElement);
      Object[] shortcutArray = prepareElementData(new SingleEnumeration(treeElement));
      // The resolved id serves as the cookie that is activated below.
      String shortcutsBuilderCookie = shortcutsBuilder.resolveActionId(shortcutArray, null);
      manager.setActive(shortcutsBuilderCookie, true);
    }
  }

  /**
   * Idempotent: the flag prevents a second unregistration and listener removal.
   */
  public void dispose() {
    if (isDisposed)
      return;
    isDisposed = true;

    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    ((ModelTreeBase) myModelTree).getGdiDiagram().removeGdiDiagramListener(myPopupListener);
    // Mirrors the constructor's condition, so the view is released only if it was created. This
    // relies on the tree's RWI root being the same as at construction.
    if (myModelTree.getRwiRoot() != null)
      ActionManager.getInstance().getActionViewManager().release(myShortcutsActionView);
  }

  public String getClientId() {
    return myClientId;
  }

  public IdeContext getIdeContext() {
    // One context is made per selected element by the shared parameters. An empty selection falls
    // back to the root element inside prepareElementData.
    Object[] data = prepareElementData(myModelTree.getSelectionVariable().elements());
    if (data == null) {
      return new IdeContextDefault();
    }
    Context[] c = new Context[data.length];
    for (int i = 0; i < data.length; i++) {
      c[i] = myActionBuilderParameters.createContext(data[i]);
    }
    return new IdeContextDefault(c);
  }

  /**
   * Converts tree elements into ElementData for the builders. Example: an empty selection is
   * replaced by the diagram's root element. If even that yields nothing, one ElementData with a
   * null element is added, so the result is never empty.
   */
  private Object[] prepareElementData(Enumeration elementsEnum) {
    if (!elementsEnum.hasMoreElements()) {
      TwlDiagram twlDiagram = ((ModelTreeBase) myModelTree).getGdiDiagram().getTwlDiagram();
      TwlNode twlElement = twlDiagram.getRootTwlNode();
      ModelTreeElement treeElement = Util.twlElementToTreeElement(myModelTree, twlElement);
      elementsEnum = new SingleEnumeration(treeElement);
    }
    Array result = new Array();
    if (!elementsEnum.hasMoreElements()) {
      result.add(new ModelTreeActionBuilderParameters.ElementData(myModelTree, null, myPopupMenuEventHolder));
    }
    while (elementsEnum.hasMoreElements()) {
      ModelTreeElement element = (ModelTreeElement) elementsEnum.nextElement();
      // A composite element is replaced by its parent so actions apply to the enclosing element.
      // Duplicates are not removed, so the same parent can appear more than once.
      if (element.getRwiElement() instanceof RwiCompositeElement) {
        element = element.getParent();
      }
      result.add(new ModelTreeActionBuilderParameters.ElementData(myModelTree, element, myPopupMenuEventHolder));
    }
    // Copies the JGL Array into a plain Object[] for the builder API.
    Object[] ret = new Object[result.size()];
    for (int i = 0; i < result.size(); i++)
      ret[i] = result.at(i);
    return ret;
  }

  /**
   * Recomputes both ids from the current selection. The Diagram menu id is refreshed only when
   * that builder exists and the root is a diagram; otherwise it keeps its old value.
   */
  public void refreshClient() {
    if (isDisposed)
      return;
    String oldClientId = myClientId;
    String oldDiagramMenuClientId = myDiagramMenuClientId;
    myClientId = myActionBuilder.resolveActionId(prepareElementData(myModelTree.getSelectionVariable().elements()), null);
    if (myDiagramMenuBuilder != null && myModelTree.getRwiRoot() instanceof RwiDiagram) {
      myDiagramMenuClientId = myDiagramMenuBuilder.resolveActionId(prepareElementData(myModelTree.getSelectionVariable().elements()), null);
    }
    // Dependents are notified only when a built id actually changes; a null-safe comparison
    // covers a first build that returns null.
    if (!Comparing.equal(oldClientId, myClientId) || !Comparing.equal(oldDiagramMenuClientId, myDiagramMenuClientId)) {
      TaskScheduler.getInstance().getUpdateManager().variableChanged(ModelTreeClientIdImpl.this);
    }
  }

  /**
   * Builds the shared parameters and menu builders once for all instances, creating action groups
   * ahead of time for four element types. The Diagram menu builder is made only when the main
   * menu's Diagram group exists.
   */
  static public void staticInit() {
    if (Diagnostic.isTraceEnabled()) {
      Diagnostic.trace("staticInit");
    }
    myActionBuilderParameters = new ModelTreeActionBuilderParameters();
    myActionBuilder = ActionBuilderFactory.getContextualModelFactory().createModel(PaneManager.getInstance().getReusableMenuActionGroup().getId(),
        PaneManager.getInstance().getReusableMenuActionGroup().getType(), myActionBuilderParameters);
    // These key pairs match getConfigTypes output; for example, a Class element yields {"element",
    // "Class"}.
    myActionBuilder.ensureActionGroup(new String[]{"element", "ClassDiagram"});
    myActionBuilder.ensureActionGroup(new String[]{"element", "Class"});
    myActionBuilder.ensureActionGroup(new String[]{"element", "Attribute"});
    myActionBuilder.ensureActionGroup(new String[]{"element", "Operation"});
    ActionBase diagramGroup = PaneManager.getInstance().myMainMenuDiagramActionGroup;
    if (diagramGroup != null) {
      myDiagramMenuBuilder = ActionBuilderFactory.getContextualModelFactory().createModel(diagramGroup.getId(),
          diagramGroup.getType(), new ModelTreeActionBuilderParameters("diagram.menu"));
    }
  }

  /**
   * The variable's update hook, which recomputes the ids.
   */
  public void update() {
    refreshClient();
  }
}
