package com.cyrenia.openapi.util.text;

/**
 * A position in a text: a line and a column.
 */
public class TextPosition {
    /**
     * Shared marker for an unknown position, with line and column both -1.
     */
    public static final TextPosition UNKNOWN = new TextPosition(-1, -1);

    public TextPosition(int line, int column) {
        myLine = line;
        myColumn = column;
    }

    public int getLine() {
        return myLine;
    }

    public int getColumn() {
        return myColumn;
    }

    public boolean equals(Object other) {
        if (! (other instanceof TextPosition)) return false;
        TextPosition otherPosition = (TextPosition) other;
        return otherPosition.getLine() == getLine() &&
               otherPosition.getColumn() == getColumn();
    }

    public int hashCode() {
        // Equal positions have equal sums, so this agrees with equals.
        return myLine + myColumn;
    }

    private int myLine;
    private int myColumn;
}
