package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.tools.ClassMap;

/** Query for checking node property value.
 */
public class FeatureRegistrarH extends BooleanQuery {

  /**
   * Must evaluate to a script node (ScriptNodeInfo) or null; any other result throws ClassCastException in execute.
   */
  public Query nodeQuery;
  public Query nameQuery;
  public Query valueQuery;

  /** Creates query for checking for object's property value.
   * First argument must evaluate to ScriptNode instance (ordinary graphical node).
   * @param _nodeQuery to evaluate node.
   * @param _nameQuery to evaluate property name.
   * @param _valueQuery to evaluate property value.
   */
  public FeatureRegistrarH(Query _nodeQuery, Query _nameQuery, Query _valueQuery) {
    this.nodeQuery = _nodeQuery;
    this.nameQuery = _nameQuery;
    this.valueQuery = _valueQuery;
  }

  /** Evaluates query with specified context.
   * @param context for evaluation
   * @return Boolean value.
   */
  public Object execute(Context context) {
    ScriptNodeInfo nodeContext = (ScriptNodeInfo)nodeQuery.execute(context);

    if (nodeContext != null) {
      ScriptModule projectContext = nodeContext.getScript();
      if (projectContext != null) {
        String propertyName = (String)nameQuery.execute(context);
        String propertyValue = (String)valueQuery.execute(context);

        // The option is read from the project result under the evaluated property name.
        String optionValue = projectContext.getResult().getOptionValue(propertyName);

        // Two nulls count as a match; a null against a string never does.
        if (propertyValue != null && optionValue != null)
          return new Boolean(optionValue.equals(propertyValue));
        else
          return new Boolean(propertyValue == optionValue);
      }
    }
    // Without a node or project context the answer is false, not null.
    return Boolean.FALSE;
  }

  /** Plugin registration. */
  public static void register() {
    QueryManager qm = QueryManager.getInstance();

    // Registered as "hasPropertyValue" with ScriptNode, String and String arguments, passed to the
    // constructor as p[0], p[1] and p[2].
    qm.registerFunction(new QueryBuilder() {
      public Query execute(Query[] p) throws QueryException {
        return new FeatureRegistrarH(p[0], p[1], p[2]);
      }
    }, "hasPropertyValue", null,
      new Class[] {
        ScriptNodeInfo.class,
        stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
        stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
      }
    );
  }

  /** String class object. */
  private static Class stringClass;

  /**
   * Turns the checked exception into an Error so the call can sit inside the array initializer.
   */
  private static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
