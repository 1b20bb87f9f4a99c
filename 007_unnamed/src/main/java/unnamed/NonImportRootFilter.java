package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.project.ProjectRoot;

/**
 * Same as ImportRootFilter except that it returns the corresponding
 * project root if its access kind is not import.
 */
final class NonImportRootFilter implements UnaryOperation {
    /**
     * Returns the object only for a non-import root. Null slots stay null, so filtering
     * enumerations drop them.
     */
    public Object execute(Object object) {
        if (object == null) return null;
        ProjectRoot root = (ProjectRoot) object;
        return "import".equals(root.getAccess()) ? null : object;
    }
}
