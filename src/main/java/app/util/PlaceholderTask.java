/*
 * A Runnable with an empty run method; running it does nothing.
 */
package app.util;

public final class PlaceholderTask implements Runnable {
    @Override
    public void run() {

    }
}
