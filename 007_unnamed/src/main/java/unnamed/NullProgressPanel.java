/*
 * Shows progress as text on standard output instead of drawing it. setEvent binds a ProgressModel
 * and derives a TextProvider and a ValueProvider from it, either by cast or through the Estimator.
 * Progress and loader callbacks lead into scheduleUpdate, refreshStatus and updateStatus. Each
 * status line, such as "[42%] text", is queued on the ProgressTimer and printed only when it
 * differs from the last printed line. The busy flag stops repeated updates from rescheduling until
 * an end or reset event clears it.
 */
package unnamed;

public class NullProgressPanel implements ProgressListener, ProgressView {
    public static final int DEFAULT_DELAY = 3000;
    public String statusText = "";
    public ProgressModel monitor = ProgressModel.DEFAULT;
    public TextProvider formatter = TextProvider.DEFAULT;
    public ValueProvider calculator = ValueProvider.DEFAULT;
    public Estimator factory = Estimator.DEFAULT;
    public boolean busy = false;
    public boolean running = false;
    public ProgressTimer timer = new ProgressTimer(3000L);
    public int delay = 3000;

    /**
     * A null estimator falls back to Estimator.DEFAULT, because setEvent later calls methods on
     * factory without a null check.
     */
    public NullProgressPanel(Estimator estimator) {
        this.factory = estimator != null ? estimator : Estimator.DEFAULT;
        this.refreshStatus();
    }

    /**
     * While busy is set, an update skips rescheduling and only refreshes the status; the timer's
     * pending run time stays as it was.
     */
    public void onProgressUpdate(ProgressEvent e) {
        if (!this.busy) {
            this.scheduleUpdate(e);
        }
        this.refreshStatus();
    }

    public void onProgressEnd(ProgressEvent e) {
        this.busy = false;
        this.refreshStatus();
    }

    /**
     * A reset clears busy so the next update reschedules, and it restores the delay to 3000 ms,
     * discarding any setDelay value.
     */
    public void onProgressReset(ProgressEvent e) {
        this.busy = false;
        this.updateStatus(this.running);
        this.delay = 3000;
    }

    private double getFraction() {
        if (this.monitor == null || !this.monitor.isStarted()) {
            return 1.0;
        }
        return this.calculator.getProgress();
    }

    public ProgressModel getEvent() {
        return this.monitor;
    }

    public int getDelay() {
        return this.delay;
    }

    /**
     * The old model is detached first, so the panel never stays registered on two models. A null
     * argument binds ProgressModel.DEFAULT.
     */
    public void setEvent(ProgressModel event) {
        if (this.monitor != null) {
            this.monitor.removeListener(this);
        }
        this.monitor = event != null ? event : ProgressModel.DEFAULT;
        // Text source priority: the model itself as a TextProvider, then a ProgressSource through
        // factory.createDefault, then a ValueProvider wrapped by factory.wrapKey, and finally
        // TextProvider.DEFAULT.
        if (this.getEvent() instanceof TextProvider) {
            this.formatter = (TextProvider)this.getEvent();
        } else if (this.getEvent() instanceof ProgressSource) {
            this.formatter = this.factory.createDefault((ProgressSource)this.getEvent());
        } else if (this.getEvent() instanceof ValueProvider) {
            this.formatter = this.factory.wrapKey((ValueProvider)this.getEvent());
        } else {
            this.formatter = TextProvider.DEFAULT;
        }
        // Value source priority: the model itself as a ValueProvider, then factory.lookup for a
        // ProgressSource, and otherwise ValueProvider.DEFAULT.
        if (this.getEvent() instanceof ValueProvider) {
            this.calculator = (ValueProvider)this.getEvent();
        } else if (this.getEvent() instanceof ProgressSource) {
            this.calculator = this.factory.lookup((ProgressSource)this.getEvent());
        } else {
            this.calculator = ValueProvider.DEFAULT;
        }
        this.monitor.addListener(this);
        // A model that has already started gets an update scheduled right away, instead of waiting
        // for its next event.
        if (this.monitor.isStarted()) {
            this.scheduleUpdate(null);
        }
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    // LoaderListener: the model's notifications

    public void onLoadStarted(LoaderEvent event) {
        // Loader events map onto progress events: start becomes reset, progress becomes update,
        // and both finished and failed become end.
        onProgressReset(new ProgressEvent(getEvent()));
    }

    public void onLoadProgress(LoaderEvent event) {
        onProgressUpdate(new ProgressEvent(getEvent()));
    }

    public void onLoadFinished(LoaderEvent event) {
        onProgressEnd(new ProgressEvent(getEvent()));
    }

    public void onLoadFailed(LoaderEvent event) {
        onProgressEnd(new ProgressEvent(getEvent()));
    }

    /**
     * Marks the panel busy and sets the timer's last-run time delay milliseconds ahead. With the
     * default delay, a call at time T gives T + 3000.
     */
    public void scheduleUpdate(ProgressEvent e) {
        this.busy = true;
        this.timer.setLastRunTime(System.currentTimeMillis() + (long)this.getDelay());
        this.refreshStatus();
    }

    private void refreshStatus() {
        this.updateStatus(false);
    }

    private void updateStatus(final boolean running) {
        double d = this.calculator.getProgress();
        // The percentage is rounded to the nearest whole number. For example, a progress of 0.416
        // gives 41.6 + 0.5 = 42.1, which is truncated to 42, so the line reads "[42%] " plus the
        // formatter text.
        final String text = new StringBuffer().append("[").append((int)(100.0 * d + 0.5)).append("%] ").append(this.formatter.getText()).toString();
        // When the model has not started, running is cleared and nothing is queued.
        if (!this.monitor.isStarted()) {
            this.running = false;
            return;
        }
        // The queued task marks the panel running and prints only when the text changed, so
        // identical consecutive statuses appear once.
        this.timer.schedule(new Runnable(){
            public void run() {
                NullProgressPanel.setRunning(NullProgressPanel.this, true);
                if (!NullProgressPanel.getStatusText(NullProgressPanel.this).equals(text)) {
                    NullProgressPanel.setStatusText(NullProgressPanel.this, text);
                    System.out.println(text);
                }
            }
        });
    }

    /**
     * Static accessors that the anonymous timer task uses to read and write the panel's running
     * flag and last printed text.
     */
    public static boolean isRunning(NullProgressPanel panel) {
        return panel.running;
    }

    public static void setRunning(NullProgressPanel panel, boolean running) {
        panel.running = running;
    }

    public static String getStatusText(NullProgressPanel panel) {
        return panel.statusText;
    }

    public static void setStatusText(NullProgressPanel panel, String text) {
        panel.statusText = text;
    }
}
