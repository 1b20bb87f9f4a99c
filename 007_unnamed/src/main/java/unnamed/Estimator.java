package unnamed;

/**
 * Makes the text and the fraction a progress panel shows out of models that give only part of
 * them: a counted source (value of total) gets a fraction and a "value of total" text, a
 * fraction gets a percentage text. The adapters read the model each time they are asked, and
 * pass listeners on to it when it is observable.
 */
public class Estimator {
    /** The estimator panels use unless they are given one. */
    public static final Estimator DEFAULT = new Estimator();

    /** Forwards the observable part to the model when the model is observable. */
    public static class ModelAdapter implements ObservableLoader {
        public final Object model;

        public ModelAdapter(Object model) {
            this.model = model;
        }

        public void addListener(ChangeListener2 listener) {
            if (model instanceof ObservableLoader) {
                ((ObservableLoader) model).addListener(listener);
            }
        }

        public void removeListener(ChangeListener2 listener) {
            if (model instanceof ObservableLoader) {
                ((ObservableLoader) model).removeListener(listener);
            }
        }

        public void start() {
            if (model instanceof ObservableLoader) {
                ((ObservableLoader) model).start();
            }
        }

        public boolean isReady() {
            return !(model instanceof ObservableLoader) || ((ObservableLoader) model).isReady();
        }

        public boolean isStarted() {
            return !(model instanceof ObservableLoader) || ((ObservableLoader) model).isStarted();
        }
    }

    /** The fraction value/total of a counted source (0 while the total is unknown). */
    public static class CountFraction extends ModelAdapter implements ValueProvider {
        public CountFraction(ProgressSource source) {
            super(source);
        }

        public double getProgress() {
            CountMeasurable source = (CountMeasurable) model;
            int total = source.getTotal();
            return total <= 0 ? 0.0 : Math.min(1.0, (double) source.getValue() / total);
        }

        public void addProgressListener(ProgressView view) {
            addListener(view);
        }

        public void removeProgressListener(ProgressView view) {
            removeListener(view);
        }

        public void removeObserver(ChangeListener2 listener) {
            removeListener(listener);
        }

        public boolean isCancelable() {
            return model instanceof ProgressModel && ((ProgressModel) model).isCancelable();
        }

        public void cancel() {
            if (isCancelable()) {
                ((ProgressModel) model).cancel();
            }
        }
    }

    /** "value of total" for a counted source. */
    public static class CountText extends ModelAdapter implements TextProvider {
        public CountText(ProgressSource source) {
            super(source);
        }

        public String getText() {
            CountMeasurable source = (CountMeasurable) model;
            return source.getValue() + " of " + source.getTotal();
        }

        public String getKey() {
            return getText();
        }
    }

    /** The percentage of a fraction, rounded, for example "42%". */
    public static class PercentText extends ModelAdapter implements TextProvider {
        public PercentText(ValueProvider fraction) {
            super(fraction);
        }

        public String getText() {
            return (int) (100.0 * ((Progress) model).getProgress() + 0.5) + "%";
        }

        public String getKey() {
            return getText();
        }
    }

    /** The text for a counted source. */
    public TextProvider createDefault(ProgressSource source) {
        return new CountText(source);
    }

    /** The text for a model that gives only a fraction. */
    public TextProvider wrapKey(ValueProvider fraction) {
        return new PercentText(fraction);
    }

    /** The fraction for a counted source. */
    public ValueProvider lookup(ProgressSource source) {
        return new CountFraction(source);
    }
}
