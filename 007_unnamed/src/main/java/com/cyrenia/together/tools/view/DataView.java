package com.cyrenia.together.tools.view;

import java.io.Reader;
import java.io.Writer;

/**
 * Generic data view whose data can be saved to a writer and restored
 * from a reader.
 */
public interface DataView {
  /**
   * Specifies whether this dataview is readonly or not.
   *
   * @param isReadonly true if dataview is readonly, false otherwise
   */
  public void setReadonly(boolean isReadonly);

  /**
   * Specifies whether this dataview is readonly or not.
   *
   * @return true if dataview is readonly, false otherwise
   */
  public boolean isReadonly();

  /**
   * Checks if the dataview is changed and this data are not saved in
   * some persistent storage.
   *
   * @return true if current dataview is dirty, false otherwise
   */
  public boolean isDirty();
  
  /**
   * Loads the dataview data of this component. May throw
   * an IllegalStateException when an internal state corruption is detected.
   *
   * @param in character reader to read the data from
   * @exception IllegalStateException when detects the internal state corruption
   */
  public void load(Reader in);

  /**
   * Tells the dataview to store its data. May throw an IllegalStateException
   * when an internal state corruption is detected.
   *
   * @param out character writer to write data to
   * @exception IllegalStateException when detects the internal state corruption
   */
  public void save(Writer out);
}
