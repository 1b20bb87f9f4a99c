/*
 * Text node holding exactly six characters copied from a source array; length always returns 6,
 * and clone copies the six fields before copyBaseInto.
 */
package unnamed;

public final class CharText6 extends ParseNode
{
    public char ch1;
    public char ch2;
    public char ch3;
    public char ch4;
    public char ch5;
    public char ch6;

    public CharText6()
    {
	super();
    }

    /**
     * Reads symbols[position] through symbols[position+5]; for a ten-character array, position can
     * range from 0 to 4.
     */
    public CharText6(char symbols[], int position)
    {
	super(0);
	ch1 = symbols [position++];
	ch2 = symbols [position++];
	ch3 = symbols [position++];
	ch4 = symbols [position++];
	ch5 = symbols [position++];
	ch6 = symbols [position];
    }

    public Object clone()
    {
	return copyInto (new CharText6());
    }

    public Object copyInto (CharText6 node)
    {
	node.ch1 = ch1;
	node.ch2 = ch2;
	node.ch3 = ch3;
	node.ch4 = ch4;
	node.ch5 = ch5;
	node.ch6 = ch6;
	return super.copyBaseInto (node);
    }

    public final int length()
    {
	return 6;
    }

    /**
     * Fills index through index+5 of the target, which needs that much room.
     */
    public void writeTo (char[] symbols, int index)
    {
	symbols [index++] = ch1;
	symbols [index++] = ch2;
	symbols [index++] = ch3;
	symbols [index++] = ch4;
	symbols [index++] = ch5;
	symbols [index] = ch6;
    }
}
