/*
 * A checked exception with only a no-argument constructor, so it carries no message.
 */
package unnamed;

public class RoseImportException extends Exception
{ 
    public RoseImportException()
    {
    	
    }
}
