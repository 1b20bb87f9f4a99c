package unnamed;

import java.util.Enumeration;

public class ListFactory
  implements VFSModelFactory
{


  public VFSModel createModel()
  {
    return new EnumerationList();
  }
  public VFSModel createModelFromEnumeration(Enumeration theCursor) {
    return new EnumerationList(theCursor);
  }

  /**
   * Models cannot be built from arrays; callers always get null.
   */
  public VFSModel createModelFromArray(Object[] array) {
    return null;
  }

}
