/*
 * Declares accessors for documentation generation options, flags and named elements, together with
 * constant names for doc comment tags and for generation scopes. How options, flags and elements
 * are stored is left to implementations; the interface only fixes the calls and the string and bit
 * values they share.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public abstract interface DocletOptions
{
  /**
   * The four flag values are distinct single bits and are the values passed to setFlag and
   * hasFlag.
   */
  public static final int FLAG_ONE = 1;
  public static final int FLAG_TWO = 2;
  public static final int FLAG_FOUR = 4;
  public static final int FLAG_EIGHT = 8;
  public static final String authorTag = "author";
  public static final String versionTag = "version";
  public static final String sinceTag = "since";
  public static final String seeTag = "see";
  public static final String paramTag = "param";
  public static final String returnTag = "return";
  public static final String throwsTag = "throws";
  public static final String deprecatedTag = "deprecated";
  /**
   * These scope strings are the same values that ScopeDialogBase.getScope returns and that
   * selectScope compares against.
   */
  public static final String allPackagesScope = "all_packages";
  public static final String currentPackageScope = "current_package";
  public static final String currentSubPackageScope = "current_sub_package";
  public static final String currentDiagramScope = "current_diagram";

  public abstract Vector getElementsNamed(String key);

  public abstract void setIncludeAll(boolean includeAll);

  public abstract void setOption(String option, boolean enable);

  public abstract void setIncludeNested(boolean includeNested);

  public abstract void setFlag(int flag, boolean enable);

  public abstract boolean isEnabled();

  public abstract boolean isSet();

  public abstract boolean isActive();

  public abstract boolean hasOption(String option);

  public abstract boolean isDone();

  public abstract boolean hasFlag(int flag);

  public abstract void setCompact(boolean compact);

  public abstract void setStrict(boolean strict);

  public abstract Enumeration enumerateOptions(String key);
}
