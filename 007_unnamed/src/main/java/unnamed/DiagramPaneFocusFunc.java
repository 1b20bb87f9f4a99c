/*
 * Handles focus requests for the diagram frame: it takes the manager's active diagram when run and
 * defers a DiagramFocusTask for it through invokeLater.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.util.ui.OISwingUtilities;

public final class DiagramPaneFocusFunc implements Runnable {

    public void run() {
        IdeDiagramEx idediagramex = (IdeDiagramEx)IdeAccess.getDiagramManager().getActiveDiagram();
        Runnable runnable = new DiagramFocusTask(idediagramex);
        OISwingUtilities.invokeLater(runnable);
    }
}
