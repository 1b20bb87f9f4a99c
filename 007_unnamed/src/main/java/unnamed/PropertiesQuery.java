/*
 * Query function properties: for an element owner and a name, returns an RwiPropertySequence whose
 * elements() enumerates the element's properties(name). Unlike the other queries here, it
 * implements Query directly and supplies getResultClass itself, reporting RwiPropertySequence. A
 * null owner, element or name gives null instead of a sequence.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiPropertySequence;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class PropertiesQuery implements Query {
  public Query operand;
  public Query nameQuery;

  public PropertiesQuery(Query operand, Query nameQuery) {
    this.operand = operand;
    this.nameQuery = nameQuery;
  }

  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return null;

    final RwiElement element = owner.getRwiElement();
    if (element == null)
      return null;

    final String name = (String)nameQuery.execute(context);
    if (name == null)
      return null;

    // The element is cast to RwiPropertyMap only inside elements(), so the cast happens each time
    // the sequence is enumerated, not when the query is evaluated.
    return new RwiPropertySequence() {
      public Enumeration elements() {
        return ((RwiPropertyMap)element).properties(name);
      }
    };
  }

  public java.lang.Class getResultClass() {
    return RwiPropertySequence.class;
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new PropertiesQuery(ops[0], ops[1]);
      }
    }, "properties", null, new Class[] {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), String.class});
  }
}
