/*
 * Describes one project root: its file or folder, a package prefix, an access mode, an enabled
 * flag, a default flag and a list of entries. The later methods are other names for the same
 * fields, so getPackagePrefix and getPrefix, getAccess and getMode, or getFileTypes and getEntries
 * read the same data, and each setter alias writes the same field as its partner.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;
import java.util.Vector;

public class RootConfig {
   public String prefix = "";
   public String mode = "writable";
   public VirtualFile file;
   public Vector entries = new Vector();
   public boolean enabled = true;

   /**
    * A repeated entry is ignored, so entries added this way are never listed twice.
    */
   public void addEntry(String entry) {
      if (!this.containsEntry(entry)) {
         this.entries.addElement(entry);
      }

   }

   public Enumeration getEntries() {
      return this.entries.elements();
   }

   public String getMode() {
      return this.mode;
   }

   /**
    * Needs file to be set; a root built with a null file cannot give a URL.
    */
   public String getCanonicalUrl() {
      return this.file.getCanonicalURL();
   }

   public String getPrefix() {
      return this.prefix;
   }

   public VirtualFile getFile() {
      return this.file;
   }

   public boolean containsEntry(String entry) {
      return this.entries.contains(entry);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void removeEntry(String entry) {
      if (this.containsEntry(entry)) {
         this.entries.removeElement(entry);
      }

   }

   public void setMode(String mode) {
      this.mode = mode;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setPrefix(String prefix) {
      this.prefix = prefix;
   }

   public void setFile(VirtualFile file) {
      this.file = file;
   }

   public RootConfig(VirtualFile file) {
      this.file = file;
   }

   // ---- the names the project wizard and ProjectOpener use

   /** Whether this is the project's default root. */
   public boolean isDefault = false;

   /** The root folder (or archive). */
   public VirtualFile getDirectory() {
      return this.file;
   }

   /**
    * Gives false when no file is set, rather than asking a null file.
    */
   public boolean isDirectory() {
      return this.file != null && this.file.isDirectory();
   }

   public String getPackagePrefix() {
      return getPrefix();
   }

   public void setPackagePrefix(String prefix) {
      setPrefix(prefix);
   }

   /** The access mode ("writable", "readonly"). */
   public String getAccess() {
      return getMode();
   }

   public void setAccess(String mode) {
      setMode(mode);
   }

   public void setAccessMode(String mode) {
      setMode(mode);
   }

   /** The file types of the root (its entries). */
   public Enumeration getFileTypes() {
      return getEntries();
   }

   public void addFileType(String type) {
      addEntry(type);
   }

   /** Makes the given file type the only one of the root. */
   public void setType(String type) {
      // Clears every entry first, so afterwards type is the only entry.
      this.entries.removeAllElements();
      addEntry(type);
   }

   public void setDefault(boolean isDefault) {
      this.isDefault = isDefault;
   }

   public boolean isDefault() {
      return this.isDefault;
   }
}
