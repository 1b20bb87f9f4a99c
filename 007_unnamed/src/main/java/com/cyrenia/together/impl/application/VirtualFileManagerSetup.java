/*
 * Installs a new VirtualFileManagerImpl through VirtualFileAccess's static setter; ApplicationImpl
 * does this after registering addins and before loading the session config level.
 */
package com.cyrenia.together.impl.application;

import com.cyrenia.together.impl.io.VirtualFileManagerImpl;
import com.cyrenia.together.service.io.VirtualFileAccess;

public class VirtualFileManagerSetup
   extends VirtualFileAccess {

  public static void setupVirtualFileManager() {
      VirtualFileAccess.setVirtualFileManager(new VirtualFileManagerImpl());

  }
}
