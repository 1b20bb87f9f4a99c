package com.cyrenia.together.impl.modelTree;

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
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;

import unnamed.TaskScheduler;

public class DefaultActionController extends GdiDiagramAdapter {
  public ModelTree myModelTree;


  public DefaultActionController(ModelTree modelTree) {
    myModelTree = modelTree;
  }

  /**
   * If this tree belongs to an open diagram, diagrams open directly and other elements follow
   * their last hyperlink; otherwise only diagrams open.
   */
  private void defaultAction(RwiElement rwiElement) {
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
      }
    }
    else if (rwiElement instanceof RwiDiagram) {
      openElement(rwiElement);
    }
  }

  /**
   * Runs navigation as an undoable command named "Navigate"; events with no element or a non-model
   * object are ignored.
   */
  public void defaultAction(GdiDiagramEvent e) {
    if (Diagnostic.isTraceEnabled()) {
      Diagnostic.trace("GdiDiagramEvent:default action");
    }

    TwlElement element = e.getElement();
    if (element == null) {
      return;
    }

    if (!(element.getObject() instanceof RwiElement)) {
      return;
    }
    final RwiElement rwiElement = (RwiElement)element.getObject();
    TaskScheduler.getInstance().execute(new UndoNormalCommand() {
      public Object execute() {
        defaultAction(rwiElement);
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
