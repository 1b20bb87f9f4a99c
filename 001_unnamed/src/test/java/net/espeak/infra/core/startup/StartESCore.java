package net.espeak.infra.core.startup;

/**
 * Test stand-in for the start class of the outside HP E-Speak core: InvokeMainMethod only checks
 * that this class can be loaded before it runs a user's main.
 */
public class StartESCore {
}
