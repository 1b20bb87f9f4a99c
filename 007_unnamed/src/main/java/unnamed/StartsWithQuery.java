/*
 * Boolean query that is true only when both operand queries yield non-null strings and the left
 * one begins with the right one; for example left "java.util.List" and right "java.util" give
 * TRUE, while a null on either side gives FALSE. registerQueryFunction makes it available to the
 * query manager as the two-String function startsWith, built from the first two parameters.
 * toString renders it as left.startsWith(right).
 */
package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;

public class StartsWithQuery extends BooleanQuery
{
   public Query left;
   public Query right;

   public StartsWithQuery(Query left, Query right) 
   {
      this.left = left;
      this.right = right;
   }
   
   public Object execute(Context context) 
   {
      Boolean result = Boolean.FALSE;

      String leftValue = (String) left.execute(context);
      String rightValue = (String) right.execute(context);

      if(leftValue != null && rightValue != null && leftValue.startsWith(rightValue))
      {
      	result = Boolean.TRUE;
      }
      return result;
   }

   public static void registerQueryFunction() {
	   QueryBuilder builder = new QueryBuilder()
		{
			public Query execute(Query[] params) throws QueryException
			{
				return new StartsWithQuery(params[0], params[1]);
			}
		};
		Class[] paramTypesClassArray = new Class[] {
			String.class, String.class
		};
		QueryManager.getInstance().registerFunction(builder, "startsWith", null,  paramTypesClassArray );
   }
   
   public String toString() {
      return new StringBuffer().append(left).append(".startsWith(").append(right).
         append(")").toString();
   }


}
