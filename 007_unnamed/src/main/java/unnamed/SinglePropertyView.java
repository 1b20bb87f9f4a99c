/*
 * Inspector factory for one property. Tree-table nodes become a ResizingTableView bound to that
 * property, optionally wrapped in a "Description" panel that follows a listener's item changes.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;
import com.cyrenia.util.SingleProperty;

public class SinglePropertyView extends InspectorNodeFactory {

    public SinglePropertyView(SingleProperty singleproperty, boolean flag) {
        property = singleproperty;
        withDescription = flag;
    }

    public InspectorNodeUI createTreeTableNodeUI(final UINode node) {
        Object obj = ((InspectorNodeUI) (new ResizingTableView(node, this, property)));
        if (withDescription) {
            final DescriptionNodeUI dnui = new DescriptionNodeUI((InspectorNodeUI) obj, "Description");
            // The handler must be set before this call to take effect. Each call registers one
            // more listener on it, and with no handler nothing here updates the description.
            if (descriptionHandler != null)
                descriptionHandler.addModelListener(new ToolAdapter() {

                    public void itemChanged(NodesEvent nodesevent) {
                        dnui.setDescription(nodesevent.getNodes());
                    }

                });
            obj = dnui;
        }
        return ((InspectorNodeUI) (obj));
    }

    public void setDescriptionHandler(DescriptionListener descriptionlistener) {
        descriptionHandler = descriptionlistener;
    }

    public SingleProperty property;
    public boolean withDescription;
    public DescriptionListener descriptionHandler;

}
