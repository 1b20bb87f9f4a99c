/*
 * Checked exception carrying no data beyond what Exception itself holds.
 */
package unnamed;

public class BlockedException extends Exception 
{
}
