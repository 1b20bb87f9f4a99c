/*
 * Collects file names from one resource node into a files vector and a definition-files vector.
 */
package unnamed;

import java.util.Vector;

public interface FileCollector {

  public void collect(Object resourceNode);
  public Vector getFiles();
  public Vector getDefinitionFiles();

}
