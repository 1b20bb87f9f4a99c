/*
 * Moves the model objects attached to parsed class and member symbols from the old parse tree to
 * the new one. refreshClass detaches the old symbol's object and attaches it to the matching new
 * class, then recurses into nested classes, matched by qualified name, and into members, matched
 * by signature through refreshMember. The model is told of each changed, deleted or new class.
 */
package com.cyrenia.together.impl.sci;

import java.util.Enumeration;

import unnamed.SourceSymbol;
import unnamed.TypeSymbol;
import unnamed.ClassSymbol;

public class Refreshing {

    public static void refreshClass(ClassSymbol clsSymbol, ClassSymbol cls) {
        // With no old symbol, the new class is simply new to the model.
        if (clsSymbol != null) {
            SciClassBase sciClass = (SciClassBase)(clsSymbol.getSciObject());
            if (sciClass != null) {
                // Detached first, so the old symbol no longer points at an object that now belongs
                // to the new one.
                clsSymbol.setSciObject(null);
                if (cls != null) {
                    cls.setSciObject(sciClass);
                    SciModelBase.getInstance().addChangedClass(sciClass);
                    Enumeration en = clsSymbol.getChildSymbols();
                    while (en.hasMoreElements()) {
                        SourceSymbol container = (SourceSymbol)(en.nextElement());
                        if (container instanceof ClassSymbol) {
                            ClassSymbol clsnew = Util.findClassByQualifiedName(cls, container.getFQName());
                            refreshClass((ClassSymbol)container, clsnew);
                        }
                        else if (container instanceof TypeSymbol) {
                            TypeSymbol ts = Util.findMemberBySignature(cls, (TypeSymbol) container);
                            refreshMember((TypeSymbol) container, ts);
                        }
                    }
                }
                else {
                    // A vanished class reports its deletion and detaches its nested classes and
                    // members recursively.
                    SciModelBase.getInstance().addDeletedClass(sciClass);
                    Enumeration en = clsSymbol.getChildSymbols();
                    while (en.hasMoreElements()) {
                        SourceSymbol container = (SourceSymbol)(en.nextElement());
                        if (container instanceof ClassSymbol) {
                            refreshClass((ClassSymbol)container, null);
                        }
                        else if (container instanceof TypeSymbol) {
                            refreshMember((TypeSymbol) container, null);
                        }
                    }


                }
                // Runs on both branches, so a deleted class's object ends up with a null symbol.
                sciClass.setAskClass(cls);
            }
            else if (cls != null) {
                // the old version's class was deleted (its symbol stayed known by its name), as
                // when an undo brings its file back: the new version is a new class
                SciModelBase.getInstance().addNewClass(Factory.createClass(cls));
            }
        }
        else {
            SciClassBase sciClass = Factory.createClass(cls);
            SciModelBase.getInstance().addNewClass(sciClass);
        }
    }

    private static void refreshMember(TypeSymbol ts, TypeSymbol tsnew) {
        if (ts != null) {
            SciMemberType sciMember = (SciMemberType)(ts.getSciObject());
            if (sciMember != null) {
                ts.setSciObject(null);
                // The member object follows the new symbol, or gets null when no member with the
                // same signature was found.
                sciMember.setAskMember(tsnew);
                if (tsnew != null) tsnew.setSciObject(sciMember);
            }
        }
    }
}
