/*
 * Text node holding exactly two characters: the array constructor reads symbols[position] and
 * symbols[position+1], so position 1 of abc gives b and c, and writeTo writes them back at index
 * and index+1.
 */
package unnamed;

public final class CharText2 extends ParseNode
{
    public char ch1;
    public char ch2;

    public CharText2()
    {
	super();
    }

    public CharText2 (char symbols[], int position)
    {
	super(0);
	ch1 = symbols [position++];
	ch2 = symbols [position];
    }

    public Object clone()
    {
	return copyInto (new CharText2());
    }

    public Object copyInto (CharText2 node)
    {
	node.ch1 = ch1;
	node.ch2 = ch2;
	return super.copyBaseInto (node);
    }

    public final int length()
    {
	return 2;
    }

    public void writeTo (char[] symbols, int index)
    {
	symbols [index++] = ch1;
	symbols [index] = ch2;
    }
}
