package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.project.ProjectRoot;

/**
 * Filter that withdraws all objects but roots
 * with the access kind "import".
 */
final class ImportRootFilter implements UnaryOperation {
    /**
     * Passes only roots with access "import". Null slots stay null.
     */
    public Object execute(Object object) {
        if (object == null) return null;
        ProjectRoot root = (ProjectRoot) object;
        return "import".equals(root.getAccess()) ? object : null;
    }
}
