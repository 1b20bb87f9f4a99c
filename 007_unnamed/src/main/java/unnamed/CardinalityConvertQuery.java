/*
 * Converts a cardinality string between two notations. Direction TO_UML (0) turns dash forms such
 * as 1-n into dot forms such as 1..*, and TO_CODAD (1) does the reverse. Strings outside the four
 * known pairs pass through unchanged.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

public class CardinalityConvertQuery extends StringQuery
{

  public CardinalityConvertQuery(Query query,int direction)
  {
    this.direction = direction;
    sourceQuery = query;
  }

  public static Class class$(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception) {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  /**
   * Returns null for a null context, source query or source value. Example: with direction 0,
   * "0-n" becomes "0..*"; with direction 1, "1..*" becomes "1-n". "2..5" comes back unchanged in
   * both directions, and so does any input when direction is neither 0 nor 1.
   */
  public Object execute(Context context)
  {
    if(context == null || sourceQuery == null)
      return null;

    String source = (String)sourceQuery.execute(context);
    if(source == null)
      return null;
    if(direction == 0)
    {
      if(source.equals("n"))
        return "*";
      if(source.equals("0-n"))
        return "0..*";
      if(source.equals("1-n"))
        return "1..*";
      if(source.equals("0-1"))
        return "0..1";
    } else if(direction == 1)
    {
      if(source.equals("*"))
        return "n";
      if(source.equals("0..*"))
        return "0-n";
      if(source.equals("1..*"))
        return "1-n";
      if(source.equals("0..1"))
        return "0-1";
    }
    return source;
  }

  /**
   * convertCardinalityToCoad is registered with TO_CODAD and convertCardinalityToUML with TO_UML;
   * each takes one String argument.
   */
  public static void register(Class aclass[])
  {
    QueryManager qmr = QueryManager.getInstance();

    qmr.registerFunction(new IndexedQueryBuilder(TO_CODAD),"convertCardinalityToCoad",aclass, new Class[] {
      (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
    });

    qmr.registerFunction(new IndexedQueryBuilder(TO_UML),"convertCardinalityToUML",aclass, new Class[] {
      (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))
    });
  }

  public static Class class$java$lang$String;
  public Query sourceQuery;
  public int direction;
  /**
   * The direction values compared in execute; only these two select a mapping.
   */
  public static final int TO_UML = 0;
  public static final int TO_CODAD = 1;
}
