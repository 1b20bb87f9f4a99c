/*
 * Query function findPackage: resolves a package by model name and package name in the SCI model,
 * then returns the matching package from the RWI model. The first registered operand is the model
 * name and the second is the package name, and the constructor takes them in that order.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class FindPackageQuery extends RwiElementQuery {
  public Query nameQuery;
  public Query modelQuery;

  public FindPackageQuery(Query modelQuery, Query nameQuery) {
    this.nameQuery = nameQuery;
    this.modelQuery = modelQuery;
  }

  public Object execute(Context context) {
    String name = (String)nameQuery.execute(context);
    // Both operands are evaluated before the null check, so the model-name query runs even when
    // the name is null.
    String modelName = (String)modelQuery.execute(context);
    if (name == null)
      return null;
    // no model name given: use the default model
    if (modelName == null)
      modelName = "$model";

    SciPackage sciPackage = SciModelAccess.getModel().findPackage(modelName, name);
    // If the SCI model returns no package, the query yields null without looking in the RWI model.
    if (sciPackage != null)
      return RwiModelAccess.getModel().findPackage(sciPackage);
    else
      return null;
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
        public Query execute(Query ops[])
            throws QueryException {
          return new FindPackageQuery(ops[0], ops[1]);
        }
      }, "findPackage", null, new Class[] {String.class, String.class});
  }
}
