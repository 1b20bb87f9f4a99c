/*
 * Filters model-tree elements by asking the diagram stored at construction whether filtering is
 * enabled for each element.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

public final class DiagramModelListener implements RwiTreeModelFilter {

    public final RwiDiagram diagram;

    public DiagramModelListener(RwiDiagram diagram) {
        this.diagram = diagram;
    }

    public boolean execute(RwiElement elem, RwiDiagram diagram) {
        // The diagram argument is not used; the stored diagram is cast to RwiDiagramEx, so it must
        // be one or the cast throws.
        return ((RwiDiagramEx) this.diagram).isFilterEnabled(elem);
    }
}
