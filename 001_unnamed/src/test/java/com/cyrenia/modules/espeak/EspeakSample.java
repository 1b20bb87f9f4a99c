package com.cyrenia.modules.espeak;

/** A user class with a static main, as a pattern-generated E-Speak client would have. */
public class EspeakSample {
    public static void main(String[] args) {
        System.out.println("hello " + args.length);
        System.out.print("dropped");
    }
}
