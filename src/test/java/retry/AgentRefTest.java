/*
 * Checks how AgentRef cancels an Agent and reports whether it is disposed. The Agent used is a
 * FutureTask that records which thread ran its cancel and opens a latch once the cancel is done.
 * One test expects a cancel started on the test's main looper thread to run on another thread. It
 * also expects a cancel started on a worker thread to run in place and return the agent's own
 * answer. The other test expects clearIfDisposed to be true for an agent that is done, cancelled
 * or collected, and false for one still pending.
 */
package retry;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AgentRefTest {
    /**
     * FutureTask gives the agent the real task states: run() makes it done, cancel(...) makes it
     * cancelled, and cancelling a task that is already done returns false.
     */
    static class TaskAgent extends FutureTask<Object> implements Agent {
        /**
         * Lets the test wait for a cancel that AgentRef may have handed to another thread.
         */
        final CountDownLatch cancelCalled = new CountDownLatch(1);
        /**
         * Volatile, so the test thread sees the value written by whichever thread ran the cancel.
         */
        volatile Thread cancelThread;

        TaskAgent() {
            super(() -> null);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Recorded before the latch opens, so a successful await means the thread is already
            // set.
            cancelThread = Thread.currentThread();
            boolean cancelled = super.cancel(mayInterruptIfRunning);
            // Counted down only after super.cancel, so the await in the test also covers the state
            // change.
            cancelCalled.countDown();
            return cancelled;
        }
    }

    @Test
    public void cancelRunsOnNewThreadFromMainLooperElseInPlace() throws Exception {
        TaskAgent agent = new TaskAgent();
        // AgentRef's answer is checked first; the latch then allows up to 5 seconds for the
        // agent's own cancel to run.
        assertTrue(new AgentRef(agent).cancel(true));
        assertTrue(agent.cancelCalled.await(5, TimeUnit.SECONDS));
        // The test runs on the main looper thread, so a different thread here shows the cancel was
        // moved off it.
        assertNotSame(Thread.currentThread(), agent.cancelThread);
        assertTrue(agent.isCancelled());

        TaskAgent done = new TaskAgent();
        // Running the task completes it, so its own cancel must return false.
        done.run();
        // Called from a plain worker thread, away from the main looper, where the cancel is
        // expected in place.
        FutureTask<Boolean> offMain = new FutureTask<>(() -> new AgentRef(done).cancel(false));
        Thread worker = new Thread(offMain);
        worker.start();
        assertFalse(offMain.get());
        // The same worker thread shows the cancel ran inline, and its false came straight back.
        assertSame(worker, done.cancelThread);
    }

    @Test
    public void clearIfDisposedForDoneCancelledAndCollectedAgents() {
        TaskAgent running = new TaskAgent();
        TaskAgent done = new TaskAgent();
        done.run();
        TaskAgent cancelled = new TaskAgent();
        // Cancelled before any AgentRef wraps it, so the ref starts out disposed.
        cancelled.cancel(false);
        assertFalse(new AgentRef(running).clearIfDisposed());
        AgentRef doneRef = new AgentRef(done);
        assertTrue(doneRef.clearIfDisposed());
        // After clearIfDisposed, a cancel through the same ref still answers false.
        assertFalse(doneRef.cancel(true));
        assertTrue(new AgentRef(cancelled).clearIfDisposed());

        // The only reference to this agent is the one AgentRef holds, so System.gc can reclaim it.
        // The asserts then expect cancel to find nothing and clearIfDisposed to report it.
        AgentRef collected = new AgentRef(new TaskAgent());
        System.gc();
        assertFalse(collected.cancel(true));
        assertTrue(collected.clearIfDisposed());
    }
}
