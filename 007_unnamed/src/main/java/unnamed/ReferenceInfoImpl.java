/*
 * Holds the search options as two bit masks, one for link kinds and one for scope, plus a level
 * count and an import flag.
 */
package unnamed;

import com.cyrenia.together.service.refSearcher.ReferenceInfo;

public class ReferenceInfoImpl implements ReferenceInfo {
   public int distance = 0;
   public boolean searchInImport = false;
   public int scopeMask = 0;
   public int searchMask = 0;

   public int getDistance() {
      return this.distance;
   }

   /**
    * True only when every bit of type is set, so a combined value such as 6 needs both 2 and 4.
    */
   public boolean isSearch(int type) {
      return (this.searchMask & type) == type;
   }

   public boolean isSearchInImport() {
      return this.searchInImport;
   }

   public boolean isSearchInScope(int scope) {
      return (this.scopeMask & scope) == scope;
   }

   public boolean isSearchIncoming() {
      return this.isSearch(2) || this.isSearch(4) || this.isSearch(8) || this.isSearch(2);
   }

   public boolean isSearchOutgoing() {
      return this.isSearch(16) || this.isSearch(32) || this.isSearch(64) || this.isSearch(1);
   }

   public void setDistance(int value) {
      this.distance = value;
   }

   /**
    * Sets or clears only the bits in type and leaves the other bits unchanged.
    */
   public void setSearch(int type, boolean value) {
      if (value) {
         this.searchMask |= type;
      } else {
         this.searchMask &= ~type;
      }

   }

   public void setSearchInImport(boolean value) {
      this.searchInImport = value;
   }

   public void setSearchScope(int scope, boolean value) {
      if (value) {
         this.scopeMask |= scope;
      } else {
         this.scopeMask &= ~scope;
      }

   }
}
