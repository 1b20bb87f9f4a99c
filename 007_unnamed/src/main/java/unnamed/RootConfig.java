package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Settings for one root file: access mode, prefix, enabled flag and an entry list without
 * duplicates.
 */
public class RootConfig {
   public String prefix = "";
   public String mode = "writable";
   public VirtualFile file;
   public Vector entries = new Vector();
   public boolean enabled = true;

   /**
    * An entry already present is ignored, so the list holds each string once.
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
    * Throws when no file is set.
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
}
