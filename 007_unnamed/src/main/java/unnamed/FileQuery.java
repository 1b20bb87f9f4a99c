/*
 * Query function "file" evaluates an inner query to a virtual file identifier and, when that file
 * exists, returns an element enumeration over a wrapper of it; otherwise it returns null. register
 * installs a builder that creates one instance per call site, taking its first argument as the
 * inner query.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileManager;
import com.cyrenia.together.service.io.query.VirtualFileQuery;

public class FileQuery extends VirtualFileQuery {
	public Query innerQuery;

	public FileQuery(Query innerQuery) {
		this.innerQuery = innerQuery;
	}

	/**
	 * A null inner query or identifier gives null. Any exception, including a cast failure when
	 * the inner result is not a String, is swallowed and also gives null.
	 */
	public Object execute(Context ctx) {
		VirtualFileManager virtualFileManager;

		virtualFileManager = VirtualFileAccess.getVirtualFileManager();
		try {
			String virtualFileIdentifier = null;
			if (innerQuery != null) {
				virtualFileIdentifier = (String) innerQuery.execute(ctx);
			}
			if (virtualFileIdentifier != null) {
				VirtualFile f = virtualFileManager.getVirtualFile(virtualFileIdentifier);
				if (f.exists()) {
					return new ElementEnumeration(new VirtualFileWrapper(f));
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/** Registers function with QueryManager
	 */
	public static void register() {
		QueryManager qm = QueryManager.getInstance();
		QueryBuilder fdc = new QueryBuilder() {
			public Query execute(Query[] args)
					throws QueryException {
				return new FileQuery(args[0]);
			}
		};
		// Declared with one String parameter; the builder reads only args[0].
		qm.registerFunction(fdc,
						"file",
						null, new Class[] { String.class });
    }

    public String toString() {
        // Renders as file(...) around the inner query's text, for example file(null) when no inner
        // query was given.
        return new StringBuffer("file(").append(innerQuery).append(")").toString();
    }
}
