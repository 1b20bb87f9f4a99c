/*
 * Contract for creating, removing and updating views of virtual files. updateView receives a
 * VirtualFileEvent along with the view, and one createView overload takes an extra int.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileEvent;

public interface VirtualFileDiagramModel {
    public abstract VirtualFileView createView(VirtualFile vf, VirtualFileView vi);

    public abstract VirtualFileView createView(VirtualFile vf, VirtualFileView vi, int i);

    public abstract void removeView(VirtualFileView vi);

    public abstract void updateView(VirtualFileView vi, VirtualFileEvent vj);
}
