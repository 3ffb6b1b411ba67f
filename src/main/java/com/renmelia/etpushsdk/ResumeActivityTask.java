/*
 * Runnable that holds back a resume until the pause work counts down ETPush.activityPausedLatch,
 * then starts the given thread; after 25 seconds without that count it logs a timeout and never
 * starts it.
 */
package com.renmelia.etpushsdk;

import com.renmelia.etpushsdk.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ResumeActivityTask implements Runnable {

    final Thread thread;

    ResumeActivityTask(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {

        try {
            Logger.d("~!ETPush", "Waiting for activityPaused() to finish");
            boolean counted = ETPush.activityPausedLatch.await(25000L, TimeUnit.MILLISECONDS);
            if (!counted) {
                throw new ETException("ETPush activityResumed() timed out " +
                        "waiting for state change.");
            }
            Logger.d("~!ETPush",
                    "activityPaused() finished.  So continue with resuming activity.");
            // A fresh one-shot latch replaces the spent one, so the next resume waits for its own
            // pause instead of passing at once.
            ETPush.activityPausedLatch = new CountDownLatch(1);
            thread.start();
        } catch (InterruptedException e) {
            Logger.e("~!ETPush", e.getMessage(), e);
        } catch (ETException e) {
            Logger.e("~!ETPush", e.getMessage(), e);
        }
    }
}
