package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

/**
 * Puts the navigator trees into the explorer once NavigatorAddin2 has registered the navigator
 * factories: the model tab (packages, diagrams, classes and members, hidden elements as the
 * show-hidden setting says) and the diagrams tab (packages and their diagrams).
 */
public class NavigatorInitializer {

    public NavigatorInitializer() {
        ExplorerPanel.addView(new NavigatorView("Model", "Treeviews/tv-diag-all-diagrams.gif", new RwiTreeModelFilter() {
            public boolean execute(RwiElement element, RwiDiagram diagram) {
                return ShowHiddenFilter.getInstance() == null || ShowHiddenFilter.getInstance().execute(element, diagram);
            }
        }));
        ExplorerPanel.addView(new NavigatorView("Diagrams", "Treeviews/tv-diag-all-diagrams.gif", new RwiTreeModelFilter() {
            public boolean execute(RwiElement element, RwiDiagram diagram) {
                return element instanceof RwiPackage || element instanceof RwiDiagram;
            }
        }));
    }
}
