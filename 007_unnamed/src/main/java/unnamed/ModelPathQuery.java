package unnamed;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.together.tools.ClassMap;

/**
 * The query function getPath(element): the path of a model element in the model, its full
 * qualified name ("$fullName"); registered beside getPath(file), which gives a file's full name.
 * Null when there is no element.
 */
public class ModelPathQuery extends ModelNameQuery {

  public ModelPathQuery(Query operand) {
    super(operand);
    property = RwiProperty.FULL_NAME;
    function = "getPath";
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
}
