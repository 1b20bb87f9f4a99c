/*
 * Checks that a class declares its members in a fixed rank order: the CLASS_ATTR ranks, then the
 * INSTANCE_ATTR ranks, then CONSTRUCTOR, then METHOD, with each attribute group split by
 * visibility. processClass gathers members through getClassObjs, sorts them by source start offset
 * and ranks each one with getMemberType. It reports every member whose rank drops below the
 * highest rank accepted before it. run sets procGoal before handing the object to the inherited
 * process.
 */
package com.cyrenia.modules.qa.audit.OCMD;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * <p>Description:  Order Of Class Members Declaration.</p>
 * <p>
 * The rule requires that class members are declared from top to bottom
 * in the following order:
 * <PRE>
 *   1. public static attributes
 *   2. protected static attributes
 *   3. package static attributes
 *   4. private static attributes
 *   5. public non-static attributes
 *   6. protected non-static attributes
 *   7. package non-static attributes
 *   8. private non-static attributes
 *   9. constructors
 *  10. methods
 * </PRE>
 */

public class OCMD extends AuditPluginImpl {

  private static final int CLASS_ATTR_PUBLIC                    = 0;
  private static final int CLASS_ATTR_PROTECTED                 = 1;
  private static final int CLASS_ATTR_PACKAGE                   = 2;
  private static final int CLASS_ATTR_PRIVATE                   = 3;
  private static final int INSTANCE_ATTR_PUBLIC                 = 4;
  private static final int INSTANCE_ATTR_PROTECTED              = 5;
  private static final int INSTANCE_ATTR_PACKAGE                = 6;
  private static final int INSTANCE_ATTR_PRIVATE                = 7;
  private static final int CONSTRUCTOR                          = 8;
  private static final int METHOD                               = 9;

  /**
   * Rank given to an attribute with none of the tested visibility properties, and to any member
   * that is neither attribute nor operation. Being the lowest value, it passes only while no
   * higher rank has been accepted.
   */
  private static final int NONE                                 = -1;

  public OCMD() {
  }

  public boolean canProcessByteCode() {
    return false;
  }

  /**
   * Collects the class members into a new Vector and leaves out those with property 13, so they
   * are neither ranked nor reported.
   */
  private Vector getClassObjs(SciClass cls) {
    Vector objs = new Vector();
    SciMemberEnumeration members = cls.members();
    while (members.hasMoreElements()) {
      SciMember member = members.nextSciMember();
      if (member.hasProperty(13))
        continue;
      objs.add(member);
    }
    return objs;
  }

  public String getGroupName() { return "Declaration Style"; }

  /**
   * For an attribute, property 5 picks the CLASS_ATTR rank over the INSTANCE_ATTR one, and
   * properties 1, 3, 4 and 2 are tried in that order for visibility. An operation ranks
   * CONSTRUCTOR when it has property 9, else METHOD.
   */
  private int getMemberType(SciMember member) {
    if (member instanceof SciAttribute) {
      boolean isStatic = member.hasProperty(5);
      if (member.hasProperty(1))
        return isStatic ? CLASS_ATTR_PUBLIC : INSTANCE_ATTR_PUBLIC;
      else if (member.hasProperty(3))
        return isStatic ? CLASS_ATTR_PROTECTED : INSTANCE_ATTR_PROTECTED;
      else if (member.hasProperty(4))
        return isStatic ? CLASS_ATTR_PACKAGE : INSTANCE_ATTR_PACKAGE;
      else if (member.hasProperty(2))
        return isStatic ? CLASS_ATTR_PRIVATE : INSTANCE_ATTR_PRIVATE;
      else
        return NONE;
    } else if (member instanceof SciOperation) {
      if (member.hasProperty(9))
        return CONSTRUCTOR;
      else
        return METHOD;
    }
    return NONE;
  }

  public String getTitle() { return "Order of Class Members Declaration"; }

  protected void processClass(SciClass cls) {
    Vector objs = getClassObjs(cls);
    final int count = objs.size();
    if (count < 2)
      return;            // not interested
    SciMember[] members = new SciMember[count];
    int i;
    for (i = 0; i < count; i++)
      members[i] = (SciMember)objs.elementAt(i);
    // Sort members by their position in the source
    Arrays.sort(members, new Comparator() {
      public int compare(Object o1, Object o2) {
        return ((SciMember)o1).getPositions().getStartOffset() -
               ((SciMember)o2).getPositions().getStartOffset();
      }
    } );
    // Locate violations and add them to the list
    int prevType = NONE;
    for (i = 0; i < count; i++) {
      int type = getMemberType(members[i]);
      // The first member is judged against its successor instead. With ranks 9, 0, 9 the first
      // member is reported and prevType stays NONE, so the 0 and then the 9 both pass.
      if ((i == 0) && (getMemberType(members[1]) < type)) {
        AuditViolations.add(this, cls, members[i]);
        continue;
      }
      // prevType advances only on an accepted member. With ranks 0, 4, 2, 5 only the 2 is
      // reported, and the 5 is still compared with 4.
      if (type >= prevType) {
        prevType = type;
        continue;
      }
      AuditViolations.add(this, cls, members[i]);
    }
  }

  public boolean run(SciObject obj) {
    procGoal = 3;
    process(obj);
    return true;
  }
}
