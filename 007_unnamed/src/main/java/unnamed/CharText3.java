/*
 * Text node holding exactly three characters: the array constructor copies symbols[position]
 * through symbols[position+2], so position 0 of abcd gives a, b, c, and writeTo fills index
 * through index+2; clone copies all three before copyBaseInto.
 */
package unnamed;

public final class CharText3 extends ParseNode
{
    public char ch1;
    public char ch2;
    public char ch3;

    public CharText3()
    {
	super();
    }

    public CharText3 (char symbols[], int position)
    {
	super(0);
	ch1 = symbols [position++];
	ch2 = symbols [position++];
	ch3 = symbols [position];
    }

    public Object clone()
    {
	return copyInto (new CharText3());
    }

    public Object copyInto (CharText3 node)
    {
	node.ch1 = ch1;
	node.ch2 = ch2;
	node.ch3 = ch3;
	return super.copyBaseInto (node);
    }

    public final int length()
    {
	return 3;
    }

    public void writeTo (char[] symbols, int index)
    {
	symbols [index++] = ch1;
	symbols [index++] = ch2;
	symbols [index] = ch3;
    }
}
