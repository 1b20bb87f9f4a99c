package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.tools.ClassMap;

/** Query for showing the options page named by the node's "Options" property.
 */
public class OptionsRegistrar extends VoidQuery {

  /**
   * Must evaluate to a script node (ScriptNodeInfo); the cast in execute depends on it.
   */
  public Query nameQuery;

  /** Creates query for showing the options page.
   * First argument must evaluate to a script node (ScriptNodeInfo) (ordinary graphical node).
   * @param _nameQuery to evaluate the script node.
   */
  public OptionsRegistrar(Query _nameQuery) {
    this.nameQuery = _nameQuery;
  }

  /** Evaluates query with specified context.
   * @param context for evaluation
   * @return null.
   */
  public Object execute(Context context) {
    ScriptNodeInfo nodeContext = (ScriptNodeInfo)nameQuery.execute(context);
    ScriptModule projectContext = nodeContext.getScript();
    // Nothing happens unless the project result has an "Options" option.
    if (projectContext != null)
      if (projectContext.getResult().hasOption("Options")) {
        String optionId = projectContext.getResult().getOptionValue("Options");
        // The page name comes from the option value through PropertyUtil, with the raw id as the
        // second argument.
        String optionName = PropertyUtil.getString(optionId, optionId);

        IPropertiesRO defaultConfig = (IPropertiesRO)IdeAccess.getConfigManager().getConfig("$default");

        // A page exists only if the default config defines its "view.UI" entry; otherwise a
        // message is printed and no editor opens.
        if (defaultConfig.getProperty("optionsEditor.item." + optionName + ".view.UI", null) == null) {
          IdeMessageManagerAccess.printMessage(3, "Options page \"" + optionName + "\" not found.");
          return null;
        }
        // Opens the "$default" config editor on the named page.
        IdeAccess.getConfigManager().showConfigEditor(null, "$default", optionName, true, "$default", 2);
      }
    return null;
  }

  /** Plugin registration. */
  public static void register() {
    QueryManager qm = QueryManager.getInstance();

    // Registered for CommandContext contexts with one ScriptNode argument.
    qm.registerFunction(new QueryBuilder() {
      public Query execute(Query[] p) throws QueryException {
        return new OptionsRegistrar(p[0]);
      }
    }, "options",
      new Class [] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
      new Class [] {
        ScriptNodeInfo.class
      });
  }

}
