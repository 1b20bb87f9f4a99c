package unnamed;

/**
 * The estimator of the progress panels: makes the text for a model that gives only a fraction (a
 * percentage) or only a count (value of total), and the fraction for a counted model.
 * NodeFactory is the one that formats with given patterns.
 */
public class Estimator {
    public static final Estimator DEFAULT = new Estimator();

    /** The text of a fraction model: its progress as a percentage. */
    public TextProvider wrapKey(ValueProvider progress) {
        final PercentFormattedMeasure measure = new PercentFormattedMeasure(progress);
        return new PercentText(progress) {
            public String getText() {
                return measure.formatValue();
            }
        };
    }

    /** The fraction of a counted model: value divided by total. */
    public ValueProvider lookup(ProgressSource key) {
        final Progress progress = new RatioMeasureDecorator(key);
        return new CountFraction(key) {
            public double getProgress() {
                return progress.getProgress();
            }
        };
    }

    /** The text of a counted model: "value of total". */
    public TextProvider createDefault(ProgressSource key) {
        final CountOfTotalDecorator formattable = new CountOfTotalDecorator(key);
        return new CountText(key) {
            public String getText() {
                return formattable.getKey();
            }
        };
    }

    /** A text made from a model; it passes on the model's events and its key is its text. */
    public abstract static class ModelText extends ListenableWrapper implements TextProvider {
        public ModelText(ObservableLoader model) {
            super(model);
        }

        public String getKey() {
            return getText();
        }
    }

    /** The text of a fraction model. */
    public abstract static class PercentText extends ModelText {
        public PercentText(ValueProvider progress) {
            super(progress);
        }
    }

    /** The text of a counted model. */
    public abstract static class CountText extends ModelText {
        public CountText(ProgressSource source) {
            super(source);
        }
    }

    /**
     * The fraction of a counted model, as a progress model of its own: it passes on the counted
     * model's events, and cancels it when that model can be cancelled.
     */
    public abstract static class CountFraction extends ListenableWrapper implements ValueProvider {
        public CountFraction(ProgressSource source) {
            super(source);
        }

        public void removeObserver(LoaderListener listener) {
            removeListener(listener);
        }

        public boolean isCancelable() {
            return getDelegate() instanceof ProgressModel && ((ProgressModel) getDelegate()).isCancelable();
        }

        public void cancel() {
            if (isCancelable())
                ((ProgressModel) getDelegate()).cancel();
        }

        public void addProgressListener(ProgressView listener) {
            addListener(listener);
        }

        public void removeProgressListener(ProgressView listener) {
            removeListener(listener);
        }
    }
}
