/*
 * Walks a class or interface's visible members and records, in a new holder per member, an
 * attribute's type or an operation's return type, parameters and thrown exceptions. Each member is
 * registered with the link formatter under an anchor and its holder is stored in the doc model.
 * Resolved type references back to the owning package, and deprecated members by kind, are
 * reported to the doc model as well. Subclasses call writeMembers with the collection that tracks
 * member lists.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

public abstract class MemberWriter extends BaseElementWriter {

    public MemberWriter(HtmlLinkFormatter context, DocModel docModel, DocletOptions filter) {
        super(context, docModel, filter);
    }

    public void writeMembers(RwiNode clazz, MemberReferenceCollection links) {
        // The owning element's title is the context under which every member anchor is registered.
        String context = formatter.getElementTitle(clazz);
        RwiContainer container = (RwiContainer)clazz;
        RwiPackage pkg = container.getContainingPackage();
        for(RwiMemberEnumeration memIt = clazz.members(); memIt.hasMoreElements();) {
            RwiMember member = memIt.nextRwiMember();
            if(RwiUtils.isVisible(member, filter)) {
                // The anchor starts as the bare member name; operations get their parameter type
                // list appended so overloads get distinct anchors.
                StringBuffer anchorBuf = new StringBuffer(((RwiPropertyMap)member).getProperty("$name"));
                AbstractElementHolder elemInfo = null;
                String shapeType = ((RwiPropertyMap)member).getProperty("$shapeType");
                // $shapeType must be present, or equals throws. A visible member that is neither
                // Attribute nor Operation is still registered, with a null holder.
                if(shapeType.equals("Attribute")) {
                    links.addMember(member);
                    elemInfo = new DefaultElementSlot();
                    writeAttribute(member, (ElementSlot)elemInfo, pkg);
                } else
                if(shapeType.equals("Operation")) {
                    elemInfo = new ElementListHolder();
                    writeOperation(member, (ElementCollection)elemInfo, pkg);
                    // getFirst returns the parameter vector set inside writeOperation, so this
                    // line depends on that call having run.
                    anchorBuf.append(RwiUtils.parameterTypeList(((ElementCollection)elemInfo).getFirst()));
                    if(((RwiPropertyMap)member).hasProperty("$constructor")) {
                        // Constructors and destructors go into separate lists of a
                        // NodeHolderImpl; plain collections get nothing for them.
                        if(links instanceof NodeHolderImpl)
                            ((NodeHolderImpl)links).addAttribute(member);
                    } else
                    if(((RwiPropertyMap)member).hasProperty("$destructor")) {
                        if(links instanceof NodeHolderImpl)
                            ((NodeHolderImpl)links).addOperation(member);
                    } else {
                        links.removeMember(member);
                    }
                }
                formatter.registerElement(member, context, anchorBuf.toString());
                tracker.setDoc(member, elemInfo);
            }
        }

        // Supertype references are collected once, after every member has been recorded.
        tracker.collectSuperRefs(clazz);
    }

    /**
     * Stores the attribute's type in the slot; when that type resolves to a node, a field_return
     * reference from the type to pkg is recorded.
     */
    public void writeAttribute(RwiMember attr, ElementSlot elemInfo, RwiPackage pkg) {
        NamedNodeRef ref = RwiUtils.memberType(attr);
        elemInfo.setElement(ref);
        if(ref.getNode() != null)
            tracker.addDerivedRef(ref.getNode(), pkg, attr, "field_return");
        if(RwiUtils.isDeprecated(attr))
            tracker.addByKind(attr, "field");
    }

    /**
     * Fills the holder with the return type, the parameter vector as first and each thrown
     * exception as second, reporting every resolved type against pkg.
     */
    public void writeOperation(RwiMember method, ElementCollection elemInfo, RwiPackage pkg) {
        NamedNodeRef ref = RwiUtils.returnType(method);
        elemInfo.setElement(ref);
        if(ref.getNode() != null)
            tracker.addDerivedRef(ref.getNode(), pkg, method, "method_return");
        Vector params = RwiUtils.parameters(method);
        elemInfo.setFirst(params);
        boolean isConstructor = ((RwiPropertyMap)method).hasProperty("$constructor");
        boolean isDestructor = ((RwiPropertyMap)method).hasProperty("$destructor");
        // Parameter kind is chosen constructor first, then destructor, else method; for example, a
        // resolved parameter type on a destructor is reported as destr_param.
        for(Enumeration paramsIt = params.elements(); paramsIt.hasMoreElements();) {
            NamedNodeRef parInfo = ((LinkInfo)paramsIt.nextElement()).getTarget();
            if(parInfo.getNode() != null)
                tracker.addDerivedRef(parInfo.getNode(), pkg, method, isConstructor ? "constr_param" : isDestructor ? "destr_param" : "method_param");
        }

        if(RwiUtils.isDeprecated(method))
            if(isConstructor)
                tracker.addByKind(method, "constr");
            else
            if(isDestructor)
                tracker.addByKind(method, "destr");
            else
                tracker.addByKind(method, "method");
        // Each $throw property's subproperties give the exception's name and referenced id. Every
        // exception is added to the holder, but only resolved ones are reported, and destructors
        // fall into method_throw since only constructors are distinguished.
        for(RwiPropertyEnumeration throwIt = ((RwiPropertyMap)method).properties("$throw"); throwIt.hasMoreElements();) {
            RwiPropertyMap subProps = throwIt.nextRwiProperty().getSubproperties();
            String exceptionName = subProps.getProperty("$name");
            String exceptionId = subProps.getProperty("$referencedElement");
            NamedNodeRef exceptionRef = new ModelNodeRef(exceptionName, exceptionId);
            elemInfo.addSecond(exceptionRef);
            if(exceptionRef.getNode() != null)
                tracker.addDerivedRef(exceptionRef.getNode(), pkg, method, isConstructor ? "constr_throw" : "method_throw");
        }

    }
}
