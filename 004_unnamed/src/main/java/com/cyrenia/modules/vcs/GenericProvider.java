/*
 * At IDE startup, registers the unnamed package's GenericProvider with the VCS provider registry
 * on any platform.
 */
package com.cyrenia.modules.vcs;

import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

public class GenericProvider
  implements IdeStartup
{

  public GenericProvider()
  {
  }

  public void autorun()
  {
    // Fully qualified because this class has the same simple name.
    VcsProviderRegistryAccess.getRegistry().registerProvider(new unnamed.GenericProvider());
  }

}
