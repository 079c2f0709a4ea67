package app.zalletix.a15656.core;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * README's start command: AppStartTest under Robolectric, printing each screen's texts and writing
 * its PNG into the folder given (target/start).
 */
public class AppStart {
    public static void main(String[] args) {
        // The property turns on show and say in AppStartTest. A folder given as the first argument
        // replaces target/start.
        System.setProperty("start.out", args.length > 0 ? args[0] : "target/start");
        Result result = JUnitCore.runClasses(AppStartTest.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Volley's threads would keep the JVM running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
