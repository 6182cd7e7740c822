/*
 * A generic success-or-failure callback, with a shared no-op instance for callers that need no
 * result.
 */
package app.lifecycle;

public interface ResultCallback<T> {

    void onSuccess(final T result);

    void onFailure(final Exception exception);

    /**
     * An empty callback.
     */
    ResultCallback EMPTY = new EmptyCallback();

    /**
     * The private constructor keeps other classes from creating more of these; both methods ignore
     * their argument.
     */
    class EmptyCallback implements ResultCallback<Object> {

        private EmptyCallback() {
        }

        @Override
        public void onSuccess(final Object result) {
        }

        @Override
        public void onFailure(final Exception exception) {
        }

    }

}
