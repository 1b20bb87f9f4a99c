package beltador.util;

//Timer works by timer tasks
public class Timer {
    /**
     * The shared task thread starts lazily on first use; this creation is synchronized.
     */
    public static void startTimer(TimerClient client, int eventId, long delay, boolean repeat) {
        if (timerTasks == null) {
            synchronized (Timer.class) {
                if (timerTasks == null) {
                    TimerTasks tasks = new TimerTasks();
                    tasks.start();
                    timerTasks = tasks;
                }
            }
        }

        timerTasks.add(client, eventId, delay, repeat);
    }

    /**
     * Does nothing if no timer was ever started.
     */
    public static void stopTimer(TimerClient client, int eventId) {

       if (timerTasks != null) {
           timerTasks.end(client, eventId);
       }
    }

    static volatile TimerTasks timerTasks;
}
