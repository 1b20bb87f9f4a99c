package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.gdi.GdiDiagram;
import com.cyrenia.util.service.search.Matcher;
import com.cyrenia.util.service.search.SearchCommand;
import com.cyrenia.util.service.search.SearchUI;
import com.cyrenia.util.service.search.Searcher;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Finds diagram elements of a model tree by their text: from the selected element (or from the
 * start) forward or backward through the nodes, then the links, and selects and shows the first
 * element whose text matches.
 */
public class SearcherImpl implements Searcher {
    /**
     * Set when an inplace edit gave a class the team name, cleared when the next edit starts.
     */
    public static boolean myShowDialogFlag = false;

    public ModelTreeImpl myModelTree;
    public GdiDiagram myGdiDiagram;
    public SearchUI mySearchUI = null;

    public SearcherImpl(ModelTreeImpl modelTree) {
        myModelTree = modelTree;
        myGdiDiagram = modelTree.getGdiDiagram();
    }

    /**
     * The diagram's elements in tree order (parents before children), then its links.
     */
    public Vector collectElements() {
        Vector result = new Vector();
        collect(myGdiDiagram.getTwlDiagram().getRootTwlNode(), result);
        for (Enumeration e = myGdiDiagram.getTwlDiagram().twlLinks(); e.hasMoreElements(); ) {
            collect((TwlElement) e.nextElement(), result);
        }
        return result;
    }

    public void collect(TwlElement element, Vector result) {
        result.addElement(element);
        for (Enumeration e = element.twlNodes(); e.hasMoreElements(); ) {
            collect((TwlElement) e.nextElement(), result);
        }
    }

    public boolean find(SearchCommand command) {
        TextMatchPredicate predicate = new TextMatchPredicate(new Matcher(command), this);
        boolean forward = command.getFlags(SearchCommand.DIRECTION_MASK) != SearchCommand.DIRECTION_BACKWARD;
        Vector elements = collectElements();
        int start = forward ? -1 : elements.size();
        if (command.getFlags(SearchCommand.ORIGIN_MASK) != SearchCommand.ORIGIN_ENTIRE_SCOPE) {
            Enumeration selected = myGdiDiagram.getSelection().elements();
            if (selected.hasMoreElements()) {
                int index = elements.indexOf(selected.nextElement());
                if (index >= 0) {
                    start = index;
                }
            }
        }
        int step = forward ? 1 : -1;
        for (int i = start + step; i >= 0 && i < elements.size(); i += step) {
            TwlElement element = (TwlElement) elements.elementAt(i);
            if (element.getObject() != null && predicate.execute(element)) {
                myGdiDiagram.getSelection().clear();
                myGdiDiagram.getSelection().add(element);
                myGdiDiagram.getVisibleArea().scrollTo(element);
                return true;
            }
        }
        return false;
    }

    public long getSupportedOptions() {
        return Matcher.getSupportedOptions() | SearchCommand.ORIGIN_MASK;
    }

    /**
     * Diagram texts are changed by inplace editing, not by replace.
     */
    public boolean isReplaceSupported() {
        return false;
    }

    public void registerSearchUI(SearchUI searchUI) {
        mySearchUI = searchUI;
    }

    /**
     * Not supported (see isReplaceSupported): the diagram is left as it is.
     */
    public void replace(String replaceText) {
        throw new UnsupportedOperationException("replace is not supported in diagrams");
    }

    /**
     * Predicate true when the diagram text of a TWL element matches; elements without text never
     * match.
     */
    public static final class TextMatchPredicate implements UnaryPredicate {
        public final Matcher matcher;

        public final SearcherImpl searcher;

        public TextMatchPredicate(Matcher matcher, SearcherImpl searcher) {
            this.matcher = matcher;
            this.searcher = searcher;
        }

        public boolean execute(Object object) {
            TwlElement twlElement = (TwlElement) object;

            String text = searcher.myGdiDiagram.getText(twlElement);
            if (text == null || matcher.match(text) < 0)
                return false;

            return true;
        }
    }
}
