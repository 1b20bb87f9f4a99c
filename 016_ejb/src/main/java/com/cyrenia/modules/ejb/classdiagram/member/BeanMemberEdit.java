package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiCopyProvider;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

public class BeanMemberEdit implements RwiCutProvider,
                                       RwiDeleteProvider,
                                       RwiPasteProvider,
                                       RwiCopyProvider
{

  /* implementation of RwiCutProvider -------------------------------*/

  /**
   * Determines whether the given model element can be cut.
   *
   * @param rwiElement
   *          the model element to be cut
   * @return <code>true</code> if the model element can be cut, otherwise
   *         <code>false</code>
   *
   * @see RwiElement
   * @see #cutDefault
   */
  public boolean canCut(RwiElement rwiElement) {

    String name=((RwiPropertyMap)rwiElement).getProperty("$name");

    // The primary key finders are required members, so they can never be cut or deleted from here.
    return (!"findByPrimaryKey".equals(name) && !"ejbFindByPrimaryKey".equals(name)) &&
	   ((RwiElementEx)rwiElement).canCutDefault();

  }
   
  /* implementation of RwiDeleteProvider -----------------------------*/
  
  /**
   * Determines whether the given model element can be deleted.
   *
   * @param rwiElement
   *          the model element to be deleted
   * @return <code>true</code> if the model element can be deleted,
   *       otherwise <code>false</code>
   *
   * @see RwiElement
   * @see #deleteDefault
   */
  public boolean canDelete(RwiElement rwiElement)
  {
    String name=((RwiPropertyMap)rwiElement).getProperty("$name");
    return (!"findByPrimaryKey".equals(name) && !"ejbFindByPrimaryKey".equals(name)) &&
	   ((RwiElementEx)rwiElement).canDeleteDefault();
  }


  /* implementation of RwiPasteProvider -----------------------------*/

  /**
   * Determines whether the given model element can be pasted to the specified
   * container at the specified position in the diagram.
   *
   * @param container
   *          the container which the model element should be added to
   * @param rwiElement
   *          the model element to be pasted
   * @param anchorRwiElement
   *          the model element before or after which the new model element
   *          should be inserted
   * @param bBefore
   *          the position relative to the anchor element; if it is
   *          <code>true</code> then the new model element should be inserted
   *          before the anchor element, otherwise if it is <code>false</code>
   *          then the new model element should be inserted after it, while
   *          it actually means inserting below or above the anchor element
   *          diagram item in the case when a base diagram is a vertical one,
   *          and beside the anchor element diagram item in the case of a
   *          horizontal base diagram
   * @return <code>true</code> if the model element can be pasted, otherwise
   *         <code>false</code>
   *
   * @see RwiContainer
   * @see RwiElement
   * @see #pasteDefault
   */
  public boolean canPaste(RwiContainer container,
                           RwiElement   rwiElement,
                           RwiElement   anchorRwiElement,
                           boolean      bBefore)
  {
    return ((RwiContainerEx)container).canPasteDefault(rwiElement,
                                                     anchorRwiElement,
                                                     bBefore);
  }
  /* implementation of RwiCopyProvider ------------------------------*/

  /**
   * Defines how the model element is copied to the working buffer.
   *
   * @param rwiElement
   *          the model element to be copied
   * @return the RWI element to be inserted into the clipboard
   * @see RwiElement
   * @see #copyDefault
   */
  public RwiElement copy(RwiElement rwiElement) {
    // When the copy starts from the remote or home interface, the bean class member is what goes
    // to the clipboard. Paste then recreates the interface side from it.
    RwiNode container=((RwiMember)rwiElement).getContainingNode();
    RwiElement retval=rwiElement;
    boolean finder=false;
    boolean businessmethod=false;

    if(((RwiPropertyMap)rwiElement).hasProperty("$ejbBusinessMethod"))
    {
      businessmethod=true;
      if (((RwiPropertyMap)container).hasProperty("$ejbRemote"))
        retval=EjbUtil.getBeanBusinessMethod((RwiMember)rwiElement);
    }
    else if(((RwiPropertyMap)rwiElement).hasProperty("$ejbFinderMethod"))
    {
      finder=true;
      if(((RwiPropertyMap)container).hasProperty("$ejbHome"))
        retval=EjbUtil.getBeanFinder((RwiMember)rwiElement);
    }

    boolean bm_exposed=((RwiPropertyMap)rwiElement).hasProperty("$ejbBusinessMethodExposed");

    if(retval==null)
      retval=rwiElement;

    // The flags are taken from the original element, not from its bean counterpart, so a later
    // paste knows which EJB role the member came from.
    retval= ((RwiElementEx)retval).copyDefault();
    ((RwiPropertyMap)retval).setProperty("BM_EXPOSED",bm_exposed);
    ((RwiPropertyMap)retval).setProperty("FINDMETHOD",finder);
    ((RwiPropertyMap)retval).setProperty("BUSINESSMETHOD",businessmethod);


    return retval;
  }

  /* implementation of RwiCutProvider -------------------------------*/

  /**
   * Defines how the model element is moved from the diagram to the working
   * buffer.
   *
   * @param rwiElement
   *          the model element to be cut to a clipboard
   * @return the RWI element to be inserted into the clipboard
   * @see RwiElement
   * @see #cutDefault
   */
  public RwiElement cut(RwiElement rwiElement) {


    RwiNode container=((RwiMember)rwiElement).getContainingNode();
    RwiElement del_el=null;
    RwiElement retval=rwiElement;
    boolean finder=false;
    boolean businessmethod=false;
    // When cutting from the bean, the remote counterpart is deleted outright. When cutting from
    // the remote, the remote member is deleted and the bean member goes to the clipboard through
    // cutDefault.
    if(((RwiPropertyMap)rwiElement).hasProperty("$ejbBusinessMethod"))
    {
      businessmethod=true;
      if (((RwiPropertyMap)container).hasProperty("$ejbBean"))
	del_el=EjbUtil.getRemoteBusinessMethod((RwiMember)rwiElement);
      if (((RwiPropertyMap)container).hasProperty("$ejbRemote"))
      {
	del_el=rwiElement;
	retval=EjbUtil.getBeanBusinessMethod((RwiMember)rwiElement);
      }
    }
    else if(((RwiPropertyMap)rwiElement).hasProperty("$ejbFinderMethod"))
    {
      finder=true;
      if(((RwiPropertyMap)container).hasProperty("$ejbBean"))
	del_el=EjbUtil.getHomeFinder((RwiMember)rwiElement);
      if(((RwiPropertyMap)container).hasProperty("$ejbHome"))
      {
	del_el=rwiElement;
	retval=EjbUtil.getBeanFinder((RwiMember)rwiElement);
      }
    }
    if(retval==null)
    {
      retval=rwiElement;
      del_el=null;
    }
    // The counterpart is removed before cutDefault runs on retval, so the pair leaves the model
    // together.
    if(del_el!=null)
      ((RwiElementEx)del_el).deleteDefault();

    boolean bm_exposed=((RwiPropertyMap)rwiElement).hasProperty("$ejbBusinessMethodExposed");

    retval=((RwiElementEx)retval).cutDefault();
    ((RwiPropertyMap)retval).setProperty("BM_EXPOSED",bm_exposed);
    ((RwiPropertyMap)retval).setProperty("FINDMETHOD",finder);
    ((RwiPropertyMap)retval).setProperty("BUSINESSMETHOD",businessmethod);

    return retval;
  }

  /* implementation of RwiDeleteProvider -----------------------------*/
  /**
   * Defines how the model element is removed from the diagram.
   *
   * @param rwiElement
   *          the model element to be deleted
   * @see RwiElement
   * @see #deleteDefault
   */
  public void delete(RwiElement rwiElement)
  {
    RwiMember element=(RwiMember)rwiElement;
    RwiNode classDiagram=element.getContainingNode();
    // A node with no "$ejbRole" is a base-diagram node. After a plain delete, the entity bean
    // found through the primary key set is marked changed so that it regenerates.
    if(((RwiPropertyMap)classDiagram).getProperty("$ejbRole")==null)
    {
      ((RwiElementEx)rwiElement).deleteDefault();

      EjbSet obj=EjbSet.getByComponent(classDiagram, "java.io.Serializable");
      RwiNode entityBean=obj.getRwiNode("javax.ejb.EntityBean");
      if(entityBean!=null)
      {
        RwiModelAccess.getModel().markElementAsChanged(entityBean);
      }
    }
    else
    if(((RwiPropertyMap)element).hasProperty("$ejbBusinessMethod"))
    {
      if(((RwiPropertyMap)(element).getContainingNode()).hasProperty("$ejbBean"))
      {
        RwiElementEx businessMethodRemote=(RwiElementEx)EjbUtil.getRemoteBusinessMethod(element);
        if(businessMethodRemote!=null)
          businessMethodRemote.deleteDefault();
      }
      ((RwiElementEx)rwiElement).deleteDefault();
    }
    else
    if(((RwiPropertyMap)element).hasProperty("$Field"))
    {
      RwiMember getMethod=EjbUtil.getGetterMethod(element);
      RwiMember setMethod=EjbUtil.getSetterMethod(element);
      if(getMethod!=null)
        getMethod.delete();
      if(setMethod!=null)
        setMethod.delete();

      // Besides the getter and setter, a primary key field also takes its matching field in the
      // primary key class with it.
      if(((RwiPropertyMap)element).hasProperty("$primaryKey"))
      {
        RwiMember pKfield=EjbUtil.getPKField(element);
        if(pKfield!=null)
        {
          ((RwiElementEx)pKfield).deleteDefault();
        }
      }
      ((RwiElementEx)element).deleteDefault();
    }
    else
    if(((RwiPropertyMap)element).hasProperty("$ejbFinderMethod"))
    {
      RwiMember beanMember=null, homeMember=null;
      String methodName=((RwiPropertyMap)element).getProperty("$name");
      // Bean finders are named "ejbFind..." and home finders "find...". Either side may be
      // selected, and both sides are deleted.
      if(methodName.startsWith("ejbFind"))
      {
        beanMember=element;
        homeMember=EjbUtil.getHomeFinder(element);
      }
      else
      {
        beanMember=EjbUtil.getBeanFinder(element);
        homeMember=element;

      }
      if(beanMember!=null)
        ((RwiElementEx)beanMember).deleteDefault();
      if(homeMember!=null)
        ((RwiElementEx)homeMember).deleteDefault();
    }
    else
    if(((RwiPropertyMap)element).hasProperty("$ejbCreatorMethod"))
    {
      RwiMember beanCreator=null;
      RwiMember homeCreator=null;
      RwiMember beanPostCreator=null;
      String methodName=((RwiPropertyMap)element).getProperty("$name");
      // Deleting any one of ejbCreate, ejbPostCreate or the home create removes all three that can
      // be resolved.
      if("ejbCreate".equals(methodName))
      {
        beanCreator=element;
        homeCreator=EjbUtil.getHomeCreateMethod(element);
        beanPostCreator=EjbUtil.getPostCreateMethodByCreate(element);
      }
      else
      if("ejbPostCreate".equals(methodName))
      {
        beanPostCreator=element;
        homeCreator=EjbUtil.getHomeCreateMethod(element);
        beanCreator=EjbUtil.getCreateMethodByPostCreate(element);
      }
      else
      {
        homeCreator=element;
        beanCreator=EjbUtil.getBeanCreateMethod(element);
        if(beanCreator!=null)
        beanPostCreator=EjbUtil.getPostCreateMethodByCreate(beanCreator);
      }
      if(beanCreator!=null)
        ((RwiElementEx)beanCreator).deleteDefault();
      if(homeCreator!=null)
        ((RwiElementEx)homeCreator).deleteDefault();
      if(beanPostCreator!=null)
        ((RwiElementEx)beanPostCreator).deleteDefault();

    }
    else
    {
      ((RwiElementEx)rwiElement).deleteDefault();
    }
  }
  /* implementation of RwiPasteProvider -----------------------------*/


  /**
   * Checks whether the specified model element can be pasted into the specified
   * diagram container.
   *
   * @param container
   *          the container to be checked for capability to accept the given
   *          model element
   * @param rwiElement
   *          the model element to be checked for capability to be added to
   *          the given container
   * @return <code>true</code> if the given model element can be inserted
   *          into given container, otherwise <code>false</code>
   * @see RwiContainer
   * @see RwiElement
   * @see #canPasteDefault
   */
  public boolean isApplicable(RwiContainer container,
                              RwiElement rwiElement)
  {
    // Applies only to Java classes or interfaces that have an EJB role or belong to a set whose
    // primary key class maps to an entity bean.
    if ( container instanceof RwiNode ) {
	  if(
          ("Class".equals(((RwiPropertyMap)container).getProperty("$shapeType")) ||
	       "Interface".equals(((RwiPropertyMap)container).getProperty("$shapeType")))
		&& ("java".equals(((RwiPropertyMap)container).getProperty("$language")))
          )
	  {
	if(
            (((RwiPropertyMap)container).hasProperty("$ejbRole"))
         )
          return true;
        else
          {
          EjbSet obj=EjbSet.getByComponent((RwiNode)container,
                                               "java.io.Serializable");
            return (obj.getRwiNode("javax.ejb.EntityBean")!=null);
          }
	}
	return false;
    }
    else
      return false;
  }
  /**
   * Checks whether the given model element can be pasted.
   *
   * @param rwiElement
   *          the model element to be checked for capability to be added to
   *          some container
   * @return <code>true</code> if the model element is a member of a node
   *       this provider is applicable to, otherwise <code>false</code>
   * @see RwiElement
   */
  public boolean isApplicable(RwiElement rwiElement) {
      if(rwiElement instanceof RwiMember)
    {
      RwiMember element=(RwiMember)rwiElement;
      RwiNode pasteToDiag=element.getContainingNode();
      return  isApplicable(pasteToDiag,rwiElement);
      }
    else
    return false;
  }

  /**
   * Defines how the model element is inserted into the specified container at
   * the specified position in the diagram.
   *
   * @param container
   *          the diagram container which the model element should be added to
   * @param rwiElement
   *          the model element to be inserted
   * @param anchorRwiElement
   *          the model element before or after which the new model element
   *          should be added
   * @param bBefore
   *          the position relative to the anchor element; if it is
   *           <code>true</code> then the new model element should be inserted
   *           before the anchor element, otherwise if it is <code>false</code>
   *           then the new model element should be inserted after it, while
   *           it actually means inserting below or above the anchor element
   *           diagram item in the case when a base diagram is a vertical one,
   *           and beside the anchor element diagram item in the case of a
   *           horizontal base diagram
   * @return the new RWI element which is logical connected to the RWI element
   *           for the inserted model element
   *
   * @see RwiContainer
   * @see RwiElement
   * @see #pasteDefault
   */
  public RwiElement paste(RwiContainer container,
                          RwiElement rwiElement,
                          RwiElement anchorRwiElement,
                          boolean bBefore) {
    RwiNode container2=null;
    String propValue =((RwiPropertyMap)container).getProperty("$ejbRole");
    RwiElement retval=null, retval2=null;
    if(propValue!=null)
    {
      EjbSet obj=EjbSet.getByComponent((RwiNode)container, propValue);
	  if(((RwiPropertyMap)rwiElement).hasProperty("BUSINESSMETHOD"))
	  {
		if(((RwiPropertyMap)container).hasProperty("$ejbBean"))
		{
		  container2=obj.getRwiNode("javax.ejb.EJBObject");
		  if(container2!=null)
		  {
			retval2=((RwiContainerEx)container2).pasteDefault(rwiElement, null, false);
		  }
		}
		else if (((RwiPropertyMap)container).hasProperty("$ejbRemote"))
		{
		  container2=obj.getRwiNode("ImplementationClass");
		  if(container2!=null)
		  {
			retval2=((RwiContainerEx)container2).pasteDefault(rwiElement, null, false);
		  }
		}
		
	   }
  	   else if(((RwiPropertyMap)rwiElement).hasProperty("FINDMETHOD"))
	   {
		 // pk may be missing from the set; the return types that name it are then left as pasted.
		 RwiNode pk=obj.getRwiNode("java.io.Serializable");
		 if(((RwiPropertyMap)container).hasProperty("$ejbBean"))
		 {
		   container2=obj.getRwiNode("javax.ejb.EJBHome");
		   // The bean-side finder is pasted first so that its name, which may differ from the
		   // clipboard name after pasting, is the one that drives the home finder name. Its return
		   // type becomes the name of the primary key class.
		   retval=((RwiContainerEx)container).pasteDefault(rwiElement, null, false);
		   if(pk!=null)
		     ((RwiPropertyMap)retval).setProperty("$returnType",((RwiPropertyMap)pk).getProperty("$name"));
		   if(container2!=null)
		   {
			 retval2=((RwiContainerEx)container2).pasteDefault(rwiElement, null, false);
			 String newname=((RwiPropertyMap)retval).getProperty("$name");
			 // Strips the "ejbFind" prefix from the bean finder's name so the home copy is named
			 // "find" plus the rest; for example "ejbFindByCity" becomes "findByCity". A home
			 // finder copied without a bean counterpart keeps its name.
			 if(newname.startsWith("ejbFind"))
			   newname="find"+newname.substring("ejbFind".length());
			 ((RwiPropertyMap)retval2).setProperty("$name",newname);
			 container2=obj.getRwiNode("javax.ejb.EJBObject");
			 if(container2!=null)
			 ((RwiPropertyMap)retval2).setProperty("$returnType",((RwiPropertyMap)container2).getProperty("$name"));
		   }
  		  }
		  else if(((RwiPropertyMap)container).hasProperty("$ejbHome"))
		  {
			container2=obj.getRwiNode("ImplementationClass");
			String newname=((RwiPropertyMap)rwiElement).getProperty("$name");
			if(container2!=null)
			{
			  retval2=((RwiContainerEx)container2).pasteDefault(rwiElement, null, false);
			  if(pk!=null)
			    ((RwiPropertyMap)retval2).setProperty("$returnType",((RwiPropertyMap)pk).getProperty("$name"));
			  newname=((RwiPropertyMap)retval2).getProperty("$name");
			}
			retval=((RwiContainerEx)container).pasteDefault(rwiElement, anchorRwiElement, bBefore);
			container2=obj.getRwiNode("javax.ejb.EJBObject");
			if(container2!=null)
			  ((RwiPropertyMap)retval).setProperty("$returnType",((RwiPropertyMap)container2).getProperty("$name"));
			// newname holds either the pasted element's name or, when the bean class exists, the
			// name of the bean-side copy. It starts with "ejbFind" when the clipboard copy of a home
			// finder was taken from its bean counterpart; one copied without it keeps its name.
			if(newname.startsWith("ejbFind"))
			  newname="find"+newname.substring("ejbFind".length());
			((RwiPropertyMap)retval).setProperty("$name",newname);
  		  }
	   }
	}
	
	// When no finder was pasted into this container, the default paste runs here. That covers
	// business methods, which get only a counterpart copy above, and every element outside an
	// EJB role.
	if(retval==null)
	  retval=((RwiContainerEx)container).pasteDefault(rwiElement, anchorRwiElement, bBefore);

	// Clears the marker flags set by copy or cut, so that pasted members do not look like
	// clipboard items on a later paste.
	if(retval!=null)
	{
	  ((RwiPropertyMap)retval).setProperty("BM_EXPOSED",null);//exposedmetod
      ((RwiPropertyMap)retval).setProperty("FINDMETHOD",null);//findmetod
      ((RwiPropertyMap)retval).setProperty("BUSINESSMETHOD", null); // business metod
	}
	
	if(retval2!=null)
	{
      ((RwiPropertyMap)retval2).setProperty("BM_EXPOSED",null);//exposedmetod
      ((RwiPropertyMap)retval2).setProperty("FINDMETHOD",null);//findmetod
      ((RwiPropertyMap)retval2).setProperty("BUSINESSMETHOD", null); // business metod
	}
		

	return retval;
  }
	
  /**
   * Registers an instance of BeanMemberEdit class to be defined as
   * RwiCutProvider, RwiCopyProvider, RwiPasteProvider
   * and RwiDeleteProvider.
   * @param extManager
   *        the RwiExtensionManagerEx to be used for registration
   * @return the instance to be registered
   */
  public static BeanMemberEdit registerSelf(RwiExtensionManagerEx extManager) {
    // One instance serves all four provider roles.
    BeanMemberEdit provider = new BeanMemberEdit();
    extManager.registerPasteProvider(provider);
    extManager.registerDeleteProvider(provider);
    extManager.registerCutProvider(provider);
    extManager.registerCopyProvider(provider);
    return provider;
  };

}
