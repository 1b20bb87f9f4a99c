/*
 * Drives a progress display: it takes over a container, fills it with a ProgressLabel and a cancel
 * button laid out by ProgressLayout, and listens to a ProgressModel. Each notification ends in
 * updateStatus, which snapshots text, fraction and cancel visibility into a ProgressUpdater
 * scheduled on the timer. The updater then changes the Swing components and may call back for a
 * follow-up update. The static accessors give the updater access to the fields it shares with the
 * panel: busy, started and the components.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class ProgressPanel implements ProgressListener, ProgressView {
    public ProgressLabel label;
    public JButton cancelButton;
    public Container container;
    public boolean started;
    public ProgressModel model = ProgressModel.DEFAULT;
    /**
     * All component changes go through this timer as ProgressUpdater runs.
     */
    public ProgressTimer timer = new ProgressTimer(500);
    /**
     * Added to the current time in scheduleUpdate; onProgressReset restores it to DELAY_MILLIS.
     */
    public int delayMillis = 3000; // ms
    public Formattable textProvider = TextProvider.DEFAULT;
    public Progress valueProvider = ValueProvider.DEFAULT;
    public Estimator estimator = Estimator.DEFAULT;
    /**
     * Set when an update is scheduled and cleared on end or reset; onProgressUpdate uses it so
     * that only the first update of a run goes through scheduleUpdate.
     */
    public boolean active = false;
    /**
     * Set by ProgressUpdater while the container is shown and cleared when it is hidden;
     * onProgressReset passes it as the reset flag.
     */
    public boolean busy = false;
    public static final int DELAY_MILLIS = 3000;

    public ProgressPanel(Container container, Estimator estimator) {
        // A null estimator falls back to Estimator.DEFAULT, which setEvent uses to build
        // providers.
        this.estimator = estimator != null ? estimator
                : Estimator.DEFAULT;

        label = new ProgressLabel(this);
        label.setBorder(new EmptyBorder(1, 4, 1, 1));
        label.setDoubleBuffered(false);

        cancelButton = new JButton(new ImageIcon(
                ResourceLocator.getInstance().getResource("",
                        "statusBar/progress-cancel-on.gif", null)));

        cancelButton.setDoubleBuffered(false);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancels whichever model is current at click time, not the one present when the
                // button was built.
                getEvent().cancel();
            }
        });

        cancelButton.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The container is taken over entirely: its children are removed and its layout replaced.
        container.removeAll();
        container.setLayout(new ProgressLayout());
        container.add(label, ProgressLayout.LABEL_KEY);
        container.add(cancelButton, ProgressLayout.BUTTON_KEY);
        this.container = container;

        // Schedules a first status update while the default model is still in place.
        refreshStatus();
    }

    /**
     * These static accessors let ProgressUpdater read and change the panel's fields from its run
     * method.
     */
    public static JButton cancelButtonOf(ProgressPanel panel) {
        return panel.cancelButton;
    }

    public static ProgressLabel labelOf(ProgressPanel panel) {
        return panel.label;
    }

    public static Container containerOf(ProgressPanel panel) {
        return panel.container;
    }

    public static boolean isBusy(ProgressPanel panel) {
        return panel.busy;
    }

    public static void setBusy(ProgressPanel panel, boolean busy) {
        panel.busy = busy;
    }

    public static ProgressModel modelOf(ProgressPanel panel) {
        return panel.model;
    }

    public static boolean isStarted(ProgressPanel panel) {
        return panel.started;
    }

    public static void setStarted(ProgressPanel panel, boolean started) {
        panel.started = started;
    }

    public static void updateStatus(ProgressPanel panel, boolean reset) {
        panel.updateStatus(reset);
    }

    public ProgressModel getEvent() {
        return this.model;
    }

    public int getDelay() {
        return this.delayMillis;
    }

    /**
     * True for a container set up by this class, recognised by its ProgressLayout.
     */
    public static boolean isProgressContainer(Component component) {
        return component instanceof Container
                && ((Container) component).getLayout() instanceof ProgressLayout;
    }

    public void setEvent(ProgressModel model) {
        // Must run before the field is replaced, or the panel would stay a listener of the old
        // model.
        this.model.removeListener(this);
        this.model = model != null ? model
                : ProgressModel.DEFAULT;

        // First match wins: the model itself if it is a TextProvider, else an estimator-made
        // default for a ProgressSource, else the estimator's wrapper for a ValueProvider, else
        // TextProvider.DEFAULT.
        textProvider = getEvent() instanceof TextProvider ? (TextProvider) getEvent()
                : getEvent() instanceof ProgressSource ? estimator
                        .createDefault((ProgressSource) getEvent())
                        : getEvent() instanceof ValueProvider ? estimator
                                .wrapKey((ValueProvider) getEvent())
                                : TextProvider.DEFAULT;

        // The model itself if it is a ValueProvider, else the estimator's lookup for a
        // ProgressSource, else ValueProvider.DEFAULT.
        valueProvider = getEvent() instanceof ValueProvider ? (ValueProvider) getEvent()
                : getEvent() instanceof ProgressSource ? estimator
                        .lookup((ProgressSource) getEvent())
                        : ValueProvider.DEFAULT;

        // This panel listens to the new model only; it left the previous one above.
        this.model.addListener(this);
        // A model that is already running when attached gets an update scheduled at once instead
        // of waiting for its next notification.
        if (this.model.isStarted())
            scheduleUpdate(null);
    }

    public void setDelay(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void scheduleUpdate(ProgressEvent evt) {
        active = true;
        cancelButton.setBorderPainted(false);
        // Sets the timer's last run time to now plus the delay, 3000 ms ahead with the default.
        timer.setLastRunTime(System.currentTimeMillis()
                + getDelay());
        refreshStatus();
    }

    public void onProgressUpdate(ProgressEvent evt) {
        // Only the first update after a start or reset goes through scheduleUpdate; later ones
        // just refresh.
        if (!active) {
            scheduleUpdate(evt);
        }
        refreshStatus();
    }

    public void onProgressEnd(ProgressEvent evt) {
        // Prints to standard output on every end, whether the load finished or failed.
        System.out.println("canceled "
                + System.currentTimeMillis());
        active = false;

        refreshStatus();
    }

    public void onProgressReset(ProgressEvent evt) {
        active = false;
        // With busy true the updater paints a full bar and then requests a normal update; with
        // busy false a plain update is scheduled.
        updateStatus(busy);
        delayMillis = DELAY_MILLIS;
    }

    private double getFraction() {
        if (model != null && model.isStarted())
            return valueProvider.getProgress();
        return 1;
    }

    private void refreshStatus() {
        updateStatus(false);
    }

    private void updateStatus(boolean reset) {
        String text = textProvider.getKey();
        // A reset paints the bar full, fraction 1, and forces running so the container stays shown
        // for that pass.
        double fraction = reset ? 1 : valueProvider
                .getProgress();
        boolean running = reset || model.isStarted();
        // While the model runs, the button follows its cancelable flag; otherwise its current
        // visibility is kept.
        boolean cancelVisible = model.isStarted() ? model
                .isCancelable() : cancelButton.isVisible();

        ProgressUpdater updater = new ProgressUpdater(
                cancelVisible, reset, fraction, text,
                running, this);
        // Values are captured now, so the updater shows this moment's state even if it runs later.
        timer.schedule(updater);
    }

    // LoaderListener: the model's notifications

    public void onLoadStarted(LoaderEvent event) {
        // Load events map onto the current model: a start resets, progress updates, and both
        // finish and failure end the run.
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
}
