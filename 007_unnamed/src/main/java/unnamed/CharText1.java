/*
 * Text node for one character: length is 1, writeTo stores ch at the given index, and clone copies
 * ch before copyBaseInto copies base state.
 */
package unnamed;

public final class CharText1 extends ParseNode
{
    public char ch;

    public CharText1()
    {
	super();
    }

    public CharText1 (char actual)
    {
	super(0);
	ch = actual;
    }

    public Object clone()
    {
	return copyInto (new CharText1());
    }

    public Object copyInto (CharText1 node)
    {
	node.ch = ch;
	return super.copyBaseInto (node);
    }

    public final int length()
    {
	return 1;
    }

    public void writeTo (char[] symbols, int index)
    {
	symbols [index] = ch;
    }
}
