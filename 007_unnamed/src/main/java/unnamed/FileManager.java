package unnamed;

import java.io.IOException;

/**
 * Installed through FileManagers.setVirtualFileManager. Resolves names and paths to VirtualFileHandle
 * handles, and both lookups may throw IOException.
 */
public
interface FileManager
{
  /**
   * Returns the virtual file handle for a name relative to its parent.
   *
   * @param parent parent file/directory wrapped into virtual handle
   * @param name file/directory name, relative to its parent
   * @return virtual file handle
   * @exception IOException if an i/o error occurs.
   */
  public VirtualFileHandle resolveFile(VirtualFileHandle parent, String name)
      throws IOException;

  /**
   * Returns the virtual file handle for the given path.
   *
   * @exception IOException if an i/o error occurs.
   */
  public VirtualFileHandle findFile(String path) throws IOException;

}
