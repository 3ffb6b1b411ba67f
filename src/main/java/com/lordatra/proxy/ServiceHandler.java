package com.lordatra.proxy;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler
{

    final ProxyService service;

    ServiceHandler(ProxyService service)
    {
        super();
        this.service = service;
    }

    public final void handleMessage(Message message)
    {
        // Only code 0 is handled; it stops the service. Other codes are ignored.
        switch(message.what) {
        case 0:
            service.stopSelf();
            break;
        }
    }
}
