/*
 * Accepts a name only if it lies directly below the directory whose trailing slash sits at index
 * depth; it may end in one more slash.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public class DirectoryChildPredicate implements UnaryPredicate {

  public final ZipVirtualFile owner;
  public int depth;
  
  public DirectoryChildPredicate(ZipVirtualFile owner, int depth) {
    this.owner = owner;
    this.depth = depth;
  }
  
  public boolean execute(Object entry) {
    String name = (String)entry;
    if(name.length() <= depth || (depth != 0 && name.charAt(depth) != '/'))
      return false;
      // For depth 1, "a/b.txt" and "a/c/" pass, but "a/c/d" fails.
      int i = name.indexOf("/", depth+1);
      if(i >= 0 && i != name.length() - 1)
        return false;
    return true;
  }

}
