/*
 * Keeps a list of item entries, each held at most once, and a list of handlers; setSelection
 * passes one entry to every handler in the order they were added.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public class FileSelection implements ModelNode {
   public Vector files;
   public Vector listeners = new Vector();

   public FileSelection() {
      this.files = new Vector();
   }

   public void addNode(ItemEntry node) {
      // indexOf compares with equals, so an entry equal to one already held is ignored.
      if (this.files.indexOf(node) == -1) {
         this.files.addElement(node);
      }

   }

   public void addListener(ElementHandler handler) {
      if (this.listeners.indexOf(handler) == -1) {
         this.listeners.addElement(handler);
      }

   }

   public Enumeration nodes() {
      // Falls back to an empty enumeration if files has been set to null.
      return this.files != null ? this.files.elements() : EmptyEnumeration.getInstance();
   }

   public void setSelection(TreeEntry entry) {
      for (int i = 0; i < this.listeners.size(); ++i) {
         ((ElementHandler) this.listeners.elementAt(i)).handle(entry);
      }

   }

   public void clear() {
      this.files.removeAllElements();
   }

   public void removeNode(ItemEntry node) {
      this.files.removeElement(node);
   }

   public void removeListener(ElementHandler handler) {
      this.listeners.remove(handler);
   }
}
