/*
 * At IDE startup, registers a CvsProviderType with the VCS provider registry on every platform.
 */
package com.cyrenia.modules.vcs;

import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.vcs.VcsProviderRegistryAccess;

import unnamed.CvsProviderType;

public class CvsCSProvider
  implements IdeStartup
{

  public void autorun()
  {
    VcsProviderRegistryAccess.getRegistry().registerProvider(new CvsProviderType());
  }

}
