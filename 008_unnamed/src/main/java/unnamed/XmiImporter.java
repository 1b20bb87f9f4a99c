package unnamed;

import com.cyrenia.modules.interchange.xmi.xmiimport.StartXMIImport;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * contains the basic structure of all classes creating models and cares abot the sequence of creation
 */
public class XmiImporter {
    /** The root package of the current model */
    public RwiPackage rootPackage;
    /** The objects of the input xmi file */
    public ModelIndex index;
    /** number of objects in the input xmi file */
    public int visitCount;
    /**
     * Counts diagrams; only declared here.
     */
    public int diagramCount;

    /**
     * constructor
     *
     * @param xmiObjects the objects of the xmi file to be imported
     */
    public XmiImporter(Vector xmiObjects) {
        // get root package
        Enumeration pe = RwiModelAccess.getModel().rootPackages("$modelPart");
        // Picks the first root package that can take subpackages. If none qualifies, rootPackage
        // is left as the last package enumerated.
        while (pe.hasMoreElements()) {
            rootPackage = (RwiPackage) pe.nextElement();
            // The null check runs after canCreateSubpackage has already been called on the
            // package.
            if (rootPackage.canCreateSubpackage() && (rootPackage!=null))
                break;
        }
        // index the xmi objects
        index = new ModelIndex(xmiObjects);
        // visit all objects of the structure to count them
        Vector roots = index.getRoots();
        // Only packages and models are recursed into, so visitCount counts direct children of
        // packages and nothing deeper, matching what createElements builds.
        visitCount = 0;
        for (int i=0; i < roots.size(); i++) {
            countElements((XmiModelElement)roots.elementAt(i));
        }
    }

    /** Calls all builders in an order that avoids references to elements which have not been created yet */
    public void importModel () throws ImportException {
        Vector roots = index.getRoots();
        // create all model elements
        for (int i=0; i < roots.size(); i++) {
            createElements((XmiModelElement)roots.elementAt(i), rootPackage);
            // Progress goes up by 20 per root for each of the three passes.
            StartXMIImport.hitProgressCounter(20);
        }
        // create relations
        for (int i=0; i < roots.size(); i++) {
            createRelations((XmiModelElement)roots.elementAt(i), rootPackage);
            StartXMIImport.hitProgressCounter(20);
        }
        // create diagrams
        for (int i=0; i < roots.size(); i++) {
            createDiagrams((XmiModelElement)roots.elementAt(i), rootPackage, null);
            StartXMIImport.hitProgressCounter(20);
        }
    }

    /** Generates the RWI elements for this XmiModelElement. This is a recursive operation and should be called by the root operation
     * @param node the node where at least the children elements are created
     * @param rp the parent package
     */
    private void createElements(XmiModelElement node, RwiPackage rp) {
        Vector children = node.getContainedObjects();
        for (int i=0; i < children.size() && children != null; i++)
        {
            XmiModelElement child = (XmiModelElement)children.elementAt(i);
            // Elements already built under this id are skipped, so a second root sharing an
            // element does not create it twice.
            if(ElementBuilder.elementsById.get(child.getId()) == null)
            {
                String typeName = child.getTypeName();
                if ((typeName.equals("Model_Management.Package"))
                || (typeName.equals("Model_Management.Model")))
                {
                    // Packages named __NotInProject__ are not created; their contents go straight
                    // into the root package. A package with no name attribute is created normally.
                    if("__NotInProject__".equals(child.getAttribute("Foundation.Core.ModelElement.name")))
                    {
                        createElements(child, rootPackage);
                    }
                    else
                    {
                        ElementBuilder pb = new PackageDiagramBuilder(child, rp);
                        pb.create();

                        RwiElement element2 = (RwiElement)ElementBuilder.elementsById.get(child.getId());
                        // Children go into the package that holds the new diagram (or the package
                        // itself, registered when its diagram was refused).
                        createElements(pb.getSourceElement(), element2 instanceof RwiPackage ? (RwiPackage)element2 : ((RwiDiagram)element2).getContainingPackage());
                    }
                }
                else if (typeName.equals("Foundation.Core.Class")
                || typeName.equals("Foundation.Core.AssociationClass")
                || typeName.equals("Foundation.Core.Interface")
                || typeName.equals("Behavioral_Elements.Use_Cases.Actor"))
                {
                    ElementBuilder mcb = new ClassImporter(child, rp);
                    mcb.create();
                }
                else if (typeName.equals("Behavioral_Elements.Use_Cases.UseCase")
                || typeName.equals("Behavioral_Elements.Use_Cases.UseCaseInstance"))
                {
                    ElementBuilder mcb = new UseCaseImporter(child, rp);
                    mcb.create();
                }
            }
        }
    }

    /** Counts the elements that have to be created. */
    private void countElements(XmiModelElement node) {
        Vector children = node.getContainedObjects();
        for (int i=0; i < children.size() && children != null; i++) {
            XmiModelElement child = (XmiModelElement)children.elementAt(i);
            String typeName = child.getTypeName();
            // Counts every child, whatever its type.
            ++visitCount;
            if ((typeName.equals("Model_Management.Package"))
                || (typeName.equals("Model_Management.Model"))) {
                countElements(child);
            }
        }
    }

    /** Generates the RWI diagrams for this XmiModelElement.
     * @param node the node where at least diagrams in the children are created
     * @param rp the parent package
     */
    private void createDiagrams(XmiModelElement node, RwiPackage rp, RwiElement rParent) throws ImportException {
        XmiModelElement xmiExt = node.getSubElement("XMI.extension"); // diagram(s) found in the xmi extension object
        if (xmiExt != null) {
            Vector vec = xmiExt.getContainedObjects(); // all diagrams within the diagram extension object
            for(int i=0; i < vec.size(); i++) {
                XmiModelElement ext = (XmiModelElement)vec.elementAt(i);
                String diagramKind = ext.getAttribute("uisDiagramStyle"); // dis defines the kind of the diagram
                // A missing uisDiagramStyle attribute makes equals throw NullPointerException;
                // that call is outside the try.
                if (diagramKind.equals("ClassDiagram")) {
                    try {
                        ElementDiagramBuilder drdb = new ElementDiagramBuilder(rp, ext, rParent);
                        drdb.build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(diagramKind.equals("SequenceDiagram") || diagramKind.equals("CollaborationDiagram")) {
                    try {
                        ReferenceDiagramBuilder sdb = new ReferenceDiagramBuilder(rp, ext, rParent);
                        sdb.build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (   (node.getTypeName().equals("Model_Management.Package"))
            || (node.getTypeName().equals("Model_Management.Model")) ) {
            Vector children = node.getContainedObjects();
            for (int i=0; i < children.size(); i++) {
                XmiModelElement child = (XmiModelElement)children.elementAt(i);
                String childTypeName = child.getTypeName();
                if ( (childTypeName.equals("Model_Management.Package"))
                  || (childTypeName.equals("Model_Management.Model")) ) {
                    if(!"__NotInProject__".equals(child.getAttribute("Foundation.Core.ModelElement.name")))
                    {
                        // get the current package or diagram
                        RwiElement rp0 = (RwiElement)ElementBuilder.elementsById.get(child.getId());
                        if(rp0 instanceof RwiPackage)
                        {
                            createDiagrams(child, (RwiPackage)rp0, null);
                        }
                        else
                        {
                            createDiagrams(child, ((RwiDiagram)rp0).getContainingPackage(), null);
                        }
                    }
                } else {
                    // Non-package children pass their own built element as the parent for diagrams
                    // in their extension.
                    RwiElement rp0 = (RwiElement)ElementBuilder.elementsById.get(child.getId());
                    createDiagrams(child, rp, rp0);
                }
            }
        }
    }

    /** Generates the RWI relations for this XmiModelElement. This is a recursive operation and should be called by the root operation
     * @param node the element where at least the children relations with their objects are created
     * @param rp the parent package
     */
    private void createRelations(XmiModelElement node, RwiPackage rp) {
        RwiPackage rp2 = null;
        Vector children = node.getContainedObjects();
        for (int i=0; i < children.size() && children != null; i++) {
            XmiModelElement child = (XmiModelElement)children.elementAt(i);
            if(LinkBuilder.linksById.get(child.getId()) == null)
            {
                String typeName = child.getTypeName();
                if (typeName.equals("Foundation.Core.Association")
                || (typeName.equals("Foundation.Core.AssociationClass"))) {
                    try {
                        XmiAssociationLink mtb = new XmiAssociationLink(child);
                        mtb.applyProperties();
                    } catch (ImportException e) {
                        /** @todo error handling */
                        e.printStackTrace();
                    }
                }
                // Classifiers get only the realization branch; an AssociationClass gets both its
                // association above and that branch.
                if (!( (typeName.equals("Foundation.Core.Class"))
                || (typeName.equals("Foundation.Core.AssociationClass"))
                || (typeName.equals("Foundation.Core.Interface"))
                || (typeName.equals("Behavioral_Elements.Use_Cases.Actor")) ))
                {
                    if (typeName.equals("Foundation.Core.Generalization")) {
                        try {
                            // The builder does its work in the constructor; the object itself is
                            // not kept.
                            new XmiGeneralizationLink(child);
                        } catch (ImportException e) {
                            /** @todo error handling */
                            e.printStackTrace();
                        }
                    }
                    else if (typeName.equals("Foundation.Core.Dependency")) {
                        try {
                            new XmiDependencyLink(child);
                        } catch (ImportException e) {
                            /** @todo error handling */
                            e.printStackTrace();
                        }
                    }
                    else if (typeName.equals("Behavioral_Elements.Collaborations.Collaboration"))
                    {
                        ElementBuilder cob = new SequenceDiagram(child, rp);
                        cob.create();
                    }
                    else if ( (typeName.equals("Model_Management.Package"))
                    || (typeName.equals("Model_Management.Model")))
                    {
                        if("__NotInProject__".equals(child.getAttribute("Foundation.Core.ModelElement.name")))
                        {
                            rp2 = rootPackage;
                        }
                        else
                        {
                            // The package built in the element pass, stored as its diagram or itself.
                            RwiElement built = (RwiElement)ElementBuilder.elementsById.get(child.getId());
                            rp2 = built instanceof RwiPackage ? (RwiPackage)built : ((RwiDiagram)built).getContainingPackage();
                        }
                        createRelations(child, rp2);
                    }
                }
                else
                {
                    // classifiers: create the relations to their specifications
                    Vector specifications = child.getChildrenAt("Foundation.Core.Classifier.specification");
                    if (specifications != null) {
                        for (int j=0; j < specifications.size(); j++) {
                            XmiModelElement specification = (XmiModelElement)specifications.elementAt(j);
                            // One realization is made for each specification of the classifier.
                            new DirectGeneralizationLink(child, specification);
                        }
                    }
                }
            }
        }
    }
}
