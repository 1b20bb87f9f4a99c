/*
 * Single-method receiver of RwiElement results, such as those RwiDiagramListener hands back.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

public interface RwiElementCallback {
   void accept(RwiElement element);
}
