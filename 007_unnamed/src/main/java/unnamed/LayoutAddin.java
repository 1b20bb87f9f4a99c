package unnamed;

/**
 * Sets up functionality for the Layout component.
 */
public class LayoutAddin implements Addin
{
  public String addinClassName =  "com.cyrenia.together.addin.LayoutAddin";

  public LayoutAddin() {
    super();
  }

  public void startup() {
    // The factory instance is not kept; construction alone does the setup.
    new LayoutFactoryImpl();
  }
}
