package com.cyrenia.openapi.ide.editor;

/**
 * Reprecents the current 'visible area'. used when drawing the {@link IdeEditor}'s source pane. Used to retieve the
 * range of characters displayed in the window <br>
 */

public interface IdeEditorVisibleArea {
  /**
   * Returns the column of the first displayed character.
   * 
   * @return  the column of the first displayed character. Positions start with 0 <br>
   */
  public int getFirstColumn();

  /**
   * Returns the line containing the first displayed character
   * 
   * @return  the line of the first displayed character. Positions start with 0 <br>
   */
  public int getFirstLine();

  /**
   * Returns the visible height (area) the editor's source pane.
   * 
   * @return  number of rows that can be displayed in the window <br>
   */
  public int getHeight();

  /**
  * Returns the column of the last displayed character
  * <p>
   * 
   * @return  the column of the last displayed character. Positions start with 0 <br>
   */
  public int getLastColumn();

  /**
   * Returns the line containing the last displayed character
   * 
   * @return  the line of the last displayed character. Positions start with 0 <br>
   */
  public int getLastLine();

  /**
   * Returns the visible width of the editor's source pane
   * 
   * @return  number of columns that can be displayed in the window <br>
   */
  public int getWidth();

  /**
   * Sets the column of the first displayed character.
   * 
   * @param column - the column of the first displayed character. Positions start with 0 <br>
   */
  public void setFirstColumn(int column);

  /**
   * Sets the line containing the first displayed character
   * 
   * @param line - the line of the first displayed character. Positions start with 0 <br>
   */
  public void setFirstLine(int line);

  /**
   * Sets the column of the last displayed character
   * 
   * @param column - column of the last displayed character. Positions start with 0 <br>
   */
  public void setLastColumn(int column);

  /**
   * Sets the line containing the last displayed character
   * 
   * @param line - the line of the last displayed character. Positions start with 0 <br>
   */
  public void setLastLine(int line);

}
