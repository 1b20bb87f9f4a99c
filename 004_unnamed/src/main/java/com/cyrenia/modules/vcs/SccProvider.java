/*
 * At IDE startup, registers the scc package's ProviderType with the VCS provider registry, but
 * only on Windows.
 */
package com.cyrenia.modules.vcs;

import com.cyrenia.modules.vcs.scc.ProviderType;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

public class SccProvider
  implements IdeStartup
{

  public void autorun()
  {
    // Lower-cased os.name must start with "windows"; other systems skip registration entirely.
    if (!System.getProperty("os.name").toLowerCase().startsWith("windows"))
    {
      return;
    }

    VcsProviderRegistryAccess.getRegistry().registerProvider(new ProviderType());
  }

}
