/*
 * Decides whether diagram elements may start or end a drawn link. Once a link is drawn, it runs
 * the configured command query on the source and destination as one scheduled command. Every check
 * turns the diagram elements into model tree elements, wraps them in a ToolBarDrawLinkContext and
 * runs an optional validation query, judging the outcome by the resolution of any
 * ValidationException. The canBe methods give a quick yes or no, while the check methods also
 * report a message. linkDrawn chains the source check, then either the destination check or a
 * destination dialog, then performOperation.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.impl.modelTree.Diagnostic;
import com.cyrenia.together.impl.modelTree.ModelTreeBase;
import com.cyrenia.together.impl.modelTree.Util;
import com.cyrenia.together.impl.modelTree.toolbar.impl.query.ToolBarDrawLinkContext;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDrawLinkInteractor;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import unnamed.ActionHandler;
import unnamed.AbstractCommand;
import unnamed.SelectorFactoryHolder;
import unnamed.TaskScheduler;
import unnamed.PaneManager;
import unnamed.TreeViewFactory;

/**
 * Handles drawing of links in the diagram
 */
public class GdiDrawLinkInteractorImpl implements GdiDrawLinkInteractor {

  /**
   * Told to finish the current operation after a link is made, unless Ctrl was held.
   */
  public final ToolBarBase myToolBar;
  public final ModelTree myModelTree;
  public final GdiDiagram myGdiDiagram;
  public final String myCommandName;
  /**
   * Run against the final context to create the link; its result is what the scheduled command
   * returns.
   */
  public final Query myCommandQuery;
  /**
   * Optional query that judges a source and destination pair; when null, every pair that passes
   * the other tests is accepted.
   */
  public final Query myValidationQuery;
  /**
   * Optional query that judges a source alone, with null destination and position; when null,
   * source validation is skipped.
   */
  public final Query mySourceValidationQuery;

  public GdiDrawLinkInteractorImpl(ToolBarBase toolBar, ModelTree modelTree, String commandName, Query commandQuery, Query validationQuery, Query sourceValidationQuery) {
    myToolBar = toolBar;
    myModelTree = modelTree;
    // Requires the model tree to be a ModelTreeBase; any other implementation fails here with a
    // ClassCastException.
    myGdiDiagram = ((ModelTreeBase) myModelTree).getGdiDiagram();
    myCommandName = commandName;
    myCommandQuery = commandQuery;
    myValidationQuery = validationQuery;
    mySourceValidationQuery = sourceValidationQuery;
  }

  /**
   * Gives a plain answer with no message: the cheap tests on the destination come first, and only
   * then does the validation query run, all inside one scheduler command.
   */
  public boolean canBeLinkDestination(final GdiDiagramEvent event) {
    Boolean result = (Boolean) TaskScheduler.getInstance().runCommand(
      new AbstractCommand() {
        public Object execute() {
          ModelTreeElement elem1 = Util.twlElementToTreeElement(myModelTree, event.getLinkSourceElement());
          TwlElement twlElem2 = event.getLinkDestinationElement();
          // A diagram element with no underlying object can never end a link.
          if (twlElem2.getObject() == null) return Boolean.FALSE;
          if (!myGdiDiagram.canHaveLinks(twlElem2)) return Boolean.FALSE;
          ModelTreeElement elem2 = Util.twlElementToTreeElement(myModelTree, twlElem2);
          if (elem2 == null) return Boolean.FALSE;
          if (myValidationQuery != null) {
            final Context context = new ToolBarDrawLinkContext(myModelTree, elem1, elem2, event.getPosition());
            try {
              context.execute(myValidationQuery);
            }
            catch (ValidationException e) {
              // Only resolution 1 rejects here: a ValidationException with resolution 3, for
              // example, still answers true, so the stricter verdict is left to
              // checkValidLinkDestination.
              return e.getResolution() != 1 ? Boolean.TRUE : Boolean.FALSE;
            }
          }
          return Boolean.TRUE;
        }
      }
    );
    // Compares by identity with Boolean.TRUE, so a null or any other result from the scheduler
    // counts as false.
    return result == Boolean.TRUE;
  }

  /**
   * Unlike the destination test, the object and canHaveLinks tests run before entering the
   * scheduler command, so a rejected source schedules no work.
   */
  public boolean canBeLinkSource(final GdiDiagramEvent event) {
    final TwlElement twlSource = event.getLinkSourceElement();
    if (twlSource.getObject() == null) return false;
    if (!myGdiDiagram.canHaveLinks(twlSource)) return false;
    Boolean result = (Boolean) TaskScheduler.getInstance().runCommand(
      new AbstractCommand() {
        public Object execute() {
          ModelTreeElement elem1 = Util.twlElementToTreeElement(myModelTree, twlSource);
          if (elem1 == null) return Boolean.FALSE;
          if (mySourceValidationQuery != null) {
            // The source is validated on its own, so destination and position are passed as null.
            final Context context = new ToolBarDrawLinkContext(myModelTree, elem1, null, null);
            try {
              context.execute(mySourceValidationQuery);
            }
            catch (ValidationException e) {
              return e.getResolution() != 1 ? Boolean.TRUE : Boolean.FALSE;
            }
          }
          return Boolean.TRUE;
        }
      }
    );
    return result == Boolean.TRUE;
  }

  /**
   * The check's run answers true when the query throws with any resolution other than 3, and false
   * otherwise, including when there is no query. The IdeErrorInfo that performCheck returns
   * decides the result: null means valid. showInMessages picks between the status line and the
   * message manager.
   */
  private boolean checkValidLinkDestination(final GdiDiagramEvent event, final boolean showInMessages) {
    final IdeErrorCheck check = new IdeErrorCheck() {
      public boolean run() {
        ModelTreeElement elem1 = Util.twlElementToTreeElement(myModelTree, event.getLinkSourceElement());
        ModelTreeElement elem2 = Util.twlElementToTreeElement(myModelTree, event.getLinkDestinationElement());
        if (myValidationQuery != null) {
          final Context context = new ToolBarDrawLinkContext(myModelTree, elem1, elem2, event.getPosition());
          try {
            context.execute(myValidationQuery);
          }
          catch (ValidationException e) {
            return e.getResolution() != 3;
          }
        }
        return false;
      }
    };
    // A one element array carries the check result out of the anonymous command, since captured
    // locals must be final.
    final IdeErrorInfo[] errorInfo = new IdeErrorInfo[1];
    TaskScheduler.getInstance().runCommand(
      new AbstractCommand() {
        public Object execute() {
          errorInfo[0] = IdeAccess.getIdeManager().performCheck(check);
          return null;
        }
      }
    );
    final IdeErrorInfo info = errorInfo[0];
    if (info != null) {
      // For UNSPECIFIED, a fixed message replaces the info's own text.
      String msg = info == IdeErrorInfo.UNSPECIFIED ? "Incorrect link source/destination" : info.getMessage();
      if (!showInMessages) IdeAccess.getIdeManager().printStatus(msg);
      else IdeMessageManagerAccess.printMessage(259, msg);
      return false;
    }
    else {
      // Clears any earlier failure message from the status line once the pair passes.
      IdeAccess.getIdeManager().printStatus("");
      return true;
    }
  }

  /**
   * Same flow as checkValidLinkDestination, applied to the source alone with
   * mySourceValidationQuery and its own fixed message.
   */
  private boolean checkValidLinkSource(final GdiDiagramEvent event, final boolean showInMessages) {
    final IdeErrorCheck check = new IdeErrorCheck() {
      public boolean run() {
        ModelTreeElement elem1 = Util.twlElementToTreeElement(myModelTree, event.getLinkSourceElement());
        if (mySourceValidationQuery != null) {
          final Context context = new ToolBarDrawLinkContext(myModelTree, elem1, null, null);
          try {
            context.execute(mySourceValidationQuery);
          }
          catch (ValidationException e) {
            return e.getResolution() != 3;
          }
        }
        return false;
      }
    };
    final IdeErrorInfo[] errorInfo = new IdeErrorInfo[1];
    TaskScheduler.getInstance().runCommand(
      new AbstractCommand() {
        public Object execute() {
          errorInfo[0] = IdeAccess.getIdeManager().performCheck(check);
          return null;
        }
      }
    );
    final IdeErrorInfo info = errorInfo[0];
    if (info != null) {
      String msg = info == IdeErrorInfo.UNSPECIFIED ? "Incorrect link source" : info.getMessage();
      if (!showInMessages) IdeAccess.getIdeManager().printStatus(msg);
      else IdeMessageManagerAccess.printMessage(259, msg);
      return false;
    }
    else {
      IdeAccess.getIdeManager().printStatus("");
      return true;
    }
  }

  /**
   * Reports failures on the status line only; linkDrawn passes true instead so failures reach the
   * message manager.
   */
  public boolean isValidLinkDestination(final GdiDiagramEvent event) {
    return checkValidLinkDestination(event, false);
  }

  public boolean isValidLinkSource(final GdiDiagramEvent event) {
    return checkValidLinkSource(event, false);
  }

  /**
   * The source is always checked first; a missing destination opens a chooser dialog instead of
   * failing, and a hit destination is checked before the command runs.
   */
  public void linkDrawn(final GdiDiagramEvent event) {
    if (Diagnostic.isTraceEnabled())
      Diagnostic.trace("GdiDiagramListener.linkDrawn() src:" +
        (event.getLinkSourceElement() != null ? event.getLinkSourceElement().getObject() : "null") +
        " dst:" +
        (event.getLinkDestinationElement() != null ? event.getLinkDestinationElement().getObject() : "null")
      );
    if (!checkValidLinkSource(event, true)) return;
    final ModelTreeElement element = Util.twlElementToTreeElement(myModelTree, event.getLinkSourceElement());
    if (event.getLinkDestinationElement() == null) {
      // no destination was hit: let the user pick one in a dialog
      TreeViewFactory.getInstance().prepare();

      // Holds the single element the user picks; the dialog listener reads it back as an
      // RwiElementOwner.
      final SinglePropertyProvider pp = new SinglePropertyProvider(null);
      // Accepts a candidate destination unless the validation query throws with a resolution other
      // than 3; with no query every element is accepted.
      final RwiTreeModelFilter linkFilter = new RwiTreeModelFilter() {
        public boolean execute(RwiElement rwiElem, RwiDiagram diagram) {
          if (myValidationQuery != null) {
            final Context context = new ToolBarDrawLinkContext(myModelTree, element, (RwiElementOwner) rwiElem, event.getPosition());
            try {
              context.execute(myValidationQuery);
            }
            catch (ValidationException e) {
              return e.getResolution() == 3;
            }
          }
          return true;
        }
      };
      // Shapes the tree: nested nodes are hidden, elements that linkFilter accepts are shown and
      // other members are hidden. A node is kept when any of its subnodes passes this same filter,
      // and anything else is kept.
      final RwiTreeModelFilter filter = new RwiTreeModelFilter() {
        public boolean execute(RwiElement elem, RwiDiagram diagram) {
          if (elem instanceof RwiNode && ((RwiNode) elem).getContainingNode() != null) return false;
          if (linkFilter.execute(elem, diagram)) return true;
          if (elem instanceof RwiMember) return false;
          if (elem instanceof RwiNode) {
            RwiNodeEnumeration enumer = ((RwiNode) elem).subnodes();
            while (enumer.hasMoreElements()) if (execute(enumer.nextRwiNode(), diagram)) return true;
            return false;
          }
          return true;
        }
      };
      final RwiTreeModel model = SelectorFactoryHolder.getSelectorFactory().createTreeModel(filter, true);
      final ActionHandler chooser = SelectorFactoryHolder.getSelectorFactory().createNavigatorViewWithOptions(pp, model, 1, false);
      // The chooser's own filter is the plain link test, while the tree model uses the wider
      // structural filter.
      chooser.setTreeFilter(linkFilter);
      final ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Copies the chooser selection into pp before its first property is read.
          chooser.applySelection();
          final Property property = (Property) pp.properties().nextElement();
          final RwiElementOwner elem = (RwiElementOwner) property.getValue();
          final Context context = new ToolBarDrawLinkContext(myModelTree, (RwiElementOwner) element, elem, event.getPosition());
          performOperation(context, event.getModifiers());
        }
      };
      final IdeDialog dialog = SelectorFactoryHolder.getSelectorFactory().createSelectorDialog(null, chooser, true, listener, null);
      dialog.setTitle("Choose Destination");
      dialog.setProportionalSize(0.5, 0.5);
      PaneManager.getInstance().disableClientId();
      dialog.setVisible(true);
      // Once setVisible returns, the chooser is disposed and the operation finished, with no test
      // of whether a destination was chosen.
      chooser.dispose();
      myToolBar.finishOperation();
    }
    else {
      // A destination that was hit gets the full check, reporting to the message manager, before
      // any command runs.
      if (!checkValidLinkDestination(event, true)) return;
      ModelTreeElement element2 = Util.twlElementToTreeElement(myModelTree, event.getLinkDestinationElement());
      final Context context = new ToolBarDrawLinkContext(myModelTree, element, element2, event.getPosition());
      performOperation(context, event.getModifiers());
    }
  }

  /**
   * Runs the command query through the scheduler as an UndoNormalCommand that gives myCommandName
   * as its name; the command's result is whatever the query returns.
   */
  final void performOperation(final Context context, int modifiers) {
    TaskScheduler.getInstance().execute(
      new UndoNormalCommand() {
        public Object execute() {
          return context.execute(myCommandQuery);
        }

        public String getName() {
          return myCommandName;
        }
      }
    );
    // the operation stays active while Ctrl is held
    if ((modifiers & InputEvent.CTRL_MASK) == 0) myToolBar.finishOperation();
  }
}
