package unnamed;

/**
 * The estimator of the start-up and status progress panels: like Estimator, but the texts are
 * formatted with the patterns it is given (name for counted work, namespace for a fraction).
 */
public class NodeFactory extends Estimator {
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
    public TextProvider wrapKey(ValueProvider progress) {
        final PercentFormattedMeasure measure = (namespace != null)? new PercentFormattedMeasure(namespace, progress) :
                                                               new PercentFormattedMeasure(progress);
        return new PercentText(progress) {
            public String getText() {
                return measure.formatValue();
            }
        };
    }

    public ValueProvider lookup(ProgressSource key) {
        final Progress progress = new RatioMeasureDecorator(key);
        return new CountFraction(key) {
            public double getProgress() {
                return progress.getProgress();
            }
        };
    }

    /**
     * The counter is named only when a name is set; otherwise the plain constructor is used.
     */
    public TextProvider createDefault(ProgressSource key) {
        final CountOfTotalDecorator formattable = (name != null)? new CountOfTotalDecorator(name, key) :
                                                            new CountOfTotalDecorator(key);
        return new CountText(key) {
            public String getText() {
                return formattable.getKey();
            }
        };
    }
}
