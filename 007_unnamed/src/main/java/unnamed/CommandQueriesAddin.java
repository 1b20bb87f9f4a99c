/*
 * Startup constructs a CommandQueries object and keeps no reference, so only what its constructor
 * does remains.
 */
package unnamed;

import com.cyrenia.together.impl.commandQuery.CommandQueries;

/**
 * Installs query handling for command items.
 */
public class CommandQueriesAddin implements Addin
{
  public String addinClassName = "com.cyrenia.together.addin.CommandQueriesAddin";

  public CommandQueriesAddin() {
    super();
  }

  public void startup() {
    new CommandQueries();
  }

}
