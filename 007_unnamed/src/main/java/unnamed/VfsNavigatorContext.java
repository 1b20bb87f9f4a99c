/*
 * A query context that is also a virtual file owner, with its qualified interface name kept as a
 * constant.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.together.service.io.query.VirtualFileOwner;

public interface VfsNavigatorContext extends Context, VirtualFileOwner {
    public static final String VFS_CONTEXT_NAME = "com.cyrenia.together.impl.vfsNavigator.query.VfsNavigatorContext";
}
