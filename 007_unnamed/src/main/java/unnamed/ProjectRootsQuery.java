/*
 * Query "projectRoots" for the VFS navigator context. It returns an Object[] of the open project's
 * roots, leaving out roots whose access is "skip" or "import". A closed project yields an empty
 * array. getResultClass loads the Object[] class once and caches it statically.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.tools.ClassMap;

import java.util.Enumeration;
import java.util.Vector;

public class ProjectRootsQuery implements Query {
  public static Class objectArrayClass;

  public static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public Object execute(Context context) {
    if(ProjectAccess.getProject().isOpen()) {
      Vector tmp = new Vector();
      for(Enumeration roots = ProjectAccess.getProject().roots();
          roots.hasMoreElements();) {
        ProjectRoot curr = (ProjectRoot)roots.nextElement();
        // Calling equals on the constants keeps a root with null access in the result instead of
        // throwing.
        if(!"skip".equals(curr.getAccess()) && !"import".equals(curr.getAccess())) {
          tmp.addElement(curr);
        }
      }
      // The copy keeps the order in which roots() delivered the roots.
      int size = tmp.size();
      Object[] results = new Object[size];
      for(int i = 0; i < size; i++) {
        results[i] = tmp.elementAt(i);
      }
      return results;
    }
    else {
      return new Object[0];
    }
  }

  public Class getResultClass() {
    // "[Ljava.lang.Object;" is the binary name of Object[], so Class.forName returns the Object[]
    // class. It is cached in the static field after the first call.
    return objectArrayClass!= null? objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"));
  }

  public static void register() {
    QueryManager.getInstance().registerMacro(new ProjectRootsQuery(), "projectRoots", new Class[]{ClassMap.forName("com.cyrenia.together.impl.vfsNavigator.query.VfsNavigatorContext")});
  }
}
