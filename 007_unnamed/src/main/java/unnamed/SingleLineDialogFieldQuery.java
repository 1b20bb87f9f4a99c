/*
 * Supplies a single-line text property editor for the custom inspector and registers it as the
 * "SingleLineDialogField" macro. execute hides the context's node and binds a PropertyEditor to
 * the property under the context key. It applies the context's enabled and read-only flags and
 * returns an AbstractDialogQuery shown as a text field. That query's perform opens an InputDialog
 * with the model title, the current value and the node's help context, and stores the entered text
 * only on confirmation. If no property exists and none can be added, execute returns null.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.inspector.util.propertyView.TextFieldPropertyView;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProviderAdapter;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class SingleLineDialogFieldQuery extends AbstractQuery {

  public Object execute(Context context) {
    CustomInspectorPropertyContext ctx = (CustomInspectorPropertyContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext"));

    if (ctx.getNode() != null) {
      ctx.getNode().setVisible(false);
    }
    PropertyMap pm = ctx.getPropertyMap();
    String displayName = ctx.getName();
    String property = ctx.getKey();
    PropertyEditor editor = null;
    PropertyProviderAdapter pa = new PropertyProviderAdapter(pm, property);
    Enumeration en = pa.properties();
    // Only the first property the adapter yields is bound, and the editor listens through that
    // adapter.
    if (en.hasMoreElements()) {
      Property prop = (Property) en.nextElement();
      editor = new PropertyEditor(pm, prop, displayName);
      // Disabling and read-only are applied independently, so a context can set either one or
      // both.
      if (!ctx.isEnabled()){
        ((DefaultPropertyModel) editor).setEnabled(false);
      }
      if (ctx.isReadOnly()){
        editor.setReadOnly(true);
      }

      pa.addPropertyMapListener(editor);
    } else if (pm.canAddProperty(property, null)) {
      Property prop = pm.addProperty(property, null);
      if (prop != null) {
        editor = new PropertyEditor(pm, prop, displayName);
        if (!ctx.isEnabled()){
          ((DefaultPropertyModel) editor).setEnabled(false);
        }
        if (ctx.isReadOnly()){
          editor.setReadOnly(true);
        }
        pm.addPropertyMapListener(property, editor);
      }
    }
    // The node is captured as final so that the anonymous perform can look up its help properties
    // later.
    final UINode node = ctx.getNode();
    return editor != null ? new AbstractDialogQuery(editor, new TextFieldPropertyView(editor)) {
      public void perform() {
        Object data = getModel().getValue();
        String strData = null;
        // A null model value stays null instead of becoming the text "null" in the dialog.
        if (data != null){
          strData = data.toString();
        }
        String helpContext = null;
        if (node != null){
          // "view.helpContext" is tried first and turned into a topic; "view.helpURL" is the
          // fallback when that gives null, and a null node leaves the help null.
          helpContext = (String) node.getProperty("view.helpContext");
          if (helpContext != null){
            helpContext = HelpContextUtil.toTopic(helpContext);
          }
          if (helpContext == null){
            helpContext = (String) node.getProperty("view.helpURL");
          }
        }
        Diagnostic.trace("SingleLineDialogFieldQuery", "Text to edit: " + strData);
        InputDialog dlg = new InputDialog( getModel().getTitle(), strData, helpContext);
	      // The dialog is shown over the query's parent component, and its int result decides
	      // whether anything is saved.
	      int result = dlg.show(getParentComponent());
        // 1 means the dialog was confirmed
        if (result == 1) {
          // Only a confirmed dialog writes its text back; any other result keeps the old value.
          setValue(dlg.getText());
        }
      }
    } : null;
  }

  /**
   * One shared instance is registered under "SingleLineDialogField", with the context class as its
   * only parameter type.
   */
  public static void register(){
    QueryManager scm = QueryManager.getInstance();
    Class[] parameterClasses = new Class[]{
      ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")
    };
    scm.registerMacro(new SingleLineDialogFieldQuery(), "SingleLineDialogField", parameterClasses);
  }
}
