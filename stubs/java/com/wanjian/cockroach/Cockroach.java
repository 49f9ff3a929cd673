// Stand-in for Cockroach, which no registry here serves: install() hands every uncaught exception
// to the given handler instead of ending the process.
package com.wanjian.cockroach;

public class Cockroach {
    public static void install(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
