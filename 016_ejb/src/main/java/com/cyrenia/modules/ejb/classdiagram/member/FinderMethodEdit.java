/*
 * Handles cut, paste and delete for members flagged "$ejbFinderMethod", and registerSelf registers
 * one instance for all three operations. Cut and paste fall through to the default behaviour.
 * Delete removes a bean finder and its home counterpart together and never allows the primary-key
 * finders to go. The counterpart in the other class of the EJB set is found through
 * EjbUtil.getHomeFinder or getBeanFinder.
 */
package com.cyrenia.modules.ejb.classdiagram.member;

import com.cyrenia.modules.ejb.classdiagram.MemberDecorator;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.modules.ejbbase.EjbUtil;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiCutProvider;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

public class FinderMethodEdit implements RwiCutProvider, RwiPasteProvider, RwiDeleteProvider {
    public boolean canCut(RwiElement rwiElement) {
        return ((RwiElementEx)rwiElement).canCutDefault();
    }

    public boolean canDelete(RwiElement rwiElement) {
        // The default permission must hold first; after that, findByPrimaryKey and
        // ejbFindByPrimaryKey are refused by exact name match.
        if (((RwiElementEx)rwiElement).canDeleteDefault()) {
            String finderName = ((RwiPropertyMap)rwiElement).getProperty("$name");
            return !"ejbFindByPrimaryKey".equals(finderName) &&
                   !"findByPrimaryKey".equals(finderName);
        }
        else return false;
    }

    public boolean canPaste(RwiContainer rwiContainer, RwiElement rwiElement, RwiElement anchor, boolean before) {
        return ((RwiContainerEx)rwiContainer).canPasteDefault(rwiElement, anchor, before);
    }

    public RwiElement cut(RwiElement rwiElement) {
        return ((RwiElementEx)rwiElement).cutDefault();
    }

    public void delete(RwiElement rwiElement) {
        System.out.println("DELETE...");
        // A decorator wraps a member, so only its delegate is deleted and the counterpart handling
        // below is skipped.
        if (rwiElement instanceof MemberDecorator) {
            RwiMember delegate = ((MemberDecorator)rwiElement).getDelegate();
            ((RwiElementEx)delegate).deleteDefault();
        }
        else {
            // In both branches the counterpart is handled first and the element itself is deleted
            // last through deleteDefault.
            String name = ((RwiPropertyMap)rwiElement).getProperty("$name");
            // A name starting with ejbFind marks the bean side, so ejbFindByCity takes this branch
            // and its home finder is deleted if EjbUtil returns one. findByCity takes the else
            // branch.
            if (name.startsWith("ejbFind")) {
                RwiMember finder = EjbUtil.getHomeFinder((RwiMember)rwiElement);
                if (finder != null) {
                    ((RwiElementEx)finder).deleteDefault();
                }
            }
            else {
                // Any other name is treated as the home side. When no bean counterpart exists, the
                // implementation class of the same EJB set is marked changed instead.
                RwiMember finder = EjbUtil.getBeanFinder((RwiMember)rwiElement);
                if (finder != null) {
                    ((RwiElementEx)finder).deleteDefault();
                }
                else {
                    EjbSet subModel = EjbSet.getByComponent(((RwiMember)rwiElement).getContainingNode(), "javax.ejb.EJBHome");
                    RwiNode node = subModel.getRwiNode("ImplementationClass");
                    if (node != null) {
                        RwiModelAccess.getModel().markElementAsChanged(node);
                    }
                }
            }
            ((RwiElementEx)rwiElement).deleteDefault();
        }
    }

    /**
     * The container is ignored; applicability depends only on the "$ejbFinderMethod" flag, which
     * FinderMethodProperty computes.
     */
    public boolean isApplicable(RwiContainer rwiContainer, RwiElement rwiElement) {
        return isApplicable(rwiElement);
    }

    public boolean isApplicable(RwiElement rwiElement) {
        return ((RwiPropertyMap)rwiElement).hasProperty("$ejbFinderMethod");
    }

    public RwiElement paste(RwiContainer rwiContainer, RwiElement rwiElement, RwiElement anchor, boolean before) {
        return ((RwiContainerEx)rwiContainer).pasteDefault(rwiElement, anchor, before);
    }

    /**
     * Creates a single instance, registers it as paste, delete and cut provider, and returns it to
     * the caller.
     */
    public static FinderMethodEdit registerSelf(RwiExtensionManagerEx extManager) {
        FinderMethodEdit ejbPlugin = new FinderMethodEdit();
        extManager.registerPasteProvider(ejbPlugin);
        extManager.registerDeleteProvider(ejbPlugin);
        extManager.registerCutProvider(ejbPlugin);
        return ejbPlugin;
    }
}
