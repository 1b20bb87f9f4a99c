package unnamed;

import com.cyrenia.openapi.util.enum_.DoubleEnumeration;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;

/**
 * Responds to 'logicallyReadonly' and 'synchronizeExternal'
 * queries for files of the open project.
 */
public final class ProjectPropertyDelegate implements VirtualFilePropertyDelegate {

	/** Supported property keys */
	public Enumeration keys;

	public ProjectPropertyDelegate() {
		// The same enumeration is returned on every call, so it can be walked through only once.
		keys = new DoubleEnumeration("logicallyReadonly", "synchronizeExternal");
	}

	/**
	 * For 'logicallyReadonly' returns whether the file's project root is read-only;
	 * otherwise returns TRUE if the file lies beside the project file, else null.
	 */
	public Object getDelegatedProperty(VirtualFile file, Object propertyKey) {
		// handle query 'logicallyReadonly'
		if("logicallyReadonly".equals(propertyKey)) {
			Project p = ProjectAccess.getProject();
			// A closed project, or a file outside every root, is reported as not read-only.
			if(p.isOpen()) {
				ProjectRoot root = p.findRoot(file);
				if(root != null) {
					// Only the exact access value "readonly" counts as read-only.
					return new Boolean( "readonly".equals(root.getAccess()) );
				}
			}
			return Boolean.FALSE;
		}
		
		// handle query 'synchronizeExternal'
		Project p = ProjectAccess.getProject();
		// Only files in the same directory as the project file count.
		if(p.isOpen() && p.getVirtualFile().getParent().equals(file.getParent())) {
			return Boolean.TRUE;
		}
	
		return null;
	}

	public Enumeration supportedKeys() {
		return keys;
	}

}
