package unnamed;

/**
 * Blank (type 0) node that indents the content of a slot line: put after the line's begin marker,
 * it moves the content from area A to area B (four columns) of a COBOL source line.
 */
public class PrefixMarker extends ParseNode
{
    public static final int WIDTH = 4;

    public PrefixMarker()
    {
	super(0);
    }

    public Object clone()
    {
	return copyBaseInto(new PrefixMarker());
    }

    public int length()
    {
	return WIDTH;
    }

    public void writeTo(char[] symbols, int index)
    {
	for (int i = 0; i < WIDTH; i++)
	    symbols[index + i] = ' ';
    }
}
