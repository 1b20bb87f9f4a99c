package unnamed;

public
class DiffBlock
        implements DiffChunk
{
    /**
     * Each constructor sets exactly one of the three flags. isBold, isItalic and isUnderlined
     * report which constructor was used. getPriority returns 0 for text-only blocks.
     */
    public DiffBlock(int type, int length)
    {
        hasIntValue = true;
        key = type;
        count = length;
    }

    public DiffBlock(int type, int length, String textOfBlock)
    {
        hasIntAndText = true;
        key = type;
        count = length;
        text = textOfBlock;
    }

    public DiffBlock(int type, String textOfBlock)
    {
        hasTextOnly = true;
        key = type;
        text = textOfBlock;
    }

    public int getKind()
    {
       return key;
    }

    public String getText()
    {
       return text;
    }

    public boolean isBold()
    {
       return hasIntValue;
    }

    public boolean isItalic()
    {
       return hasIntAndText;
    }

    public boolean isUnderlined()
    {
       return hasTextOnly;
    }

    public int getPriority()
    {
       return count;
    }

    public boolean hasIntValue = false;
    public boolean hasIntAndText = false;
    public boolean hasTextOnly = false;
    public int key = 0;
    public int count = 0;
    public String text = "";
}
