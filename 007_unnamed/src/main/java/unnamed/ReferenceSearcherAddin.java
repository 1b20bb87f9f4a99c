/*
 * Startup constructs three default factories, for ref searchers, reference info and ref importers,
 * keeping none of them.
 */
package unnamed;

/**
* Installs the RefsSearcher factories
*/
public class ReferenceSearcherAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.ReferenceSearcherAddin";

  public void startup()
  {
    new DefaultRefSearcherFactory();
    new DefaultReferenceInfoFactory();
    new DefaultRefImporterFactory();
  }
}
