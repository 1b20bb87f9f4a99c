/*
 * View factory whose text-field view edits an OperationSignature rather than the model itself. The
 * signature is built from the model's property map, property name, property, editable value and
 * read-only flag, so it starts from the model's state at the time the view is created.
 */
package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;

public final class TextFieldPropertyItem2 extends ViewFieldFactory
{
    public TextFieldPropertyItem2(
        UINode uiNode, EditableTreeModel inspectorModel,
        String name, String propName
    )
    {
        super(uiNode, inspectorModel, name, propName);
    }

    public InspectorPropertyView createView(PropertyModel propertyModel)
    {
        return new TextFieldPropertyView(
            new OperationSignature(
                propertyModel.getPropertyMap(), 
                propertyModel.getPropertyName(),
                propertyModel.getProperty(),
                propertyModel.getEditableValue(), 
                propertyModel.isReadOnly()
            )
        );
    }
}
