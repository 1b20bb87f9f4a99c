/*
 * Runs a visitor over each item of an SCI enumeration, with one overload per kind of item.
 * Elements, expressions and statements are dispatched through their own accept method, while
 * references are passed straight to visitReference. The acceptToAll overloads drain the
 * enumeration and discard every result; the acceptUntilStop overloads end early when a visit
 * returns STOP.
 */
package com.cyrenia.openapi.sci.visitor;

import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciElementEnumeration;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciReferenceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;

/**
 * Class SciVisitorUtil simplifies usage of SCI visitors and enumerations.
 * Default implementations of methods are provided for visiting all members of enums.
 * The visitors' methods can return SciVisitorUtil.STOP object to stop this process.
 *
 * Example:
 * <pre>
 * public class SciPrintElementVisitor extends SciElementVisitorAdapter {
 *   public Object visitFunction(SciFunction e) {
 *     System.out.println("Function: "+ e.getQualifiedName());
 *     return null;
 *   }
 * }
 * ...
 * SciVisitorUtil.acceptToAll((SciElementEnumeration) project.containedElements(), new SciPrintElementVisitor());
 * </pre>
 */
public class SciVisitorUtil
{
    /**
     * The class is private, so code outside cannot create another instance, and STOP stays the
     * only object of this type.
     */
    private static class Stop {};

    /**
     * Results are compared by identity, so a visitor must return this exact object to halt.
     */
    public final static Object STOP = new Stop();

    /**
     * Consumes the whole enumeration; any value the visitor returns, STOP included, is ignored.
     */
    public static void acceptToAll(SciElementEnumeration enumeration, SciElementVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciElement next = enumeration.nextSciElement();
            next.accept(visitor);
        }
    }

    public static void acceptToAll(SciExpressionEnumeration enumeration, SciExpressionVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciExpression next = enumeration.nextSciExpression();
            next.accept(visitor);
        }
    }

    /**
     * References have no accept step here; the visitor is called directly on each one.
     */
    public static void acceptToAll(SciReferenceEnumeration enumeration, SciReferenceVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciReference next = enumeration.nextSciReference();
            visitor.visitReference(next);
        }
    }

    public static void acceptToAll(SciStatementEnumeration enumeration, SciStatementVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciStatement next = enumeration.nextSciStatement();
            next.accept(visitor);
        }
    }

    /**
     * Returns STOP as soon as one visit returns it and leaves the remaining items unread in the
     * enumeration. Returns null once the enumeration is exhausted, or at once if it is empty. For
     * items A, B and C, where B's visit returns STOP, the result is STOP and C is never visited.
     */
    public static Object acceptUntilStop(SciElementEnumeration enumeration, SciElementVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciElement next = enumeration.nextSciElement();
            if (next.accept(visitor) == STOP)
                return STOP;
        }
        return null;
    }

    public static Object acceptUntilStop(SciExpressionEnumeration enumeration, SciExpressionVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciExpression next = enumeration.nextSciExpression();
            if(next.accept(visitor) == STOP)
              return STOP;
        }
        return null;
    }

    public static Object acceptUntilStop(SciReferenceEnumeration enumeration, SciReferenceVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciReference next = enumeration.nextSciReference();
            if(visitor.visitReference(next) == STOP)
                return STOP;
        }
        return null;
    }

    public static Object acceptUntilStop(SciStatementEnumeration enumeration, SciStatementVisitor visitor)
    {
        while(enumeration.hasMoreElements()) {
            final SciStatement next = enumeration.nextSciStatement();
            if(next.accept(visitor) == STOP)
                return STOP;
        }
        return null;
    }

}
