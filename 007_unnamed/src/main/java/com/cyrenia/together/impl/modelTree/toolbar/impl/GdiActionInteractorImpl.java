/*
 * Turns diagram action events into toolbar commands on a model tree. An event qualifies only if
 * its element has an object, maps to a tree element, and passes the optional validation query.
 * canBeActionTarget and checkValidActionTarget both run that validation inside TaskScheduler
 * commands, but they treat validation resolutions differently. actionPerformed runs the full check
 * first, then executes the command query as a named undoable command, and finally ends the toolbar
 * operation unless Ctrl was held.
 */
package com.cyrenia.together.impl.modelTree.toolbar.impl;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.impl.modelTree.Diagnostic;
import com.cyrenia.together.impl.modelTree.ModelTreeBase;
import com.cyrenia.together.impl.modelTree.Util;
import com.cyrenia.together.impl.modelTree.toolbar.impl.query.ToolBarActionOnElementContext;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.gdi.GdiDiagram;

import unnamed.AbstractCommand;
import unnamed.TaskScheduler;

public class GdiActionInteractorImpl implements com.cyrenia.together.service.gdi.GdiActionInteractor {
  public final ToolBarBase myToolBar;
  public final ModelTree myModelTree;
  public final GdiDiagram myGdiDiagram;
  public final String myCommandName;
  /**
   * Executed against a ToolBarActionOnElementContext each time a valid action is performed.
   */
  public final Query myCommandQuery;
  /**
   * May be null, in which case any element that maps into the tree is accepted.
   */
  public final Query myValidationQuery;

  public GdiActionInteractorImpl(
    ToolBarBase toolBar, ModelTree diagramTree, String commandName,
    Query commandQuery, Query validationQuery) {
    myToolBar = toolBar;
    myModelTree = diagramTree;
    // The cast requires a ModelTreeBase; any other ModelTree makes construction throw
    // ClassCastException.
    myGdiDiagram = ((ModelTreeBase)myModelTree).getGdiDiagram();
    myCommandName = commandName;
    myCommandQuery = commandQuery;
    myValidationQuery = validationQuery;
  }

  public void actionPerformed(final com.cyrenia.together.service.gdi.GdiDiagramEvent e) {
    if(Diagnostic.isTraceEnabled()) {
      Diagnostic.trace(new StringBuffer(
        "GdiDiagramListener.actionPerformed() element:").append(
        e.getElement() != null ? e.getElement().getObject() : "null").toString());
    }

    // Passing true sends any failure text to the message manager rather than the status bar, and
    // no command runs.
    if(!checkValidActionTarget(e, true)) {
      return;
    }

    // Modifiers are forwarded so the Ctrl state can decide later whether the operation ends.
    performOperation(
      new ToolBarActionOnElementContext(myModelTree, e),
      e.getModifiers());
  }

  public boolean canBeActionTarget(final com.cyrenia.together.service.gdi.GdiDiagramEvent e) {
    final com.cyrenia.together.component.twl.TwlElement element = e.getElement();
    if(element == null || element.getObject() == null) {
      return false;
    }
    // The identity comparison works because every branch of execute returns a shared Boolean
    // constant.
    return TaskScheduler.getInstance().runCommand(new AbstractCommand() {
    public Object execute() {
          if(Util.twlElementToTreeElement(myModelTree, element) == null) {
            return java.lang.Boolean.FALSE;
          }

          if(myValidationQuery != null) {
            final Context context = new ToolBarActionOnElementContext(
              myModelTree, e);

            try {
              context.execute(myValidationQuery);
            } catch(ValidationException ve) {
              // Only resolution 1 rejects here, and any other resolution still counts as a
              // possible target; checkValidActionTarget is stricter and accepts only resolution 3.
              return ve.getResolution() != 1 ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE;
            }
          }

          return java.lang.Boolean.TRUE;
        }
      }) == java.lang.Boolean.TRUE;
  }

  private boolean checkValidActionTarget(
    final com.cyrenia.together.service.gdi.GdiDiagramEvent e,
    boolean printMsg) {
    // run returns true when it finds a problem, and false when the target is acceptable.
    final com.cyrenia.openapi.ide.IdeErrorCheck check = new com.cyrenia.openapi.ide.IdeErrorCheck() {
      public boolean run() {
        com.cyrenia.together.component.twl.TwlElement element = e.getElement();
        if(element == null || element.getObject() == null) {
          return true;
        }
        if(Util.twlElementToTreeElement(myModelTree, element) == null) {
          return true;
        }

        if(myValidationQuery != null) {
          final Context context = new ToolBarActionOnElementContext(
            myModelTree, e);

          try {
            context.execute(myValidationQuery);
          } catch(ValidationException ve) {
            // Resolution 3 passes, and every other resolution marks the target invalid.
            return ve.getResolution() != 3;
          }
        }

        return false;
      }
    };
    // A one-element array lets the anonymous command hand back its result, because captured locals
    // must be final.
    final com.cyrenia.openapi.ide.IdeErrorInfo[] idei = new com.cyrenia.openapi.ide.IdeErrorInfo[1];
    TaskScheduler.getInstance().runCommand(
      new AbstractCommand() {
        public Object execute() {
          idei[0] = com.cyrenia.openapi.ide.IdeAccess.getIdeManager().performCheck(check);
          return null;
        }
      });
    // A non-null result means the check failed; UNSPECIFIED gets the generic "Incorrect target"
    // text instead of its own message.
    if(idei[0] != null) {
      String msg =
        idei[0] == com.cyrenia.openapi.ide.IdeErrorInfo.UNSPECIFIED
        ? "Incorrect target"
        : idei[0].getMessage();
      // With printMsg false, from isValidActionTarget, the reason goes to the status bar; with
      // true, from actionPerformed, it goes through the message manager.
      if(!printMsg) {
        com.cyrenia.openapi.ide.IdeAccess.getIdeManager().printStatus(msg);
      } else {
        com.cyrenia.openapi.ide.message.IdeMessageManagerAccess.printMessage(
          259,
          msg);
      }
      return false;
    }

    // In status-bar mode a successful check clears the status line, so an earlier failure message
    // does not linger.
    if(!printMsg) {
      com.cyrenia.openapi.ide.IdeAccess.getIdeManager().printStatus("");
    }
    return true;
  }

  public boolean isValidActionTarget(final com.cyrenia.together.service.gdi.GdiDiagramEvent e) {
    return checkValidActionTarget(e, false);
  }

  private void performOperation(final Context context, int modifiers) {
    // The command query runs inside an UndoNormalCommand whose getName reports the configured
    // command name.
    TaskScheduler.getInstance().execute(
      new UndoNormalCommand() {
        public Object execute() {
          return context.execute(myCommandQuery);
        }

        public String getName() {
          return myCommandName;
        }
      });

    // The operation stays active while Ctrl is held
    if((modifiers & java.awt.event.InputEvent.CTRL_MASK) == 0) {
      myToolBar.finishOperation();
    }
  }
}
