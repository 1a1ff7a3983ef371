/*
 * The cancellation methods AgentRef needs from a running job, matching the same-named methods of
 * java.util.concurrent.Future.
 */
package retry;

/**
 * A running piece of work that AgentRef may cancel.
 */
public interface Agent {
    boolean isDone();

    boolean isCancelled();

    boolean cancel(boolean mayInterruptIfRunning);
}
