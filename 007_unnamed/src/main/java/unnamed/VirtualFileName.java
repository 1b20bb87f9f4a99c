/*
 * Adapts a VirtualFile to the file-name service by reporting its canonical URL as the file name;
 * the wrapped file is fixed at construction.
 */
package unnamed;

import com.cyrenia.openapi.ide.util.FileNameService;
import com.cyrenia.together.service.io.VirtualFile;

/**
* information wrapper
* for VirtualFile
*/
public final class VirtualFileName implements FileNameService {
   public final VirtualFile file;

   public VirtualFileName(VirtualFile file) {
      this.file = file;
   }

   public String getFileName() {
      return file.getCanonicalURL();
   }

}
