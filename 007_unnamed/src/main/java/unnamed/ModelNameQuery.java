package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

/**
 * The query function getName(element): the name ("$name") of a model element, the model's
 * counterpart of getShortName for files; null when there is no element.
 */
public class ModelNameQuery extends StringQuery {
  public Query operand;
  /** The element property the function gives, and the function's name. */
  public String property = RwiProperty.NAME;
  public String function = "getName";

  public ModelNameQuery(Query operand) {
    this.operand = operand;
  }

  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return null;

    RwiElement element = owner.getRwiElement();
    if (element == null)
      return null;

    return element.getProperty(property);
  }

  /**
   * Registers "getName" with one RwiElementOwner operand.
   */
  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new ModelNameQuery(ops[0]);
      }
    }, "getName", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
  }

  public String toString() {
    return function + "(" + operand + ")";
  }
}
