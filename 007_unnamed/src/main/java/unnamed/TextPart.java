/*
 * Text node backed by a char array: each constructor that takes text copies it into a fresh array,
 * length and writeTo work on that array, and toString and dump render it as a String.
 */
package unnamed;

public class TextPart extends ParseNode
{
    public char [] sequence;

    public TextPart()
    {
    }

    public TextPart (String text, int kind)
    {
	super (kind);
	sequence = text.toCharArray();
    }

    public TextPart (char c[], int kind)
    {
	super (kind);
	sequence = new char [c.length];
	System.arraycopy(c, 0, sequence, 0, c.length);
    }

    public TextPart (char c[], int offset, int length, int kind)
    {
	super (kind);
	sequence = new char [length];
	System.arraycopy(c, offset, sequence, 0, length);
    }

    public Object clone()
    {
	return copyInto (new TextPart());
    }

    public Object copyInto (TextPart node)
    {
	// The copy shares this node's array rather than duplicating it.
	node.sequence = sequence;
	return super.copyBaseInto (node);
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public char[] getChars()
    {
	return sequence;
    }

    public int length()
    {
	return sequence.length;
    }

    public void dump()
    {
	System.out.println ("AskSrcPart="+new String(sequence));
    }

    public void writeTo (char c[], int offset)
    {
	System.arraycopy (sequence, 0, c, offset, sequence.length);
    }

    public String toString()
    {
	return new String(sequence);
    }
}
