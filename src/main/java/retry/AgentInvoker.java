/*
 * Runnable that cancels its agent with the stored flag; AgentRef.cancel runs it on a new thread
 * when called from the main looper.
 */
package retry;

class AgentInvoker implements Runnable {
    final Agent agent;
    final boolean mayInterruptIfRunning;

    AgentInvoker(AgentRef agentRef, Agent agent, boolean mayInterruptIfRunning) {
        this.agent = agent;
        this.mayInterruptIfRunning = mayInterruptIfRunning;
    }

    @Override
    public void run() {
        agent.cancel(mayInterruptIfRunning);
    }
}
