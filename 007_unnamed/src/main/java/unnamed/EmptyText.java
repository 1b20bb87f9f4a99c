/*
 * Zero-length text node: length returns 0 and writeTo leaves the target array unchanged.
 */
package unnamed;

public final class EmptyText extends ParseNode
{
    public EmptyText()
    {
	super(0);
    }

    public Object clone()
    {
	return copyBaseInto(new EmptyText());
    }

    public final int length()
    {
	return 0;
    }

    public void writeTo (char[] symbols, int index)
    {
    }
}
