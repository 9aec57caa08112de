/*
 * Sends one test's events to a JUnit RunNotifier, each tagged with the Description given at
 * construction: start, finish, assumption failures and failures. A MultipleFailureException is not
 * reported itself but unpacked so each wrapped throwable becomes its own failure.
 */
package app.runner;

import org.junit.internal.AssumptionViolatedException;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.MultipleFailureException;

import org.junit.runner.notification.RunNotifier;

public class FailureReporter {

    private final Description description;

    private final RunNotifier notifier;

    public FailureReporter(RunNotifier notifier, Description description) {
        this.notifier = notifier;
        this.description = description;
    }

    private void reportEachFailure(MultipleFailureException multipleFailureException) {
        for (Throwable each : multipleFailureException.getFailures())
            reportFailure(each);
    }

    /**
     * Recursion covers nesting: a MultipleFailureException inside another is expanded as well, so
     * one holding two plain failures gives two fireTestFailure calls with the same description.
     */
    public void reportFailure(Throwable throwable) {
        if (throwable instanceof MultipleFailureException) {
            reportEachFailure((MultipleFailureException) throwable);
        } else {
            notifier.fireTestFailure(new Failure(description, throwable));
        }
    }


    public void reportAssumptionViolation(AssumptionViolatedException assumptionViolatedException) {
        Failure failure = new Failure(description, assumptionViolatedException);
        notifier.fireTestAssumptionFailed(failure);
    }

    public void markStarted() {
        notifier.fireTestStarted(description);
    }

    public void markFinished() {
        notifier.fireTestFinished(description);
    }
}
