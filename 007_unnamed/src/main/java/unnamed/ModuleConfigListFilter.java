/*
 * Filename filter that accepts any name ending in ".config".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ModuleConfigListFilter
  implements FilenameFilter
{
  public boolean accept(File directory, String name)
  {
    return name.endsWith(".config");
  }
}
