package beltador.util;

public interface TimerClient {

    //should be very fast
    void timerEvent(int eventId);
}
