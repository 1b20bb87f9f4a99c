package unnamed;

/**
 * Inspector tree node of one property: its display model is the property's field listener (the
 * value, kept in step with the property map) and its action handler the editor made for it.
 * DirectoriesMessageTask and the "loading..." placeholder swap the view for a plain DisplayNode.
 */
public class PropertyEditorBinding extends BaseNodeItem {
    public PropertyFieldListener fieldListener;
    public InspectorPropertyView actionHandler;

    public PropertyEditorBinding(PropertyFieldListener fieldListener, InspectorPropertyView editor) {
        super(fieldListener, null);
        this.fieldListener = fieldListener;
        this.actionHandler = editor;
    }

    public PropertyFieldListener getFieldListener() {
        return fieldListener;
    }

    public void setExpanded(boolean expanded) {
        if (expanded)
            expand();
        else
            collapse();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** The tree model the node belongs to. */
    public EditableTreeModel getInspectorModel() {
        return getTree();
    }

    /** Shows the given model instead of the property's. */
    public void setView(PropertyModel view) {
        setDisplayNode(view);
    }

    public InspectorPropertyView getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(InspectorPropertyView handler) {
        this.actionHandler = handler;
    }
}
