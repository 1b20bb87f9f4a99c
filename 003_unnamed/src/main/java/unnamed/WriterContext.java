/*
 * Bundles the link formatter, doc model, doclet options, page settings, markup writer and resource
 * lookup handed to writers, exposing each through a getter.
 */
package unnamed;

public class WriterContext {
    public HtmlLinkFormatter formatter;

    public DocModel tracker;

    public DocletOptions filter;

    public HtmlPageSettings linkResolver;

    public MarkupWriter formatter2;

    public ResourceLookup sink;

    public WriterContext(HtmlLinkFormatter formatter, DocModel tracker, DocletOptions filter, HtmlPageSettings linkResolver, 
                         MarkupWriter formatter2, ResourceLookup sink) {
        super();
        this.formatter = formatter;
        this.tracker = tracker;
        this.filter = filter;
        this.linkResolver = linkResolver;
        this.formatter2 = formatter2;
        this.sink = sink;
    }

    /**
     * Returns the markup writer; the HtmlLinkFormatter comes from getContext instead.
     */
    public MarkupWriter getFormatter() {
        return formatter2;
    }

	public DocModel getTracker() {
        return tracker;
    }

	public DocletOptions getFilter() {
        return filter;
    }

	public HtmlLinkFormatter getContext() {
        return formatter;
    }

	public HtmlPageSettings getLinkResolver() {
        return linkResolver;
    }

	public ResourceLookup getSink() {
        return sink;
    }

}
