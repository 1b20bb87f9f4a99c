package unnamed;

/**
 * Text node of kind 0 whose characters are kept in a private array.
 */
public class TextBlock extends TextPart
{
    public TextBlock ()
    {
	super();
    }

    public TextBlock (String s)
    {
	super (s, 0);
    }

    public TextBlock (char c[])
    {
	super (c, 0);
    }

    public TextBlock (char c[], int offset, int length)
    {
	super (c, offset, length, 0);
    }

    public Object clone ()
    {
	return copyInto (new TextBlock());
    }

    // Short runs get dedicated fixed-size nodes; longer ones keep a copy of the chars.
    /** Sets the token type (as ParseNode.setType; e.g. 91 for an unparsed text part). */
    public void setTokenType (int type)
    {
	setType (type);
    }

    public static ParseNode create (char c[], int offset, int length)
    {
	// A length of 0 never reads c; length 1 reads only c[offset], and a single space becomes a
	// BlankText.
	switch (length)
	{
	case 0:
	    return new EmptyText();
	case 1:
	    char first_char = c[offset];
	    return first_char == ' ' ? new BlankText()
		                     : new CharText1 (first_char);
	case 2:
	    return new CharText2 (c, offset);
	case 3:
	    return new CharText3 (c, offset);
	case 4:
	    return new CharText4 (c, offset);
	case 5:
	    return new CharText5 (c, offset);
	case 6:
	    return new CharText6 (c, offset);
	// Seven or more characters are copied into a new array, e.g. length 7 copies
	// c[offset..offset+6].
	default:
	    return new TextBlock (c, offset, length);
	}
    }

    public final void dump()
    {
	System.out.println ("AskSrcText='"+new String(sequence)+"'");
    }
}
