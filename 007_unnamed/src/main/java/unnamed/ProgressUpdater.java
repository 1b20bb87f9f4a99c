/*
 * A Runnable holding one snapshot of progress state, which it applies to a ProgressPanel's
 * components through the panel's static accessors. When not running it clears and hides the
 * display. Otherwise it shows the container, updates the button and label, and sizes the label to
 * the container's inner height. A reset snapshot finishes by requesting a normal, non-reset
 * update.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

public final class ProgressUpdater implements Runnable {
    public final boolean reset;

    public final double fraction;
    public final String text;
    public final boolean cancelVisible;
    public final ProgressPanel progressPanel;
    public final boolean running;

    public ProgressUpdater(boolean cancelVisible,
            boolean reset, double fraction, String text,
            boolean running, ProgressPanel progressPanel) {
        this.cancelVisible = cancelVisible;
        this.reset = reset;
        this.fraction = fraction;
        this.text = text;
        this.running = running;
        this.progressPanel = progressPanel;
    }

    public void run() {
        // Idle state: the button is disabled, text and fill are cleared, the container is hidden
        // and busy is dropped.
        if (!running) {
            ProgressPanel.cancelButtonOf(progressPanel).setEnabled(false);
            ProgressPanel.labelOf(progressPanel).setText("");
            ProgressPanel.labelOf(progressPanel).setFraction(0.0D);
            ProgressPanel.containerOf(progressPanel).setVisible(false);
            ProgressPanel.setBusy(progressPanel, false);
        } else {
            // Writes a marker string into the same setting that the container's visibility
            // listener sets to the component or null.
            SettingsStore.setValue("root.progress",
                    "go...");

            ProgressPanel.containerOf(progressPanel).setVisible(true);

            Insets inSets = ProgressPanel.containerOf(progressPanel)
                    .getInsets();
            Dimension size = ProgressPanel.containerOf(progressPanel)
                    .getSize();
            Dimension minSize;

            // started is set the first time a cancelable model is seen running and is never
            // cleared here.
            if (ProgressPanel.modelOf(progressPanel).isCancelable()
                    && !ProgressPanel.isStarted(progressPanel)) {
                ProgressPanel.setStarted(progressPanel, true);
            }

            ProgressPanel.setBusy(progressPanel, true);

            ProgressPanel.cancelButtonOf(progressPanel).setEnabled(true);
            ProgressPanel.cancelButtonOf(progressPanel)
                    .setVisible(cancelVisible);
            ProgressPanel.cancelButtonOf(progressPanel).revalidate();
            ProgressPanel.cancelButtonOf(progressPanel).repaint();

            ProgressPanel.labelOf(progressPanel).setText(text);
            ProgressPanel.labelOf(progressPanel).setFraction(fraction);
            ProgressPanel.labelOf(progressPanel).revalidate();

            minSize = ProgressPanel.labelOf(progressPanel)
                    .getPreferredSize();
            // Preferred height is the container height minus its top and bottom insets, e.g. 20 -
            // 2 - 2 = 16; the width stays the label's own preference.
            minSize.height = size.height - inSets.top
                    - inSets.bottom;
            // A copy is stored because minSize is changed next.
            ProgressPanel.labelOf(progressPanel).setPreferredSize(new Dimension(minSize));

            // A minimum width of 0 lets the label shrink to nothing horizontally.
            minSize.width = 0;
            ProgressPanel.labelOf(progressPanel).setMinimumSize(minSize);
            ProgressPanel.labelOf(progressPanel).repaint();
        }

        if (reset) {
            // The reset pass painted a full bar; this schedules a normal update with the real
            // fraction through the panel's timer.
            ProgressPanel.updateStatus(progressPanel, false);
        }
    }
}
