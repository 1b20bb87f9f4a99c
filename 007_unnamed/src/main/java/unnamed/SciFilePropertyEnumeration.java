/*
 * Wraps a file enumeration, taken from a package or given directly, and returns each file's
 * qualified name as a SciFileRwiProperty. Each property is built only when asked for, and
 * nextElement and nextRwiProperty advance the same underlying enumeration.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciFileEnumeration;

/**
 *  Enumerates the qualified names of a package's files as properties.
 */
public class SciFilePropertyEnumeration implements RwiPropertyEnumeration {

  public SciFileEnumeration fileEnumeration;

  public SciFilePropertyEnumeration(SciPackage sciPackage) {
    fileEnumeration = sciPackage.files();
  }

  public SciFilePropertyEnumeration(SciFileEnumeration enumeration) {
    this.fileEnumeration = enumeration;
  }

  public boolean hasMoreElements() {
    return fileEnumeration.hasMoreElements();
  }

  public Object nextElement() {
    return nextRwiProperty();
  }

  public RwiProperty nextRwiProperty() {
    return new SciFileRwiProperty(fileEnumeration.nextSciFile().getQualifiedName());
  }

}
