/*
 * Makes the given text field blink about every 500 ms, repeating with no end.
 */
package com.cyrenia.together.tools;

public class cursorThread extends Thread {
    public FancyTextField canvas;
    public cursorThread(FancyTextField canvas) {
        this.canvas = canvas;
    }
    public void run() {
        while(true) {
            canvas.blink();
            try {
              sleep(500);
            } catch (InterruptedException e) { }
        }
    }
}
