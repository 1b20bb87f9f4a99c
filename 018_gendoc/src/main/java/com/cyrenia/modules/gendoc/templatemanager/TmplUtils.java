/*
 * Static helpers that walk a container's controls or sections and apply one operation to each. The
 * operations are copying into another container, fixing stock section references, notifying, and
 * replacing the acting style. Each helper runs through the container's Vector in order, and the
 * real work is done by the element.
 */
package com.cyrenia.modules.gendoc.templatemanager;

import java.util.Enumeration;
import java.util.Vector;

public class TmplUtils {

    /**
     * Appends clones of every source control to dest without clearing dest first. Each clone's
     * m_owner is repointed to dest, so it does not still refer to the source container.
     */
    static void copyControls(TmplControlContainer dest, TmplControlContainer source) {
        Enumeration sourceControls = source.controls().elements();
        Vector destContainer = dest.controls();
        while (sourceControls.hasMoreElements()) {
            TmplControl sourceControl = (TmplControl) sourceControls.nextElement();
            TmplControl clonedControl = sourceControl.cloneControl();
            clonedControl.m_owner = dest;
            destContainer.addElement(clonedControl);
        }
    }

    static void fixStockSectionReferences(TmplControlContainer controlContainer) {
        Enumeration controlEnum = controlContainer.controls().elements();

        while (controlEnum.hasMoreElements()) {
            TmplControl control = (TmplControl) controlEnum.nextElement();
            control.fixStockSectionReferences();
        }
    }

    static void fixStockSectionReferences(TmplSectionContainer sectionContainer) {
        Enumeration sectionEnum = sectionContainer.getContainedSections().elements();
        while (sectionEnum.hasMoreElements()) {
            TmplSection section = (TmplSection) sectionEnum.nextElement();
            section.fixStockSectionReferences();
        }
    }

    /**
     * Notifies the controls in order. A TmplNotifyException from one control propagates out at
     * once, so the controls after it are not notified.
     */
    static void notifyControlContainer(TmplControlContainer controlContainer, Object param) throws
            TmplNotifyException {
        Vector controls = controlContainer.controls();
        Enumeration controlEnum = controls.elements();

        while (controlEnum.hasMoreElements()) {
            TmplControl tmplControl = (TmplControl) controlEnum.nextElement();
            tmplControl.notify(param);
        }
    }

    /**
     * Works like notifyControlContainer, but over the contained sections, and it likewise stops at
     * the first exception.
     */
    static void notifySectionContainer(TmplSectionContainer sectionContainer,
                                       Object param) throws TmplNotifyException {
        Vector sections = sectionContainer.getContainedSections();
        Enumeration sectionEnum = sections.elements();

        while (sectionEnum.hasMoreElements()) {
            TmplSection tmplSection = (TmplSection) sectionEnum.nextElement();
            tmplSection.notify(param);
        }
    }

    static void replaceActingStyle(TmplControlContainer controlContainer, TmplStyle newActingStyle) {
        Vector controls = controlContainer.controls();
        Enumeration controlEnum = controls.elements();

        while (controlEnum.hasMoreElements()) {
            TmplControl tmplControl = (TmplControl) controlEnum.nextElement();
            // Passes recursive=true so each control also carries the new style down to anything it
            // contains.
            tmplControl.replaceActingStyle(newActingStyle, true);
        }
    }
}
