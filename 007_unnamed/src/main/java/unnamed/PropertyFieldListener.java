package unnamed;

import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;

/**
 * A property field shown as a row of an inspector: besides the property it knows the inspector
 * model, its row item and the row's editor, which clear() lets go.
 */
public class PropertyFieldListener extends PropertyEditor
{
    public EditableTreeModel model;
    public UINode item;
    public InspectorPropertyView editor;

    public PropertyFieldListener(PropertyMap propertyMap, Property property, String label)
    {
        super(propertyMap, property, label);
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

    public void clear()
    {
        model = null;
        item = null;
        editor = null;
        dispose();
    }
}
