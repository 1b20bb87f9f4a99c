package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.together.service.io.query.VirtualFileOwner;

/**
 * Virtual file owner that also exposes a boolean query and its name.
 */
public interface FileTreeRoot extends VirtualFileOwner {
    public BooleanQuery getQuery();

    public String getQueryName();
}
