/*
 * Makes EnumerationList models, either empty or filled from an enumeration; createModelFromArray
 * returns null for any array.
 */
package unnamed;

import java.util.Enumeration;

public class ListFactory
  implements VFSModelFactory
{


  public VfsModel createModel()
  {
    return new EnumerationList();
  }
  public VfsModel createModelFromEnumeration(Enumeration theCursor) {
    return new EnumerationList(theCursor);
  }

  public VfsModel createModelFromArray(Object[] array) {
    return null;
  }

}
