/*
 * Enumerates a class's extends or implements entries as diagram links, holding one element ahead.
 * The constructor picks the list and fetches the first link; each nextRwiLink returns the held
 * link and advances to the next one whose destination is not null, so hasMoreElements is only a
 * null check on the held link.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

import java.util.Enumeration;

public class InheritanceLinkEnumeration implements RwiLinkEnumeration {
   public SciInheritanceEnumeration inheritances;
   public SciClass owner;
   public boolean extendsList;
   public RwiLink nextLink = null;

   public InheritanceLinkEnumeration(SciClass sciClass, boolean extendsList) {
      this.extendsList = extendsList;
      SciInheritanceList list = extendsList ? sciClass.getExtendsList() : sciClass.getImplementsList();
      this.owner = sciClass;
      // A class without such a list leaves inheritances null, so advance does nothing and the
      // enumeration is empty from the start.
      if(list != null) {
         this.inheritances = list.inheritances();
         this.advance();
      }

   }

   private void advance() {
      if(this.inheritances == null) {
         return;
      }

      do {
         if(!((Enumeration)this.inheritances).hasMoreElements()) {
            this.nextLink = null;
            return;
         }

         // Entries whose link has no destination are skipped, so every link handed out has a
         // destination.
         this.nextLink = ElementWrapper.wrapLink((SciElement)this.inheritances.nextSciInheritance());
      } while(this.nextLink.getDestination() == null);

   }

   public boolean hasMoreElements() {
      return this.nextLink != null;
   }

   public Object nextElement() {
      return this.nextRwiLink();
   }

   public RwiElement nextRwiElement() {
      return this.nextRwiLink();
   }

   /**
    * Returns null once exhausted, because the held link is null then.
    */
   public RwiLink nextRwiLink() {
      RwiLink current = this.nextLink;
      this.advance();
      return current;
   }
}
