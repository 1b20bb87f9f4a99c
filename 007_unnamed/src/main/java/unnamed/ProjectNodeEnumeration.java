/*
 * Turns an enumeration of VirtualFiles into project nodes on demand. Each call pulls the next file
 * and wraps it in a new ProjectNode under the given parent, in the parent's project. Nodes are not
 * cached, so each element yields a fresh node, and every element must be a VirtualFile.
 */
package unnamed;

import com.cyrenia.openapi.ide.project.IdeProjectNode;
import com.cyrenia.openapi.ide.project.enum_.IdeProjectNodeEnumeration;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

public class ProjectNodeEnumeration
   implements IdeProjectNodeEnumeration
{

   public ProjectNodeEnumeration(IdeProjectNode parent, Enumeration files)
   {
      this.files = null;
      this.parent = null;
      this.parent = parent;
      this.files = files;
   }

   public boolean hasMoreElements()
   {
      // Delegates to the file enumeration, so the nodes end exactly when the files do.
      return files.hasMoreElements();
   }

   public Object nextElement()
   {
      return nextIdeProjectNode();
   }

   public IdeProjectNode nextIdeProjectNode()
   {
      VirtualFile file = (VirtualFile)files.nextElement();
      return new ProjectNode(parent.getProject(), parent, file);
   }

   public Enumeration files;
   public IdeProjectNode parent;
}
