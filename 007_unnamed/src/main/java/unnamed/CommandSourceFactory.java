package unnamed;

import com.cyrenia.openapi.rwi.RwiPackage;

/**
 * Creates instances of {@link CommandSource}.
 */
public interface CommandSourceFactory {
  /** Creates a {@link CommandSource}.
   * @param target where to put created diagram
   */
  CommandSource create (RwiPackage target, boolean isEdit);
}
