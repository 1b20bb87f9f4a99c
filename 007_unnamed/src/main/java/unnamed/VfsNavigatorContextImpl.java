/*
 * Query context holding one virtual file, which answers requests for the file-owner role with
 * itself.
 */
package unnamed;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.tools.ClassMap;

public class VfsNavigatorContextImpl extends DefaultContext implements VfsNavigatorContext {
    public VirtualFile file;

    public Object getInstanceOf(Class key) {
        // isAssignableFrom matches VirtualFileOwner and any of its supertypes, so asking for
        // Object also returns this context; other keys go to DefaultContext.
        if (key.isAssignableFrom(ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner"))) {
            return this;
        }
        else
            return super.getInstanceOf(key);
    }

    public VirtualFile getVirtualFile() {
        return file;
    }

    public void setVirtualFile(VirtualFile file) {
        this.file = file;
    }
}
