package unnamed;

/**
 * Text node that holds the place of a value in a code template; it is written as its text.
 */
public class PlaceText extends TextPart
{
    public PlaceText()
    {
    }

    public PlaceText(String text)
    {
	super(text, 0);
    }

    public Object clone()
    {
	return copyInto(new PlaceText());
    }
}
