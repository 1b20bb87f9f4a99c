package unnamed;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciFunctionCallExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.visitor.SciStatementVisitorAdapter;

/** statement visitor to check readiness of removal and remove it.
 */
public class StatementRemovalVisitor extends SciStatementVisitorAdapter {
public SciAttribute attribute=null;
public boolean removable=true;
public SciStatement found=null;
public String methodName;
public boolean applyDelete;

public StatementRemovalVisitor(SciAttribute owner,boolean applyDel,String shortMethodName) {
    attribute=owner;
    applyDelete=applyDel;
    methodName=shortMethodName;
}
/** returns whether the found statement can be deleted
 */
public boolean getRemovable()
{
    return removable;
}

/** returns the statement found
 */
public SciStatement getFound()
{
    return found;
}

/** returns true if some expression statement of that form
    is found */
public boolean hasFound() { return found!=null;}

public Object visitExpressionStatement(SciExpressionStatement statement){
    if (statement.getExpression() instanceof SciFunctionCallExpression) 
    {
	String aText = ((SciObject)((SciFunctionCallExpression)(statement.getExpression())).getFunction()).getText();
        // finding the name in function call
	int pos=aText.indexOf(((attribute==null? "" : ((SciElement)attribute).getName()+".")+methodName));
	if (pos != -1) /* match*/ {
	    // A match must start the text or follow a dot, so "xname.m" does not match for attribute
	    // "name".
	    if (pos!=0&&aText.charAt(pos-1)!='.') return null;

	    found=statement;
	    if (applyDelete) {
		((SciObject)statement).delete();
	    } else {
		// In check mode only the last matching statement's deletability is kept in removable.
		removable=((SciObject)statement).canDelete();
	    }
	}
    }
    return null;
}

}
