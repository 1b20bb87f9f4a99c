/*
 * Text node holding exactly five characters copied from a source array, with clone copying all
 * five fields and then base state through copyBaseInto.
 */
package unnamed;

public final class CharText5 extends ParseNode
{
    public char ch1;
    public char ch2;
    public char ch3;
    public char ch4;
    public char ch5;

    public CharText5()
    {
	super();
    }

    /**
     * Reads five consecutive characters, so position can be at most the array length minus 5;
     * position 1 of abcdefg yields b through f.
     */
    public CharText5(char symbols[], int position)
    {
	super(0);
	ch1 = symbols [position++];
	ch2 = symbols [position++];
	ch3 = symbols [position++];
	ch4 = symbols [position++];
	ch5 = symbols [position];
    }

    public Object clone()
    {
	return copyInto (new CharText5());
    }

    public Object copyInto (CharText5 node)
    {
	node.ch1 = ch1;
	node.ch2 = ch2;
	node.ch3 = ch3;
	node.ch4 = ch4;
	node.ch5 = ch5;
	return super.copyBaseInto (node);
    }

    public final int length()
    {
	return 5;
    }

    public void writeTo (char[] symbols, int index)
    {
	symbols [index++] = ch1;
	symbols [index++] = ch2;
	symbols [index++] = ch3;
	symbols [index++] = ch4;
	symbols [index] = ch5;
    }
}
