/*
 * Query that returns what the context supplies for a given class and reports that class as its
 * result type; toString renders it like a cast, for example (java.lang.String)context.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

public final class InstanceOfQuery implements Query {
  public final Class type;
  
  public InstanceOfQuery(Class type) {
    this.type = type;
  }
  
  public Object execute(Context context) {
    return context.getInstanceOf(type);
  }

  public Class getResultClass() {
    return type;
  }
  
  public String toString() {
    return new StringBuffer("(").append(type.getName()).append(")context").toString();
  }
}
