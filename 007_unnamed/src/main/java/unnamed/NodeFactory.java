package unnamed;

public class NodeFactory implements ElementFactory2 {
    public String name;

    public String namespace;

    public NodeFactory(){
        this(null, null);
    }

    public NodeFactory(String name, String namespace) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * The measure is namespaced only when a namespace is set; otherwise the plain constructor is
     * used.
     */
    public Formattable wrapKey(Progress progress) {
        PercentFormattedMeasure measure = (namespace != null)? new PercentFormattedMeasure(namespace, progress) :
                                                               new PercentFormattedMeasure(progress);
        return measure;
    }

    public Progress lookup(ProgressSource key) {
        Progress progress = new RatioMeasureDecorator(key);
        return progress;
    }

    /**
     * The counter is named only when a name is set; otherwise the plain constructor is used.
     */
    public Formattable createDefault(ProgressSource key) {
        CountOfTotalDecorator formattable = (name != null)? new CountOfTotalDecorator(name, key) :
                                                            new CountOfTotalDecorator(key);
        return formattable;
    }
}
