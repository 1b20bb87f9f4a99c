package com.cyrenia.formatter;

import unnamed.FileManagers;
import unnamed.FileManagerImpl;

public class VirtualFileManagerInstaller extends FileManagers
{
  public static void install()
  {
    // Installs FileManagerImpl as the shared FileManagers instance.
    FileManagers.setVirtualFileManager(new FileManagerImpl());
  }
}
