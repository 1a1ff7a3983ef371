/*
 * Holds an agent weakly so it can still be garbage-collected, and lets callers cancel it or drop
 * the reference once it is finished.
 */
package retry;

import android.os.Looper;

import java.lang.ref.WeakReference;

public class AgentRef {
    private final WeakReference<Agent> agentRef;

    /**
     * Returns true and clears the reference when the agent is gone, done or cancelled; otherwise
     * returns false and keeps it.
     */
    public boolean clearIfDisposed() {
        boolean agentDisposed = false;

        Agent agent = agentRef.get();
        if (agent == null || agent.isDone()) {
            agentDisposed = true;
        }

        if (!agentDisposed) {
            agent = agentRef.get();
            if (agent == null || agent.isCancelled()) {
                agentDisposed = true;
            }
        }

        if (agentDisposed) {
            agentRef.clear();
        }

        return agentDisposed;
    }

    public AgentRef(Agent agent) {
        this.agentRef = new WeakReference<>(agent);
    }

    public boolean cancel(final boolean mayInterruptIfRunning) {
        final Agent agent = agentRef.get();
        if (agent == null) {
            return false;
        }

        // on the main thread, run on a new thread instead
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new AgentInvoker(this, agent, mayInterruptIfRunning)).start();
            // Reports true as soon as the thread starts, without waiting for the agent's own
            // cancel result.
            return true;
        } else {
            return agent.cancel(mayInterruptIfRunning);
        }
    }
}
