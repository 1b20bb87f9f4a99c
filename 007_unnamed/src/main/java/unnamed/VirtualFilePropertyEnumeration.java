/*
 * Turns a package's virtual files into VirtualFileRwiProperty values holding each file's canonical
 * URL, built one at a time as the enumeration advances. The package must be a SciPackageEx, since
 * the constructor casts it to reach virtualFiles; nextElement and nextRwiProperty share one
 * cursor.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciPackageEx;

import java.util.Enumeration;

/**
 *  Enumerates the canonical URLs of a package's virtual files as properties.
 */
public class VirtualFilePropertyEnumeration implements RwiPropertyEnumeration {

  public Enumeration virtualFileEnumeration;

  public VirtualFilePropertyEnumeration(SciPackage sciPackage) {
    virtualFileEnumeration = ((SciPackageEx)sciPackage).virtualFiles();
  }

  public boolean hasMoreElements() {
    return virtualFileEnumeration.hasMoreElements();
  }

  public Object nextElement() {
    return nextRwiProperty();
  }

  public RwiProperty nextRwiProperty() {
    VirtualFile file = (VirtualFile)virtualFileEnumeration.nextElement();
    return new VirtualFileRwiProperty(file.getCanonicalURL());
  }

}
