/*
 * Generates, for each CMP bean found on the active diagram, a Java interface named after the bean
 * with a FinderHelper suffix, holding one String attribute per finder method. The attribute's
 * initial value is that method's finder query. execute finds the beans and deletes any element of
 * the same name from the bean package's diagram, saving at once. It then creates the interface in
 * the bean's package and passes each finder member to createFinderMethodString, which builds the
 * attribute. A final saveAll persists the new interfaces.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws35.step;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.modules.ejbframework.traverser.util.CMPBeanFilter;
import com.cyrenia.openapi.ide.IdeManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Creates a FinderHelper interface for each CMP bean of the active diagram,
 * holding the query strings of the bean's finder methods.
 */
public class WebSphereFinderStep extends DefaultToolStepImpl { 
                                            
    /**
     *  Helper method to create the query for the finder method.
     */
    private void createFinderMethodString(RwiMember node, RwiNode helperInterface) {
        String methodName = ((RwiPropertyMap)node).getProperty("$name");

        // findByPrimaryKey gets no query attribute, so the helper holds queries only for the
        // custom finders.
        if (methodName.equals( "findByPrimaryKey" ) ) {
            return;
        }

        // The attribute name is the method name plus a suffix, e.g. findByOwner becomes
        // findByOwnerQueryString.
        methodName = new StringBuffer(methodName).append("QueryString").toString();

            RwiMember newAttribute = helperInterface.createMemberByPattern("DefaultFor:Attribute");
            ((RwiPropertyMap)newAttribute).setProperty("$name", methodName);
            ((RwiPropertyMap)newAttribute).setProperty("$type","String");
            //Appending quotations.
                String finderQuery = ((RwiPropertyMap)node).getProperty("IBMWS35_finder-query");
                if ((finderQuery != null)&&(finderQuery.length() >= 1)) {
                    // Quotes are added only when neither end is already a quote, so a query like
                    // name = 'x' becomes "name = 'x'", while one that starts or ends with a quote
                    // is kept as written.
                    if ((finderQuery.charAt(0) != '"')&&(finderQuery.charAt(finderQuery.length() - 1 ) != '"' )) {
                        finderQuery = new StringBuffer("\"").append(finderQuery).append("\"").toString();
                    }
                }
                else {
                    // A null or empty query still yields a valid empty Java string literal as the
                    // initial value.
                    finderQuery = "\"\"";
                }
            ((RwiPropertyMap)newAttribute).setProperty("$initialValue",finderQuery);

    }


    public void execute(Properties props)
                                       throws StepException {
        super.execute(props);

        ProjectScanner scanner = null;
        ProjectScanner innerScanner = null;


        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        RwiDiagram currentDiagram = null;
        if (activeDiagram != null) {
            currentDiagram = activeDiagram.getRwiDiagram();
            // The filter limits the scan to CMP beans; other elements on the diagram get no
            // helper.
            ScannerFilter cmpBeanFilter = new CMPBeanFilter();
            scanner = new ProjectScanner(cmpBeanFilter);
            scanner.setDiagram(currentDiagram);
            Vector allElements = scanner.getElements();


            for (int i = 0; i < allElements.size(); i++) {
                RwiElement bean = (RwiElement)allElements.elementAt(i);
                // For a bean named Account this gives AccountFinderHelper; a null name becomes
                // nullFinderHelper through String.valueOf.
                String bean_name = new StringBuffer(String.valueOf(
                                   ((RwiPropertyMap)bean).getProperty( "$name" )))
                                   .append("FinderHelper").toString();

                // remove a previously generated helper interface
                innerScanner = new ProjectScanner();
                RwiNode theBean = (RwiNode) bean;
                // The old helper is looked for in the physical diagram of the bean's own package,
                // because that is where the new one is created; this scanner has no filter, so any
                // element can match.
                RwiDiagram theDiagram = ((RwiContainer)theBean).getContainingPackage().getPhysicalDiagram();
                innerScanner.setDiagram( theDiagram );
                Vector innerElements = innerScanner.getElements();

                for (int j = 0; j < innerElements.size(); j++) {
                    RwiElement innerBean = (RwiElement)innerElements.elementAt(j);
                    String elementName = ((RwiPropertyMap)innerBean).getProperty( "$name" );
                    // Every element with the helper's name is deleted and saved right away, so
                    // running the step again replaces the helper rather than adding a second one.
                    if (elementName.equals(bean_name)) {
                        innerBean.delete();
                        IdeManagerAccess.getManager().saveAll();
                    }
                }

                RwiPackage rwiPackage = null;
                if (currentDiagram != null) {
                    RwiNode cls = (RwiNode)bean;
                    rwiPackage = ((RwiContainer)cls).getContainingPackage();
                    // The helper is placed in the same package as its bean.
                    RwiNode newInterface = rwiPackage.createNodeByPattern("java", "DefaultFor:Interface");
                    ((RwiPropertyMap)newInterface).setProperty("$name", bean_name);
                    RwiMemberEnumeration attributes = cls.members();
                    attributes = cls.members();
                  while (((Enumeration)attributes).hasMoreElements()) {
                    RwiMember member = (RwiMember)((Enumeration)attributes).nextElement();
                    // Only members marked with the $ejbFinderMethod property become query
                    // attributes.
                    if ( ((RwiPropertyMap)member).hasProperty( "$ejbFinderMethod" ) ) {
                       createFinderMethodString(member, newInterface);
                    }
                  }
                  // The active diagram gets a reference to the helper only when it accepts one,
                  // since the helper lives in the bean's package.
                  if(currentDiagram.canAddReference(newInterface)) {
                      currentDiagram.addReference(newInterface);
                  }
                }
            } // element loop

            IdeManagerAccess.getManager().saveAll();

        } else {
            // Without an active diagram there are no beans to scan, so the step fails.
            throw new StepException("Could not find an open diagram, check whether"+
                                    " a project is opened");
        }                         
    }
}
