/*
 * Runs a subclass's performCall and, when it throws InvocationTargetException, rethrows the
 * wrapped cause so callers see the invoked method's own exception.
 */
package app.runner;

import java.lang.reflect.InvocationTargetException;

public abstract class ReflectiveCall {
    protected abstract Object performCall() throws Throwable;

    public Object invoke() throws Throwable {
        try {
            return performCall();
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
