/* Stand-in for the host server's plug-in API (the server can't be had here). */
package com.cydavik.ccnoc.common.java;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger whose lines carry the calling thread's current category prefix; hands on to
 * java.util.logging.
 */
public class ThreadLogger {
    private static final ThreadLocal<Deque<String>> PREFIXES = ThreadLocal.withInitial(ArrayDeque::new);

    private final Logger logger;

    private ThreadLogger(Logger logger) {
        this.logger = logger;
    }

    public static ThreadLogger getLogger(Class<?> cls) {
        return new ThreadLogger(Logger.getLogger(cls.getName()));
    }

    public static void pushPrefix(String prefix) {
        PREFIXES.get().push(prefix);
    }

    public static void popPrefix() {
        PREFIXES.get().poll();
    }

    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(Object message) {
        log(Level.FINE, message, null);
    }

    public void info(Object message) {
        log(Level.INFO, message, null);
    }

    public void warn(Object message) {
        log(Level.WARNING, message, null);
    }

    public void warn(Object message, Throwable t) {
        log(Level.WARNING, message, t);
    }

    public void error(Object message) {
        log(Level.SEVERE, message, null);
    }

    public void error(Object message, Throwable t) {
        log(Level.SEVERE, message, t);
    }

    private void log(Level level, Object message, Throwable t) {
        String prefix = PREFIXES.get().peek();
        logger.log(level, (prefix == null ? "" : "[" + prefix + "] ") + message, t);
    }
}
