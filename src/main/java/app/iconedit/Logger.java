/*
 * A logging sink whose log method discards every tag and message.
 */
package app.iconedit;

public abstract class Logger {

    public static void log(String tag, String msg) {
        // No-op.
    }
}
