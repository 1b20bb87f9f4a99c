/*
 * Marks a package that is backed by a single VirtualFile, which release uses for non-directory
 * packages.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciPackageEx;

public interface SciPackageFileBase
extends SciPackageEx
{
  VirtualFile getVirtualFile();
}
