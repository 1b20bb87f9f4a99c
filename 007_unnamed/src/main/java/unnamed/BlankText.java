/*
 * Text node for a single space: length is 1, writeTo stores ' ' at the given index, and clone
 * copies base state through copyBaseInto.
 */
package unnamed;

public final class BlankText extends ParseNode
{
    public BlankText()
    {
	super(0);
    }

    public BlankText(boolean uninitialized)
    {
    }

    public Object clone()
    {
	return copyBaseInto(new BlankText(true));
    }

    public final int length()
    {
	return 1;
    }

    public final void dump()
    {
	System.out.println("AskSrcBlank");
    }

    public void writeTo (char[] symbols, int index)
    {
	symbols [index] = ' ';
    }
}
