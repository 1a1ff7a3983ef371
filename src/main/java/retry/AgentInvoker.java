package retry;

/**
 * Runs agent.cancel on whatever thread executes it. The AgentRef argument is not stored.
 */
class AgentInvoker implements Runnable {
    final Agent agent;
    final boolean runInBackground;

    AgentInvoker(AgentRef agentRef, Agent agent, boolean runInBackground) {
        this.agent = agent;
        this.runInBackground = runInBackground;
    }

    @Override
    public void run() {
        agent.cancel(runInBackground);
    }
}
