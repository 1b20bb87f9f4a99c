/*
 * Keeps related EJB members consistent when one member is renamed through the "$name" property.
 * isApplicableForWriting limits the decorator to members of Java classes or interfaces that carry
 * an EJB role or belong to a set holding an entity bean. canSetPropertyIfApplicable blocks renames
 * of creators, lifecycle callbacks and primary-key finders, and makes finders keep their prefix.
 * setPropertyIfApplicable renames the paired bean, home or remote member, the matching code
 * attribute and a field's getter and setter. Only after that does it pass the new name to the
 * superclass.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.MemberDecorator;
import com.cyrenia.modules.ejb.classdiagram.WriteOnlyPropertyProviderDecorator;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

/**
 * This class decorates the default implementation of
 * <code>RwiPropertyProvider</code> for "$name" property.<br/>
 * Renaming a member of an EJB keeps the names of its related members in sync.
 * @see RwiPropertyProvider
 */
public class BeanMemberNameProperty extends WriteOnlyPropertyProviderDecorator {

  public boolean canSetPropertyIfApplicable(RwiPropertyMap element,
						String propertyValue) {
    String name = element.getProperty("$name");
    // Only a real change is blocked, so setting the same name again on a creator or callback is
    // still allowed.
    if (!name.equals(propertyValue)
	&& (element.hasProperty("$ejbCreatorMethod")
	|| "ejbFindByPrimaryKey".equals(name)
	|| "findByPrimaryKey".equals(name)
	|| "ejbRemove".equals(name)
	|| "setEntityContext".equals(name)
	|| "setSessionContext".equals(name)
	|| "unsetEntityContext".equals(name)
	|| "unsetSessionContext".equals(name)
	|| "ejbActivate".equals(name)
	|| "ejbPassivate".equals(name)
	|| "ejbLoad".equals(name)
	|| "ejbStore".equals(name))) {
      return false;
    }
    // A finder's new name must keep the old name's prefix and add something after it. For example,
    // "ejbFindByCity" may become "ejbFindByZip" but not "findByZip" or plain "ejbFind".
    if (element.hasProperty("$ejbFinderMethod")) {
      String prevName = getProperty(element);
      if (prevName == null) {
	return true;
      }
      // The primary-key finders accept only their current name.
      if ("ejbFindByPrimaryKey".equals(prevName)
	  || "findByPrimaryKey".equals(prevName)) {
	return prevName.equals(propertyValue);
      }
      if (prevName.startsWith("ejbFind")) {
	return (propertyValue.startsWith("ejbFind")
		&& !propertyValue.equals("ejbFind"));
      } else if (prevName.startsWith("find")) {
	return (propertyValue.startsWith("find")
		&& !propertyValue.equals("find"));
      } else {
	return true;
      }
    }
    return super.canSetPropertyIfApplicable(element, propertyValue);
  }

  public String getPropertyName() {
    return "$name";
  }


  public boolean isApplicableForWriting(RwiPropertyMap rwiElement){
	  
      if( !(rwiElement instanceof RwiMember))
          return false;
      
      RwiContainer container=((RwiMember)rwiElement).getContainingNode();

	// If element is ClassMember and it's included in NODE
        if( container instanceof RwiNode) {
	  // And NODE property "$shapeType" is "Class" or "Interface"
	  // And NODE property "$language" is "java"
	  // Then this node might be applicable
	  if(("Class".equals(((RwiPropertyMap)container).getProperty("$shapeType")) ||
	      "Interface".equals(((RwiPropertyMap)container).getProperty("$shapeType")))
		&& "java".equals(((RwiPropertyMap)container).getProperty("$language"))
		) {
	     // And NODE property "$ejbRole" is exists
	     if((((RwiPropertyMap)container).hasProperty("$ejbRole")))
	       return true;
            else { // or
	       // Outside an EJB role, a member still qualifies when the set reached from its node as
	       // the "java.io.Serializable" component holds an entity bean.
	       EjbSet obj=EjbSet.getByComponent((RwiNode)container,"java.io.Serializable");
	       return (obj.getRwiNode("javax.ejb.EntityBean")!=null);
	    } // endif
	  } // endif
	} // endif
	return false;
  }

  public void setPropertyIfApplicable(RwiPropertyMap element,
					String propertyValue) {

    RwiMember member=(RwiMember)element;
    RwiNode classDiagram=member.getContainingNode();
    String role=((RwiPropertyMap)classDiagram).getProperty("$ejbRole");
    if(role!=null){ // if it's not a base diagram
      if(element.hasProperty("$ejbFinderMethod")){
        // A decorated member's counterpart is not renamed here; the containing node of its
        // delegate is marked changed instead.
        if (element instanceof MemberDecorator) {
          RwiModelAccess.getModel().markElementAsChanged(((
					      MemberDecorator
					      )element).getDelegate().getContainingNode
              ());
        } else if (propertyValue.startsWith("ejbFind")) {
          RwiMember member2=EjbUtil.getHomeFinder(member);
          if(member2!=null){
            // Strips the bean prefix for the home copy, so "ejbFindByCity" gives "findByCity".
            String newname="find"+propertyValue.substring("ejbFind".length());
            getDelegate(member2).setProperty(member2, newname);
         }
        } else {
	     RwiMember member2=EjbUtil.getBeanFinder(member);
	     if(member2!=null){
	       // Does the reverse of the bean-side rename, so "findByCity" gives "ejbFindByCity".
	       String newname="ejbFind"+propertyValue.substring("find".length());
	       getDelegate(member2).setProperty(member2, newname);
	     } else {
               // When there is no bean finder to rename, the set's implementation class is marked
               // changed instead.
               EjbSet ejbSet=EjbSet.getByComponent(classDiagram, "javax.ejb.EJBHome");
               RwiNode beanNode=ejbSet.getRwiNode("ImplementationClass");
               RwiModelAccess.getModel().markElementAsChanged(beanNode);
             }
        }
      } else if (element.hasProperty("$ejbBusinessMethod")) {
        if("javax.ejb.EJBObject".equals(role)){
          RwiMember member2=EjbUtil.getBeanBusinessMethod(member);
          if(member2!=null){
            // The counterpart's name is set through the delegate for this element, not through
            // this decorator.
            getDelegate(element).setProperty(member2, propertyValue);
          }
        } else if ("javax.ejb.EntityBean".equals(role)||"javax.ejb.SessionBean"
                   .equals(role)) {
          RwiMember member2=EjbUtil.getRemoteBusinessMethod(member);
          if(member2!=null){
            getDelegate(element).setProperty(member2, propertyValue);
          }
        }
      } else if (element.hasProperty("$primaryKey"))
        try {
          // Mirrors the primary-key field's rename in the set's "java.io.Serializable" class by
          // matching the member's code attribute. Any exception here is ignored, and the rename of
          // this member continues.
          EjbSet obj=EjbSet.getByComponent(classDiagram, role);
          SciElement classMember = (SciElement) SciUtil.findMemberBySignature(obj.getSciClass
                                                               ("java.io"
                                                                + ".Serializable")
                                                         , (SciAttribute)member.
                                                           getCodeElement());
          classMember.setName(propertyValue);
        } catch (Exception e) {};
    } else { // if it's a base diagram
      try {
        // On a base diagram, the matching attribute in the set's entity bean class is renamed
        // instead, and exceptions are likewise ignored.
        EjbSet obj=EjbSet.getByComponent(classDiagram, "java.io.Serializable");
        SciClass obj2=obj.getSciClass("javax.ejb.EntityBean");
        if(obj2!=null){
          SciElement classMember = (SciElement) SciUtil.findMemberBySignature(obj2,
                                                          (SciAttribute)member.
                                                          getCodeElement());
          classMember.setName(propertyValue);
        } // endif
      } catch (Exception e) {};
    } // endif
    // set get/set method names dependence of field name

    if(element.hasProperty("$Field")){
      int pos=0;
      // Capitalizes the first character, so "city" yields "getCity" and "setCity". The name must
      // not be empty, or substring throws.
      String field = propertyValue.substring(pos,pos+1).toUpperCase() +
	             propertyValue.substring(pos+1, propertyValue.length());
      String getName  = "get"+field;
      String setName  = "set"+field;
      RwiMember getMethod=EjbUtil.getGetterMethod((RwiMember)element);
      RwiMember setMethod=EjbUtil.getSetterMethod((RwiMember)element);
      if(getMethod!=null){
        ((RwiPropertyMap)getMethod).setProperty("$name", getName);
        ((RwiPropertyMap)getMethod).setProperty("$body", "return "+
              propertyValue+";");
      }
      if(setMethod!=null){
        ((RwiPropertyMap)setMethod).setProperty("$name", setName);

        // The setter body assigns its first parameter, for example "this.city = value;" for a
        // parameter named value. A setter without parameters keeps its body.
        SciParameterEnumeration par=((SciOperation)(setMethod).
                                getCodeElement()).getParameterList().parameters();
        if (par.hasMoreElements())
          ((RwiPropertyMap)setMethod).setProperty("$body",
						"this."+propertyValue+" = "+
						par.nextSciParameter().getName()+";");
      }
    }
    // The member itself is renamed last, after its counterparts and accessors.
    super.setPropertyIfApplicable(element, propertyValue);
  }
}
