/*
 * Regenerates, for every CMP bean on the active diagram, a Java interface named <bean>FinderHelper
 * in the bean's package. That interface holds one String attribute per finder method, initialised
 * with the method's IBMWS30_finder-query text set through the inspector page. For each bean,
 * execute first deletes any element with that name from the physical diagram of the bean's package
 * and saves. It then creates the new interface, fills it through createFinderMethodString, and
 * adds it to the active diagram when the diagram accepts it. A final saveAll persists the
 * generated interfaces.
 */
package com.cyrenia.modules.ejbframework.plugins.ibmws30.step;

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

import java.util.Properties;
import java.util.Vector;

public class WebSphereFinderStep extends DefaultToolStepImpl {
    /**
     * Example: finder findByOwner whose query is owner = ?1 yields attribute
     * findByOwnerQueryString of type String with initial value "owner = ?1", the query text
     * wrapped in double quotes.
     */
    private void createFinderMethodString(RwiMember node, RwiNode helperInterface) {

        String methodName = ((RwiPropertyMap) node).getProperty("$name");
        // findByPrimaryKey is skipped, so it never gets a query constant even if it is marked as a
        // finder.
        if (methodName.equals("findByPrimaryKey")) {
            return;
        }
        methodName += "QueryString";
        // The attribute is created on the helper interface from the default attribute pattern, and
        // its name, type and initial value are set afterwards.
        RwiMember newAttribute = helperInterface
                .createMemberByPattern("DefaultFor:Attribute");
        ((RwiPropertyMap) newAttribute).setProperty("$name", methodName);
        ((RwiPropertyMap) newAttribute).setProperty("$type", "String");
        ((RwiPropertyMap) newAttribute)
                .setProperty(
                "$initialValue",
                "\""
                        + ((RwiPropertyMap) node)
                        .getProperty("IBMWS30_finder-query") + "\"");
    }

    public void execute(Properties props) throws StepException {
        super.execute(props);

        ProjectScanner scanner = null;
        ProjectScanner scanner1 = null;
        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager()
                .getActiveDiagram();
        RwiDiagram currentDiagram = null;

        if (activeDiagram != null) {
            currentDiagram = activeDiagram.getRwiDiagram();

            //searching CMPBeans
            ScannerFilter cmpBeanFilter = new CMPBeanFilter();
            scanner = new ProjectScanner(cmpBeanFilter);
            scanner.setDiagram(currentDiagram);
            //searching FindersHelper
            scanner1 = new ProjectScanner();
            scanner1.setDiagram(currentDiagram);
            //vector for CMPBeans
            Vector allElements = scanner.getElements();
            for (int i = 0; i < allElements.size(); i++) {
                RwiElement bean = (RwiElement) allElements.elementAt(i);
                String bean_name = ((RwiPropertyMap) bean)
                        .getProperty("$name");
                // bean_name is reused to hold the helper's name, e.g. Account becomes
                // AccountFinderHelper.
                bean_name = bean_name + "FinderHelper";
                scanner1 = new ProjectScanner();
                // Searches the physical diagram of the bean's own package rather than the active
                // diagram, because that is where a previously generated helper was created.
                RwiDiagram theDiagram = ((RwiContainer) ((RwiNode) bean))
                        .getContainingPackage().getPhysicalDiagram();
                scanner1.setDiagram(theDiagram);
                //vector for FindersHelper
                Vector allElements1 = scanner1.getElements();
                for (int j = 0; j < allElements1.size(); j++) {
                    RwiElement bean1 = (RwiElement) allElements1.elementAt(j);
                    String elementName = ((RwiPropertyMap) bean1)
                            .getProperty("$name");
                    //searching for existing CMPBean's FindersHelper for deleting it
                    if (elementName.equals(bean_name)) {
                        // Every element with the helper's name is deleted and saved right away, so
                        // the old interface is gone before a new one with the same name is created
                        // in the package.
                        bean1.delete();
                        IdeManagerAccess.getManager().saveAll();
                    }
                }

                RwiNode cls = null;
                RwiNode newInterface = null;
                RwiMemberEnumeration attributes = null;
                RwiMember member = null;
                RwiPackage rwiPackage = null;

                if (currentDiagram != null) {
                    cls = (RwiNode) bean;
                    rwiPackage = ((RwiContainer) cls).getContainingPackage();
                    // The interface is created in the bean's package from the default Java
                    // interface pattern, then renamed to the helper name.
                    newInterface = rwiPackage.createNodeByPattern(
                            "java", "DefaultFor:Interface");
                    ((RwiPropertyMap) newInterface)
                            .setProperty("$name", bean_name);

                    //including FinderHelper in diagram
                    attributes = cls.members();
                    attributes = cls.members();
                    // Walks all members of the bean class; any member carrying $ejbFinderMethod,
                    // whatever its value, is passed on to createFinderMethodString.
                    while (attributes.hasMoreElements()) {
                        member = (RwiMember) attributes.nextElement();
                        if (((RwiPropertyMap) member)
                                .hasProperty("$ejbFinderMethod")) {
                            createFinderMethodString(member, newInterface);
                        }
                    }
                    // The interface already exists in the package; this only adds a reference to
                    // it on the active diagram when the diagram allows one.
                    if (currentDiagram.canAddReference(newInterface))
                        currentDiagram.addReference(newInterface);
                }
            }
            // Persists all generated helpers once after the loop, in addition to the saves done
            // after each deletion.
            IdeManagerAccess.getManager().saveAll();
        } else {
            throw new StepException(
                    "Could not find an open diagram, check whether a project is opened");
        }
    }
}
