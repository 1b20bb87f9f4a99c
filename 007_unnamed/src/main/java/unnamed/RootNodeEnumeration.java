package unnamed;

import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectNode;
import com.cyrenia.openapi.ide.project.enum_.IdeProjectNodeEnumeration;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;

/**
 * Root enumeration to support processing the nodes of projects
 * The ProjectNode represents each node of the project.
 */
public class RootNodeEnumeration implements IdeProjectNodeEnumeration {

	/**
	 * Holds ProjectRoot elements; each call to next wraps one root's file.
	 */
	public Enumeration rootEnumeration = null;
	public IdeProject project = null;

  /**
	* Constructor
	* @param project - user project.
  * @param enumeration - Enumeration over the root nodes in the project
  */
	public RootNodeEnumeration(IdeProject project, Enumeration enumeration) {
		rootEnumeration = enumeration;
		this.project = project;
	}

  /**
	 * Test for more elements
	 * @return		boolean to see if there are more elements
	 */
	public boolean hasMoreElements() {
		return rootEnumeration.hasMoreElements();
	}

  /**
   * Next element
   * @return Object - next element in the enumeration
   */
	public Object nextElement() {
		// Delegates so both accessors consume the same underlying element.
		return nextIdeProjectNode();
  	}

  /**
	* Get next IdeProjectNode
  * @return IdeProjectNode
	*/
	public IdeProjectNode nextIdeProjectNode() {
		ProjectRoot root = (ProjectRoot)rootEnumeration.nextElement();
		// Each call builds a new node with a null parent for the root file.
		return new ProjectNode(project, null, root.getVirtualFile());
	}
}
