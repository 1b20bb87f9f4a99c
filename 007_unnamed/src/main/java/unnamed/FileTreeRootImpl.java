package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * Carries a virtual file together with an optional query name and boolean query; both may be null,
 * and the shorter constructors pass null for whichever is omitted.
 */
public class FileTreeRootImpl
implements FileTreeRoot
{
    public VirtualFile query;
    public String name;
    public BooleanQuery query2;
    
    public FileTreeRootImpl(VirtualFile file) {
        this(file, null, null);
    }
    
    public FileTreeRootImpl(VirtualFile file, BooleanQuery query) {
        this(file, null, query);
    }
    
    public FileTreeRootImpl(VirtualFile file, String name) {
        this(file, name, null);
    }
    
    public FileTreeRootImpl(VirtualFile file, String name, BooleanQuery query) {
        
        // Despite its name, the field query holds the file; query2 holds the boolean query.
        this.query = file;
        this.name = name;
        this.query2 = query;
    }
    
    public BooleanQuery getQuery() {
        return this.query2;
    }
    
    public String getQueryName() {
        return this.name;
    }
    
    public VirtualFile getVirtualFile() {
        return this.query;
    }
}
