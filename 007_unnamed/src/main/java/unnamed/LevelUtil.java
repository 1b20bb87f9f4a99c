/*
 * Decides whether two configuration levels share the same root source.
 */
package unnamed;

import com.cyrenia.openapi.util.Comparing;
import com.cyrenia.together.impl.configCore.Level;

/*
 * Compares two configuration levels by their root source levels.
 */
public abstract class LevelUtil {
  public static boolean isSameLevel(Level level1, Level level2) {
    if (level1 != null) {
      // Walks getSource until a level is its own source; a null level skips the walk and is
      // compared as null.
      while (level1.getSource() != level1)
        level1 = level1.getSource();
    }
    if (level2 != null) {
      while (level2.getSource() != level2)
        level2 = level2.getSource();
    }
    return Comparing.equal(level1,level2);
  }
}
