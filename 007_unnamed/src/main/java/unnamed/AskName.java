/*
 * Lets callers read and replace a node's name text through one pair of accessors.
 */
package unnamed;

public interface AskName{
	public String getName();
	public void setName(String name);
}
