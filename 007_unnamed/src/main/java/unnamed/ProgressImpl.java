/*
 * Start-up progress reported as a fraction, with listeners told of every change. Fixed stages set
 * it to 0.1 (prepare), 0.15 (begin) and 0.2 (markPhase). advance then spreads the rest up to 1.0
 * over numbered steps, and finish sets 1.0 and sends the finished event instead of a progress
 * event. Both events are created once and reused for each dispatch.
 */
package unnamed;

import com.cyrenia.openapi.util.EventMulticaster;

public class ProgressImpl implements ValueProvider {
   public double progress = 0.0;
   public double progressRange = 0.0;
   public double progressBase = 0.0;
   /**
    * True from construction until finish; start sets it again.
    */
   public boolean started = true;
   public boolean initialized = false;
   public EventMulticaster listeners = null;
   public ChangeNotification progressEvent = new ChangeNotification(this, ChangeNotification.PROGRESS_CHANGED);
   public ChangeNotification finishedEvent = new ChangeNotification(this, ChangeNotification.FINISHED);

   public void addListener(LoaderListener listener) {
      this.listeners = EventMulticaster.add(this.listeners, listener);
   }

   public void advance(int step, int total) {
      // the remaining range is fixed on the first step and split evenly over the steps
      if (!this.initialized) {
         // Base and range are never reset, so stage calls made after the first advance do not move
         // later advance results.
         this.progressRange = 1.0 - this.progress;
         this.progressBase = this.progress;
         this.initialized = true;
      }

      // step is zero-based and total must be positive: after markPhase (0.2), advance(0, 4) gives
      // 0.2 + 0.8 * 1 / 4 = 0.4, and advance(3, 4) gives 1.0.
      this.progress = this.progressBase + this.progressRange * (double)(step + 1) / (double)total;
      EventMulticaster.dispatch(this.listeners, this.progressEvent);
   }

   public void begin() {
      this.progress = 0.15;
      EventMulticaster.dispatch(this.listeners, this.progressEvent);
   }

   public void reset() {
   }

   public void finish() {
      this.started = false;
      this.progress = 1.0;
      EventMulticaster.dispatch(this.listeners, this.finishedEvent);
   }

   public double getProgress() {
      return this.progress;
   }

   public void prepare() {
      this.progress = 0.1;
      EventMulticaster.dispatch(this.listeners, this.progressEvent);
   }

   public boolean isIndeterminate() {
      return false;
   }

   public boolean isStarted() {
      return this.started;
   }

   /** The start-up reported here is under way from the beginning: starting it again does nothing. */
   public void start() {
      this.started = true;
   }

   /** True once finish() was reported. */
   public boolean isReady() {
      return this.progress >= 1.0 && !this.started;
   }

   public void removeListener(LoaderListener listener) {
      this.listeners = EventMulticaster.remove(this.listeners, listener);
   }

   public void markPhase() {
      this.progress = 0.2;
      EventMulticaster.dispatch(this.listeners, this.progressEvent);
   }

   public void removeObserver(LoaderListener listener) {
      removeListener(listener);
   }

   public void addProgressListener(ProgressView listener) {
      addListener(listener);
   }

   public void removeProgressListener(ProgressView listener) {
      removeListener(listener);
   }

   /** The start-up it reports cannot be stopped half way. */
   public boolean isCancelable() {
      return false;
   }

   public void cancel() {
      throw new UnsupportedOperationException("start-up progress cannot be cancelled");
   }
}
