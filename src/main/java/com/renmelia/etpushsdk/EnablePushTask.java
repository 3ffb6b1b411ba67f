/*
 * Enables push as a Runnable, mirroring the disable task: after ETPush.verifyInitialized passes
 * and push is available, it sets the enabled flag, re-sends registration and posts
 * PushStatusEvent(true).
 */
package com.renmelia.etpushsdk;

import com.renmelia.etpushsdk.event.PushStatusEvent;
import com.renmelia.etpushsdk.util.EventBus;
import com.renmelia.etpushsdk.util.Logger;

class EnablePushTask implements Runnable
{
    final ETPush push;

    EnablePushTask(ETPush push)
    {
        this.push = push;
    }

    @Override
    public void run()
    {
        Logger.d("~!ETPush", "enablePush()...");

        try
        {
            ETPush.verifyInitialized();

            if (this.push.isPushAvailable())
            {
                this.push.setPushEnabled(true);
                ETPush.updateRegistration();
                EventBus.getInstance().post(new PushStatusEvent(true));
            }
        }
        catch (ETException e)
        {
            Logger.e("~!ETPush", e.getMessage(), e);
        }
        finally
        {
            // Reached on every path, so the latch drops even when nothing changed or verification
            // threw.
            ETPush.pushStateLatch.countDown();
        }
    }
}
