/*
 * Wraps an EJB model element and answers deployment-descriptor style property queries about it.
 * The constructors resolve the bean element, optionally by scanning the active diagram for an EJB
 * whose own node, home class or remote class is the given element. When that fails, only a
 * fallback unique name is kept. Home and remote classes are found either from an explicit
 * "{ClassName}" reference property or by naming convention in the bean's package, and both lookups
 * fall back to the bean node itself. getProperty builds on these lookups and supplies fixed
 * defaults for unset settings.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.util.ProjectScanner;

import java.util.Vector;

public class EJBBean
{
  /**
   * The bean's $uniqueName, or the given element's own $uniqueName when no bean element was
   * resolved.
   */
  private String beanName = null;
  /**
   * Null when resolution failed; getProperty and toString both branch on it.
   */
  private RwiElement beanElement = null;

  /**
   * If findBeanElement finds no match, beanElement stays null and the name comes from the given
   * element, so getProperty then returns null for every name.
   */
  public EJBBean(RwiElement benElem)
  {
    beanElement = findBeanElement(benElem);
    if (beanElement != null)
    {
      beanName = ((RwiPropertyMap)beanElement).getProperty("$uniqueName");
    }
    else
    {
      beanName = ((RwiPropertyMap)benElem).getProperty("$uniqueName");
    }
  }

	  /**
	   * Constructor for EJBBean
	   * @param element RwiElement either bean or home or remote
	   * @param justGive boolean if true, the element is used as the bean element directly
	   */
  public EJBBean(RwiElement element, boolean justGive)
  {
	  // With justGive set, the diagram scan is skipped and the element is used as the bean as is.
	  if(justGive)
	  
	  {
		  beanElement=element;
		  beanName = ((RwiPropertyMap)beanElement).getProperty("$uniqueName");
		  
	  }else
	  {
	  
	    beanElement = findBeanElement(element);
	    if (beanElement != null)
	    {
	      beanName = ((RwiPropertyMap)beanElement).getProperty("$uniqueName");
	    }
	    else
	    {
	      beanName = ((RwiPropertyMap)element).getProperty("$uniqueName");
	    }
	  }
	  
  }
  /**
   * Strips the suffix once from the end, e.g. ("AccountBean", "Bean") gives "Account"; a null name
   * or a name without the suffix comes back unchanged.
   */
  private static String cutSuffix(String name, String suffix)
    {
      if ((name!=null) && (name.endsWith(suffix)))
      {
        return name.substring( 0, name.length() - suffix.length() );
      }
      return name;
    }

  /**
   * Find bean element having home or remote or bean class.
   * @param element RwiElement
   * @return RwiElement
   */
 public static RwiElement findBeanElement(RwiElement element)
  {
	  ProjectScanner scanner = null;
	  // Without an active diagram there is nothing to scan, and the method returns null.
	  IdeDiagram ideDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
	  if(ideDiagram != null){
		  
		  RwiDiagram currentDiagram= ideDiagram.getRwiDiagram();
		  // Every element of the active diagram that AnyEJBFilter accepts becomes a candidate
		  // bean.
		  scanner = new ProjectScanner(new AnyEJBFilter());		 		
		  scanner.setDiagram(currentDiagram);
		  Vector allElements = scanner.getElements();
		  for(int i=0; i<allElements.size(); i++){
		  RwiElement bean = (RwiElement) allElements.elementAt(i);
		  RwiNode node = null;
		  
		  // The given element's own markers decide what to compare. A home-marked element is
		  // compared with each candidate's home class, a remote-marked one with its remote class,
		  // and any other element only with the candidate itself.
		  if (((RwiPropertyMap)element).hasProperty("$ejbHome")) 
			  node = getHomeClass((RwiNode)bean);
		  else if (((RwiPropertyMap)element).hasProperty("$ejbRemote"))
		           node = getRemoteClass((RwiNode)bean);
		  
		  // Returns the first match. Because getHomeClass and getRemoteClass fall back to the
		  // candidate node, a candidate with no resolvable home or remote can only match itself.
		  if((bean == element) || (node == element))
			  return bean;
		  }
		  
	  } else return null;
	  	  
	  return null;
	  
  }

  

  /**
   * Joins the package's $fullName and the short name, e.g. "com.example" and "AccountHome" give
   * "com.example.AccountHome", or uses the short name alone for an empty package name, then maps
   * that Java class to its model node. A node lacking the required property is dropped, and a null
   * package gives null.
   */
  public static RwiNode findClass(RwiPackage containingPackage, String shortClassName, String property)
  {
    if (containingPackage == null)
    {
      return null;
    }

    String packageFullName = ((RwiPropertyMap)containingPackage).getProperty("$fullName");
    String fullName = shortClassName;
    if ((packageFullName != null) && (packageFullName.length() > 0))
    {
      fullName = packageFullName + "." + shortClassName;
    }
    SciClass sciClass = SciModelAccess.getModel().findClass("java", fullName);
    RwiNode node = (sciClass == null) ? null : RwiModelAccess.getModel().findNode(sciClass);
    if ((node != null) && (property != null) && !(((RwiPropertyMap)node).hasProperty(property)))
    {
      node = null;
    }
    return node;
  }

	private static String getBeanSuffix()
	{
	  return "Bean";
	}
	
	 /**
	  * Expects ref to hold a name between "{" and "}". A name without a dot is qualified with the
	  * node's package, e.g. "{AccountHome}" in "com.example" gives "com.example.AccountHome".
	  */
	 private static String getClassName(String ref, RwiNode node)
	  {
	    String className = ref.substring( ref.indexOf("{") + 1, ref.indexOf("}") );
	    if (className.indexOf(".") == -1)
	    {
	      String packageFullName = ((RwiPropertyMap)((RwiContainer)node).getContainingPackage()).getProperty("$fullName");
	      if ((packageFullName != null) && (packageFullName.length() > 0))
	      {
	        className = packageFullName + "." + className;
	      }
	    }
	    return className;
	  }

  public RwiElement getElement()
  {
    return beanElement;
  }

  /**
   * An explicit ejbHome reference is used when present. Otherwise the home is the bean name minus
   * "Bean" plus "Home" in the same package, and it must carry $ejbHome; e.g. "AccountBean" gives
   * "AccountHome". A reference of two characters or fewer, or any failed lookup, leaves the bean
   * node itself as the result.
   */
  public static RwiNode getHomeClass(RwiNode node)
  {
    RwiNode result = null;
    String homeShortName = null;

    String ref = ((RwiPropertyMap)node).getProperty("ejbHome");
    if (ref == null)
    {
      String beanRemoteCandidate = ((RwiPropertyMap)node).getProperty("$name");
      if (beanRemoteCandidate.endsWith(getBeanSuffix()))
      {
        beanRemoteCandidate = cutSuffix(beanRemoteCandidate, getBeanSuffix());
      }
      homeShortName = beanRemoteCandidate+getHomeSuffix();
      result = findClass(((RwiContainer)node).getContainingPackage(), homeShortName, "$ejbHome");
    }
    else if ((ref != null) && (ref.length() > 2)) // to prevent "{}"
    {
      String fullName = getClassName(ref, node);
      System.out.println("HOMENAME "+fullName);
      SciClass sciClass = SciModelAccess.getModel().findClass("java", fullName);
      result = (sciClass == null) ? null : RwiModelAccess.getModel().findNode(sciClass);
    }
    if (result == null)
    {
      result = node;
    }
    return result;
  }

  private static String getHomeSuffix()
  {
    return "Home";
  }

  private static String getPrimaryKeySuffix()
  {
    return "PK";
  }


/**
 * Names are interned before they are compared with ==, so any name equal to one of the literals
 * matches it. Any other name falls through to a plain property lookup. When a bean element is
 * present, a missing value comes back as ""; with no bean element the result is null.
 */
public Object getProperty(String name)
{
  Object res=null;

	  if (beanElement!=null)
	  {
	  if (name != null) name = name.intern();
	  // An empty stored JNDI name counts as unset. Since getHomeClass falls back to the bean node,
	  // the default can end up being the bean's own full name.
	  if(name=="$ejbJNDIname")
	   { 
		res = ((RwiPropertyMap)beanElement).getProperty("$ejbJNDIname");
	    if ((res == null) || (((String)res).length() == 0))
		{ //as default, the home class fully qualified name is used
		  res = ((RwiPropertyMap)getHomeClass((RwiNode)beanElement)).getProperty("$fullName");
		}
	  }  
	  else
	  if(name=="ejbDescription")
	    res = ((RwiPropertyMap)beanElement).getProperty("ejbDescription");
	  else
	  if(name=="ejbDeploymentDescriptor")	  
	    res = ((RwiPropertyMap)beanElement).getProperty("ejbDeploymentDescriptor");
	  else
	  if(name=="$ejbBeanIdentifier")
	  {
		if (((RwiPropertyMap)beanElement).hasProperty("$ejbBeanIdentifier")) 
		   res = ((RwiPropertyMap)beanElement).getProperty("$ejbBeanIdentifier");
		if ((res == null) || (((String)res).length() == 0))
		{ //as default, the bean's fully qualified name is used
		  res = ((RwiPropertyMap)beanElement).getProperty("$fullName");
		}
			  
	  }else
	  if(name=="$ejbIsolationLevel")
	  {
		if (((RwiPropertyMap)beanElement).hasProperty("$ejbIsolationLevel")) 
		  res = ((RwiPropertyMap)beanElement).getProperty("$ejbIsolationLevel");
		else
		  res = "TRANSACTION_READ_COMMITTED";
	  }else
	  if(name=="$ejbTransactionAttribute")
	  {
		// A stored attribute is used when present. Otherwise the $ejbVersion11 marker picks the
		// default: "NotSupported" when it is present, "TX_NOT_SUPPORTED" when it is absent.
		if (((RwiPropertyMap)beanElement).hasProperty("$ejbTransactionAttribute")) 
		  res = ((RwiPropertyMap)beanElement).getProperty("$ejbTransactionAttribute");
		else
		  if (((RwiPropertyMap)beanElement).hasProperty("$ejbVersion11")) 
			res = "NotSupported";
		 
		  else
		  	res = "TX_NOT_SUPPORTED";
	  }else
	  if(name=="$ejbTransactionType")
	  {
		if (((RwiPropertyMap)beanElement).hasProperty("$ejbTransactionType")) 
		  res = ((RwiPropertyMap)beanElement).getProperty("$ejbTransactionType");
		else
		  res ="Container";
	  }else
	  if(name=="$ejbSecurityIdentityRunAsMode")
	  {
		if (((RwiPropertyMap)beanElement).hasProperty("$ejbSecurityIdentityRunAsMode")) 
		 res = ((RwiPropertyMap)beanElement).getProperty("$ejbSecurityIdentityRunAsMode");
		else
		 res = "SYSTEM_IDENTITY";
	  }else
	  if(name=="$ejbSecurityIdentityRunAsIdentity")
		res = ((RwiPropertyMap)beanElement).getProperty("$ejbSecurityIdentityRunAsIdentity");
	  else
	  if(name=="$ejbRemote")
		res = ((RwiPropertyMap)getRemoteClass((RwiNode)beanElement)).getProperty("$fullName");
	  else
	  if(name=="$ejbHome")
		res = ((RwiPropertyMap)getHomeClass((RwiNode)beanElement)).getProperty("$fullName");
	  else
	  if(name=="$primaryKey")
	    {
	      // Asks EjbSet, keyed by the bean and "javax.ejb.EntityBean", for the node registered
	      // under "java.io.Serializable". With no such node, res stays null and becomes the empty
	      // string below.
	      RwiNode node = EjbSet.getByComponent((RwiNode)beanElement, "javax.ejb.EntityBean").getRwiNode("java.io.Serializable");
	      if (node != null)
	      {
	        res = ((RwiPropertyMap)node).getProperty("$fullName");
	      }
	    }else
	  if(name=="ejbReentrant")
	  {
		// ejbReentrant and ejbStateful are presence markers: only whether the property exists sets
		// the Boolean, and its value is ignored.
		if (((RwiPropertyMap)beanElement).hasProperty("ejbReentrant")) 
			res = Boolean.TRUE;
		else
			res = Boolean.FALSE;
	  }else
	  if(name=="ejbStateful")
	  {
		if (((RwiPropertyMap)beanElement).hasProperty("ejbStateful")) 
			res = Boolean.TRUE;
		else
			res = Boolean.FALSE;
	  }else	  
	  if(name=="dbIsShared")
		res = Boolean.TRUE;
	  else if(name=="$maxBeansInFreePool")
		res = "20";
	  else if(name=="maxBeansInCache")
		res = "100";
	  else if(name=="$idleTimeoutSeconds")
		res = "30";
	  else if(name=="$poolName")
		res = "ejbPool";
	  else
	  if(name=="rdbPhysicalName")
        res = ((RwiPropertyMap)getRemoteClass((RwiNode)beanElement)).getProperty("$name").toUpperCase();
	  else
	  if(name=="delayUpdatesUntilEndOfTx")
	    res = Boolean.FALSE;
	  else
	  if(name=="homeIsClusterable")
		res = Boolean.FALSE;
	  else	  
	  if(name=="statelessBeanIsClusterable")
	    res = Boolean.FALSE; 
	  else
	  if(name=="statelessBeanMethodsAreIdempotent")
	    res = Boolean.FALSE;
	  else
	  if (((RwiPropertyMap)beanElement).hasProperty(name)) 
		res = ((RwiPropertyMap)beanElement).getProperty(name);
	  if (res==null)
			res = "";  
	  }
	  
	  return res;
	}

	/**
	 * Mirrors getHomeClass using the ejbRemote reference, the "Remote" suffix and the $ejbRemote
	 * marker, e.g. "AccountBean" gives "AccountRemote", and it also falls back to the bean node.
	 */
	public static RwiNode getRemoteClass(RwiNode node)
	{
	  RwiNode result = null;
	  String remoteShortName = null;
	  
	  String ref = ((RwiPropertyMap)node).getProperty("ejbRemote");
	  if (ref == null)
	  {
		String beanRemoteCandidate = ((RwiPropertyMap)node).getProperty("$name");
		if (beanRemoteCandidate.endsWith(getBeanSuffix()))
		{
		  beanRemoteCandidate = cutSuffix(beanRemoteCandidate, getBeanSuffix());
		}
		remoteShortName = beanRemoteCandidate+getRemoteSuffix();
		result = findClass( ((RwiContainer)node).getContainingPackage(), remoteShortName, "$ejbRemote");
	  }
	  else if ((ref != null) && (ref.length() > 2)) // to prevent "{}"
	  {
          String fullName = getClassName(ref, node);
		System.out.println("REMOTENAME "+fullName);
		
		SciClass sciClass = SciModelAccess.getModel().findClass("java", fullName);
	    result = (sciClass == null) ? null : RwiModelAccess.getModel().findNode(sciClass);
	  }
	  if (result == null)
	  {
		result = node;
	  }
	  return result;
	}

	private static String getRemoteSuffix()
	{
	  return "Remote";
	}


/**
 * Returns the stored fallback name when no bean element was found.
 */
public String toString() 
  {
	if (beanElement == null) return beanName;
	return ( ( RwiPropertyMap ) beanElement ).getProperty( "$fullName"  );
  }


  
}
