/*
 * An action that reveals a model element in its diagram. It finds the diagram that holds the
 * element, opens that diagram and makes it active, clears the current selection, then selects the
 * element's shape and scrolls to it. The element is fixed at construction, and the event is not
 * consulted.
 */
package unnamed;

import com.cyrenia.component.actionSystem.event.ActionSelectionAdapter;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.service.rwi.RwiModelEx;

public final class ShowDiagramAction extends ActionSelectionAdapter
{
    public final RwiElement element;

    public ShowDiagramAction(final RwiElement element)
    {
        this.element = element;
    }

    public void actionSelected(final ActionSelectionEvent e)
    {
        final RwiDiagram diagram = ((RwiModelEx) RwiModelAccess.getModel()).findDiagramFor(element);

        // When no diagram holds the element, the action does nothing.
        if (diagram != null)
        {
            final IdeDiagram ideDiagram = IdeAccess.getDiagramManager().openDiagram(diagram, true);
            IdeAccess.getDiagramManager().setActiveDiagram(ideDiagram);

            final IdeDiagramElement diagramElement = ideDiagram.findElement(element);

            // The selection is cleared even when the element has no shape on the opened diagram,
            // which leaves nothing selected.
            ideDiagram.unselectAll();
            if (diagramElement != null)
            {
                ideDiagram.select(diagramElement);
                ideDiagram.scrollTo(diagramElement);
            }
        }
    }
}
