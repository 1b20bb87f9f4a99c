/*
 * Supplies a path property editor for the custom inspector and registers it as the
 * "PathEditorField" macro. execute binds a PropertyEditor to the context's property and returns an
 * AbstractDialogQuery whose view is a text field. Its perform opens an OkCancelDialog seeded with
 * the current value and the node's help context. It writes the edited message back only when the
 * dialog is confirmed. This query does not consult the context's enabled or read-only flags.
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

public class PathEditorFieldQuery extends AbstractQuery {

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
    // The first existing property is reused; otherwise one is added if the map allows it, and a
    // failed add yields a null result.
    if (en.hasMoreElements()) {
      Property prop = (Property) en.nextElement();
      editor = new PropertyEditor(pm, prop, displayName);
      pa.addPropertyMapListener(editor);
    } else if (pm.canAddProperty(property, null)) {
      Property prop = pm.addProperty(property, null);
      if (prop != null) {
        editor= new PropertyEditor(pm, prop, displayName);
        pm.addPropertyMapListener(property, editor);
      }
    }
    // The node is held in a final local so that perform can read its help properties when it runs
    // later.
    final UINode node = ctx.getNode();
    return editor != null ? new AbstractDialogQuery(editor, new TextFieldPropertyView(editor)) {
      public void perform() {
        // A null model value reaches the dialog as null rather than as the text "null".
        Object data = getModel().getValue();
        String strData = null;
        if (data != null){
          strData = data.toString();
        }
        String helpContext = null;
        if (node != null){
          // The help comes from "view.helpContext", converted to a topic; if that is absent or
          // converts to null, "view.helpURL" is used unchanged.
          helpContext = (String) node.getProperty("view.helpContext");
          if (helpContext != null){
            helpContext = HelpContextUtil.toTopic(helpContext);
          }
          if (helpContext == null){
            helpContext = (String) node.getProperty("view.helpURL");
          }
        }
        Diagnostic.trace("PathEditorFieldQuery", "Text to edit: " + strData);
        OkCancelDialog dlg = new OkCancelDialog( getModel().getTitle(), strData, helpContext);
        int result = dlg.showDialog(getParentComponent());
        // 1 means the dialog was confirmed
        if (result == 1) {
          // Any other result leaves the property value untouched.
          setValue(dlg.getMessage());
        }
      }
    } : null;
  }

  /**
   * One shared instance is registered under "PathEditorField", with the context class as its only
   * parameter type.
   */
  public static void register(){
    QueryManager scm = QueryManager.getInstance();
    Class[] parameterClasses = new Class[]{
      ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")
    };
    scm.registerMacro(new PathEditorFieldQuery(), "PathEditorField", parameterClasses);
  }
}
