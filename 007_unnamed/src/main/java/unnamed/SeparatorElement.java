package unnamed;

/**
 * Blank (type 0) node of one space, put between two tokens that must not run together.
 */
public class SeparatorElement extends ParseNode
{
    public SeparatorElement()
    {
	super(0);
    }

    public Object clone()
    {
	return copyBaseInto(new SeparatorElement());
    }

    public int length()
    {
	return 1;
    }

    public void writeTo(char[] symbols, int index)
    {
	symbols[index] = ' ';
    }
}
