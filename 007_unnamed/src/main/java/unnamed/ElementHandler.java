/*
 * Declares one callback that receives a TreeEntry and returns nothing.
 */
package unnamed;

public interface ElementHandler {

	public void handle(TreeEntry entry);

}
