/*
 * Contract for a version-control provider. It registers StructureListener observers, builds
 * command strings for files and directories, and looks up revisions, status and history per
 * VcsCommand. It runs commands on one file, a set of files or a path, each giving a VcsOperation.
 * It also reports whether it is valid, active, enabled and available, and can be refreshed and
 * closed.
 */
package unnamed;

import com.cyrenia.openapi.vcs.VcsProviderType;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.enum_.VirtualFileEnumeration;

import java.io.File;
import java.util.Enumeration;

public interface VcsSupport {
   /**
    * As an interface field it is implicitly public static final, so it is always null and
    * implementations cannot set it.
    */
   VcsResultFactory resultFactory = null;

   void addListener(StructureListener listener);

   Enumeration getChildren();

   VcsCommand findRevision(String name);

   VcsProviderType getProviderType2();

   VcsFileLookup getSettings();

   String buildCommand(String command, File file, File directory);

   void refresh();

   boolean isValid();

   boolean isSupported(String name);

   boolean isActive();

   VcsFileResolver getStatus(VcsCommand command);

   FileListModel getHistory(VcsCommand command);

   VcsOperation processFile(VirtualFile file, VcsCommand command);

   VcsOperation processFiles(VirtualFileEnumeration files, VcsCommand command);

   VcsOperation processPath(File path, VcsCommand command);

   VcsFileResolver getUpdateStatus(VcsCommand command);

   void removeListener(StructureListener listener);

   String buildCommandFor(String command, File file, boolean flag);

   void close();
   /** Whether source control is switched on in the project settings. */
   boolean isEnabled();
   boolean isProviderAvailable();
   VcsProviderType getProvider();
   VcsFileLookup getFileLookup();
}
