package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.pattern.SciPattern;

/**
 * The pattern chooser of diagrams: each call lets the user choose a pattern (when none is given),
 * creates or changes elements with it, and hands the result to the element callback.
 */
public interface RwiDiagramListener {
   void applyPattern(RwiElementCallback callback, RwiNode src, RwiNode dst, SciPattern pattern, RwiDiagram diagram);

   void choosePatternInNode(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram);

   void choosePatternAndCreateMember(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram);

   void choosePatternInPackage(RwiElementCallback callback, RwiPackage pkg, SciPattern pattern, RwiDiagram diagram);

   void apply(RwiElementCallback callback, RwiLink[] links, SciPattern pattern, RwiDiagram diagram);

   void apply(RwiElementCallback callback, RwiMember[] members, SciPattern pattern, RwiDiagram diagram);

   void apply(RwiElementCallback callback, RwiNode[] nodes, SciPattern pattern, RwiDiagram diagram);
}
