package unnamed;

public interface Highlighter {

    // Indexes into the style array
    int ITEM_COUNT =        24; // total number of styles

    int ITEM_SELECTION =    16;
    int ITEM_CURRENT_LINE = 17;
    int ITEM_MATCH =        18;
    int ITEM_CARET =        19;


    // Computes the token flags of the characters from start onward.
    void markTokens(EditorText text, char[] line, short[] marks,
                    int start, int end, boolean repaint);

    // Returns the array of ITEM_COUNT styles
    TokenStyle[] getHLItems();

    /**
     * Decides whether a char may belong to an identifier or number.
     */
    boolean isIdentChar(char c);
    /**
     * Returns the index of the table holding token, or -1 when none does.
     */
    int tableIndexOf(String token, int kwMask);

    int kwMask();
    int getMask();
}
