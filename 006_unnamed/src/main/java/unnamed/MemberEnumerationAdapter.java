/*
 * Wraps a plain Enumeration as an RwiMemberEnumeration; the typed next methods only cast the next
 * element, so a wrong element type throws ClassCastException.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;

import java.util.Enumeration;

public class MemberEnumerationAdapter implements RwiMemberEnumeration {
  public Enumeration enumeration = null;
  public MemberEnumerationAdapter(Enumeration enumeration) {
     this.enumeration = enumeration; }
  public boolean hasMoreElements() {
     return enumeration.hasMoreElements(); }
  public Object nextElement() {
     return enumeration.nextElement(); }
  public RwiElement  nextRwiElement() {
     return (RwiElement) enumeration.nextElement(); }
  public RwiMember   nextRwiMember() {
     return (RwiMember) enumeration.nextElement(); }
}
