package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.together.impl.rwi.extension.RwiExtensionManagerImpl;
import com.cyrenia.together.service.rwi.extension.RwiCopyProvider;
import com.cyrenia.together.service.rwi.extension.RwiCreateLinkProvider;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciPackageEx;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base for model elements that wrap a value. Equality, hashing and most queries go through
 * getValue().
 */
abstract public class ModelPartUtil
    extends BaseReference
         implements RwiElementProperties {

    abstract public Object accept(RwiVisitor visitor);



    public boolean canCreateIncomingLink(String linkTypeName) {
        return false;
    }

    public boolean canCreateOutgoingLink(String linkTypeName) {
        return false;
    }

    public boolean canCreateOutgoingLink(String linkTypeName, RwiElement target) {
        return false;
    }

    public boolean canCreateOutgoingLinkByPattern(String linkTypeName, RwiElement target) {
        return false;
    }

    public boolean canCut() {
        Vector providers = RwiExtensionManagerImpl.getCutProviders();
        // The first applicable provider decides, even when it answers false; the default is used
        // only when no provider applies.
        for (int i = 0; i < providers.size(); ++i) {
            RwiCutProvider provider = (RwiCutProvider)providers.elementAt(i);
            if (!provider.isApplicable(this)) {
                continue;
            }
            return provider.canCut(this);
        }

        return this.canCutDefault();
    }

    public boolean canCutDefault() {
        SciObject sciObject = getSciObject();
        if (null == sciObject) {
            return false;
        }
        if (sciObject instanceof SciElement) {
            if (((SciElement)sciObject).isDeleted()) {
                return false;
            }
        }
        // Packages are checked through SciPackageEx, since that type supplies its own isDeleted.
        if (sciObject instanceof SciPackageEx) {
            if (((SciPackageEx)sciObject).isDeleted()) {
                return false;
            }
        }
        return sciObject.canCut();
    }

    public boolean canDelete() {
        // Same dispatch as canCut: the first applicable delete provider has the final word.
        Vector providers = RwiExtensionManagerImpl.getDeleteProviders();
        for (int i = 0; i < providers.size(); ++i) {
            RwiDeleteProvider provider = (RwiDeleteProvider)providers.elementAt(i);
            if (!provider.isApplicable(this)) {
                continue;
            }
            return provider.canDelete(this);
        }

        return this.canDeleteDefault();
    }

    public boolean canDeleteDefault() {
        SciObject sciObject = getSciObject();
        if (null == sciObject) {
            return false;
        }
        return sciObject.canDelete();
    }

    abstract public boolean canSetName(String name);

    /**
     * Yields at most one element: the code element itself, or nothing when it is null.
     */
    public Enumeration codeElements() {
        Object obj = getCodeElement();
        if (obj != null) {
            return new SingleEnumeration(obj);
        }
        return EmptyEnumeration.getInstance();
    }

    public RwiElement copy() {
        // Same provider dispatch; without an applicable provider the wrapped object is copied.
        Vector providers = RwiExtensionManagerImpl.getCopyProviders();
        for (int i = 0; i < providers.size(); ++i) {
            RwiCopyProvider provider = (RwiCopyProvider)providers.elementAt(i);
            if (!provider.isApplicable(this)) {
                continue;
            }
            return provider.copy(this);
        }

        return this.copyDefault();
    }

    public RwiElement copyDefault() {
        SciObject sciObject = getSciObject();
        if (null == sciObject) {
            // No copy is made for elements without a SciObject.
            return null;
        }
        // wrap a fresh object
        return DiagramModel.wrapObject(sciObject.copy());
    }

    public RwiLink createOutgoingLink(String linkTypeName, RwiElement target) {
        Vector providers = RwiExtensionManagerImpl.getCreateLinkProviders();
        // Applicability is tested on the link type and target as well as this element. The default
        // returns null, so links exist only through providers.
        for (int i = 0; i < providers.size(); ++i) {
            RwiCreateLinkProvider provider = (RwiCreateLinkProvider)providers.elementAt(i);
            if (!provider.isApplicable(linkTypeName, this, target)) {
                continue;
            }
            return provider.createOutgoingLink(linkTypeName, this, target);
        }

        return this.createOutgoingLinkDefault(linkTypeName, target);
    }

    public RwiLink createOutgoingLinkByPattern(String linkTypeName, RwiElement refElement) {
        return null;
    }

    public RwiLink createOutgoingLinkDefault(String linkTypeName, RwiElement target) {
        return null;
    }



    public RwiLink createLink(String linkTypeName, RwiElement target) {
        return null;
    }

    public RwiElement cut() {
        Vector providers = RwiExtensionManagerImpl.getCutProviders();
        for (int i = 0; i < providers.size(); ++i) {
            RwiCutProvider provider = (RwiCutProvider)providers.elementAt(i);
            if (!provider.isApplicable(this)) {
                continue;
            }
            return provider.cut(this);
        }

        return this.cutDefault();
    }

    public RwiElement cutDefault() {

        // This check also guarantees that getSciObject() is non-null for the cut below.
        if (!canCutDefault()) { return null; }

        // Classes at the destinations of links are queued before the object is cut.
        Enumeration links = DiagramModel.getLinksFor(this);
        while (links.hasMoreElements()) {
            RwiElement target = ((RwiLink)links.nextElement()).getDestination();
            if (target != null && target.getCodeElement() instanceof SciClass) {
                DiagramModel.queueClass((SciClass)target.getCodeElement());
            }
        }
        Object object = getSciObject().cut();
        return DiagramModel.wrapObject((SciObject)object);
    }

    public void delete() {
        Vector providers = RwiExtensionManagerImpl.getDeleteProviders();
        // Only the first applicable provider deletes; the default is not run afterwards.
        for (int i = 0; i < providers.size(); ++i) {
            RwiDeleteProvider provider = (RwiDeleteProvider)providers.elementAt(i);
            if (!provider.isApplicable(this)) {
                continue;
            }
            provider.delete(this);
            return;
        }

        this.deleteDefault();
    }

    public void deleteDefault() {
        SciObject sciObject = getSciObject();
        if (null == sciObject) {
            return;
        }
        sciObject.delete();
    }


    public boolean equals( Object obj ) {
        if(obj == null) {
            return false;
        }

        // only instances of exactly the same class can be equal
		if (!this.getClass().equals(obj.getClass())) {
			return false;
		}

        Object value = this.getValue();
        Object otherValue = ((RwiElementProperties)obj).getValue();
        // A null value is never equal to anything, not even this element itself. This agrees with
        // hashCode returning 0 for a null value.
        return
            (value != null)
         && (otherValue != null)
         && value.equals(otherValue);
    }

    public Object getCodeElement(){
        return getSciObject();
    }

    public int getModelKind() {
        return typeId;
    }

    abstract public Object getValue();

    public String getPropertyDomain() {
        return ElementDomain.domainOf(this);
    }

    /**
     * Returns the model part of <code>object</code>, or of its containing package
     * if <code>object</code> is not a package.
     * @param object object to be inspected.
     * @return the model part, or <code>null</code> if there is no containing package.
     */
    public static String getModelPart(SciObject object) {
        // The object must not be null. A non-package must have a containing file; the package of
        // that file is used.
        if (object instanceof SciPackage) {
            return ((SciPackage)object).getModelPart();
        }
        SciPackage pkg = object.getContainingFile().getContainingPackage();
        if (null == pkg) { return null; }
        return pkg.getModelPart();
    }

    public int getIndex() {
        return 0;
    }

    public String getModelType() {
        RwiDiagnostics.traceNotImplemented();
        return "";
    }

    public String getMemberName() {
        RwiDiagnostics.traceNotImplemented();
        return null;
    }

    public RwiElement getRwiElement() {
        return this;
    }

    public SciObject getSciObject() {
        Object value = getValue();
        if (!(value instanceof SciObject)) {
            return null;
        }
        return (SciObject)value;
    }

    public SciTagList getTags() {
        Object value = getValue();
        if (!(value instanceof SciElement)) {
            return null;
        }
        return ((SciElement)value).getTagList();
    }

    public String getShapeType() {
        // The name "shapeType" has no '$' prefix, so without a provider it is read from the tag
        // list.
        return getProperty("shapeType");
    }

    public String getReferenceName() {
        RwiDiagnostics.traceNotImplemented();
        return null;
    }

    public String getDiagramName() {
        RwiDiagnostics.traceNotImplemented();
        return null;
    }

    abstract public void setName(String value);

    public static int getDefaultTypeId() {
        return typeId;
    }

    /**
     * Assigned once when the class loads. RwiPackageBase declares its own typeId, which hides this
     * one.
     */
    public static int typeId = ConstantsUtil.next();

    public long getTimeStamp() {
        Object value = getValue();
        if (!(value instanceof SciElementEx)) {
            // -1 marks elements whose value carries no time stamp.
            return (-1);
        }
        return ((SciElementEx)value).getTimeStamp();
    }

    /** The unique name of the code element (a member's, say), by which findElement finds it again. */
    public String getUniqueName() {
        SciObject sciObject = getSciObject();
        return sciObject instanceof SciElement ? ((SciElement)sciObject).getUniqueName() : null;
    }

    public StringBuffer buildPath(String name) {
        // Example: name "Foo" gives "_oi_.Foo#". The buffer is returned so callers can append to
        // it.
        StringBuffer buffer = new StringBuffer("_oi_.");
        buffer.append(name);
        buffer.append('#');
        return buffer;
    }

    public boolean isReversed() {
        // True if any link from this element has "$shapeType" equal to "Hyperlink". A '$' name is
        // answered only by a property provider.
        Enumeration outgoings = DiagramModel.getLinksFor(this);
        while (outgoings.hasMoreElements()) {
            String shapeType
              = ((RwiLink)outgoings.nextElement()).getProperty("$shapeType");
            if (null != shapeType
             && shapeType.equals("Hyperlink")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code>, if <code>object</code> is component object.
     * <br> Note: if <code>object</code> is instance of SciPackage and has "@component" constraint -
     * then <code>object</code> is component package.
     * @param object object to be tested.
     * @return <code>true</code>, if <code>object</code> or its nearest container has component constraint;
     * <code>false</code> - in all other cases.
     * @see com.cyrenia.openapi.sci.SciPackage
     */
    public static boolean isComponentObject(SciObject object) {
        if (object instanceof SciPackage) {
            return "component".equals(((SciPackage)object).getModelPart());
        }
        else {
            SciPackage pkg = object.getContainingFile().getContainingPackage();
            if (null == pkg) { return false; }
            return "component".equals(pkg.getModelPart());
        }
    }

    public boolean isDeleted() {
        Object value = getValue();
        if (!(value instanceof SciElementEx)) {
            return false;
        }
        return ((SciElementEx)value).isDeleted();
    }

    public boolean isImport() {
        Object value = getValue();
        if (!(value instanceof SciObject)) {
            return false;
        }
        return isImportObject((SciObject)value);
    }

    /**
     * Returns <code>true</code>, if <code>object</code> is import object.
     * <br> Note: if <code>object</code> is instance of SciPackage and has "@import" constraint -
     * then <code>object</code> is imported package.
     * @param object object to be tested.
     * @return <code>true</code>, if <code>object</code> or its nearest container has import constraint;
     * <code>false</code> - in all other cases.
     * @see com.cyrenia.openapi.sci.SciPackage
     */
    public static boolean isImportObject(SciObject object) {
        if (object instanceof SciPackage) {
            return "import".equals(((SciPackage)object).getModelPart());
        }
        else {
            SciPackage pkg = object.getContainingFile().getContainingPackage();
            if (null == pkg) { return false; }
            return "import".equals(pkg.getModelPart());
        }
    }

    /**
     * Returns <code>true</code>, if <code>object</code> is model object.
     * <br> Note: if <code>object</code> is instance of SciPackage and has "@model" constraint -
     * then <code>object</code> is model package.
     * @param object object to be tested.
     * @return <code>true</code>, if <code>object</code> or its nearest container has model constraint,
     * no model part or no container at all; <code>false</code> - in all other cases.
     * @see com.cyrenia.openapi.sci.SciPackage
     */
    public static boolean isModelObject(SciObject object) {
        // Unlike the import and component tests, a missing package or missing model part counts as
        // a model object.
        SciPackage pkg
            = (object instanceof SciPackage)
            ? ((SciPackage)object)
            : object.getContainingFile().getContainingPackage();
        if (null == pkg) { return true; }
        String modelPart = pkg.getModelPart();
        if (null == modelPart) { return true; }
        return "model".equals(modelPart);
    }

    /** Same as isComponentObject. */
    public static boolean isComponent(SciObject object) {
        return isComponentObject(object);
    }

    /** Same as isModelObject. */
    public static boolean isModel(SciObject object) {
        return isModelObject(object);
    }

    /**
     * The model part ("model", "import", "component") of the package, or of the nearest package
     * holding the object; null when there is none.
     */
    public static String getModelPartName(SciObject object) {
        SciPackage pkg
            = (object instanceof SciPackage)
            ? ((SciPackage)object)
            : object.getContainingFile().getContainingPackage();
        return null == pkg ? null : pkg.getModelPart();
    }

    /** The language ("design", "java", ...) of the code element behind the RWI element. */
    public static String getPartName(RwiElement element) {
        Object code = element.getCodeElement();
        return code instanceof SciObject ? ((SciObject)code).getLanguage() : null;
    }

    /** Only packages of the model part take new diagrams and node files (imports are read-only). */
    public static boolean isEditablePackage(SciPackage pkg) {
        return isModelObject(pkg);
    }

    /** Only packages of the model part are converted to the current diagram format. */
    public static boolean isConvertiblePackage(SciPackage pkg) {
        return isModelObject(pkg);
    }

    /** Whether the element's code object is a reference to an element kept elsewhere (its "__ref" tag). */
    public boolean isReferenced() {
        SciTagList tags = getTags();
        return tags != null && tags.getTagValue(REF) != null;
    }

    public boolean isReadOnly() {
        Object value = getValue();
        if (!(value instanceof SciObject)) {
            return false;
        }
        return ((SciObject)value).isReadOnly();
    }

    public RwiLinkEnumeration outgoingLinks() {
        DiagramModel model = (DiagramModel)RwiModelAccess.getModel();
        return LinkEnumerations.of(DiagramModel.getLinksFor(this));
    }

    /**
     * Always empty, while outgoingLinks reads the links from the diagram model.
     */
    public RwiLinkEnumeration getLinks() {
        return LinkEnumerations.empty();
    }



    public int hashCode() {
        Object value = getValue();
        // Kept consistent with equals, which compares getValue().
        return (null != value) ? value.hashCode() : 0;
    }

}
