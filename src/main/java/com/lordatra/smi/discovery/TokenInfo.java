package com.lordatra.smi.discovery;

/**
* Holds a token together with its url, payload and request details.
*/
public final class TokenInfo 
{
    String url;
    String sessionId;
    String token;
    String userAgent;
    String payload;
    Long timestamp; 

    public TokenInfo( String url, 
                      String serial,
                      String token, 
                      String userAgent, 
                      String payload, 
                      long timestamp ) 
    {
        this.url = url;
        this.sessionId = serial;
        this.token = token;
        this.userAgent = userAgent;
        this.timestamp = timestamp;
        this.payload = payload;
    }
    
    @SuppressWarnings("unused")
    private String getSessionId() 
    {
        return sessionId;
    }

    @SuppressWarnings("unused")
    private String getUserAgent() 
    {
        return userAgent;
    }

    @SuppressWarnings("unused")
    private long getTimestamp() 
    {
        return timestamp.longValue();
    }

    public final String getUrl() 
    {
        return url;
    }

    public final String getToken() 
    {
        return token;
    }

    public final String getPayload() 
    {
        return payload;
    }
}
