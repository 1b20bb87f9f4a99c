/*
 * Event carrying a list entry and a boolean flag, with the editor page that raised it as its
 * source; getSourcePage casts the source back to EditorPage.
 */
package unnamed;

import java.util.EventObject;

public class ItemChangeEvent extends EventObject {

  public ListEntry item;
  public boolean flag;

  public ItemChangeEvent(EditorPage sourcePage, ListEntry item, boolean flag) {
    super(sourcePage);
    this.item = item;
    this.flag = flag;
  }

  public ListEntry getItem() {
    return this.item;
  }
  
  public EditorPage getSourcePage() {
    return (EditorPage) super.getSource();
  }
  
  public boolean isFlag() {
    return this.flag;
  }
}
