/*
 * Enumerates the links formed by a class's members, holding one element ahead: the constructor
 * fetches the first, and each nextRwiLink returns it and advances past members for which wrapLink
 * gives null, so only members that form a link are returned.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

import java.util.Enumeration;

public class MemberLinkEnumeration implements RwiLinkEnumeration {
   public SciMemberEnumeration sciMembers;
   public RwiLink nextLink = null;

   public MemberLinkEnumeration(SciClass sciClass) {
      this.sciMembers = sciClass.members();
      this.advance();
   }

   private void advance() {
      // A null member enumeration leaves nextLink null, so the enumeration is empty.
      if(this.sciMembers == null) {
         return;
      }

      do {
         if(!((Enumeration)this.sciMembers).hasMoreElements()) {
            this.nextLink = null;
            return;
         }

         this.nextLink = ElementWrapper.wrapLink((SciElement)this.sciMembers.nextSciMember());
      } while(this.nextLink == null);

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
    * Returns null once exhausted, and keeps returning null on later calls.
    */
   public RwiLink nextRwiLink() {
      RwiLink current = this.nextLink;
      this.advance();
      return current;
   }
}
