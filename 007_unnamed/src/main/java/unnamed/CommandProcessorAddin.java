package unnamed;

/**
 * This class is used to set up the implementation for the CommandProcessor.
 */
public class CommandProcessorAddin implements Addin {

    /**
     * Fully qualified name of this addin.
     */
    public String addinClassName = "com.cyrenia.together.addin.CommandProcessorAddin";

    /**
     * Constructor.
     */
    public CommandProcessorAddin() {
        super();
    }

  /**
   * Stub to create the implementation object.
   */
  public void startup() {
    // The result is discarded; the implementation object is created only for what its constructor
    // sets up.
    new CommandProcessorImpl();
  }

}
