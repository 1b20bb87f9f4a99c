package unnamed;

/**
 * Text node (kind 0) written out exactly as given, such as the "/*#" and "*&#47;" that IdlParser
 * puts around the name of an expanded macro.
 */
public class RawText extends TextPart
{
    public RawText()
    {
    }

    public RawText(String text)
    {
	super(text, 0);
    }

    public Object clone()
    {
	return copyInto(new RawText());
    }
}
