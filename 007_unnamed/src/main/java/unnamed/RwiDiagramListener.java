package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.pattern.SciPattern;

/**
 * Callbacks for selection and linking on a diagram, each given a pattern and an element callback.
 */
public interface RwiDiagramListener {
   void onNodesLinked(RwiElementCallback callback, RwiNode src, RwiNode dst, SciPattern pattern, RwiDiagram diagram);

   void onNodeSelected(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram);

   void onNodeDeselected(RwiElementCallback callback, RwiNode node, SciPattern pattern, RwiDiagram diagram);

   void onPackageSelected(RwiElementCallback callback, RwiPackage pkg, SciPattern pattern, RwiDiagram diagram);

   void onLinksSelected(RwiElementCallback callback, RwiLink[] links, SciPattern pattern, RwiDiagram diagram);

   void onMembersSelected(RwiElementCallback callback, RwiMember[] members, SciPattern pattern, RwiDiagram diagram);

   void onNodesSelected(RwiElementCallback callback, RwiNode[] nodes, SciPattern pattern, RwiDiagram diagram);
}
