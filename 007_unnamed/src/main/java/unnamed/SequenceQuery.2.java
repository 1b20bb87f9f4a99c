package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.Sequence;

public final class SequenceQuery implements Query {
  public final Array queries;
  
  public SequenceQuery(Array queries) {
    this.queries = queries;
  }

  public Object execute(Context context) {
    Array array = new Array();

    for (int i = 0; i < queries.size(); i++) {
      array.add(((Query)queries.at(i)).execute(context));
    }

    return new ArraySequence(array);
  }

  public Class getResultClass() {
    return Sequence.class;
  }
}
