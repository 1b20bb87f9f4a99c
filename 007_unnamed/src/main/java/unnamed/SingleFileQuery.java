/*
 * Query function "singleFile" evaluates an inner query to a virtual file identifier like "file"
 * does, but returns the wrapper of an existing file directly instead of an enumeration, and null
 * otherwise. register installs a builder that creates one instance per call site from the first
 * argument.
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
import com.cyrenia.together.tools.ClassMap;

public class SingleFileQuery implements Query {
	public Query innerQuery;

	public SingleFileQuery(Query innerQuery) {
		this.innerQuery = innerQuery;
	}

	/**
	 * A null inner query, a null identifier or a missing file gives null. Exceptions from the
	 * inner query, the cast or the file manager are swallowed and also give null.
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
					return new VirtualFileWrapper(f);
				}
			}
		} catch (Exception e) {
		}
		;
		return null;
	}

	/**
	 * The declared result type is resolved by name through ClassMap rather than by a class
	 * literal.
	 */
	public Class getResultClass() {
		return ClassMap.forName("com.cyrenia.together.service.io.query.VirtualFileOwner");
	}
	
	/** Registers function with QueryManager
	 */
	public static void register() {
		QueryManager qm = QueryManager.getInstance();
		QueryBuilder fdc = new QueryBuilder() {
			public Query execute(Query[] args)
					throws QueryException {
				return new SingleFileQuery(args[0]);
			}
		};
		// Registered with one String parameter; the builder wraps args[0].
		qm.registerFunction(fdc,
						"singleFile",
						null, new Class[] { String.class });
    }
    
    public String toString() {
        // Produces singleFile(...) around the inner query's text, for example singleFile(null)
        // when no inner query was given.
        return new StringBuffer("singleFile(").append(innerQuery).append(")").toString();
    }
}
