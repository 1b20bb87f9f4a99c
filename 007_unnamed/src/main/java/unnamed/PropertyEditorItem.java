/*
 * Watches a property map for one key and, when a property with that key is added, inserts an
 * editor row for it under a parent inspector node. Subclasses supply the view through
 * createEditor. The row's listener passes changes to PropertyFieldListener and removes the row
 * once the property's value is null, the view is not writing to the model, and the event is not an
 * addition.
 */
package unnamed;

import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

public abstract class PropertyEditorItem implements PropertyMapListener
{
    public static EditableTreeModel getModel(PropertyEditorItem item)
    {
        return item.model;
    }

    public static UINode getItem(PropertyEditorItem item)
    {
        return item.item;
    }

    public abstract InspectorPropertyView createEditor(FieldView fieldView);

    /**
     * The key is required; a null key throws after the fields have been assigned.
     */
    public PropertyEditorItem(UINode item, EditableTreeModel model, String key, String label)
    {
        this.model = model;
        this.label = label;
        this.key = key;
        this.item = item;
        if (this.key == null)
            throw new RuntimeException();
    }

    /**
     * After clear, a later insertion task that reads the model or node through the static
     * accessors sees null.
     */
    public void clear()
    {
        model = null;
        item = null;
    }

    /**
     * Ignores every event except the addition of a property under this item's key.
     */
    public void propertiesChanged(final PropertyMapEvent event)
    {
        if (!key.equals(event.getPropertyKey()) || !event.isPropertyAdded())
            return;

        final PropertyEditorBinding binding;
        PropertyFieldListener fieldListener = new PropertyFieldListener(event.getPropertyMap(), event.getProperty(), label)
        {
            public UINode item;
            public InspectorPropertyView editor;
            public EditableTreeModel model;

            public void clear()
            {
                item = null;
                editor = null;
                model = null;
                super.clear();
            }

            public void propertiesChanged(PropertyMapEvent event)
            {
                // once the row has been dropped, this listener no longer reacts to events
                if (item == null)
                    return;
                // the property was removed: drop its row from the inspector
                if (property.equals(event.getProperty())
                    && property.getValue() == null
                    && !editor.isUpdatingModel()
                    && !event.isPropertyAdded())
                {
                    model.removeNode(item);
                    item.expand();
                    item = null;
                } else
                {
                    super.propertiesChanged(event);
                }
            }

            public void setModel(EditableTreeModel model)
            {
                this.model = model;
            }

            public void setItem(UINode item)
            {
                this.item = item;
            }

            public void setEditor(InspectorPropertyView editor)
            {
                this.editor = editor;
            }
        };
        // The view is created first so the binding can wrap both listener and view. The listener's
        // model, row and editor are set before the row is inserted or the listener registered, so
        // the removal branch has them when events arrive.
        InspectorPropertyView propertyView = createEditor(fieldListener);
        binding = new PropertyEditorBinding(fieldListener, propertyView);
        binding.setExpanded(false);
        fieldListener.setModel(model);
        fieldListener.setItem(binding);
        fieldListener.setEditor(propertyView);
        // When the scheduler is not already updating, insertion is queued as a task that reads
        // model and item when it runs; during an update the row is inserted at once. Either way
        // the row goes after the parent's existing children.
        if (!TaskScheduler.getInstance().isUpdating())
        {
            TaskScheduler.getInstance().execute(
                new Task()
                {
                    public Object execute()
                    {
                        getModel(PropertyEditorItem.this).insertNode(binding, getItem(PropertyEditorItem.this), getItem(PropertyEditorItem.this).getChildCount2());
                        return null;
                    }
                }
            );
        } else
        {
            model.insertNode(binding, item, item.getChildCount2());
        }
        // Registered last, once the row exists, so the listener reacts to later changes of this
        // property.
        event.getPropertyMap().addPropertyMapListener(key, fieldListener);
    }

    public UINode item;
    public EditableTreeModel model;
    public String key;
    public String label;
}
