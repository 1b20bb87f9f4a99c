/*
 * Holds one diff chunk as a start value, an optional count and optional text. Three boolean fields
 * record which constructor built the block, and ChangeComparator orders chunks by getStart.
 */
package unnamed;

public
class DiffBlock
        implements DiffChunk
{
    /**
     * Each constructor sets exactly one of the three flags. isAdded, isChanged and isDeleted
     * report which constructor was used. getEnd returns 0 for text-only blocks.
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

    /**
     * Returns the type argument of whichever constructor was used. For example, DiffBlock(10, 3)
     * gives getStart 10 and getEnd 3, not 13.
     */
    public int getStart()
    {
       return key;
    }

    public String getText()
    {
       return text;
    }

    public boolean isAdded()
    {
       return hasIntValue;
    }

    public boolean isChanged()
    {
       return hasIntAndText;
    }

    public boolean isDeleted()
    {
       return hasTextOnly;
    }

    public int getEnd()
    {
       return count;
    }

    public boolean hasIntValue = false;
    public boolean hasIntAndText = false;
    public boolean hasTextOnly = false;
    public int key = 0;
    public int count = 0;
    /**
     * Text defaults to the empty string, so getText on a block built from two ints returns ""
     * rather than null.
     */
    public String text = "";
}
