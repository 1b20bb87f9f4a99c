package unnamed;

import java.io.IOException;

  /**
   * The license does not allow the specified language.
   */
  public class LanguageNotAllowedException extends IOException
  {
    /**
     * Extends IOException so convert can throw it through its IOException signature.
     */
    public LanguageNotAllowedException()
    {
      super();
    }

    public LanguageNotAllowedException( String s )
    {
      super( s );
    }
  }
