/*
 * Answers template queries for the navigation page written to index.html. Each static method reads
 * the current RWI element from the GenDocContext. Home-interface nodes marked with the $ejbHome
 * property are resolved to an EnterpriseBean through the EJB cache. Creator and finder members are
 * turned into pages that are queued with the page creation server, and their relative URLs are
 * returned for links.
 */
package com.cyrenia.modules.ejbframework.step.jsp.pages;

import com.cyrenia.modules.ejbframework.step.jsp.AbstractPage;
import com.cyrenia.modules.ejbframework.step.jsp.EnterpriseBean;
import com.cyrenia.modules.ejbframework.step.jsp.IJspGenerationContext;
import com.cyrenia.modules.gendoc.api.GenDocContext;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

/**
 * This class is the page to navigate on EJB framework infrastructure objects.
 */
public class NavigationPage extends AbstractPage {

	public String getAdapterName(IJspGenerationContext context) {
		return "AdapterNP";
	}

	/**
	 * Gives the bean description for a node carrying $ejbHome, and an empty string for any other
	 * node, so the template prints nothing for non-home nodes.
	 */
	public static String getBeanNameByHomeInt(GenDocContext context) throws Exception {
		RwiNode currNode = (RwiNode)context.getRwiElement();

		if (((RwiPropertyMap)currNode).hasProperty("$ejbHome")) {
			IJspGenerationContext jspContext = getJspContext(context);

			EnterpriseBean ejb = jspContext.getEjbCache().findByHome(currNode, true);
			return ejb.getDescription();
		}
		return "";
	}

	public static String getCreatorReferenceFile(GenDocContext context) throws Exception {
		RwiMember creator = (RwiMember)context.getRwiElement();

		IJspGenerationContext jspContext = getJspContext(context);

		// The member's containing node is passed to findByHome to get the bean that owns this
		// creator.
		RwiNode home = creator.getContainingNode();
		EnterpriseBean ejb = jspContext.getEjbCache().findByHome(home, true);

		AbstractPage creatorPage = new CreatorPage(creator, ejb);
		// The page returned by putInQueue is used in place of the new one, so the URL comes from
		// the instance the queue keeps.
		creatorPage = jspContext.getPageCreationServer().putInQueue(creatorPage);
		return creatorPage.getRelativeURLReference(jspContext);
	}

	public static String getFinderReferenceFile(GenDocContext context) throws Exception {
		RwiMember finder = (RwiMember)context.getRwiElement();

		IJspGenerationContext jspContext = getJspContext(context);

		// Same lookup as for creators: the finder's containing node is resolved to its owning bean
		// before the FinderPage is built.
		RwiNode home = finder.getContainingNode();
		EnterpriseBean ejb = jspContext.getEjbCache().findByHome(home, true);

		AbstractPage finderPage = new FinderPage(finder, ejb);
		finderPage = jspContext.getPageCreationServer().putInQueue(finderPage);
		return finderPage.getRelativeURLReference(jspContext);
	}

	public String getOutputFileName(IJspGenerationContext context) {
		return "index.html";
	}

	public String getPageTitle(){
		return "NavigationPage";
	}

	public String getTemplateName(IJspGenerationContext context){
		return "NavigationPage.tpl";
	}

	public boolean isActive() {
		return false;
	}

	/**
	 * Answers with the strings "true" or "false" for the template; a node without $ejbHome gives
	 * "false" without consulting the cache.
	 */
	public static String isItHomeForEntity(GenDocContext context) throws Exception {
		RwiNode currNode = (RwiNode)context.getRwiElement();

		if (((RwiPropertyMap)currNode).hasProperty("$ejbHome")) {
			IJspGenerationContext jspContext = getJspContext(context);

			EnterpriseBean ejb = jspContext.getEjbCache().findByHome(currNode, true);
			return new Boolean(ejb.isEntity()).toString();
		}
		return "false";
	}

	public static String isItHomeForSession(GenDocContext context) throws Exception {
		RwiNode currNode = (RwiNode)context.getRwiElement();

		if (((RwiPropertyMap)currNode).hasProperty("$ejbHome")) {
			IJspGenerationContext jspContext = getJspContext(context);

			EnterpriseBean ejb = jspContext.getEjbCache().findByHome(currNode, true);
			return new Boolean(ejb.isSession()).toString();
		}
		return "false";
	}

}
