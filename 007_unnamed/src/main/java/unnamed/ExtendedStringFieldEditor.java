/*
 * Opens an input dialog filled with the property model's current value, and writes the edited text
 * back when the dialog returns 1. When a node is present, it supplies the dialog's help reference.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Returns result of editing of the string property.
 *
 */
public final class ExtendedStringFieldEditor extends AbstractDialogQuery {

    public final UINode node;
    
  public ExtendedStringFieldEditor(UINode node, PropertyModel model, final InspectorPropertyView owner) {
    super(model,owner);
    this.node = node;
  }

  // redefined
  public void performQuery() {

    Object currentValue = getModel().getValue();
  String currentText = (currentValue == null) ? null : currentValue.toString();

    String helpContext = null;    
    if (node != null) {
      // The topic from view.helpContext wins. view.helpURL is read only when that property is
      // missing or toTopic returns null.
      helpContext = (String) node.getProperty ("view.helpContext");
      helpContext = (helpContext == null) ? null : HelpContextUtil.toTopic (helpContext);

      if (helpContext == null)
     helpContext = (String) node.getProperty ("view.helpURL");
    }

    Diagnostic.trace ("ExtendedStringFieldQuery", "Text to edit: " + currentText);

    InputDialog dialog = new InputDialog (getModel ().getName (), currentText, helpContext);
    
  // Any other dialog result leaves the model value as it was.
  if (dialog.show(getParentComponent()) == 1)
      setValue(dialog.getText());
  }

}
