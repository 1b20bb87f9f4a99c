package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

/**
 * An inspector field of one property: it makes the field's view for the property model
 * (createView, given by the subclasses - text fields, signatures ...) and, registered as listener
 * of the property in the element's property map, redraws its node in the inspector tree when
 * the property changes. release() detaches it from the tree.
 */
public abstract class ViewFieldFactory implements PropertyMapListener {
    public UINode node;
    public EditableTreeModel inspectorModel;
    public String name;
    public String key;

    public ViewFieldFactory(UINode node, EditableTreeModel inspectorModel, String name, String key) {
        this.node = node;
        this.inspectorModel = inspectorModel;
        this.name = name;
        this.key = key;
    }

    /** The view of the field for the property model. */
    public abstract InspectorPropertyView createView(PropertyModel propertyModel);

    public UINode getNode() {
        return node;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /** The property changed in the map: the node is shown again. */
    public void propertiesChanged(PropertyMapEvent e) {
        if (node != null && inspectorModel != null)
            inspectorModel.fireNodeChanged(node);
    }

    public void release() {
        node = null;
        inspectorModel = null;
    }
}
