/*
 * On construction, checks whether the active diagram is an EJB assembly diagram. If it is, it
 * gathers the diagram's elements and the members of its EJB nodes into a LinksHelper.
 * getAssemblyProperty then follows the first link of a given element and reads a property from the
 * element at the other end, if the filter accepts that element. It returns null when there is no
 * assembly diagram, no link, or the filter rejects the linked element.
 */
package com.cyrenia.modules.ejbframework.utils;

import com.cyrenia.modules.ejbframework.traverser.TraverserUtil;
import com.cyrenia.modules.ejbframework.traverser.util.AnyEJBFilter;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.together.util.ProjectScanner;
import com.cyrenia.together.util.ScannerFilter;
import com.cyrenia.together.util.linkshelper.LinksHelper;
import com.cyrenia.together.util.linkshelper.LinksHelperImpl;

import java.util.Enumeration;
import java.util.Vector;

public class AssemblyPropertiesReader {

    private LinksHelper myLnkHelper = null;
    /**
     * Fixed once in the constructor and never recomputed, even if the active diagram changes
     * later.
     */
    private boolean hasAssemblyDiagram = false;

    public AssemblyPropertiesReader() {
        hasAssemblyDiagram = getAssemblyDiagramAttribute();
    }

    private boolean getAssemblyDiagramAttribute()  {
        ProjectScanner scanner = null;
        // get link helper for the current assembly diagram
        IdeDiagram activeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
        if (activeDiagram != null) {
           RwiDiagram currentDiagram = activeDiagram.getRwiDiagram();
           String diagramType = ((RwiPropertyMap) currentDiagram).getProperty("$shapeType");
           // For any other diagram type, false is returned and myLnkHelper stays null.
           if (diagramType.equals("EJBAssemblyDiagram")) {
               // Create LinksHelper
               scanner = new ProjectScanner();
               scanner.setDiagram(currentDiagram);
               Vector myElements = scanner.getElements();
               // Both names refer to the same Vector, and the loop re-reads size() on each pass.
               // Members appended here are therefore visited too, and their own members are added
               // when the filter accepts them.
               Vector linkedObjects = myElements;
               ScannerFilter anyEJBFilter = new  AnyEJBFilter();
               for (int i = 0; i < myElements.size(); i++) {
                   RwiElement elem = (RwiElement) myElements.elementAt(i);
                   if (anyEJBFilter.accepts(elem)) {
                       RwiNode node = (RwiNode) elem;
                       RwiMemberEnumeration enumeration =  node.members();
                       while (((Enumeration) enumeration).hasMoreElements()) {
                           linkedObjects.addElement(enumeration.nextRwiMember());
                       }
                   }
               }
               myLnkHelper = new LinksHelperImpl(linkedObjects);
               return true;
           } else {
               return false;
           }
        }
        return false;
    }

    public String getAssemblyProperty(ScannerFilter theFilter, RwiElement theElement, String requiredProperty) {
        // The guard is needed because myLnkHelper is null whenever no assembly diagram was found.
        if (!hasAssemblyDiagram) {
            return null;
        }
        RwiElement destination;
        RwiLinkEnumeration links = myLnkHelper.getAllLinks(theElement);
        // only the first link is examined
        if (((Enumeration) links).hasMoreElements()) {
            RwiLink theLink = links.nextRwiLink();
            destination = TraverserUtil.getOtherEndOfLink(theLink, theElement);
            // If the first linked element is rejected, null is returned even when later links
            // would match.
            if (theFilter.accepts(destination)) {
                return ((RwiPropertyMap) destination).getProperty(requiredProperty);
            }
        }
        return null;
    }

    public boolean isAssemblyDiagram() {
          return hasAssemblyDiagram;
    }

}
