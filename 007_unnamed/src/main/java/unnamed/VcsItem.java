/*
 * An item pairing a VirtualFile source with a VcsFile target and answering comparison keys from
 * version-control status. resolveStatus looks up the status lazily, through commands run with the
 * IDE manager's addCommandAndWait, and caches it in vcsStatus. isChanged and isAdded turn that
 * status into the $equal and $target_exists flags that the renderers read.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.vcs.VcsProvider;
import com.cyrenia.openapi.vcs.VcsProviderException;
import com.cyrenia.together.service.io.VirtualFile;

public class VcsItem extends AbstractItem {

  public VcsStatus vcsStatus = null;
  /**
   * Shared by all instances: the first item whose target's provider is valid and has a started
   * session runs the status request and clears this flag for every later item.
   */
  public static boolean statusRefreshPending = true;

  public VcsItem(VcsItem parent, VcsEntryFactory model, VirtualFile source, VcsFile target) {
    super(parent, model, source, target);
    refreshStatus();
  }

  public VcsItem(VcsEntryFactory model, VirtualFile source, VcsFile target) {
    super(model, source, target);
    refreshStatus();
  }

  public VcsItem(VirtualFile source, VcsFile target) {
    super(source, target);
    refreshStatus();
  }

  public void refreshStatus() {
    if (statusRefreshPending && getTarget() != null) {
      final VcsFile vcsFile = (VcsFile) getTarget();
      final VcsProvider provider = vcsFile.getProvider();
      // Returning here leaves the flag set, so the next item constructed tries again.
      if (!provider.isValid() || !provider.isSessionStarted()) {
        return;
      }
      final String[] fileNames = new String[]{};
      final int[] statuses = new int[0];
      IdeManagerAccess.getManager().addCommandAndWait(new Runnable() {
        public void run() {
          try {
            provider.execGetFilesStatuses(fileNames, statuses);
          } catch (VcsProviderException ex) {
            // a failed status refresh is ignored
          }
        }
      });
      // Cleared even when the provider threw, since the exception is swallowed inside the command.
      statusRefreshPending = false;
    }
  }

  /**
   * Items are equal when the other item's source is non-null and has the same full name; targets
   * and status are not compared.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof VcsItem)) {
      return false;
    }
    VcsItem item = (VcsItem) obj;
    VirtualFile vf = (VirtualFile) item.setAttribute("$source", null);
    if (vf == null || (!vf.getFullName().equals(getFullName()))) {
      return false;
    }
    return true;
  }

  /**
   * Returns null without caching when there is no target or no source, when the source is an
   * unstable directory, or when the VCS file is not accessible or not versioned. A non-null status
   * is kept for later calls. The VCS file is updated before isAccessible and isVersioned are read.
   */
  private VcsStatus resolveStatus() {
    if (vcsStatus == null) {
      if (getTarget() == null) {
        return null;
      }
      final VirtualFile vf = (VirtualFile) getSource();

      if (vf != null && vf.isDirectory() && !vf.isStable()) {
        return null;
      }

      final VcsFile vcsFile = (VcsFile) getTarget();

      if (vf == null || vcsFile == null) {
        return null;
      }
      IdeManagerAccess.getManager().addCommandAndWait(new Runnable() {
        public void run() {
          VcsEntryFactory.updateItem(vcsFile);
        }
      });
      if (!vcsFile.isAccessible() || !vcsFile.isVersioned()) {
        return null;
      }
      IdeManagerAccess.getManager().addCommandAndWait(new Runnable() {
        public void run() {
          setVcsStatus(new RevisionStatus(vcsFile.getStatus(vf.getShortName())));
        }
      });
    }
    return vcsStatus;
  }

  public String getName() {
    return getFile() != null ? getFile().getShortName() : "";
  }

  public Object setAttribute(String name, Object defaultValue) {
    Object result = null;
    if ("$name".equals(name)) {
      result = getName();
    } else if ("$source_full_name".equals(name)) {
      result = getFullName();
    } else if ("$target_full_name".equals(name)) {
      result = "VCS reposirtory";
    } else if ("$target_exists".equals(name)) {
      if (isAdded()) {
        result = TRUE_VALUE;
      }
    } else if ("$source_exists".equals(name)) {
      // isSupported is always true, so every VcsItem counts as existing on the source side, and
      // the renderers tell cases apart by $target_exists.
      if (isSupported()) {
        result = TRUE_VALUE;
      }
    } else if ("$equal".equals(name)) {
      if (!isChanged()) {
        result = TRUE_VALUE;
      }
    } else if ("$vcs_status".equals(name)) {
      result = resolveStatus();
    }
    // $name and $source_full_name never fall through, because their getters return "" rather than
    // null.
    return (result == null) ? super.setAttribute(name, defaultValue) : result;
  }

  private VirtualFile getFile() {
    return (VirtualFile) getSource();
  }

  public String getFullName() {
    return getFile() != null ? getFile().getFullName() : "";
  }

  public String getFullPath() {
    return getFile() != null ? getFile().getFullName() : "";
  }

  public boolean isChanged() {
    if (getFile() == null) {
      return false;
    }
    if (getFile().isDirectory() && !getFile().isStable()) {
      return true;
    }

    VcsStatus status = resolveStatus();
    if (status == null) {
      return false;
    }
    if (status.isIgnored()) {
      return false;
    }
    if (status.isUpToDate() || status.isConflicted()) {
      return false;
    }
    return true;
  }

  public boolean isSupported() {
    return true;
  }

  public boolean isAdded() {
    if (getTarget() == null) {
      return false;
    }
    if (getFile() == null) {
      return true;
    }

    if (getFile().isDirectory() && !getFile().isStable()) {
      return true;
    }
    VcsStatus status = resolveStatus();
    if (status == null) {
      return false;
    }
    if (status.isIgnored()) {
      return false;
    }
    if (status.isUnversioned()) {
      return false;
    }
    return true;
  }

  public void setVcsStatus(VcsStatus status) {
    vcsStatus = status;
  }

}
