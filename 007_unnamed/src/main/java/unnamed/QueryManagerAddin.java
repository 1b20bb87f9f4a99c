/*
 * Startup constructs a QueryManagerImpl and keeps no reference to the new object.
 */
package unnamed;

import com.cyrenia.impl.query.QueryManagerImpl;

public class QueryManagerAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.QueryManagerAddin";

  public void startup() {
    new QueryManagerImpl();
  }
}
