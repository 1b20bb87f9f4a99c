/*
 * Decides which documentation tag descriptors and excluded links apply to an element key. It reads
 * entries from the "Element" resource bundle through a BundleResourceLookup that reports missing
 * keys, and uses switches copied from DocConfig. The constructor sets visibility bits in flags and
 * per-tag switches in tagFlags. enumerateOptions and getElementsNamed parse the "<key>.tags" and
 * "<key>.excludedLinks" entries on first use, follow "Extends->" entries into a parent key, and
 * cache the resulting Vector per key. Switches changed after a key has been loaded therefore do
 * not affect that key's cached result.
 */
package unnamed;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class DocTagFilter implements DocletOptions {

  /**
   * Both prefixes are matched against the start of a trimmed, semicolon-separated entry. The text
   * after the prefix is the parent key or the comma list.
   */
  public static String extendsPrefix = "Extends->";
  public static String excludePrefix = "Exclude:";

  public ResourceLookup resources;

  public boolean listMode = false;
  public boolean enabledByDefault = true;
  public boolean strict = true;

  /**
   * tagFlags maps tag names to Boolean switches. tagEntries and excludedLists cache one Vector per
   * element key.
   */
  public HashMap tagFlags = new HashMap();
  public HashMap tagEntries = new HashMap();
  public HashMap excludedLists = new HashMap();

  public boolean ignoreTags = false;
  public boolean includeAll = false;
  /**
   * Bit mask with 1, 2, 4 and 8 set from the public, protected, package and private include
   * options. For example, public plus private gives 9.
   */
  public int flags = 0;

  public DocTagFilter(DocConfig docConfig) {
    // getBundle throws MissingResourceException if no bundle with this base name can be found.
    ResourceBundle bundle = ResourceBundle.getBundle("com.cyrenia.modules.genhtml.resource.Element");
    this.resources = new BundleResourceLookup(bundle, true);

    setFlag(1, docConfig.isIncludePublic());
    setFlag(2, docConfig.isIncludeProtected());
    setFlag(4, docConfig.isIncludePackage());
    setFlag(8, docConfig.isIncludePrivate());

    setOption("author", docConfig.isIncludeTagAuthor());
    setOption("version", docConfig.isIncludeTagVersion());
    setOption("since", docConfig.isIncludeTagSince());
    setOption("see", docConfig.isIncludeTagSee());
    setOption("param", docConfig.isIncludeTagParam());
    setOption("return", docConfig.isIncludeTagReturn());
    setOption("throws", docConfig.isIncludeTagThrows());
    setOption("deprecated", docConfig.isIncludeDeprecated());

    // includeAll comes from the user-tag option and listMode from the javadoc option.
    setIncludeNested(docConfig.isIncludeTagUser());
    setCompact(docConfig.isJavadoc());
  }

  /**
   * return the excluded links for a given key
   */
  public Vector getElementsNamed(String key) {
    // The empty Vector is stored before it is loaded, and each later call returns that same
    // object, so all callers share one list per key.
    Vector vector = (Vector) excludedLists.get(key);
    if (vector == null) {
      vector = new Vector();
      excludedLists.put(key, vector);
      loadExcludedLinks(key, vector);
    }
    return vector;
  }

  public void setIncludeAll(boolean newListMode) {
    this.ignoreTags = newListMode;
  }

  public void setOption(String option, boolean enable) {
    tagFlags.put(option, new Boolean(enable));
  }

  public void setIncludeNested(boolean newInclude) {
    includeAll = newInclude;
  }

  public void setFlag(int flag, boolean enable) {
    if (enable)
      flags |= flag;
    else
      flags &= ~flag;
  }


  private boolean isTagEnabled(String tagName) {
    if (tagFlags.containsKey(tagName)) {
      // an explicitly set option decides on its own
      if (hasOption(tagName))
        return true;
    } else {
      // other tags follow includeAll
      if (isActive())
        return true;
    }
    return false;
  }

  public boolean isEnabled() {
    return this.listMode;
  }

  public boolean isSet() {
    return this.strict;
  }

  public boolean isActive() {
    return this.includeAll;
  }

  /**
   * A tag with no switch reads as disabled.
   */
  public boolean hasOption(String option) {
    Boolean result = (Boolean) tagFlags.get(option);
    return (result == null) ? false : result.booleanValue();
  }

  public boolean isDone() {
    return this.includeAll;
  }

  public boolean hasFlag(int flag) {
    // True only when every bit of flag is set. With flags 9, hasFlag(1) is true and hasFlag(3) is
    // false.
    return (flags & flag) == flag;
  }

  public void setCompact(boolean newListMode) {
    listMode = newListMode;
  }

  public void setStrict(boolean newStrict) {
    strict = newStrict;
  }

  /**
   * return an Enumeration of TagDescriptor objects for a given key
   */
  public Enumeration enumerateOptions(String key) {
    Vector vector = (Vector) tagEntries.get(key);
    if (vector == null) {
      vector = new Vector();
      tagEntries.put(key, vector);
      loadTags(key, vector);
    }
    return vector.elements();
  }


  /**
   * A parent's links are appended into the same Vector at the position of its "Extends->" entry. A
   * bare "Extends->" fails the length test and is kept as a plain link.
   */
  private synchronized void loadExcludedLinks(String key, Vector v) {
    String tagList = resources.getString(key + ".excludedLinks");

    StringTokenizer tz = new StringTokenizer(tagList, ";");
    while (tz.hasMoreTokens()) {
      String entry = tz.nextToken().trim();

      if (entry.startsWith(extendsPrefix) && entry.length() > extendsPrefix.length()) {
        // parse relationship
        String parentName = entry.substring(extendsPrefix.length()).trim();
        if (parentName.length() > 0) {

          loadExcludedLinks(parentName, v);
        }
      } else {
        v.add(entry);
      }
    }
  }


  /**
   * Each entry is one of three forms: "Extends->parent", "Exclude:a,b", or a dotted descriptor of
   * the form name.title.policy.content.resolvable.
   */
  private synchronized void loadTags(String key, Vector v) {
    String tagList = resources.getString(key + ".tags");

    StringTokenizer tz = new StringTokenizer(tagList, ";");
    while (tz.hasMoreTokens()) {
      String entry = tz.nextToken().trim(); // tag or parent descriptor

      if (entry.startsWith(extendsPrefix) && entry.length() > extendsPrefix.length()) {
        // parse relationship
        String parentName = entry.substring(extendsPrefix.length()).trim();
        if (parentName.length() > 0) {

          loadTags(parentName, v); // resolve parent
        }

      } else if (entry.startsWith(excludePrefix) && entry.length() > excludePrefix.length()) {
        // parse excludes
        String excludeList = entry.substring(excludePrefix.length()).trim();
        if (excludeList.length() > 0) {

          // Each name in the comma list becomes a descriptor with no label, not rendered and not
          // resolvable.
          StringTokenizer tk = new StringTokenizer(excludeList, ",");
          while (tk.hasMoreTokens()) {
            final String tagName = tk.nextToken().trim();
            v.add(new TagDescriptor() {
              private boolean resolvable = false;
              private boolean rendered = false;

              public String getLabel() {
                return null;
              }

              public String getKey() {
                return tagName;
              }

              public String getValueType() {
                return null;
              }

              public boolean isResolvable() {
                return resolvable;
              }

              public String getOutputStyle() {
                return null;
              }

              public boolean isRendered() {
                return rendered;
              }
            });
          }
        }
      } else if (entry.length() > 0) {
        // default case: element descriptor
        StringTokenizer tz2 = new StringTokenizer(entry, ".");
        // For the entry "author.Author.skip.bold.true", tagName is "author". If the tag is
        // enabled, the label is "Author", getValueType gives "skip", getOutputStyle gives "bold",
        // and the descriptor is resolvable.
        final String tagName = tz2.nextToken();
        boolean enable = isTagEnabled(tagName);

        // isDone returns includeAll. A tag that is switched off therefore still gets a
        // non-rendered placeholder while includeAll is true, and is dropped otherwise.
        if (isDone() || enable) {

          TagDescriptor descriptor = null;

          if (!enable) {
            descriptor = new TagDescriptor() {
              private boolean resolvable = false;
              private boolean rendered = false;

              public String getLabel() {
                return null;
              }

              public String getKey() {
                return tagName;
              }

              public String getValueType() {
                return null;
              }

              public boolean isResolvable() {
                return resolvable;
              }

              public String getOutputStyle() {
                return null;
              }

              public boolean isRendered() {
                return rendered;
              }
            };
          } else {

            // Missing parts take defaults: the title falls back to the tag name, policy and
            // content to "", and resolvable to false. Boolean.valueOf yields true only for "true",
            // ignoring case.
            final String tagTitle = tz2.hasMoreTokens() ? tz2.nextToken() : tagName;
            final String unresolvablePolicy = tz2.hasMoreTokens() ? tz2.nextToken() : "";
            final String tagContent = tz2.hasMoreTokens() ? tz2.nextToken() : "";
            final boolean isResolvable = Boolean.valueOf(tz2.hasMoreTokens() ? tz2.nextToken() : "false").booleanValue();

            descriptor = new TagDescriptor() {
              private boolean resolvable = isResolvable;
              private boolean rendered = true;

              public String getLabel() {
                return tagTitle;
              }

              public String getKey() {
                return tagName;
              }

              public String getValueType() {
                return unresolvablePolicy;
              }

              public boolean isResolvable() {
                return resolvable;
              }

              public String getOutputStyle() {
                return tagContent;
              }

              public boolean isRendered() {
                return rendered;
              }
            };
          }
          // Descriptors keep resource order, with a parent's descriptors inserted where its
          // "Extends->" entry stood.
          v.add(descriptor);
        }
      }
    }
  }

}
