/*
 * Builds an IDL module view of a physical package: the constructor converts the package's diagram
 * nodes, typedef declarations and filtered subpackages into child elements, recursing into nested
 * IdlPackage instances. Text for export is produced on demand: getProperty intercepts a few
 * computed keys and builds them by expanding export-settings templates over this package and its
 * children. nodes() and subpackages() split the single elements vector by whether an element's
 * $shapeType is IdlModule. The filters and the property array are created lazily on first use and
 * then reused.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.InvertibleFunction;
import com.cyrenia.openapi.util.function.UnaryInverse;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Enumeration;

public class IdlPackage extends AbstractContainer implements RwiPackage, IdlConstants {
    /**
     * The same finder passed to the superclass. loadChildren also casts it to ElementIndex to
     * register typedef nodes, so it must implement both.
     */
    public ElementFinder idlModel;
    public RwiProperty[] packageProperties;
    public UnaryOperation visibilityFilter;
    public UnaryOperation nodeFilter;
    public UnaryOperation subpackageFilter;
    public boolean dirty;
  

    /**
     * Top-level form: the container is null and the physical package becomes the parent element.
     */
    public IdlPackage(ElementFinder idlmodel, RwiPackage physicalpackage) {
        this(idlmodel, null, physicalpackage);
    }

    public IdlPackage(ElementFinder idlmodel, RwiPackage rwipackage, RwiPackage physicalpackage) {
        // physicalpackage must be an RwiPropertyMap because its $name becomes this element's name.
        // Children are loaded inside the constructor, so a deep package tree is built completely,
        // depth-first, before the outer constructor returns.
        super(idlmodel, rwipackage, physicalpackage, ((RwiPropertyMap) physicalpackage).getProperty("$name"));
        idlModel = idlmodel;
        loadChildren(physicalpackage);
    }

    public Object accept(RwiVisitor rwivisitor) {
        // A null visitor yields null instead of a NullPointerException.
        if (rwivisitor != null)
            return rwivisitor.visitPackage(this);
        else
            return null;
    }

    public boolean canCreateDiagram(String conceptId) {
        return false;
    }

    public boolean canCreateNode(String conceptId) {
        return false;
    }

    public boolean canCreateNodeByPattern(String conceptId, String patternId) {
        return false;
    }

    public boolean canCreateSubpackage() {
        return false;
    }

    public RwiDiagram createDiagram(String conceptId) {
        return null;
    }

    public RwiNode createNode(String conceptId) {
        return null;
    }

    public RwiNode createNodeByPattern(String conceptId, String patternId) {
        return null;
    }

    public RwiPackage createSubpackage() {
        return null;
    }

    public RwiDiagramEnumeration diagrams() {
        return RwiEnumerations.getDiagramEnum();
    }

    /**
     * The six expansions are concatenated in a fixed order, so modules come first, then enums,
     * interfaces, constants, types and values. Reordering these lines reorders the generated IDL.
     */
    private String buildDefinitions() {
        String definitions = "";
        IdlExportSettings idlexportsettings = IdlSettingsHolder.getSettings();
        definitions = definitions + idlexportsettings.expandTemplate("modules_decl", this);
        definitions = definitions + idlexportsettings.expandTemplate("EnumDefinitions", this);
        definitions = definitions + idlexportsettings.expandTemplate("InterfaceDefinitions", this);
        definitions = definitions + idlexportsettings.expandTemplate("const_decl", this);
        definitions = definitions + idlexportsettings.expandTemplate("type_decl", this);
        definitions = definitions + idlexportsettings.expandTemplate("value_decl", this);
        return definitions;
    }

    // Accepts directory packages, physical-package diagrams and, depending on the settings,
    // only public or only IDL-stereotyped nodes.
    public UnaryOperation getVisibilityFilter() {
        // Built once and cached. Packages and diagrams are decided only by their marker property
        // ($directoryPackage, $physicalPackage) and never reach the strict checks below.
        if (visibilityFilter == null)
            visibilityFilter = new UnaryOperation() {

                public Object execute(Object element) {
                    if (element == null)
                        return null;
                    RwiPropertyMap rwipropertymap = (RwiElement) element;
                    if (rwipropertymap instanceof RwiPackage)
                        if (!rwipropertymap.hasProperty("$directoryPackage"))
                            return null;
                        else
                            return element;
                    if (rwipropertymap instanceof RwiDiagram)
                        if (!rwipropertymap.hasProperty("$physicalPackage"))
                            return null;
                        else
                            return element;
                    // Example: in strict mode a node without $public is rejected. With stereotype
                    // filtering on, a node with stereotype "struct" passes and one with "entity"
                    // is rejected. With filtering off, both pass.
                    if (isStrictMode() && !rwipropertymap.hasProperty("$public"))
                        return null;
                    if (isStrictIdl()) {
                        String stereotype = rwipropertymap.getProperty("stereotype");
                        if (!"Idl-Interface".equals(stereotype) && !"struct".equals(stereotype) && !"union".equals(stereotype) && !"exception".equals(stereotype) && !"enumeration".equals(stereotype))
                            return null;
                        else
                            return element;
                    } else {
                        return element;
                    }
                }

                public final IdlPackage owner;

             
                {
                    owner = IdlPackage.this;
                }
            };
        return visibilityFilter;
    }

    /**
     * Uses the settings from IdlSettingsHolder. Enum nodes are expanded through the "enum"
     * template, while struct nodes contribute their precomputed struct_def property as is. An
     * exception on one node is printed and that node is skipped, so the rest still appear.
     */
    private String buildEnumDefinitions() {
        IdlExportSettings idlexportsettings = IdlSettingsHolder.getSettings();
        RwiNodeEnumeration rwinodeenumeration = nodes();
        StringBuffer stringbuffer = new StringBuffer();
        do {
            if (!rwinodeenumeration.hasMoreElements())
                break;
            try {
                RwiPropertyMap rwipropertymap = rwinodeenumeration.nextRwiNode();
                if (rwipropertymap != null) {
                    if (rwipropertymap instanceof EnumDefinition) {
                        stringbuffer.append(idlexportsettings.expandTemplate("enum", rwipropertymap));
                    }
                    if (rwipropertymap instanceof StructDefinition)
                        stringbuffer.append(rwipropertymap.getProperty("struct_def"));
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        } while (true);
        return stringbuffer.toString();
    }

    private String buildInterfaceDefinitions() {
        IdlExportSettings idlexportsettings = IdlSettingsHolder.getSettings();
        StringBuffer stringbuffer = new StringBuffer();
        Enumeration enumeration = nodes();
        // In the COM variant, enumeration and struct definitions are written before the
        // interfaces, each followed by a newline. Every node returned by nodes() is cast to
        // IdlNodeBase here.
        if (idlexportsettings.isIdlCom()) {
            while (enumeration.hasMoreElements()) {
                IdlNodeBase idlnodebase = (IdlNodeBase) enumeration.nextElement();
                String stereotype = idlnodebase.getProperty("stereotype");
                if ("enumeration".equals(stereotype))
                    stringbuffer = stringbuffer.append((new StringBuffer(String.valueOf(idlnodebase.getProperty("enum_def")))).append("\n").toString());
                if ("struct".equals(stereotype))
                    stringbuffer = stringbuffer.append((new StringBuffer(String.valueOf(idlnodebase.getProperty("struct_def")))).append("\n").toString());
            }
        }

        // A fresh enumeration is needed because the COM loop above may already have consumed the
        // first one.
        RwiNodeEnumeration rwinodeenumeration = nodes();
        do {
            if (!rwinodeenumeration.hasMoreElements())
                break;
            try {
                RwiNode rwinode = rwinodeenumeration.nextRwiNode();
                if (rwinode != null && (rwinode instanceof IdlInterfaceNode))
                    stringbuffer.append(idlexportsettings.expandTemplate("interface", rwinode));
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        } while (true);
        return stringbuffer.toString();
    }

    private String buildModuleDeclarations() {
        StringBuffer stringbuffer = new StringBuffer();
        IdlExportSettings idlexportsettings = IdlSettingsHolder.getSettings();
        // subpackages() already limits this to IdlModule-shaped elements, and only IdlPackage
        // instances among them are expanded through the "module" template.
        for (RwiPackageEnumeration rwipackageenumeration = subpackages(); rwipackageenumeration.hasMoreElements();) {
            RwiPackage rwipackage = rwipackageenumeration.nextRwiPackage();
            if (rwipackage instanceof IdlPackage)
                stringbuffer = stringbuffer.append(idlexportsettings.expandTemplate("module", rwipackage));
        }

        return stringbuffer.toString();
    }

    public RwiPackage getOwnerPackage() {
        // The parent element is the physical package given to the constructor, not the enclosing
        // IdlPackage, which is held as the container.
        return (RwiPackage) getParentElement();
    }

    public RwiDiagram getPhysicalDiagram() {
        return ((RwiPackage) getParentElement()).getPhysicalDiagram();
    }

    /**
     * Built once on first call. The IdlModule shape type placed here is what makes this package
     * count as a subpackage, not a node, in its parent's nodes() and subpackages().
     */
    public RwiProperty[] getPropertyArray() {
        if (packageProperties == null) {
            packageProperties = new RwiProperty[4];
            packageProperties[0] = new PackageNameProperty(getOwnerPackage());
            packageProperties[1] = new IdlFullNameProperty(this);
            packageProperties[2] = new ShapeTypeProperty("IdlModule");
            packageProperties[3] = new FileProperty(this, true);
        }
        return packageProperties;
    }

    /**
     * The computed keys are rebuilt on every call and never cached, so repeated reads repeat the
     * template expansion. "Name" is an alias for $name; every other key goes to the property
     * array.
     */
    public String getProperty(String key) {
        String propertyKey = key;
        if ("Definitions".equals(key))
            return buildDefinitions();
        if ("modules_decl".equals(key))
            return buildModuleDeclarations();
        if ("InterfaceDefinitions".equals(key))
            return buildInterfaceDefinitions();
        if ("EnumDefinitions".equals(key))
            return buildEnumDefinitions();
        if ("Name".equals(key)) {
            propertyKey = "$name";
        }
        return super.getProperty(propertyKey);
    }

    /**
     * Runs three passes in order: diagram nodes, diagram typedef declarations, then subpackages,
     * so the elements vector keeps that order. Each node reference whose node is null or is
     * rejected by the model filter is skipped.
     */
    private void loadChildren(RwiPackage physicalpackage) {
        RwiNodeReferenceEnumeration rwinodereferenceenumeration = physicalpackage.getPhysicalDiagram().nodeReferences();
        do {
            if (!rwinodereferenceenumeration.hasMoreElements())
                break;
            RwiNode rwinode = rwinodereferenceenumeration.nextRwiNodeReference().getNode();
            if (rwinode == null || !idlModel.getFilter().accept(rwinode))
                continue;
            IdlNodeBase idlnodebase = null;
            String stereotype = ((RwiPropertyMap) rwinode).getProperty("stereotype");
            String shapeType = ((RwiPropertyMap) rwinode).getProperty("$shapeType");
            // Class shapes are gated by settings: interfaces (those having $interface) need
            // include-interfaces, and plain classes need include-classes. Other shapes skip both
            // checks.
            if ("Class".equals(shapeType) && ((RwiPropertyMap) rwinode).hasProperty("$interface")) {
                if (!IdlAccess.getSettings().isIncludeInterfaces())
                    continue;
            } else {
                if ("Class".equals(shapeType) && !((RwiPropertyMap) rwinode).hasProperty("$interface") && !IdlAccess.getSettings().isIncludeClasses())
                    continue;
            }
            // With stereotype filtering off, any stereotype other than the four data kinds is
            // forced to Idl-Interface. Example: stereotype "entity" becomes an IdlInterfaceNode.
            // With filtering on, it matches no branch below, and no element is created.
            if (!IdlSettingsHolder.getSettings().isFilterByStereotype() && !"enumeration".equals(stereotype) && !"struct".equals(stereotype) && !"exception".equals(stereotype) && !"union".equals(stereotype))
                stereotype = "Idl-Interface";
            if ("Idl-Interface".equals(stereotype))
                idlnodebase = new IdlInterfaceNode(idlModel, this, rwinode);
            else
                if ("enumeration".equals(stereotype))
                    idlnodebase = new EnumDefinition(idlModel, this, rwinode);
                else
                    if ("struct".equals(stereotype))
                        idlnodebase = new StructDefinition(idlModel, this, rwinode);
                    else
                        if ("exception".equals(stereotype))
                            idlnodebase = new ExceptionDefinition(idlModel, this, rwinode);
                        else
                            if ("union".equals(stereotype))
                                idlnodebase = new IdlMemberProvider(idlModel, this, rwinode);
            // For each created node whose $shapeType is not IdlInterface, any typedef derived from
            // the source node is indexed in the model and added right after that node.
            if (idlnodebase != null) {
                super.elements.addElement(idlnodebase);
                if (!"IdlInterface".equals(((RwiPropertyMap) idlnodebase).getProperty("$shapeType"))) {
                    TypedefInfo typedefspec = TypedefInfo.fromNode(rwinode);
                    if (typedefspec != null) {
                        TypedefNode typedefnode = new TypedefNode(idlModel, this, idlnodebase, typedefspec.getTypeName(), typedefspec.getAliasName(), typedefspec.isTopLevel(), typedefspec.isSequence());
                        ((ElementIndex) idlModel).indexNode(typedefnode);
                        super.elements.addElement(typedefnode);
                    }
                }
            }
        } while (true);
        // Each "idl-decl" property on the package's diagrams that TypedefInfo.fromString can parse
        // becomes a standalone typedef. Values that give null are skipped.
        for (Enumeration enumeration = physicalpackage.diagrams(); enumeration.hasMoreElements();) {
            RwiDiagram rwidiagram = (RwiDiagram) enumeration.nextElement();
            for (RwiPropertyEnumeration rwipropertyenumeration = rwidiagram.properties("idl-decl"); rwipropertyenumeration.hasMoreElements();) {
                RwiProperty rwiproperty = rwipropertyenumeration.nextRwiProperty();
                TypedefInfo typedefspec1 = TypedefInfo.fromString(rwiproperty.getValue());
                if (typedefspec1 != null) {
                    TypedefNode typedefnode1 = new TypedefNode(idlModel, this, typedefspec1.getTypeName(), typedefspec1.getAliasName(), typedefspec1.isTopLevel(), typedefspec1.isSequence());
                    ((ElementIndex) idlModel).indexNode(typedefnode1);
                    super.elements.addElement(typedefnode1);
                }
            }

        }

        // Each subpackage accepted by the model filter becomes a nested IdlPackage whose container
        // is this package, built recursively by its own constructor.
        RwiPackageEnumeration rwipackageenumeration = physicalpackage.subpackages();
        do {
            if (!rwipackageenumeration.hasMoreElements())
                break;
            RwiPackage rwipackage = rwipackageenumeration.nextRwiPackage();
            if (idlModel.getFilter().accept(rwipackage)) {
                IdlPackage idlpackage = new IdlPackage(idlModel, this, rwipackage);
                super.elements.addElement(idlpackage);
            }
        } while (true);
    }

    public boolean isStrictIdl() {
        // Reads the filter-by-stereotype flag from IdlAccess settings, while loadChildren reads
        // the same kind of flag from IdlSettingsHolder.
        return IdlAccess.getSettings().isFilterByStereotype();
    }

    // Inverted module filter: yields every element that is not an IDL module.
    public RwiNodeEnumeration nodes() {
        // Created once and cached. The returned enumeration reads the elements vector directly
        // rather than a copy, so the vector should not change while a caller iterates it.
        if (nodeFilter == null)
            nodeFilter = new UnaryInverse(new InvertibleFunction() {

                public Object execute(Object element) {
                    if (element == null)
                        return null;
                    if ("IdlModule".equals(((RwiElement) element).getProperty("$shapeType")))
                        return element;
                    else
                        return null;
                }

                public Object executeInverse(Object element) {
                    // Returns the element exactly when execute rejects it, that is, when its
                    // $shapeType is not IdlModule.
                    if (execute(element) == null)
                        return element;
                    else
                        return null;
                }

                public final IdlPackage owner;
              
                {
                    owner = IdlPackage.this;
                }
            });
        return RwiEnumerationWrapper.asNodeEnumeration(new FilterEnumeration(super.elements.elements(), nodeFilter));
    }

    // Yields only the IDL modules among the elements.
    public RwiPackageEnumeration subpackages() {
        // Same IdlModule test as in nodes() but not inverted, so each element appears in exactly
        // one of nodes() and subpackages().
        if (subpackageFilter == null)
            subpackageFilter = new InvertibleFunction() {

                public Object execute(Object element) {
                    if (element == null)
                        return null;
                    if ("IdlModule".equals(((RwiElement) element).getProperty("$shapeType")))
                        return element;
                    else
                        return null;
                }

                public Object executeInverse(Object element) {
                    if (execute(element) == null)
                        return element;
                    else
                        return null;
                }

                public final IdlPackage owner;
              
                {
                    owner = IdlPackage.this;
                }
            };
        return RwiEnumerationWrapper.asPackageEnumeration(new FilterEnumeration(super.elements.elements(), subpackageFilter));
    }
}
