/*
 * Abstract base for writers that record an element's references into a collection, holding the
 * link formatter, doc model and doclet options they share.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

public abstract class BaseElementWriter implements ReferenceCollector {
    public HtmlLinkFormatter formatter;
    public DocModel tracker;
    public DocletOptions filter;

    public BaseElementWriter(HtmlLinkFormatter formatter, DocModel tracker, DocletOptions filter) {
        this.formatter = formatter ;
        this.tracker = tracker;
        this.filter = filter;
    }

    public abstract void write(RwiElement node, ReferenceCollection doc);

}
