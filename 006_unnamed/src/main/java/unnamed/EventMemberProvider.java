package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiMemberProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

import java.util.Vector;

/**
 * Supplies event set and property members for bean classes, routing paste operations to the paster
 * matching the member kind.
 */
public class EventMemberProvider extends RwiMemberProviderAdapter implements RwiPasteProvider {

    public VetoMemberPaster accessorProvider;
    public MemberPasteHandler eventProvider;
    /**
     * Shared enumeration that is always empty; its next methods return null instead of throwing.
     */
    public static RwiMemberEnumeration EMPTY_ENUMERATION = new RwiMemberEnumeration() {
        public boolean hasMoreElements() {
            return false;
        }

        public Object nextElement() {
            return null;
        }

        public RwiElement nextRwiElement() {
            return null;
        }

        public RwiMember nextRwiMember() {
            return null;
        }
    };
    public static final String ENTITY_CONTEXT_METHOD = "setEntityContext";
    public static final String SESSION_CONTEXT_METHOD = "setSessionContext";

    public EventMemberProvider() {
        accessorProvider = new VetoMemberPaster();
        eventProvider = new MemberPasteHandler();
    }

    /**
     * Checks if a member can be pasted/inserted to a source context.
     *
     * @param member         the member to be pasted.
     * @param intoContext    the source context where the member will be pasted.
     * @param betweenContext a member context where the member will be inserted.
     * @param cutOperation   a flag that sets usage of <i>cut</i> or <i>copy</i>
     * @return <code>true</code> if member can be pasted, <code>false</code> otherwise.
     * @see #paste(RwiMember, RwiNode, RwiElement, boolean)
     */
    public boolean canPaste(RwiMember member,
                            RwiNode intoContext,
                            RwiElement betweenContext,
                            boolean cutOperation) {
        // Event sets are tested first; any member that is neither kind cannot be pasted.
        if (member instanceof AbstractEventSetMember) return
                eventProvider.canPasteMember(member, intoContext, betweenContext, cutOperation);
        if (member instanceof AbstractPropertyMember) return
                accessorProvider.canPaste2(member, intoContext, betweenContext, cutOperation);
        return false;

    }

    /**
     * Collects the event set and property members of a given class.
     *
     * @param theClass a model that members are collected for.
     * @return a set of provided Rwi Member instances that corresponds to a given
     *         class methods, empty if the class is not a bean class.
     */
    public RwiMemberEnumeration collectMembers(SciClass theClass) {
        // Non-bean classes yield no members at all, not even properties.
        if (!JavaBeanHelper.isBeanClass(theClass)) {
            return EMPTY_ENUMERATION;
        }

        ListenerPairCollector listeners = new ListenerPairCollector();
        PropertyCollector propertyCollector = new PropertyCollector();

        Vector members = new Vector();

        SciOperationEnumeration ope = theClass.operations();

        while (ope.hasMoreElements()) {
            SciOperation op = ope.nextSciOperation();
            // Context setters are skipped so they never appear as a property.
            if (isContextSetter(op)) {
                continue;
            }
            String name = op.getName();
            // Operations carrying property 9 are left out of both collectors.
            if (op.hasProperty(9)) {
                continue;
            }

            // Kinds 1 to 5 are property accessors; 6 and 7 are listener operations whose names
            // lose a 3- or 6-character prefix to form the group key, e.g. "addFooListener" gives
            // "FooListener". Other kinds are ignored.
            int o = BeanUtil.propertyKindOf(op);
            switch (o) {
                case 1:
                    propertyCollector.addOperation(op, o);
                    break;
                case 2:
                    propertyCollector.addOperation(op, o);
                    break;
                case 3:
                    propertyCollector.addOperation(op, o);
                    break;
                case 4:
                    propertyCollector.addOperation(op, o);
                    break;
                case 5:
                    propertyCollector.addOperation(op, o);
                    break;
                case 6:
                    listeners.addOperation(name.substring(3), op);
                    break;
                case 7:
                    listeners.addOperation(name.substring(6), op);
                    break;
                default:
                    break;
            }

        }

        // Event set pairs are added before properties, which fixes their order in the result.
        if (listeners.getGroupCount() != 0) {
            Vector tmp = listeners.getListenerPairs();
            for (int i = 0; i < tmp.size(); i++) {
                members.addElement(tmp.elementAt(i));
            }
        }
        if (propertyCollector.size() != 0) {
            Vector tmp = propertyCollector.collectProperties(theClass);
            for (int i = 0; i < tmp.size(); i++) {
                members.addElement(tmp.elementAt(i));
            }
        }

        return new MemberEnumerationAdapter(members.elements());
    }

    /**
     * Finds a member corresponding to a given key value.
     *
     * @param rwiMemberKey the unique name of the member.
     * @return a member corresponding to a given key, or <code>null</code> if a
     *         member not found.
     */
    public RwiMember findMember(String rwiMemberKey) {
        // A null key resolves to nothing; the only keys handled are those with the property or
        // event set prefix.
        if (rwiMemberKey == null) {
            return null;
        }
        SciModel model = SciModelAccess.getModel();

        if (rwiMemberKey.startsWith(PropertyGroup.uniqueNamePrefix)) {
            // The text after the prefix is taken as an operation's key; its class is rescanned in
            // full and the stored unique name is compared exactly.
            SciOperation keyOp = (SciOperation) model.findElement(rwiMemberKey.substring(PropertyGroup.uniqueNamePrefix.length()));
            if (keyOp == null) {
                return null;
            }
            SciClass sciClass = keyOp.getContainingClass();
            RwiMemberEnumeration en = collectMembers(sciClass);
            while (en.hasMoreElements()) {
                RwiMember rwiM = en.nextRwiMember();
                if (!(rwiM instanceof AbstractPropertyMember)) continue;

                RwiMemberBase member = (AbstractPropertyMember) rwiM;
                if (rwiMemberKey.equals(member.getUniqueName())) return member;

            }
            return null;
        }
        if (rwiMemberKey.startsWith(EventSetPair.uniqueNamePrefix)) {
            SciOperation keyOp = (SciOperation) model.findElement(rwiMemberKey.substring(EventSetPair.uniqueNamePrefix.length()));
            if (keyOp == null) {
                return null;
            }
            SciClass sciClass = keyOp.getContainingClass();
            RwiMemberEnumeration en = collectMembers(sciClass);
            while (en.hasMoreElements()) {
                RwiMember rwiM = en.nextRwiMember();
                if (!(rwiM instanceof AbstractEventSetMember)) continue;

                RwiMemberBase member = (AbstractEventSetMember) rwiM;
                if (rwiMemberKey.equals(member.getUniqueName())) return member;
            }
            return null;
        }

        // unable to resolve the key
        return null;
    }

    /**
     * True for the setEntityContext and setSessionContext method names only.
     */
    private boolean isContextSetter(SciOperation theOp) {
        String name = theOp.getName();
        if (ENTITY_CONTEXT_METHOD.equals(name) || SESSION_CONTEXT_METHOD.equals(name)) {
            return true;
        }

        return false;
    }

    /**
     * Checks if a member is provided by this member provider.
     *
     * @param member instance of <code>RwiMember</code> to be checked
     * @return <code>true</code> if member is produced by this
     *         <code>RwiMemberProvider</code>
     */
    public boolean isMemberProvided(RwiMember member) {
        // A member counts as provided when either paster recognises it.
        return accessorProvider.isVetoableMember(member) || eventProvider.isEventPair(member);
    }

    /**
     * Collects set of members to be presented to an inspector window.
     * <p>
     * This method provides members for a context corresponding to a
     * <code>SciClass</code>.
     * </p>
     *
     * @param context a context that this provider is providing members for.
     * @return a set of provided members in a given context.
     */
    public RwiMemberEnumeration members(RwiNode context) {
        // members for top (class) context only
        if (!(context.getCodeElement() instanceof SciClass)) {
            // Nested contexts such as members inside operations get no members from this provider.
            return EMPTY_ENUMERATION;
        }
        return collectMembers((SciClass) context.getCodeElement());
    }

    /**
     * Pastes/inserts a member to a source context.
     *
     * @param member         the member to be pasted.
     * @param intoContext    the source context where the member will be pasted.
     * @param betweenContext a member context where the member will be inserted.
     * @param cutOperation   a flag that sets usage of <i>cut</i> or <i>copy</i>
     * @see #canPaste(RwiMember, RwiNode, RwiElement, boolean)
     */
    public RwiMember paste(RwiMember member,
                           RwiNode intoContext,
                           RwiElement betweenContext,
                           boolean cutOperation) {
        // Same routing as canPaste; unsupported members paste nothing and return null.
        if (member instanceof AbstractEventSetMember) return
                eventProvider.pasteMember(member, intoContext, betweenContext, cutOperation);
        if (member instanceof AbstractPropertyMember) return
                accessorProvider.paste2(member, intoContext, betweenContext, cutOperation);
        return null;
    }

    /** As a paste provider: the members this provider gives, pasted into a node. */
    public boolean isApplicable(RwiContainer container, RwiElement element) {
        return container instanceof RwiNode && element instanceof RwiMember && isMemberProvided((RwiMember) element);
    }

    public boolean canPaste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink) {
        return canPaste((RwiMember) element, (RwiNode) container, insertRelativeTo, targetIsLink);
    }

    public RwiElement paste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink) {
        return paste((RwiMember) element, (RwiNode) container, insertRelativeTo, targetIsLink);
    }

}
