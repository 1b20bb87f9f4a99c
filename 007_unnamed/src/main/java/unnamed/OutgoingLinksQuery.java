/*
 * Query function outgoingLinks: evaluates one operand to an RwiElementOwner and returns a sequence
 * over the outgoing links of the RwiElement it holds. The sequence is an anonymous
 * RwiElementSequence whose elements() calls outgoingLinks() on every call. The links are therefore
 * read when the sequence is enumerated, not when the query runs.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementSequence;
import com.cyrenia.together.service.rwi.query.RwiElementSequenceQuery;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;

public class OutgoingLinksQuery extends RwiElementSequenceQuery {
  public Query operand;

  public OutgoingLinksQuery(Query operand) {
    this.operand = operand;
  }

  public Object execute(Context context) {
    RwiElementOwner owner = (RwiElementOwner)operand.execute(context);
    if (owner == null)
      return null;

    // final lets the anonymous sequence capture the element; a null owner or a null element yields
    // null instead of a sequence.
    final RwiElement rwiElement = owner.getRwiElement();
    if (rwiElement == null)
      return null;

    return new RwiElementSequence() {
      public Enumeration elements() {
        return rwiElement.outgoingLinks();
      }
    };
  }

  public static void register() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query ops[])
          throws QueryException {
        return new OutgoingLinksQuery(ops[0]);
      }
    }, "outgoingLinks", null, new Class[]
      {ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
  }
}
