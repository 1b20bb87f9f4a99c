package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * PopupInspectorNode - UI Node fuer den Hyperlink Tab
 */
public class PopupInspectorNode extends BasicInspectorNodeUI implements NavigatorListener, ModelChangeListener
{
        public Container uiContainer;  // Container, welcher die Navigator-View enthaelt
        public NavigatorModel content; // Model der Navigator-View

        public Navigator2 view;       // die Navigator-View

        /**
         * Erzeugt ein PopupInspectorNode mit den uebergebenen Parametern
         *
         * @param ui       UINode, welches den "Hostingknoten" darstellt
         * @param propMap  PropertyMap, welche die Hyperlinks enthaelt
         */
        public PopupInspectorNode(UINode ui, PropertyMap propMap)
        {
                super(ui, null);
                // The model exists before any view; the view is created lazily in createContainer.
                content = new HyperlinkRootNode(ui, propMap);
        }

        /**
         * Oeffnet den ersten Knoten des Ereignisses, falls er ein LinkNode ist
         */
        public void nodesActivated(DiagramInputEvent e)
        {
                // Only the first item of the event counts; an event with no items throws here.
                UINode item = e.getItems()[0];
                if (item == null)
                        return;
                if (item instanceof LinkNode)
                        ((LinkNode) item).open();
        }

        /**
         * Initialisiert den Container mit der Navigatorview
         */
        public Container createContainer()
        {
                // get new View and bring it to screen
                view = NavigatorFactoryHolder.getFactory().getNavigator(-1, false);
                view.addViewListener(this);
                view.setModel(content);
                Component component = view.getComponent();
                Container result = new JPanel(new BorderLayout());
                result.add(component, BorderLayout.CENTER);
                return result;
        }

        /**
         * Knoten und Model werden disposed und ihre Ressourcen freigegeben
         */
        public void dispose()
        {
                super.dispose();

                if (view != null)
                {
                        view.removeViewListener(this);
                        view.setModel((NavigatorModel) null);
                        view.dispose();
                }

                if (content instanceof DefaultNavigatorModel)
                {
                        ((DefaultNavigatorModel)content).dispose();
                        content = null;
                }
        }

        private void detachItem(LinkNode node)
        {
        }
        /**
         * Liefert den Container mit der Navigatorview
         *
         * @return  Container, welcher die View enthaelt
         */
        public Container getUIContainer()
        {
                if (uiContainer == null)
                        uiContainer = createContainer();
                return uiContainer;
        }

        /**
         * Zeigt ein Popup-Menue mit den Aktionen des Knotens an.
         */
        public void showPopupMenu(DiagramInputEvent e)
        {
                UINode item = e.getItems()[0];
                if (item == null)
                        return;

                Action[] actions = null;
                if (item instanceof LinkNode)
                        // spezial Knotenaktionen vorhanden ?
                        actions = ((LinkNode)item).getActions();
                else if (item instanceof HyperlinkLinkNode)
                        actions = ((HyperlinkLinkNode)item).getActions();

                if (actions != null)
                {
                        JPopupMenu p = new JPopupMenu();
                        for (int i = 0; i < actions.length; i++)
                        {
                                Action action = actions[i];
                                if (action == null)
                                        p.addSeparator();
                                else
                                        p.add(action);
                        }

                        p.show(e.getComponent(), e.getLocation().x, e.getLocation().y);
                }
        }

        public void nodesSelected(DiagramInputEvent event)
        {
        }

        /**
         * uebernimmt selektion eines UI-Knoten
         */
        public UINode setSelectedNode(Object obj)
        {
                if (obj == null)
                        return null;
                else if (obj.equals(getModel().getAttribute("NodeID")))
                        return getModel();      // Element selbst ist gefragt
                return null;
        }
}
