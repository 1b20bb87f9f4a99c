/*
 * Lets a parse node be rebound to the method that now holds it.
 */
package unnamed;

public interface AskVisitor extends AskBody  
{
	public void setScope(AskMethodBase owner);
}
