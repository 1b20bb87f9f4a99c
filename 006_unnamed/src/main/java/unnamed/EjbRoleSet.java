package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Enumeration;

/**
 * Utility class to manage different roles of an Ejb.
 */
 public class EjbRoleSet {
    
    public  RwiNode implementationNode=null;
    public  RwiNode homeNode = null;
    public  RwiNode remoteNode = null;
    public  RwiNode primaryKeyNode = null;
    public  String beanRole;

    public String[] roleNames;

    {
   // Index 0 is overwritten with the bean's actual role by setRoleNode, so renameRoleClasses looks
   // up suffixes for EntityBean or SessionBean rather than the placeholder. The other three
   // positions must stay Home, Remote, primary key.
   roleNames= new String[] {  // note:  order required for renameRoleClasses.
      "ImplementationClass",
      "javax.ejb.EJBHome",
      "javax.ejb.EJBObject",
      "java.io.Serializable"};

    }
 
    /**
     * Instances come only from fromNode or fromClass.
     */
    private EjbRoleSet() {
    }

    /**
     * Home and remote roles become interfaces extending the role type; every other role becomes a
     * class implementing it. The new node is also placed on the given diagram.
     */
    private RwiNode addRoleNode(RwiDiagram diagram, String roleName) {
        RwiPackage innerPackage = diagram.getContainingPackage();
        RwiNode node;
        if ("javax.ejb.EJBHome".equals(roleName) || "javax.ejb.EJBObject".equals(roleName)) {
            node = innerPackage.createNodeByPattern("java","DefaultFor:Interface");
            node.addProperty("$extends",roleName);
        } else {
            node = innerPackage.createNodeByPattern("java","DefaultFor:Class");
            node.addProperty("$implements",roleName);
        }
        diagram.addReference(node);
        return node;
    }
    
    /**
     * Create an EjbRoleSet from the starting roles for an RwiNode.
     *      @param node RwiNode to take the bean names from.
     *      @param roleName Role of the RwiClass corresponding to the node passed.
     *      @return Instance of EjbRoleSet with role set.  Bean role will be set and implementation node if found.
     *              If not found during searching, other states will be null.
     */
    public static EjbRoleSet fromNode(RwiNode node, String roleName) {
        // A generic implementation role is resolved to EntityBean or SessionBean from the class
        // itself. This runs before validation, so a class whose role cannot be determined is
        // rejected below.
        if ("ImplementationClass".equals(roleName)) {
            roleName = EjbRoleMapper.getEjbRoleName((SciClass) ((RwiElement) node).getCodeElement());
        }
        if (!isValidRole(roleName))
            throw new IllegalArgumentException("Unknown EJB role: " + roleName);
        EjbRoleSet ejbRoles = new EjbRoleSet();
        // Any non-bean role follows its first dependency link that points at an EntityBean or
        // SessionBean class. That bean class becomes the implementation.
        ejbRoles.setRoleNode(node,roleName);
        // if [node] is not a bean, try to find the bean it depends on
        if (!"javax.ejb.EntityBean".equals(roleName) && !"javax.ejb.SessionBean".equals(roleName)) {
            RwiLinkEnumeration links = ((RwiElement) node).outgoingLinks();
            while(links.hasMoreElements()) {
                RwiLink link = links.nextRwiLink();
                RwiElement elem = link.getDestination();
                if (elem instanceof RwiNode
                    && "DependencyLink".equals(link.getProperty("$shapeType"))) {
                    String otherRole = EjbRoleMapper.getEjbRoleName((SciClass) elem.getCodeElement());
                    if ("javax.ejb.EntityBean".equals(otherRole)
                        || "javax.ejb.SessionBean".equals(otherRole)) {
                        ejbRoles.setRoleNode((RwiNode) elem, "ImplementationClass");
                        break;
                    }
                }
            }
        }
        SciPackage containingPackage = null;
        // This stem is empty when no role class matches one of its known suffixes. In that case
        // the node's own name is used as the stem below.
        String stem = ejbRoles.getBeanName();
        // Skip this search if the implementation class is already known
        if (ejbRoles.getRoleClass("ImplementationClass") == null) {
            RwiElement pkg = ((RwiContainer) node).getContainingPackage();
            if (pkg != null) {
                containingPackage = (SciPackage) pkg.getCodeElement();
                // make sure we have something to work with
                if (stem.length() == 0) {
                    stem = ((RwiPropertyMap) node).getProperty("$name");
                }
                // find a Entity Bean class with the proper name
                Enumeration e = EjbRoleMapper.getSuffixes("javax.ejb.EntityBean");
                while (e.hasMoreElements()) {
                    String suffix = (String) e.nextElement();
                    // A class counts only if it has both the stem plus suffix name and the
                    // EntityBean role. A name match alone is not enough.
                    SciClass foundCls = SciUtil.findClassByName(containingPackage, stem + suffix);
                    if (foundCls != null) {
                        // we have a class with the proper name; ascertain it's a Bean class
                        if ("javax.ejb.EntityBean".equals(EjbRoleMapper.getEjbRoleName(foundCls))) {
                            ejbRoles.setRoleClass(foundCls, "javax.ejb.EntityBean");
                            break;
                        }
                    }
                }
            // find a Session Bean class with the proper name
                e = EjbRoleMapper.getSuffixes("javax.ejb.SessionBean");
                while (e.hasMoreElements()) {
                    String suffix = (String) e.nextElement();
                    SciClass foundCls = SciUtil.findClassByName(containingPackage, stem + suffix);
                    if (foundCls != null) {
                        // we have a class with the proper name; ascertain it's a Bean class
                        if ("javax.ejb.SessionBean".equals(EjbRoleMapper.getEjbRoleName(foundCls))) {
                            ejbRoles.setRoleClass(foundCls, "javax.ejb.SessionBean");
                            break;
                        }
                    }
                }
            }
            // if we don't already *have* the bean, we take our bows early
            if (ejbRoles.getRoleClass("ImplementationClass") == null)
                return ejbRoles; // whoops, couldn't make the set.
        }

        // attempt to fill in as much of the role set as possible
        RwiElement pkg = ((RwiContainer) node).getContainingPackage();
        if (pkg != null)
            containingPackage = (SciPackage) pkg.getCodeElement();
        // The stem is recomputed because the bean class may have been found after the first
        // computation.
        stem = ejbRoles.getBeanName();
        // try for the Home interface
        SciTag homeTag = ((SciElement) ejbRoles.getRoleClass("ImplementationClass")).getTagList().getTag("ejbHome");
        if (homeTag != null ) {
            ejbRoles.setRoleClass((SciClass) homeTag.getValueAsReference().getReferencedElement(), "javax.ejb.EJBHome");
        }
        // try for the Remote interface
        SciTag remoteTag = ((SciElement) ejbRoles.getRoleClass("ImplementationClass")).getTagList().getTag("ejbRemote");
        if (remoteTag != null) {
            ejbRoles.setRoleClass((SciClass) remoteTag.getValueAsReference().getReferencedElement(), "javax.ejb.EJBObject");
        }
        // With no containing package, neither the name searches nor the primary key lookup can
        // run. Home and remote may already be set from tags.
        if (containingPackage == null) {
                return ejbRoles;
        }
        // try for the PK class via its tag
        SciTag pkTag = ((SciElement) ejbRoles.getRoleClass("ImplementationClass")).getTagList().getTag("ejbPrimaryKey");
        if (pkTag != null) {
            ejbRoles.setRoleClass((SciClass) pkTag.getValueAsReference().getReferencedElement(),
                "java.io.Serializable");
        }
        if (ejbRoles.getRoleNode("javax.ejb.EJBHome") == null) {
            // whoops, no Home interface; maybe a convention-based search will do
            Enumeration e = EjbRoleMapper.getSuffixes("javax.ejb.EJBHome");
            while (e.hasMoreElements()) {
                String suffix = (String) e.nextElement();
                SciClass foundCls = SciUtil.findClassByName(containingPackage, stem + suffix);
                if (foundCls != null) {
                    // we have a class with the proper name; ascertain it's a Home interface
                    if ("javax.ejb.EJBHome".equals(EjbRoleMapper.getEjbRoleName(foundCls))) {
                        ejbRoles.setRoleClass(foundCls, "javax.ejb.EJBHome");
                        break;
                    }
                }
            }
        }
        if (ejbRoles.getRoleNode("javax.ejb.EJBObject") == null) {
            // whoops, no Remote interface; maybe a convention-based search will do
            Enumeration e = EjbRoleMapper.getSuffixes("javax.ejb.EJBObject");
            while (e.hasMoreElements()) {
                String suffix = (String) e.nextElement();
                SciClass foundCls = SciUtil.findClassByName(containingPackage, stem + suffix);
                if (foundCls != null) {
                    // we have a class with the proper name; ascertain it's a Remote interface
                    if ("javax.ejb.EJBObject".equals(EjbRoleMapper.getEjbRoleName(foundCls))) {
                        ejbRoles.setRoleClass(foundCls, "javax.ejb.EJBObject");
                        break;
                    }
                }
            }
        }
        if (ejbRoles.getRoleNode("java.io.Serializable") == null) {
            // whoops, no PK; maybe a method-based search will do
            SciClass foundCls = null;
            // first try the return type of the bean's "ejbCreate" methods
            SciClass bean = ejbRoles.getRoleClass("ImplementationClass");
            if (bean != null) {
                SciOperationEnumeration ies = bean.operations();
                while (ies.hasMoreElements()) {
                    SciOperation op = ies.nextSciOperation();
                    // Every ejbCreate overload is visited, so the last one in operation order
                    // decides the key class.
                    if (((SciElement) op).getName().startsWith("ejbCreate")) {
                        foundCls = (SciClass) ((SciReference) ((SciFunction) op).getReturnType()).getReferencedElement();
                    }
                }
                // not there; look for a "ejbFindByPrimaryKey"
                if (foundCls == null) {
                    ies = bean.operations();
                    while (ies.hasMoreElements()) {
                        SciOperation op = ies.nextSciOperation();
                        if ("ejbFindByPrimaryKey".equals(((SciElement) op).getName())) {
                            foundCls = (SciClass) ((SciReference) ((SciFunction) op).getReturnType()).getReferencedElement();
                        }
                    }
                }
            }
            if (foundCls == null) {
                // nothing there; check the Home interface, if it exists...
                SciClass home = ejbRoles.getRoleClass("javax.ejb.EJBHome");
                if (home != null) {
                    SciOperationEnumeration ies = home.operations();
                    while (ies.hasMoreElements()) {
                        SciOperation op = ies.nextSciOperation();
                        if ("findByPrimaryKey".equals(((SciElement)op).getName())) {
                            SciParameterEnumeration pes = ((SciFunction) op).getParameterList().parameters();
                            if (pes.hasMoreElements()) {
                                // The type of the first parameter of findByPrimaryKey is taken as
                                // the key class.
                                foundCls = (SciClass) ((SciReference) ((SciVariable) pes.nextSciParameter()).getType()).getReferencedElement();
                            }
                        }
                    }
                }
            }
            // A null here leaves the primary key role unset, because setRoleClass ignores null.
            ejbRoles.setRoleClass(foundCls, "java.io.Serializable");
        }
        return ejbRoles;
    }

    /**
     * Returns null for a null class. The role is validated by fromNode.
     */
    public static EjbRoleSet fromClass(SciClass classElem, String classRole) {
        if (classElem != null) {
            RwiNode node = (RwiNode) (RwiModelAccess.getModel().findElement(classElem.getUniqueName()));
            return fromNode(node,classRole);
        }
        return null;
    }
    
    /**
     * Get the base name for a set of EJB classes.  The base name is taken from
     * whichever of the bean roles has a stem to it.
     *
     *      @return Name stem of the first role that has one.  If none is found, an empty string.
     */
    public String getBeanName() {
        // Precedence is entity, session, remote, home, then primary key. For example, with Home
        // "AccountHome" and Remote "Account", the remote stem wins if its suffixes match.
        String stem = getNameStem("javax.ejb.EntityBean");
        if (stem.length() != 0)
            return stem;
        stem = getNameStem("javax.ejb.SessionBean");
        if (stem.length() != 0)
            return stem;
        stem = getNameStem("javax.ejb.EJBObject");
        if (stem.length() != 0)
            return stem;
        stem = getNameStem("javax.ejb.EJBHome");
        if (stem.length() != 0)
            return stem;
        stem = getNameStem("java.io.Serializable");
        return stem;
    }
    
    private String getNameStem(String roleName) {
        SciElement roleElem = getRoleClass(roleName);
        String stem = "";
        if (roleElem != null) {
            String name = roleElem.getName();
            Enumeration e = EjbRoleMapper.getSuffixes(roleName);
            while (e.hasMoreElements()) {
                String suffix = (String) e.nextElement();
                if (name.endsWith(suffix)) {
                    // The first listed suffix that the name ends with is stripped. For example,
                    // "FooBean" with suffix "Bean" gives "Foo".
                    stem = name.substring(0,name.length() - suffix.length());
                    break;
                }
            }
        }
        return stem;
    }

    /**
     * Retrieve the role node for a given role name.
     *      @param roleName Name of the role desired.
     *      @return instance of node with the corresponding role
     */
    public RwiNode getRoleNode(String roleName){
        // All three bean-role spellings share the single implementation slot.
        if ("ImplementationClass".equals(roleName) || 
	    "javax.ejb.EntityBean".equals(roleName) ||
	    "javax.ejb.SessionBean".equals(roleName))
            return implementationNode;
        if ("javax.ejb.EJBHome".equals(roleName))
            return homeNode;
        if ("javax.ejb.EJBObject".equals(roleName))
            return remoteNode;
        if ("java.io.Serializable".equals(roleName))
            return primaryKeyNode;
        return null;
    }

    public SciClass getRoleClass(String roleName) {
        RwiElement rNode = getRoleNode(roleName);
	return rNode == null ? null : (SciClass) rNode.getCodeElement();

    }

    private static boolean isValidRole(String role) {
        return role != null &&
            (role.equals("ImplementationClass") || role.equals("javax.ejb.EntityBean")
            || role.equals("javax.ejb.SessionBean") || role.equals("javax.ejb.EJBHome") 
            || role.equals("javax.ejb.EJBObject") || role.equals("java.io.Serializable"));
    }

    /**
     * Sets a uniform name to an entire set of EjbRoles.
     * @param baseName unique identifier of each class in the role set.
     * @return false if two classes of the set would get the same name or a class cannot be renamed; true otherwise.
     * If at least one class cannot be renamed, the old names are restored.
     */
    public boolean renameRoleClasses(String baseName) {
         // determine which item(s) do we need to rename
        String[] newNames = new String[roleNames.length];
        String[] oldNames = new String[roleNames.length];
        boolean canRename = true;
        
        // Each class keeps the suffix it already ends with. The role's default suffix is used only
        // when none of the known suffixes matches.
        for( int j =0; j < roleNames.length; j++) {
             SciElement classElem = getRoleClass(roleNames[j]);
             if (classElem != null) {
                  String suffix = EjbRoleMapper.getFirstSuffix(roleNames[j]);
                  oldNames[j] = classElem.getName();
                  if (oldNames[j] != null) {
                      Enumeration e = EjbRoleMapper.getSuffixes(roleNames[j]);
                      while (e.hasMoreElements()) {
                          String possibleSuffix = (String) e.nextElement();
                          if (oldNames[j].endsWith(possibleSuffix)) {
                              suffix = possibleSuffix;
                              break;
                          }
                      }
                      newNames[j] = baseName + suffix;
                  } else {
                      newNames[j] = baseName+suffix;
                  }
             } else {
                 oldNames[j] = null;
             }
         }
         // check in local set for dup names
         for (int i = 0; i < roleNames.length; i++) {
             for (int j = i + 1; j < roleNames.length; j++) {
                 // Roles with no class have null new names. They are skipped as the first operand
                 // but can still be compared as the second, where equals(null) is false.
                 if (newNames[i] != null && newNames[i].equals(newNames[j])) {
                      return false;
                 }
             }
         }
         // rename individual items and check that they were renamed
         if (canRename) {
             for( int j =0; j < roleNames.length; j++) {
                  SciElement classElem = getRoleClass(roleNames[j]);
                  if (classElem != null) {
                      classElem.setName(newNames[j]);
                      // If the primary key class keeps a different name after renaming, the rename
                      // does not roll back. This check uses reference comparison against the
                      // literal.
                      if (!classElem.getName().equals(newNames[j]) && (roleNames[j] != "java.io.Serializable")) {
                            canRename = false;
                            break;
                          }
                  }
             }
         }
         // if we got tripped, unrename everything
         if (!canRename) {
             // Every class that had an old name is restored, including ones not reached before the
             // loop stopped.
             for( int j =0; j < roleNames.length; j++) {
                  if (oldNames[j] != null)  {
                      (getRoleClass(roleNames[j])).setName(oldNames[j]);
                  }
             }
             return false;
         }
         return true;
    }

   public void setRoleNode(RwiNode node, String roleName){
        if ("javax.ejb.SessionBean".equals(roleName)) {
            this.beanRole = roleName;
            roleNames[0] = this.beanRole;
            implementationNode = node;
        } else if ("javax.ejb.EntityBean".equals(roleName)) {
            this.beanRole = roleName;
            roleNames[0] = this.beanRole;
            implementationNode = node;
        } else if ("ImplementationClass".equals(roleName)) {
            // The bean role is taken from the class itself and also becomes the suffix key at
            // roleNames[0].
            this.beanRole = EjbRoleMapper.getEjbRoleName((SciClass) ((RwiElement) node).getCodeElement());
            roleNames[0] = this.beanRole;
            implementationNode = node;
        } else if ("javax.ejb.EJBHome".equals(roleName))
            homeNode = node;
        else if ("javax.ejb.EJBObject".equals(roleName))
            remoteNode = node;
        else if ("java.io.Serializable".equals(roleName))
            primaryKeyNode = node;
   }

    public void setRoleClass(SciClass classElem, String roleName){
        if(classElem != null) {
	    // A class with no model element gives a null node, which is stored as is.
	    RwiNode node = (RwiNode) RwiModelAccess.getModel().findElement(classElem.getUniqueName());
	    setRoleNode(node,roleName);
	}
   }


}
