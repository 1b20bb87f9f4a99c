package unnamed;

import java.io.IOException;

  /**
   * The license does not allow the specified language.
   */
  public class LanguageNotAllowedException extends ProjectOpenException
  {
    /**
     * A ProjectOpenException (an IOException), so convert can throw it and the open UI shows its
     * message.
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
