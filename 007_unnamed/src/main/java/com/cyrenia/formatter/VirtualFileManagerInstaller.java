package com.cyrenia.formatter;

import unnamed.FileManagers;
import unnamed.VirtualFileManager2;

public class VirtualFileManagerInstaller extends FileManagers
{
  public static void install()
  {
    // Installs VirtualFileManager2 as the shared FileManagers instance.
    FileManagers.setVirtualFileManager(new VirtualFileManager2());
  }
}
