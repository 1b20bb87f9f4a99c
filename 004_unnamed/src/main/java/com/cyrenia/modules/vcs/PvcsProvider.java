/*
 * At IDE startup, registers a PvcsProviderType with the VCS provider registry, only when running
 * on Windows.
 */
package com.cyrenia.modules.vcs;

import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

import unnamed.PvcsProviderType;

public class PvcsProvider
  implements IdeStartup
{

  public void autorun()
  {
    // Any os.name starting with "windows", ignoring case, passes; otherwise nothing is registered.
    if (!System.getProperty("os.name").toLowerCase().startsWith("windows"))
      return;

    VcsProviderRegistryAccess.getRegistry().registerProvider(new PvcsProviderType());
  }

}
