/*
 * Query that looks up its key in the supplied Context and returns the stored value, reporting the
 * result class given at construction.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

public class ContextQuery implements Query{
	public String key;
	public Class resultClass;
	
	public ContextQuery(String key,Class type){
		this.key = key;
		resultClass = type;
	}

	public Object execute(Context context)
	{
		return context.get(key);		
	}

	public Class getResultClass(){
		return resultClass;		
	}
}
