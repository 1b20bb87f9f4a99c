/*
 * Pastes the source package into the destination package and returns the pasted result as a
 * package.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciPackage;

public class PackagePaster {
   public SciPackage sourcePackage;
   public SciPackage targetPackage;
   public SciPackage destination;

   public PackagePaster(SciPackage sourcePackage, SciPackage targetPackage, SciPackage destination) {
      this.sourcePackage = sourcePackage;
      this.targetPackage = targetPackage;
      this.destination = destination;
   }

   public SciPackage paste2() {
      SciContainer container = (SciContainer)this.destination;
      // The destination is cast to SciContainer and the result to SciPackage, so either of another
      // kind throws ClassCastException.
      return (SciPackage)container.paste(this.sourcePackage, null, false);
   }
}
