/*
 * Registers the togglePaneZoom macro for CommandContext. It also binds a listener to the
 * togglePaneZoomClient action and then activates that action. The listener walks five named sites
 * and toggles the zoom of the pane paired with each active one.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsManager;
import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.together.tools.ClassMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TogglePaneZoomQuery extends VoidQuery {

    public Object execute(Context context) {
        return null;
    }

    public static void registerMacros() {
        QueryManager.getInstance().registerMacro(
                new TogglePaneZoomQuery(),
                "togglePaneZoom", 
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") });
        // zooms the pane of whichever site is currently active
        ActionSupport.getActionWithListener("togglePaneZoomClient",
        		"_togglePaneZoom", new ActionListener() {
            // Each site is checked on its own, so several active sites each get their pane
            // toggled. The order is explorer, inspector, diagram, message, editor, and a site the
            // manager does not return is skipped.
            public void actionPerformed(ActionEvent event) {
                AwsManager manager = AwsAccess.getAwsManager();
                AwsSite site = manager.getAwsSite("ExplorerSite");
                if (site != null && site.isActive()) {
                    PaneManager.getInstance().togglePaneZoom("explorerPane");
                }
                site = manager.getAwsSite("InspectorSite");
                if (site != null && site.isActive()) {
                    PaneManager.getInstance().togglePaneZoom("inspectorPane");
                }
                site = manager.getAwsSite("DiagramPaneSite");
                if (site != null && site.isActive()) {
                    PaneManager.getInstance().togglePaneZoom("diagramPane");
                }
                site = manager.getAwsSite("MessagePaneSite");
                if (site != null && site.isActive()) {
                    PaneManager.getInstance().togglePaneZoom("messagePane");
                }
                site = manager.getAwsSite("TextPaneSite");
                if (site != null && site.isActive()) {
                    // TextPaneSite maps to the pane id editorPane; the other four site names match
                    // their pane ids by prefix.
                    PaneManager.getInstance().togglePaneZoom("editorPane");
                }
            }
        });
        // Activation comes after the listener is attached to the action.
        ActionManager.getInstance().setActive("togglePaneZoomClient", true);
    }
}
