/*
 * Tracks one field watchpoint in a debuggee reached over JDI, keyed by class and field name until
 * a matching Field is bound. enableForMachine binds the field from an already prepared class.
 * Failing that, it registers a class-prepare request whose handler binds the field and creates the
 * watchpoints once the class loads. createWatchpoints installs an access request and a
 * modification request, each with a handler that reports a stop through processStop, while
 * stopOnRead and stopOnWrite hold the wanted on/off state whenever no request exists. getText and
 * load turn a breakpoint into one comma-separated line and back, and getEditor adds actions that
 * flip read and write stopping.
 */
package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.request.AccessWatchpointRequest;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ModificationWatchpointRequest;
import com.cyrenia.together.impl.debugger.core.DbgIcons;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class FieldBreakpoint extends JdiBreakpoint {

    public String                        className;
    public String                        fieldName;
    public Field                         field;
    /**
     * Both requests are null until createWatchpoints runs and again after removeRequests. Several
     * methods test them for null to decide whether the breakpoint is live in a VM.
     */
    public AccessWatchpointRequest       accessRequest;
    public ModificationWatchpointRequest modificationRequest;
    /**
     * These flags carry the read/write choice while no request exists. createWatchpoints uses them
     * as each request's initial enabled state, and removeRequests copies the requests' state back
     * into them.
     */
    public boolean                       stopOnWrite  = true;
    public boolean                       stopOnRead   = true;

    /**
     * With the Field already known, the names come from its declaring type. Because belongsTo is
     * then true for the field's own VM, enableForMachine goes straight to createWatchpoints.
     */
    public FieldBreakpoint(Field field, BreakpointModel manager) {
        super(manager);
        className  = "";
        fieldName  = "";
        setField(field);
        enableForMachine(field.virtualMachine());
    }

    /**
     * Leaves field null, so nothing is installed and the icon shows unverified until
     * enableForMachine finds the class or waits for it.
     */
    public FieldBreakpoint(String cname, String fname, BreakpointModel manager) {
        super(manager);
        className  = cname;
        fieldName  = fname;
    }

    /**
     * Compares VM references by identity. An unbound breakpoint belongs to no VM.
     */
    private boolean belongsTo(VirtualMachine VirtMach) {
        return field == null ? false : field.virtualMachine()==VirtMach;
    }

    /**
     * A null field leaves the previous names in place.
     */
    private void setField(Field field) {
        this.field = field;
        if (this.field != null) {
            className = this.field.declaringType().name();
            fieldName = this.field.name();
        }
    }

    /**
     * Keeps the field binding but forgets both requests. Their enabled states are copied into
     * stopOnRead and stopOnWrite first, so a later createWatchpoints restores what the user had.
     * This method does not delete the JDI requests; uninstall deletes them before calling here.
     */
    public void removeRequests(VirtualMachine VirtMach) {
        removeClassPrepareRequest(VirtMach);
        if (belongsTo(VirtMach)) {
            if (accessRequest != null) stopOnRead = accessRequest.isEnabled();
            if (modificationRequest != null) stopOnWrite = modificationRequest.isEnabled();
            accessRequest = null;
            modificationRequest = null;
            removeVmCounter(VirtMach);
        }
    }

    public boolean isFixed()    { return false; }

    public boolean isEditable() { return false; }

    public void    disable()    { refresh(); }

    /**
     * True only when both names are non-empty, such as "A" and "b". load skips entries that fail
     * the same test.
     */
    public boolean hasTypeName() {
        return    !(className.equals(""))
               && !(fieldName.equals(""));
    }

    public void attachUi(Component c, String s) {
    }

    // Waits until the declaring class is loaded, then installs the watchpoints.
    private void waitForClassPrepare(VirtualMachine VirtMach) {
        ClassPrepareRequest request = VirtMach.eventRequestManager().createClassPrepareRequest();
        // The filter narrows events to the formatted class name, and the handler still compares
        // the exact name. An event for another class therefore only releases the suspend below.
        request.addClassFilter(format(className));
        request.putProperty("dbgr", new EventHandler() {
            public void handleEvent(DebugProcess dbgProc, Event event) {
                ClassPrepareEvent classChange = (ClassPrepareEvent)event;
                if(classChange.referenceType().name().equals(getClassName(FieldBreakpoint.this))) {
                    try {
                        // Casting a non-class type fails and is caught and printed by the outer
                        // catch. A missing field leaves the request in place for a later event.
                        Field field = ((ClassType)classChange.referenceType()).fieldByName(getFieldName(FieldBreakpoint.this));
                        if(field != null) {
                            try {
                                VirtualMachine VirtMach = event.request().virtualMachine();
                                // The request is deleted and unregistered before binding, so the
                                // field is set up once. assignField must come before
                                // initWatchpoints, because createWatchpoints builds its requests
                                // from field. Failures in this block are ignored.
                                VirtMach.eventRequestManager().deleteEventRequest(event.request());
                                removeClassPrepareRequest(VirtMach);
                                assignField(FieldBreakpoint.this, field);
                                initWatchpoints(FieldBreakpoint.this, VirtMach);
                                refresh();
                            } catch (Exception e) {}
                        }
                    } catch(Exception e) { e.printStackTrace(); }
                }
                // Runs for every event this handler sees, matched or not and after any caught
                // exception, so each class-prepare suspension gets one decrement.
                dbgProc.decrementSuspendDepth();
            }
        });
        request.enable();
        // Registering the request lets uninstall find and delete it through
        // findClassPrepareRequest if the class never loads.
        addClassPrepareRequest(request);
    }

    /**
     * A null VM is ignored. Every other call bumps the VM counter that removeRequests later
     * lowers.
     */
    public void enableForMachine(VirtualMachine VirtMach) {
        if(VirtMach == null)
            return;
        addVmCounter(VirtMach);
        if(!belongsTo(VirtMach)) {
            // Several loaded types can share a name; the first prepared one that declares the
            // field wins. This branch returns right after binding, and watchpoint requests are
            // made only on a call that finds the field already bound.
            List list = VirtMach.classesByName(className);

            for(int i = 0; i < list.size(); i++) {
                ClassType classtype = (ClassType)list.get(i);
                if(classtype.name().equals(className) && classtype.isPrepared()) {
                    Field field = classtype.fieldByName(fieldName);
                    if(field != null) {
                        setField(field);
                        return;
                    }
                }
            }
            // Reached when no prepared class declaring the field is loaded yet.
            waitForClassPrepare(VirtMach);
        } else {
            createWatchpoints(VirtMach);
        }
	}

    /**
     * With live requests, both are deleted from the bound field's VM and then dropped by
     * removeRequests. Otherwise only a pending class-prepare request for this VM is deleted and
     * unregistered.
     */
    public void uninstall(VirtualMachine VirtMach) {
        if(hasEventRequest(VirtMach)) {
            EventRequestManager eventreqmanager = field.virtualMachine().eventRequestManager();
            if(accessRequest != null)
                eventreqmanager.deleteEventRequest(accessRequest);
            if(modificationRequest != null)
                eventreqmanager.deleteEventRequest(modificationRequest);
            removeRequests(field.virtualMachine());
        } else {
            ClassPrepareRequest classpreparerequest = findClassPrepareRequest(VirtMach);
            if(classpreparerequest != null) {
                VirtMach.eventRequestManager().deleteEventRequest(classpreparerequest);
                removeClassPrepareRequest(VirtMach);
            }
        }
    }

    /**
     * Requires field to be set. Each request is created only if the VM reports the matching
     * capability; on a VM without it, that request stays null. A request created while its flag is
     * false exists but starts disabled. Its handler reports text such as "reading from 'A.b'".
     */
    private void createWatchpoints(VirtualMachine virtualMachine) {
        EventRequestManager eventRequestManager = virtualMachine.eventRequestManager();
        if(virtualMachine.canWatchFieldAccess()) {
            accessRequest = eventRequestManager.createAccessWatchpointRequest(field);
            accessRequest.putProperty("dbgr", new EventHandler() {
                public void handleEvent(DebugProcess debugeeProcess, Event event) {
                    debugeeProcess.processStop(FieldBreakpoint.this, new StringBuffer().append("reading from '").append(getQualifiedName()).append('\'').toString());
                }
            });
            accessRequest.setEnabled(stopOnRead);
        }
        if(virtualMachine.canWatchFieldModification()) {
            modificationRequest = eventRequestManager.createModificationWatchpointRequest(field);
            modificationRequest.putProperty("dbgr", new EventHandler() {
                public void handleEvent(DebugProcess dbgProc, Event event) {
                    dbgProc.processStop(FieldBreakpoint.this, (new StringBuffer().append("writing to '")).append(getQualifiedName()).append('\'').toString());
                }
            });
            modificationRequest.setEnabled(stopOnWrite);
        }
    }

    /**
     * Sets both requests to the same value, replacing separate read and write choices, and leaves
     * stopOnRead and stopOnWrite unchanged.
     */
    public void setEnabledOn(VirtualMachine VirtMach, boolean enabled) {
        setEnabled2(enabled);
        if(hasEventRequest(VirtMach)) {
            if(accessRequest != null)
                accessRequest.setEnabled(enabled);
            if(modificationRequest != null)
                modificationRequest.setEnabled(enabled);
        }
        refresh();
    }

    /**
     * Examples with name A.b: both requests enabled gives "A.b <stop on read and write>". Read
     * only gives "A.b <stop on read>", and write only gives "A.b <stop on write>". Neither
     * enabled, or no requests, gives just "A.b".
     */
    public String getDescription() {
        String description = getQualifiedName();
        boolean readEnabled = accessRequest != null && accessRequest.isEnabled();
        boolean writeEnabled = modificationRequest != null && modificationRequest.isEnabled();
        if(readEnabled) {
            description = (new StringBuffer()).append(description).append(" <stop on read").toString();
            if(!writeEnabled)
                description = (new StringBuffer()).append(description).append('>').toString();
        }
        if(writeEnabled) {
            String prefix;
            if(readEnabled)
                prefix = (new StringBuffer()).append(description).append(" and ").toString();
            else
                prefix = (new StringBuffer()).append(description).append(" <stop on ").toString();
            description = (new StringBuffer()).append(prefix).append("write>").toString();
        }
        return description;
    }

    public String getQualifiedName()  { return (new StringBuffer()).append(className).append('.').append(fieldName).toString(); }

    /**
     * When not bound to the current VM this shows the unverified icon; otherwise the icon follows
     * isEnabled2.
     */
    public Icon getIcon(){
       return belongsTo(getVirtualMachine())?(isEnabled2()?DbgIcons.breakpointEnabled: DbgIcons.fieldBpDisabled):DbgIcons.fieldBpUnverified;
   }

    /**
     * Adds two toggles to the base editor. When the breakpoint is bound and has a live request, a
     * click flips that request and recomputes the overall enabled state as read or write enabled;
     * otherwise it flips the stored flag. The instance initializers, run when getEditor is called,
     * set the tooltip text and disable the action when there is no live request.
     */
    public CommandActionGroup getEditor(DebuggerManager DbgManager, ToolbarPanel actionContext2) {
        CommandActionGroup actionlist = super.getEditor(DbgManager, actionContext2);
        actionlist.addAction(new AbstractAction() {
            public void actionPerformed(ActionEvent actionevent) {
                VirtualMachine virtualmachine = getVirtualMachine();
                if(isAttachedTo(FieldBreakpoint.this, virtualmachine) && getAccessRequest(FieldBreakpoint.this) != null) {
                    getAccessRequest(FieldBreakpoint.this).setEnabled(!getAccessRequest(FieldBreakpoint.this).isEnabled());
                    FieldBreakpoint.this.setEnabled2(getAccessRequest(FieldBreakpoint.this).isEnabled() || getModificationRequest(FieldBreakpoint.this) != null && getModificationRequest(FieldBreakpoint.this).isEnabled());
                } else {
                    setStopOnRead(FieldBreakpoint.this, !isStopOnRead(FieldBreakpoint.this));
                    FieldBreakpoint.this.setEnabled2(isStopOnRead(FieldBreakpoint.this) || isStopOnWrite(FieldBreakpoint.this) || getModificationRequest(FieldBreakpoint.this) != null && getModificationRequest(FieldBreakpoint.this).isEnabled());
                }
                refresh();
            }
            {
                putValue("ShortDescription", "Enable Stop On Read");
                if(isAttachedTo(FieldBreakpoint.this, getVirtualMachine()) && getAccessRequest(FieldBreakpoint.this) != null) {
                    if(getAccessRequest(FieldBreakpoint.this).isEnabled())
                        putValue("ShortDescription", "Disable Stop On Read");
                } else {
                    setEnabled(false);
                }
            }
        });
        actionlist.addAction(new AbstractAction() {
            public void actionPerformed(ActionEvent actionevent) {
                VirtualMachine virtualmachine = getVirtualMachine();
                if(isAttachedTo(FieldBreakpoint.this, virtualmachine) && getModificationRequest(FieldBreakpoint.this) != null) {
                    getModificationRequest(FieldBreakpoint.this).setEnabled(!getModificationRequest(FieldBreakpoint.this).isEnabled());
                    FieldBreakpoint.this.setEnabled2(getModificationRequest(FieldBreakpoint.this).isEnabled() || getAccessRequest(FieldBreakpoint.this) != null && getAccessRequest(FieldBreakpoint.this).isEnabled());
                } else {
                    setStopOnWrite(FieldBreakpoint.this, !isStopOnWrite(FieldBreakpoint.this));
                    FieldBreakpoint.this.setEnabled2(isStopOnWrite(FieldBreakpoint.this) || isStopOnRead(FieldBreakpoint.this) || getAccessRequest(FieldBreakpoint.this) != null && getAccessRequest(FieldBreakpoint.this).isEnabled());
                }
                refresh();
            }

            {
                putValue("ShortDescription", "Enable Stop On Write");
                if(isAttachedTo(FieldBreakpoint.this, getVirtualMachine()) && getModificationRequest(FieldBreakpoint.this) != null) {
                    if(getModificationRequest(FieldBreakpoint.this).isEnabled())
                        putValue("ShortDescription", "Disable Stop On Write");
                } else {
                    setEnabled(false);
                }
            }
        });
        return actionlist;
    }

    public boolean supports(VirtualMachine virtualmachine) { return true; }

    /**
     * Answers from this object's state alone: a bound field plus at least one request.
     */
    public boolean hasEventRequest(VirtualMachine virtualmachine) {
        if(field == null)
            return false;
        return accessRequest != null || modificationRequest != null;
    }

    public boolean isToggled() { return isEnabled2(); }

    public static void load(String text, BreakpointModel BpMan) {
        // The first element appears to be the number of commas found, which must be at least 8 for
        // the nine fields of getText; more appear when the condition holds commas. Fields are then
        // cut out between the comma positions. An entry with an empty class or field name is skipped.
        int ai[] = UiUtils.indexesOf(text, ',');
        if(ai.length <= 0 || ai[0] < 8)
            return;
        // Trace for "4,A,b,1,0,1,3,x>0,2": className is "A", fieldName "b", stopOnRead true,
        // stopOnWrite false, enabled true, flags from "3", condition "x>0" and pass count from
        // "2". The field before the first comma is not read.
        String className = text.substring(ai[1] + 1, ai[2]);
        String fieldName = text.substring(ai[2] + 1, ai[3]);
        if(className.equals("") || fieldName.equals(""))
            return;
        FieldBreakpoint fieldbreakpoint = BpMan.createFieldBreakpoint(className, fieldName);
        // Only the exact text "1" means true; any other value, such as "true", reads as false.
        fieldbreakpoint.stopOnRead = "1".equals(text.substring(ai[3] + 1, ai[4]));
        fieldbreakpoint.stopOnWrite = "1".equals(text.substring(ai[4] + 1, ai[5]));
        fieldbreakpoint.setEnabled2("1".equals(text.substring(ai[5] + 1, ai[6])));
        fieldbreakpoint.setFlags(JdiBreakpoint.parseMode(text.substring(ai[6] + 1, ai[7])));
        // Ending at the last comma keeps any commas inside the condition, so "a,b" survives a save
        // and load.
        fieldbreakpoint.setCondition(text.substring(ai[7] + 1, ai[ai[0]]));
        fieldbreakpoint.setHitCount(JdiBreakpoint.parsePassCount(text.substring(ai[ai[0]] + 1)));
    }

    // Format: type,class,field,read,write,enabled,flags,condition,pass count
    public String getText() {
        StringBuffer stringbuffer = new StringBuffer();
        // The leading 4 fills the first field, which load skips.
        stringbuffer.append(4);
        stringbuffer.append(',');
        stringbuffer.append(className);
        stringbuffer.append(',');
        stringbuffer.append(fieldName);
        stringbuffer.append(',');
        stringbuffer.append(stopOnRead ? '1' : '0');
        stringbuffer.append(',');
        stringbuffer.append(stopOnWrite ? '1' : '0');
        stringbuffer.append(',');
        stringbuffer.append(isEnabled2() ? '1' : '0');
        stringbuffer.append(',');
        stringbuffer.append(getFlags());
        stringbuffer.append(',');
        // The condition is written as is. load takes everything between the seventh comma and the
        // last one, so embedded commas are kept.
        stringbuffer.append(getCondition());
        stringbuffer.append(',');
        stringbuffer.append(getHitCount());
        return stringbuffer.toString();
    }

    /**
     * "Attribute" gets " <unverified>" appended while neither request exists.
     */
    public String toString() {
        String description = "Attribute";
        if(accessRequest == null && modificationRequest == null)
            description = (new StringBuffer()).append(description).append(" <unverified>").toString();
       return description;
    }

    /**
     * The anonymous handler and action classes above reach this object's state, and the private
     * belongsTo and setField, through these static helpers.
     */
    public static boolean    isAttachedTo(FieldBreakpoint fb, VirtualMachine vm) { return fb.belongsTo(vm);}
    public static AccessWatchpointRequest    getAccessRequest(FieldBreakpoint fd) { return fd.accessRequest;}
    public static void initWatchpoints(FieldBreakpoint fb, VirtualMachine vm)   { fb.createWatchpoints(vm);}
    public static ModificationWatchpointRequest    getModificationRequest(FieldBreakpoint fd) { return fd.modificationRequest;}
    public static boolean isStopOnRead(FieldBreakpoint fd) { return fd.stopOnRead; }
    public static void setStopOnRead(FieldBreakpoint fd, boolean stop) { fd.stopOnRead = stop;}

    public static boolean isStopOnWrite(FieldBreakpoint fd) { return fd.stopOnWrite; }
    public static void setStopOnWrite(FieldBreakpoint fd, boolean stop) { fd.stopOnWrite = stop;}
    public static String getClassName(FieldBreakpoint fd)  { return fd.className; }
    public static String getFieldName(FieldBreakpoint fd) { return fd.fieldName; }
    public static void assignField(FieldBreakpoint fd, Field field) { fd.setField(field); }

}
