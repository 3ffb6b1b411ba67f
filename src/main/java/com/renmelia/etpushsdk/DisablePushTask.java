/*
 * Disables push off the caller's thread: once ETPush.verifyInitialized passes and push is
 * available, it clears the enabled flag, re-sends registration and posts PushStatusEvent(false).
 */
package com.renmelia.etpushsdk;

import com.renmelia.etpushsdk.event.PushStatusEvent;
import com.renmelia.etpushsdk.util.EventBus;
import com.renmelia.etpushsdk.util.Logger;

class DisablePushTask implements Runnable
{
    final ETPush push;

    DisablePushTask(ETPush push)
    {
        this.push = push;
    }

    @Override
    public void run()
    {
        Logger.d("~!ETPush", "disablePush()...");

        try
        {
            ETPush.verifyInitialized();

            if (this.push.isPushAvailable())
            {
                this.push.setPushEnabled(false);
                ETPush.updateRegistration();
                EventBus.getInstance().post(new PushStatusEvent(false));
            }
        }
        catch (ETException e)
        {
            Logger.e("~!ETPush", e.getMessage(), e);
        }
        finally
        {
            // Counted down in finally, so the latch drops even when push is unavailable or an
            // ETException was logged.
            ETPush.pushStateLatch.countDown();
        }
    }
}
