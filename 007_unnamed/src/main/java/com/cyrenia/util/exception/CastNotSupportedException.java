package com.cyrenia.util.exception;

/**
 * Checked exception, so callers must catch or declare it; the message text is optional.
 */
public class CastNotSupportedException
  extends Exception
  {
    /**
     * Constructor CastNotSupportedException
     */
    public CastNotSupportedException()
    {
    }

    /**
     * Constructor CastNotSupportedException
     *
     * @param text
     */
    public CastNotSupportedException(String text)
    {
        super(text);
    }
} // end class CastNotSupportedException
