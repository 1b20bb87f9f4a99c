package unnamed;

/**
 * Installs query handling for the application
 */
public class ApplicationQueriesAddin implements Addin
{
    public String addinClassName = "com.cyrenia.together.addin.ApplicationQueriesAddin";

  public ApplicationQueriesAddin() {
    super();
  }

    /**
     * Sets up query handling for the application
     */
  public void startup() {
    // The instance is not kept; constructing it is what installs the query handling.
    new ApplicationQueries();
  }

}
