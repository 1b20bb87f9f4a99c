/*
 * Maps a VirtualFile to a model file object, or to null when it should be left out. Directories,
 * files with no language and design files whose extension starts with "df" give null. Other
 * non-C-family files are always loaded through SciModelBase.getFile. For "cpp", "idl" and "comidl"
 * files, the access of the parent directory's project root decides the result. The two vectors act
 * as a cache of that decision that persists across calls.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Vector;

import unnamed.InstanceHolder;
import unnamed.SourceFileSymbol;

public final class DirectoryFileMapper
implements UnaryOperation
{
  /**
   * Parent directories whose files are fully loaded. Entries are appended during execute, so the
   * caller's vector grows.
   */
  public final Vector projectDirs;
  /**
   * Parent directories under "import" roots. Their files are only looked up in the cache and are
   * never loaded.
   */
  public final Vector importedDirs;

  public DirectoryFileMapper(Vector importedDirs, Vector projectDirs)
  {
    this.importedDirs = importedDirs;
    this.projectDirs = projectDirs;
  }

  public Object execute(Object oObj)
  {
    VirtualFile vf = (VirtualFile)oObj;
    if (vf.isFile())
    {
      String language = Util.getLanguage(vf);
      // Languages are compared with != against literals, which matches only when Util.getLanguage
      // returns the same string instance.
      if (language != "cpp")
      {
        // a file without extension counts as C++ if the C++ model already caches it
        String extension = vf.getExtension();
        if ((extension == null || extension.length() == 0) && InstanceHolder.getInstance().getLanguageByName("cpp") != null
            && SciModelBase.getInstance().getCachedFile("cpp", vf) != null)
          language = "cpp";
      }
      // C++, IDL and COM IDL take the root-based path in the else branch; every other non-null
      // language is loaded directly.
      if (language != "cpp" && language != "idl" && language != "comidl")
      {
        if (language != null)
        {
          if (language == "design")
          {
            String ext = vf.getExtension();
            if ((ext != null) && (ext.startsWith("df")))
              return null;
          }
          return Factory.createFile(SciModelBase.getInstance().getFile(language, vf));
        }
      }
      else
      {
        // Files of this in-memory type skip the root check and are always loaded.
        if (vf instanceof MyVirtualFile)
          return Factory.createFile(SciModelBase.getInstance().getFile(language, vf));
        VirtualFile parentDir = vf.getParent();
        // files of imported roots are only taken from the cache
        if (importedDirs.contains(parentDir))
        {
          SourceFileSymbol fileSymbol = SciModelBase.getInstance().getCachedFile(language, vf);
          return fileSymbol != null ? Factory.createFile(fileSymbol) : null;
        }
        if (projectDirs.contains(parentDir))
          return Factory.createFile(SciModelBase.getInstance().getFile(language, vf));
        // Only reached for a directory that neither vector knows yet. A null root gives null, as
        // does a "skip" root, and neither is remembered, so the lookup runs again on the next
        // call.
        ProjectRoot root = SciPackageManager.getInstance().getRootForDir(parentDir);
        if (root != null)
        {
          String access = root.getAccess();
          if ("import".equals(access))
          {
            importedDirs.addElement(parentDir);
            SourceFileSymbol fileSymbol = SciModelBase.getInstance().getCachedFile(language, vf);
            return fileSymbol != null ? Factory.createFile(fileSymbol) : null;
          }
          if (!"skip".equals(access))
          {
            projectDirs.addElement(parentDir);
            return Factory.createFile(SciModelBase.getInstance().getFile(language, vf));
          }
        }
      }
    }
    // Reached for directories, for a null language and for C-family files whose root is missing or
    // skipped.
    return null;
  }
}
