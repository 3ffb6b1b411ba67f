package com.renmelia.etpushsdk.data;

/**
 * Base of the SDK's analytic records: the device they belong to and their raw JSON payload.
 */
public class AnalyticItem
{
    protected String deviceId;

    protected String jsonPayload;

    public AnalyticItem()
    {
    }

    public AnalyticItem(AnalyticItem item)
    {
        this.deviceId = item.deviceId;
        this.jsonPayload = item.jsonPayload;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setJsonPayload(String jsonPayload)
    {
        this.jsonPayload = jsonPayload;
    }
}
