package com.cyrenia.openapi.sci.pattern;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;

/**
 * Finds code patterns and creates or changes classes, members and links with them.
 */
public interface SciPatternManager {

    /**
     * Finds a pattern.
     * @param language e.g. "java"
     * @param category "class", "member" or "link"
     * @param name the name of the pattern
     * @return the pattern, or null
     */
    SciPattern findPattern(String language, String category, String name);

    SciPattern getDefaultClassPattern(SciContainer container, String language, String category);

    SciPattern getDefaultMemberPattern(SciClass container, String category);

    SciPattern getDefaultLinkPattern(SciClass source, SciClass destination, String category);

    boolean canCreateClassByPattern(SciPattern pattern, SciContainer container);

    SciClass createClassByPattern(SciPattern pattern, SciContainer container);

    boolean canCreateMemberByPattern(SciPattern pattern, SciClass container);

    SciMember createMemberByPattern(SciPattern pattern, SciClass container);

    boolean canCreateLinkByPattern(SciPattern pattern, SciClass source, SciClass destination);

    SciElement createLinkByPattern(SciPattern pattern, SciClass source, SciClass destination);

    boolean canApplyPatternToClass(SciPattern pattern, SciClass element);

    SciClass applyPatternToClass(SciPattern pattern, SciClass element);

    boolean canApplyPatternToMember(SciPattern pattern, SciMember element);

    SciMember applyPatternToMember(SciPattern pattern, SciMember element);

    boolean canApplyPatternToLink(SciPattern pattern, SciElement element, SciClass source, SciClass destination);

    SciElement applyPatternToLink(SciPattern pattern, SciElement element, SciClass source, SciClass destination);
}
