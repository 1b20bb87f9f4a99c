package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

import java.util.Enumeration;

/**
 * Enumeration of a class's members as RwiMember objects, read one ahead so hasMoreElements stays
 * accurate.
 */
public class ClassMemberEnumeration implements RwiMemberEnumeration {
   public SciMemberEnumeration sciMembers;
   public RwiMember nextMember = null;

   public ClassMemberEnumeration(SciClass sciClass) {
      this.sciMembers = sciClass.members();
      // Fetches the first member now, so hasMoreElements is correct before any call to next.
      this.advance();
   }

   private void advance() {
      // With no member enumeration, nextMember stays null and the enumeration is empty.
      if(this.sciMembers == null) {
         return;
      }

      while(((Enumeration)this.sciMembers).hasMoreElements()) {
         SciMember member = this.sciMembers.nextSciMember();
         // members with property 13 that carry a "link" tag are skipped
         if(!((SciElement)member).hasProperty(13) || ((SciElement)member).getTagList().getTagValue("link") == null) {
            this.nextMember = ElementWrapper.wrapMember(member);
            // Members that the wrapper returns as null are skipped, and the loop goes on to the
            // next one.
            if(this.nextMember != null) {
               return;
            }
         }
      }

      // Reached only when the members are used up.
      this.nextMember = null;
   }

   public boolean hasMoreElements() {
      return this.nextMember != null;
   }

   public Object nextElement() {
      return this.nextRwiMember();
   }

   public RwiElement nextRwiElement() {
      return this.nextRwiMember();
   }

   public RwiMember nextRwiMember() {
      // Once the members are used up this returns null rather than throwing.
      RwiMember current = this.nextMember;
      this.advance();
      return current;
   }
}
