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
 * The query function getPath(element): the path of a model element in the model, its full
 * qualified name ("$fullName"); registered beside getPath(file), which gives a file's full name.
 * Null when there is no element.
 */
public class ModelPathQuery extends StringQuery {
  public Query operand;

  public ModelPathQuery(Query operand) {
    this.operand = operand;
  }

  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return null;

    RwiElement element = owner.getRwiElement();
    if (element == null)
      return null;

    return element.getProperty(RwiProperty.FULL_NAME);
  }

  /**
   * Registers "getPath" with one RwiElementOwner operand.
   */
  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new ModelPathQuery(ops[0]);
      }
    }, "getPath", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
  }

  public String toString() {
    return "getPath(" + operand + ")";
  }
}
