package com.ralbedor;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the app under Robolectric (its host here) from the manifest's launcher
 * activity to the hospital home, with the hospital server replacement, printing each screen
 * reached and saving a PNG of it under target/start.
 */
public class AppStart {
    public static void main(String[] args) {
        // Set before the tests run, because show() reads it on each call and saves nothing without
        // it.
        System.setProperty(AppDriver.SHOTS, "target/start");
        Result result = JUnitCore.runClasses(StartTest.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 1 on any failure and with 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
