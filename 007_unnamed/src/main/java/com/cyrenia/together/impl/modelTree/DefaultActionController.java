package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryUtil;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.enum_.IdeDiagramEnumeration;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.tools.ClassMap;

import unnamed.CommandQueryContext;
import unnamed.TaskScheduler;

public class DefaultActionController extends GdiDiagramAdapter {
  public ModelTree myModelTree;


  public DefaultActionController(ModelTree modelTree) {
    myModelTree = modelTree;
  }

  /**
   * edit(%element%), the function EditQuery registers, parsed once for the command context of a
   * tree element (as a popup menu's item is).
   */
  public static Query myEditQuery = null;

  /**
   * If this tree belongs to an open diagram, diagrams open directly and other elements follow
   * their last hyperlink; otherwise only diagrams open. An element that has no hyperlink to follow
   * there, or is no diagram here, opens in the editor at its declaration (edit).
   */
  private void defaultAction(RwiElement rwiElement, ModelTreeElement treeElement) {
    IdeDiagramEnumeration openIdeDiagrams = IdeAccess.getDiagramManager().diagrams();
    boolean isOpen = false;
    while (openIdeDiagrams.hasMoreElements()) {
      IdeDiagram openIdeDiagram = openIdeDiagrams.nextIdeDiagram();
      IdeDiagramEx openIdeDiagramEx = (IdeDiagramEx)openIdeDiagram;
      ModelTree currentModelTree = openIdeDiagramEx.getModelTree();
      if ( myModelTree.equals( currentModelTree ) ) {
        isOpen = true;
        break;
      }
    }


    if (isOpen) {
      // The tree's own root is ignored so it does not reopen itself.
      if (rwiElement.equals(myModelTree.getRwiRoot())) {
        return;
      }
      if (rwiElement instanceof RwiDiagram) {
        openElement(rwiElement);
      }
      else {
        RwiPropertyEnumeration hyperLinks =
          ((RwiPropertyMap)rwiElement).properties("$hyperLink");
        if (!hyperLinks.hasMoreElements()) {
          edit(treeElement);
          return;
        }
        // With several hyperLink values the last one wins.
        String linkName = hyperLinks.nextRwiProperty().getValue();
        while (hyperLinks.hasMoreElements()) {
          linkName = hyperLinks.nextRwiProperty().getValue();
        }
        RwiElement newRwiElement =
          RwiModelAccess.getModel().findElement(linkName);
        //Open this element in the diagram
        if (newRwiElement != null) {
          openElement(newRwiElement);
        }
        else {
          edit(treeElement);
        }
      }
    }
    else if (rwiElement instanceof RwiDiagram) {
      openElement(rwiElement);
    }
    else {
      edit(treeElement);
    }
  }

  /**
   * Runs edit(%element%) on the tree element: its file opens in the editor with the caret on it
   * (an element without a text or source file is left alone by it).
   */
  private void edit(ModelTreeElement treeElement) {
    if (treeElement == null) {
      return;
    }
    try {
      if (myEditQuery == null) {
        myEditQuery = QueryManager.getInstance().parseQuery("edit(%element%)", QueryUtil.addContextType(
          ModelTreeActionBuilderParameters.MY_CONTEXT_TYPES, ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")));
      }
      new CommandQueryContext(new ModelTreeMenuContext(myModelTree, treeElement, null), null).execute(myEditQuery);
    } catch (QueryException e) {
      Diagnostic.trace(e);
    }
  }

  /**
   * Runs navigation as an undoable command named "Navigate"; events with no element, or with no
   * model element at or above it, are ignored.
   */
  public void defaultAction(GdiDiagramEvent e) {
    if (Diagnostic.isTraceEnabled()) {
      Diagnostic.trace("GdiDiagramEvent:default action");
    }

    TwlElement element = e.getElement();
    if (element == null) {
      return;
    }

    // a label or a compartment stands for the element of the nearest node above it
    final ModelTreeElement treeElement = Util.twlElementToTreeElement(myModelTree, element);
    if (treeElement == null || treeElement.getRwiElement() == null) {
      return;
    }
    final RwiElement rwiElement = treeElement.getRwiElement();
    TaskScheduler.getInstance().execute(new UndoNormalCommand() {
      public Object execute() {
        defaultAction(rwiElement, treeElement);
        return null;
      }

      public String getName() {
        return "Navigate";
      }
    }
    );
  }

  /**
   * Opens the diagram holding the element, in a new tab if config says so (default false), then
   * selects and scrolls to it.
   */
  private void openElement(final RwiElement element) {
    RwiDiagram rwiDiagram = ((RwiModelEx)RwiModelAccess.getModel()).findDiagramFor(element);
    if (rwiDiagram != null) {
      boolean openInNewTab = PropertyUtil.getBoolean( ( ( IPropertiesRO )ConfigAccess.getConfigCore() ).getProperty( "diagram.openInNewTab" , null ) , false );
      IdeDiagram ideDiagram = IdeAccess.getDiagramManager().openDiagram( rwiDiagram , openInNewTab );
      IdeAccess.getDiagramManager().setActiveDiagram( ideDiagram );

      IdeDiagramElement ideDiagramElement = ideDiagram.findElement( element );

      // Earlier selection is cleared even when the element is not drawn on the diagram.
      ideDiagram.unselectAll();
      if (ideDiagramElement != null) {
        ideDiagram.select(ideDiagramElement);
        ideDiagram.scrollTo(ideDiagramElement);
      }
    }

  }

}
