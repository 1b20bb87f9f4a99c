package unnamed;

/**
 * Thrown when a page cannot be closed.
 */
public class PageClosingException extends Exception {
   /**
    * Creates a new instance.
    */
   public PageClosingException() {
   }


   /**
    * Creates a new instance.
    * @param message
    *   the message.
    */
   public PageClosingException( String message ) {
      // The message is the reason the page refused to close.
      super( message );
   }
}
