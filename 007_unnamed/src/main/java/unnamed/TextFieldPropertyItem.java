/*
 * View factory that shows a property in a text-field view; createView casts the given model to
 * FieldView, so a model of another type makes the cast fail.
 */
package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;

public final class TextFieldPropertyItem extends ViewFieldFactory
{
    public TextFieldPropertyItem(
        UINode uiNode, EditableTreeModel inspectorModel,
        String name, String key
    )
    {
        super(uiNode, inspectorModel, name, key);
    }

    public InspectorPropertyView createView(PropertyModel propertyModel)
    {
        return new TextFieldPropertyView((FieldView) propertyModel);
    }
}
