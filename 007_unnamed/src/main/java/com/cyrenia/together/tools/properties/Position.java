package com.cyrenia.together.tools.properties;

/**
 * An Information Object which gives a (Line, Column) Reference.
 */
public class Position {
  /**
   * the line index in the external representation
   */
  public int myLine;
  /**
   * the character index within the line in the external representation
   */
  public int myCol;

  /**
   * creates a <code>Position</code>
   *
   * @param  line the line
   * @param  col the column
   */
  public Position(int line, int col) {
    // Both line and column are 0-based when built by the layout from recorded line starts.
    super();
    myLine = line;
    myCol = col;
  }

  /**
   * @return  the column
   */
  public int getCol() {
    return myCol;
  }

  /**
   * @return  the line
   */
  public int getLine() {
    return myLine;
  }
}
