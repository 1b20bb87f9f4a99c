package unnamed;

/**
 * Plain text node (type 0) put into a parse tree as it is, e.g. a comment marker.
 */
public class TextNode extends TextPart
{
    public TextNode()
    {
    }

    public TextNode(String text)
    {
	super(text, 0);
    }

    public Object clone()
    {
	return copyInto(new TextNode());
    }

    public String getText()
    {
	return toString();
    }
}
