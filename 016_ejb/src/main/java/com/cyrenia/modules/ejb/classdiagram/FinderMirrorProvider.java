/*
 * Mirrors the finder operations of an entity bean's home interface as members of the bean class
 * node. For an entity Class node without the bean-managed persistence property, members returns
 * one MemberDecorator per home operation whose name starts with find. For any other node it falls
 * back to the plain members. findMember rebuilds such a decorator from its composite unique name,
 * and isMemberProvided recognises decorators.
 */
package com.cyrenia.modules.ejb.classdiagram;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.PropertyHelper;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiMemberProviderAdapter;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;

public class FinderMirrorProvider extends RwiMemberProviderAdapter {

  /**
   * Holds the nodes whose members call is in progress, so a re-entrant call for the same node is
   * caught.
   */
  private HashSet myNestingLocks = new HashSet();

  public RwiMember findMember(String uniqueName) {
    if (!uniqueName.endsWith(EjbConstant.CUSTOM_UNIQUE_NAME_SUFFIX)) {
      return null;
    }

    int containerStart = uniqueName.lastIndexOf(EjbConstant.UNIQUE_NAME_PREFIX);

    // For the name <oiref:abc<oiref:xyz:ejbMember:oiref>, the member name becomes
    // <oiref:abc:oiref> and the container name becomes <oiref:xyz:oiref>. A name with no <oiref:
    // makes lastIndexOf return -1, and substring then throws.
    String memberUN = uniqueName.substring(0, containerStart) + EjbConstant.UNIQUE_NAME_SUFFIX;
    String containerUN = PropertyHelper.replaceLast(uniqueName.substring(containerStart),
                                                    EjbConstant.CUSTOM_UNIQUE_NAME_SUFFIX,
                                                    EjbConstant.UNIQUE_NAME_SUFFIX);

    RwiElement candidateMember = RwiModelAccess.getModel().findElement(memberUN);
    RwiElement candidateContainer = RwiModelAccess.getModel().findElement(containerUN);

    // A missing container is accepted and gives a decorator with a null node, while a missing or
    // non-member target gives null.
    if (!(candidateMember instanceof RwiMember) || !(candidateContainer == null || candidateContainer instanceof RwiNode)) {
      return null;
    }

    return new MemberDecorator((RwiNode) candidateContainer, (RwiMember) candidateMember);
  }

  public boolean isMemberProvided(RwiMember member) {
    return member instanceof MemberDecorator;
  }

  public RwiMemberEnumeration members(RwiNode node) {
    // a nested request for the same node gets the plain members and leaves the outer lock in place
    if (myNestingLocks.contains(node)) {
      return super.members(node);
    }
    try {
      myNestingLocks.add(node);

      // Only Class shapes that carry the entity key and lack the bean-managed key get mirrors.
      if (!"Class".equals(((RwiPropertyMap) node).getProperty("$shapeType"))
          || !((RwiPropertyMap) node).hasProperty(EjbConstant.ENTITY)
          || ((RwiPropertyMap) node).hasProperty(EjbConstant.BEAN_MANAGED_PERSISTENCE))
      {
        return super.members(node);
      }

      RwiNode homeNode = EjbSet.getByComponent(node, EjbConstant.ENTITY_BEAN_ROLE).getRwiNode(EjbConstant.EJB_HOME_CLASS);
      if (homeNode == null) {
        return super.members(node);
      }

      RwiMemberEnumeration homeMembers = homeNode.members();
      Vector finders = new Vector();
      while (((Enumeration) homeMembers).hasMoreElements()) {
        RwiMember finderCandidate = homeMembers.nextRwiMember();
        String nodeST = ((RwiPropertyMap) finderCandidate).getProperty("$shapeType");
        if (!"Operation".equals(nodeST)) {
          continue;
        }
        String name = ((RwiPropertyMap) finderCandidate).getProperty("$name");
        if (name == null || !name.startsWith("find")) {
          continue;
        }
        finders.add(new MemberDecorator(node, finderCandidate));
      }
      // The result holds only the mirrored finders, not the node's own members.
      return new RwiMemberEnumerationAdapter(finders.elements());
    } finally {
      myNestingLocks.remove(node);
    }
  }
}
