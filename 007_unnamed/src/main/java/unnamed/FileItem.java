/*
 * An item comparing two java.io.File objects, either of which may be null. It answers name,
 * absolute-path and existence keys from the files and hands every other key, or a null answer, to
 * AbstractItem.
 */
package unnamed;

import java.io.File;

public class FileItem extends AbstractItem {

  public FileItem(FileItem parent, DirectoryEntryFactory model, File source, File target) {
    super(parent, model, source, target);
  }

  public FileItem(DirectoryEntryFactory model, File source, File target) {
    super(model, source, target);
  }

  public FileItem(File source, File target) {
    super(source, target);
  }

  /**
   * Prefers the source file's name and falls back to the target's. It is null when both are null,
   * so $name then yields the default.
   */
  public String getName() {
    if (getSource() != null) {
      return getSourceFile().getName();
    } else if (getTarget() != null) {
      return getTargetFile().getName();
    } else {
      return null;
    }
  }

  public Object setAttribute(String name, Object defaultValue) {
    Object result = null;
    if ("$name".equals(name)) {
      result = getName();
    } else if ("$source_full_name".equals(name)) {
      result = getSourcePath();
    } else if ("$target_full_name".equals(name)) {
      result = getTargetPath();
    } else if ("$target_exists".equals(name)) {
      if (isTargetExists()) {
        result = TRUE_VALUE;
      }
    } else if ("$source_exists".equals(name)) {
      if (isSourceExists()) {
        result = TRUE_VALUE;
      }
    } else if ("$equal".equals(name) && isSameType()) {
      result = TRUE_VALUE;
    }
    return (result == null) ? super.setAttribute(name, defaultValue) : result;
  }

  private File getSourceFile() {
    return (File) getSource();
  }

  public String getSourcePath() {
    return getSource() != null ? getSourceFile().getAbsolutePath() : null;
  }

  private File getTargetFile() {
    return (File) getTarget();
  }

  public String getTargetPath() {
    return getTarget() != null ? getTargetFile().getAbsolutePath() : null;
  }

  public boolean isSameType() {
    if (isTargetExists() && isSourceExists()) {
      return getTargetFile().isFile() == getSourceFile().isFile();
    } else {
      return false;
    }
  }

  public boolean isSourceExists() {
    // A null source counts as absent, so $source_exists then falls through to the default.
    return getSource() != null ? getSourceFile().exists() : false;
  }

  public boolean isTargetExists() {
    return getTarget() != null ? getTargetFile().exists() : false;
  }

}
