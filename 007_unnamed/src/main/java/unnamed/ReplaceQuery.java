/*
 * A string query that replaces every occurrence of one string within another. The source, the
 * search string and the replacement are subqueries, all run against the same context.
 * registerReplaceFunction adds it to the query manager under the name "replace" with three String
 * parameters, so replace(a, b, c) builds a ReplaceQuery from those three argument queries.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.StringQuery;

public  class ReplaceQuery extends StringQuery
{

   public ReplaceQuery(Query source, Query search, Query replacement)
   {
      this.source = source;
      this.search = search;
      this.replacement = replacement;
   }

   public Object execute(Context env)
   {
      String sourceText = (String)source.execute(env);
      String searchText = (String)search.execute(env);
      String replacementText = (String)replacement.execute(env);
      // A null source gives null; a null or empty search, or a null replacement, returns the
      // source unchanged.
      if(sourceText == null)
         return null;
      if(searchText == null || searchText.length() == 0)
         return sourceText;
      if(replacementText == null)
         return sourceText;
      StringBuffer buffer = null;
      // The scan runs left to right without overlaps. For example, "a.b.c" with "." and "-": a
      // match at 1 appends "a-", then a match at 3 appends "b-", and at i=4 no match remains, so
      // "c" is appended, giving "a-b-c".
      for(int i = 0; i < sourceText.length();)
      {
         int j = sourceText.indexOf(searchText, i);
         if(j >= 0)
         {
            if(buffer == null)
               buffer = new StringBuffer();
            buffer.append(sourceText.substring(i, j));
            buffer.append(replacementText);
            i = j + searchText.length();
         } else
         if(i == 0)
            return sourceText;
         else
         {
            // This point is reached only with i above zero, so at least one match has already
            // created the buffer.
            buffer.append(sourceText.substring(i));
            break;
         }
      }

      // The buffer stays null only for an empty source, which never enters the loop and gives "".
      // A match that ends the string also exits through the loop condition, as "ab" with "b" and
      // "x" gives "ax".
      return buffer != null ? buffer.toString() : "";
   }

   public String toString()
   {
      return (new StringBuffer(String.valueOf(String.valueOf(source)))).append(".replace(").append(search).append(", ").append(replacement).append(")").toString();
   }

   public static void registerReplaceFunction()
   {
      QueryManager.getInstance().registerFunction(new QueryBuilder() {

         public Query execute(Query env[])
            throws QueryException
         {
            return new ReplaceQuery(env[0], env[1], env[2]);
         }
      }
, "replace", null, new Class[] {
         class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String"))
      });
   }

   public  Query source;
   public  Query search;
   public  Query replacement;
   public static Class class$java$lang$String;

   public static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch(ClassNotFoundException e)
      {
         // A missing class is rethrown as an unchecked NoClassDefFoundError that carries the
         // original message.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
