/*
 * Text node holding exactly four characters copied from a source array; clone copies the four
 * fields and then base state through copyBaseInto, and writeTo fills four consecutive slots.
 */
package unnamed;

public final class CharText4 extends ParseNode
{
    public char ch1;
    public char ch2;
    public char ch3;
    public char ch4;

    public CharText4()
    {
	super();
    }

    /**
     * Needs position+3 inside symbols; position 2 of abcdef yields c, d, e and f.
     */
    public CharText4 (char symbols[], int position)
    {
	super(0);
	ch1 = symbols [position++];
	ch2 = symbols [position++];
	ch3 = symbols [position++];
	ch4 = symbols [position];
    }

    public Object clone()
    {
	return copyInto (new CharText4());
    }

    public Object copyInto (CharText4 node)
    {
	node.ch1 = ch1;
	node.ch2 = ch2;
	node.ch3 = ch3;
	node.ch4 = ch4;
	return super.copyBaseInto (node);
    }

    public final int length()
    {
	return 4;
    }

    public void writeTo (char[] symbols, int index)
    {
	symbols [index++] = ch1;
	symbols [index++] = ch2;
	symbols [index++] = ch3;
	symbols [index] = ch4;
    }
}
