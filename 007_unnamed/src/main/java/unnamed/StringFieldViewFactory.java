/*
 * Creates plain text field views for string properties. createView casts the model to FieldView,
 * so any other model type throws ClassCastException.
 */
package unnamed;

import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;

/**
 * Factory creating text field views for string properties.
 *
 */
public final class StringFieldViewFactory extends ViewFieldFactory {

  public StringFieldViewFactory(UINode node, EditableTreeModel model, String property,String name) {
    super(node, model, property, name);
  }

  public InspectorPropertyView createView(PropertyModel viewModel) {
    return new TextFieldPropertyView((FieldView) viewModel);
  }
}
