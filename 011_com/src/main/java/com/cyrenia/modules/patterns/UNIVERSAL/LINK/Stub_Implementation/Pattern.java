package com.cyrenia.modules.patterns.UNIVERSAL.LINK.Stub_Implementation;

import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;

import java.util.Enumeration;

/**
 * When a class implements an interface or extends a class, this pattern
 * creates the <i>extends</i> or <i>implements</i> relation and copies the
 * abstract operations that the sub class is still missing from the base
 * class into the sub class, each as a stub implementation.
 * <p>
 * <b>Applicability:</b> you can implement this pattern any time during
 * the development.
 */
public class Pattern extends PatternBase implements SciPattern {
    private static final String PATTERN_NAME = "Stub Implementation";

    /**
     * UI builder.
     */
    private PatternUIBuilder myUIBuilder = null;

    public Pattern() {
        super();
        setPatternDisplayName(PATTERN_NAME);
    }

    public void apply() {
        SciClass sourceClass;
        SciClass destinationClass;
        SciInheritance oldInh;
        SciInheritance inh;
        boolean isSourceInterface;
        boolean isDestinationInterface;
        SciInheritanceList list;
        boolean implementsFlag;
        SciInheritanceEnumeration extendsEnum;
        SciClass baseClass = null;
        Enumeration allMembers;
        SciMember destMember;
        SciOperation baseOp;
        SciOperation implOp;
        int accessModifier;
        SciTagEnumeration tags;
        SciOperationEnumeration Operations;
        SciOperation anOperation;
        String body;
        SciParameterEnumeration parameters;

        // canApply always returns true here; the checks that can fail live in prepare, and
        // PatternBase.apply runs before any link property is read.
        if (!canApply()) return;
        super.apply();

        // get links to the source and destination classes
        sourceClass = (SciClass) getPropertyValue("linkSourceClass");
        // These casts are not null-checked; prepare returns false when either class is null, and
        // apply relies on that.
        destinationClass = (SciClass) getPropertyValue("linkDestinationClass");

        // check if there is an existing inheritance if so store a reference to it
        oldInh = (SciInheritance) getElement();

        // create a new inheritance
        inh = getFactory().newInheritance();
        inh.setReferencedElement(destinationClass);

        // check is both the source and the destination are interfaces
        isSourceInterface = sourceClass.hasProperty(8);
        // Only whether the two values differ matters: exactly one side with property 8 gives an
        // implements relation, equal values an extends relation.
        isDestinationInterface = destinationClass.hasProperty(8);

        // check if this is an implementation relation:
        // if isSourceInterface equals true and isDestinationInterface equals false
        // or vice versa this is an implementation relation
        implementsFlag = isSourceInterface != isDestinationInterface;

        // if there is no inheritance when paste the new one
        if (oldInh == null) {
            if (implementsFlag) list = sourceClass.getImplementsList();
            else list = sourceClass.getExtendsList();
            // Keep the element returned by paste or replace, not the one built above; the returned
            // element is what becomes resultElement.
            inh = (SciInheritance) list.paste(inh, null, false);
        }
        // if we have an existing inheritance replace it with the new one
        else
            inh = (SciInheritance) oldInh.replace(inh);

        // if sourceClass also extends another class (base class), get a reference to it
        if (implementsFlag) {
            // Only the first extends entry is taken as baseClass; it stays null for an extends
            // relation or an empty extends list.
            extendsEnum = sourceClass.getExtendsList().inheritances();
            if (extendsEnum.hasMoreElements())
                baseClass = (SciClass) extendsEnum.nextSciInheritance().getReferencedElement();
        }

        // set the resultant element as the new inheritance
        setPropertyValue("resultElement", inh);

        // Going through all class members of destinationClass
        allMembers = SciUtil.allMembers(destinationClass, true);
        while (allMembers.hasMoreElements()) {
            destMember = (SciMember) allMembers.nextElement();

            // Non-operation members are skipped, and so are operations without property 7; an
            // interface source inherits the operations of its base and takes no copy of them.
            if (destMember instanceof SciOperation && !isSourceInterface) {
                // only abstract operations are implemented
                if (!destMember.hasProperty(7))
                    continue;

                // if sourceClass already has a member with the signature of
                // destMember, adjust that member
                implOp = (SciOperation) SciUtil.findMemberBySignature(sourceClass, destMember);
                // An operation already in sourceClass with this signature is adjusted in place, so
                // no second copy is pasted.
                if (implOp != null) {
                    // if destinationClass is an interface...
                    if (isDestinationInterface)
                        implOp.setProperty(1, true);
                        // otherwise
                    else {
                        // determine the access modifier of the member to be implemented
                        accessModifier = 1;

                        // Access defaults to property 1; property 3, then property 2, is taken
                        // from destMember when it has one.
                        if (destMember.hasProperty(1))
                            accessModifier = 1;
                        else if (destMember.hasProperty(3))
                            accessModifier = 3;
                        else if (destMember.hasProperty(2))
                            accessModifier = 2;

                        implOp.setProperty(accessModifier, true);

                        // Property 7 is cleared on the existing operation so it can hold the stub
                        // body.
                        if (implOp.hasProperty(7))
                            implOp.setProperty(7, false);

                        // Property 11 is cleared on implOp only when destMember lacks it;
                        // otherwise implOp keeps its value.
                        if (implOp.hasProperty(11)
                                && !destMember.hasProperty(11))
                            implOp.setProperty(11, false);
                    }
                    SciPatternUtil.makeStubImplementation(implOp);
                } else {
                    // If there is base class of which sourceClass implements destinationClass,
                    // check if baseClass already implemented destMember
                    if (baseClass != null) {
                        // A baseClass operation with this signature and without property 7 is
                        // inherited by sourceClass, so no stub is pasted; one with property 7
                        // still gets a stub.
                        baseOp = (SciOperation) SciUtil.findMemberBySignature(baseClass, destMember, true);
                        if (baseOp != null && !baseOp.hasProperty(7))
                            continue;
                    }
                    // copy destMember to sourceClass
                    implOp = (SciOperation) sourceClass.paste(destMember, null, false);

                    // With documentation export off, every tag value of the pasted operation is
                    // set to null, so no tag text carries over.
                    if (!exportDocumentation()) {
                        tags = implOp.getTagList().tags();
                        while (tags.hasMoreElements())
                            tags.nextSciTag().setValue(null);
                    }
                    SciPatternUtil.makeStubImplementation(implOp);
                }
            }
        }

        // go through each destinationClass function, find if a function with the same
        // signature exists in the sourceClass and if not - create that function in the sourceClass
        if (!implementsFlag && !destinationClass.hasProperty(8)) {
            // For class-to-class extends, each operation with property 9 or 10, with neither
            // property 2 nor 3, and missing from sourceClass is pasted and forwarded to super.
            Operations = destinationClass.operations();
            while (Operations.hasMoreElements()) {
                anOperation = (SciOperation) Operations.nextElement();
                if ((SciUtil.findMemberBySignature(sourceClass, anOperation) == null)
                        && ((anOperation.hasProperty(9))
                        || (anOperation.hasProperty(10)))
                        && !anOperation.hasProperty(2)
                        && !anOperation.hasProperty(3)) {
                    anOperation = (SciOperation) sourceClass.paste(anOperation, null, false);
                    if (!exportDocumentation()) {
                        tags = anOperation.getTagList().tags();
                        while (tags.hasMoreElements())
                            tags.nextSciTag().setValue(null);
                    }

                    // add a "super(...)" call passing all parameters as the method body (Java)
                    try {
                        // The body passes every parameter in order: parameters a and b give
                        // "\nsuper(a, b);", and no parameters give "\nsuper();".
                        body = "\nsuper(";
                        parameters = anOperation.getParameterList().parameters();
                        while (parameters.hasMoreElements()) {
                            body += parameters.nextSciParameter().getName();
                            // The separator is added only when another parameter follows, so the
                            // list never ends in a comma.
                            if (parameters.hasMoreElements())
                                body += ", ";
                        }
                        body += ");";
                        // Only Java has super; another language's copy gets an empty body, as
                        // SciPatternUtil.createStubConstructors gives it, in a definition of its own:
                        // the pasted one keeps the base's member initializers (C++ ": side(3)").
                        if (!"java".equals(sourceClass.getLanguage())) {
                            body = "";
                            if (anOperation.getDefinition() != null)
                                anOperation.getDefinition().delete();
                        }

                        ((SciFunction) anOperation).setBody(getGenericFactory().newCodeBlock(body));
                    } catch (SciGenericFactoryException ex) {
                        // On failure only a message is printed; the pasted operation stays,
                        // without the super call.
                        IdeMessageManagerAccess.printMessage(3, "Code generation error.");
                    }
                }
            }
        }

        // The UI builder is not needed once the pattern has been applied.
        myUIBuilder = null;
    }

    /**
     * Always true; prepare decides whether the pattern can be used.
     */
    public boolean canApply() {
        return true;
    }

    protected void finalize() throws Throwable {
        super.finalize();
        myUIBuilder = null;
    }

    /**
     * Initialize the properties and the layout of the inspector form.
     */
    protected void initializeInspector() {
        final String pageName = "Pattern properties";

        try {
            myUIBuilder = null;

            myUIBuilder = createUIBuilder(true);

            if (myUIBuilder.addInspectorPage(pageName, 0) == null)
                throw new PatternBaseException("Cannot create pattern UI.");

            if (myUIBuilder.AddExportDocumentationProperty(pageName) == null)
                throw new PatternBaseException("Cannot create pattern UI.");

            myUIBuilder.setCreatedPatternUI();

        } catch (PatternBaseException ex) {
            // On any UI creation failure the builder is dropped and the inspector cleared, so no
            // partly built page remains.
            myUIBuilder = null;
            getIdeInspector().clear();
        }
    }

    public boolean prepare() {
        super.prepare();
        // The documentation property is reset to false on every prepare, before any check can
        // return false.
        setPropertyValue("Copy documentation", Boolean.FALSE);
        SciClass sourceClass;
        SciClass destinationClass;
        SciElement sciElement;
        boolean implementsFlag;
        SciInheritance oldInh;
        SciInheritance inh;
        boolean isSourceInterface;
        boolean isDestinationInterface;
        SciInheritanceList list;
        boolean ret;

        // get links to the source and destination classes
        sourceClass = (SciClass) getPropertyValue("linkSourceClass");
        destinationClass = (SciClass) getPropertyValue("linkDestinationClass");
        if ((sourceClass == null) || (destinationClass == null))
            return false;
        // An interface (property 8) extends interfaces only: it implements no class.
        if (sourceClass.hasProperty(8) && !destinationClass.hasProperty(8))
            return false;

        sciElement = getElement();
        if (sciElement != null) {
            if (!(sciElement instanceof SciInheritance))
                return false;
            // An existing element is accepted only as an inheritance whose inheritor is
            // sourceClass and whose implementation kind matches the two classes' kinds, as in apply.
            if (!sourceClass.equals(((SciInheritance) sciElement).getInheritor()))
                return false;

            implementsFlag = sourceClass.hasProperty(8) != destinationClass.hasProperty(8);
            if (implementsFlag != ((SciInheritance) sciElement).isImplementation())
                return false;
        }

        // check if there is an existing inheritance if so store a reference to it
        oldInh = (SciInheritance) sciElement;

        // create a new inheritance
        inh = getFactory().newInheritance();
        inh.setReferencedElement(destinationClass);
        // check is both the source and the destination are interfaces
        isSourceInterface = sourceClass.hasProperty(8);
        isDestinationInterface = destinationClass.hasProperty(8);

        // check if this is an implementation relation:
        // if isSourceInterface equals true and isDestinationInterface equals false
        // or vice versa this is an implementation relation
        implementsFlag = isSourceInterface != isDestinationInterface;

        // if there is no inheritance check whether the new one can be pasted
        if (oldInh == null) {
            if (implementsFlag) list = sourceClass.getImplementsList();
            else list = sourceClass.getExtendsList();
            // Nothing is changed here; only canPaste or canReplace is asked, and the inspector is
            // built only when that succeeds.
            ret = list.canPaste(inh, null, false);
        }
        // if we have an existing inheritance check whether it can be replaced with the new one
        else
            ret = oldInh.canReplace(inh);
        if (ret)
            initializeInspector();

        return ret;
    }
}
