package com.renmelia.etpushsdk.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renmelia.etpushsdk.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO to hold WAMA entries and their events.
 */
@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public class WamaItem extends AnalyticItem
{
    private Context context;

    // SimpleDateFormat keeps mutable state, so this instance must not be used from several threads
    // at once. Each WamaItem owns its own copy.
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);

    private String apiKey = null;

    private String appId = null;

    private String userId = null;

    private String sessionId = null;

    private String appName = null;

    private Boolean pushEnabled = null;

    private Double latitude = null;

    private Double longitude = null;

    private String manufacturer = null;

    private String platform = null;

    private String platformVersion = null;

    private String deviceType = null;

    private ArrayList events = null;

    private JSONObject jsonObject = new JSONObject();

    public JSONObject getJsonObject()
    {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject)
    {
        this.jsonObject = jsonObject;
    }

    @Override
    public void setJsonPayload(String jsonPayload)
    {
        // Keep the raw payload, and also parse it into the events collection.
        super.setJsonPayload(jsonPayload);

        // The payload is treated as one event. A null or empty payload adds no event but is still
        // stored by the superclass.
        if (! TextUtils.isEmpty(jsonPayload))
        {
            JSON_Event event = new JSON_Event(jsonPayload);
            events.add(event);
        }
    }

    /**
     * @return the apiKey
     */
    public String getApiKey()
    {
        return apiKey;
    }

    /**
     * @param api_key the apiKey to set
     */
    public void setApiKey(String api_key)
    {
        this.apiKey = api_key;
    }

    /**
     * @return the app_id
     */
    public String getAppId()
    {
        return appId;
    }

    /**
     * @param app_id the app_id to set
     */
    public void setAppId(String app_id)
    {
        this.appId = app_id;
    }

    /**
     * @return the app_name
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * @param app_name the app_name to set
     */
    public void setAppName(String app_name)
    {
        this.appName = app_name;
    }

    /**
     * @return the user_id
     */
    public String getUserId()
    {
        return userId;
    }

    /**
     * @param user_id the user_id to set
     */
    public void setUserId(String user_id)
    {
        this.userId = user_id;
    }

    /**
     * @return the sessionId
     */
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * @param session_id the sessionId to set
     */
    public void setSessionId(String session_id)
    {
        this.sessionId = session_id;
    }

    /**
     * @return the push_enabled
     */
    public Boolean getPushEnabled()
    {
        return pushEnabled;
    }

    /**
     * @param push_enabled the push_enabled to set
     */
    public void setPushEnabled(Boolean push_enabled)
    {
        this.pushEnabled = push_enabled;
    }

    /**
     * @return the manufacturer
     */
    public String getManufacturer()
    {
        return manufacturer;
    }

    /**
     * @param manufacturer the manufacturer to set
     */
    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    /**
     * @return the platform
     */
    public String getPlatform()
    {
        return platform;
    }

    /**
     * @param platform the platform to set
     */
    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    /**
     * @return the platform_version
     */
    public String getPlatformVersion()
    {
        return platformVersion;
    }

    /**
     * @param platform_version the platform_version to set
     */
    public void setPlatformVersion(String platform_version)
    {
        this.platformVersion = platform_version;
    }

    /**
     * @return the device_type
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * @param device_type the device_type to set
     */
    public void setDeviceType(String device_type)
    {
        this.deviceType = device_type;
    }

    /**
     * @return the latitude, or null when none is set
     */
    public Double getLatitude()
    {
        return latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    /**
     * @return the longitude, or null when none is set
     */
    public Double getLongitude()
    {
        return longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    @SuppressWarnings("unchecked")
    public WamaItem(Context context) {
        this.context = context;
        // The app name defaults to the package name. This is the only constructor that creates the
        // events list.
        setAppName(this.context.getPackageName());
        this.events = new ArrayList();
    }

    public WamaItem(AnalyticItem item)
    {
        super(item);
    }

    public WamaItem(String jsonString)
    {
        // Fields come from JSON in the shape toJsonString writes. If parsing fails, the failure is
        // logged rather than thrown.
        parseJson(jsonString);
    }

    /**
     * Track an App Open and App Close event
     *
     * @param openDate Date of app open
     * @param closeDate Date of app close
     * @param fromPush Indicates if app was opened from a push.
     */
    public void trackAppOpenAndClose(Date openDate, Date closeDate, boolean fromPush) {
        addAppOpenEvent(openDate, fromPush);
        addAppCloseEvent(closeDate);

    }

    /**
     * Add an app_open event to the events collection of this WamaItem.
     *
     * @param openTime Date of app open
     * @param fromPush Indicates if app was opened from a push.
     */
    private void addAppOpenEvent(Date openTime, boolean fromPush) {
        // {"api_endpoint": "track_event", "timestamp": <time of open>,
        // "event_name": "app_open", "details": {"open_from_push": true // if applicable}}
        JSON_Event event = new JSON_Event();
        event.api_endpoint = "track_event";
        event.event_name = "app_open";
        // The Date is copied so later changes to the caller's Date do not alter the stored event.
        event.timestamp = new Date(openTime.getTime());

        // open_from_push is set only here, and toJsonString writes details only for app_open
        // events.
        event.open_from_push = fromPush;
        events.add(event);
    }

    /**
     * Add an app_close event to the events collection of this WamaItem.
     *
     * @param closeTime Date of the app close
     */
    private void addAppCloseEvent(Date closeTime) {
        // {"api_endpoint": "track_event", "timestamp": <time of close>,
        // "event_name": "app_close"}
        JSON_Event event = new JSON_Event();
        event.api_endpoint = "track_event";
        event.event_name = "app_close";
        // The Date is copied for the same reason as in addAppOpenEvent.
        event.timestamp = new Date(closeTime.getTime());
        events.add(event);
    }

    /**
     * Parse a JSON event string and add it to the events collection.
     *
     * @param jsonObjectString the JSON of a single event
     */
    public void addEventFromJson(@NonNull String jsonObjectString) {
        JSON_Event event = new JSON_Event(jsonObjectString);
        events.add(event);
    }

    /**
     * @return the list of events.
     */
    public ArrayList getEvents() {
        return this.events;
    }

    /**
     * Serialize the WAMA Item to a JSON string.
     *
     * @return the JSON string, or null if serialization failed
     */
    public String toJsonString() {
        JSONObject object = new JSONObject();

        try {
            // JSONObject.put with a null value leaves the key out, while parseJson requires
            // api_key and app_id with getString.
            object.put("api_key", apiKey);
            object.put("app_id", appId);
            // Empty ids are left out, and parseJson reads missing ids back as "", so they
            // round-trip as absent.
            if (! TextUtils.isEmpty(userId)) {
                object.put("user_id", userId);
            }

            if (! TextUtils.isEmpty(sessionId)) {
                object.put("session_id", sessionId);
            }

            JSONObject payloadObject = new JSONObject();
            payloadObject.put("app_name", appName);

            // {"user_info": {"device_id": "...", "details":
            // {"push_enabled": true},
            // "location": {"latitude": 99.8998183, "longitude": 109.22},
            // "device": {"platform": "android", "platform_version": "4.1", "manufacturer":
            // "samsung", "device_type": "phone"}}}

            JSONObject userInfo = new JSONObject();
            userInfo.put("device_id", deviceId);

                // Details
                JSONObject details = new JSONObject();
                details.put("push_enabled", pushEnabled);
            userInfo.put("details", details);

                // Location
                JSONObject location = null;
            // Location is written only when both coordinates are set. parseJson treats the object
            // as optional but, when present, requires both keys.
            if ((latitude != null) && (longitude != null)) {
                location = new JSONObject();
                location.put("latitude", latitude);
                location.put("longitude", longitude);
                userInfo.put("location", location);
            }

                // Device
                JSONObject device = new JSONObject();
                device.put("manufacturer", manufacturer);
                device.put("platform", platform);
                device.put("platform_version", platformVersion);
                device.put("device_type", deviceType);
            userInfo.put("device", device);

            payloadObject.put("user_info", userInfo);

                // Events
                JSONArray eventsArray = new JSONArray();

                // The 'Z' in the pattern is a literal, not a zone field, so the formatter must be
                // in UTC for the suffix to be true. A Date of 0 ms formats as
                // 1970-01-01T00:00:00.000Z.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The list is raw, so every entry must be a JSON_Event. Any other type throws
                // ClassCastException, which the catch below turns into a null result.
                Iterator<JSON_Event> it = events.iterator();
                while (it.hasNext()) {
                    JSON_Event event = it.next();
                    JSONObject eventObject = new JSONObject();
                    eventObject.put("api_endpoint", event.api_endpoint);
                    if (event.timestamp != null) {
                        eventObject.put("timestamp", dateFormat.format(event.timestamp));
                    }
                    if (! TextUtils.isEmpty(event.event_name)) {
                        eventObject.put("event_name", event.event_name);
                    }
                    if (! TextUtils.isEmpty(event.getUrl())) {
                        eventObject.put("url", event.getUrl());
                    }
                    if (! TextUtils.isEmpty(event.getItem())) {
                        eventObject.put("item", event.getItem());
                    }
                    if (! TextUtils.isEmpty(event.getSearch())) {
                        eventObject.put("search", event.getSearch());
                    }
                    if (! TextUtils.isEmpty(event.getTitle())) {
                        eventObject.put("title", event.getTitle());
                    }
                    // event_name defaults to "" rather than null, so this call cannot throw for
                    // events built from a JSON string, which never set a name.
                    if (event.event_name.equals("app_open")) {
                        JSONObject details1 = new JSONObject();
                        details1.put("open_from_push", event.open_from_push);
                        eventObject.put("details", details1);
                    }
                    eventsArray.put(eventObject);
                }
            payloadObject.put("events", eventsArray);
            object.put("payload", payloadObject);
        } catch (Exception e) {
            // Any failure, including a bad cast, returns null instead of partial JSON.
            Logger.e("~!WamaItem", e.getMessage(), e);
            return null;
        }

        return object.toString();
    }

    private void parseJson(String jsonString) {
        try {
            // On any failure the error is logged and fields set before that point keep their
            // values. The rest stay at their defaults.
            JSONObject object = new JSONObject(jsonString);

            this.setApiKey(object.getString("api_key"));
            this.setAppId(object.getString("app_id"));
            // optString defaults to "" so a missing id matches what toJsonString omits.
            this.setUserId(object.optString("user_id", ""));
            this.setSessionId(object.optString("session_id", ""));

            JSONObject jsonPayload = object.getJSONObject("payload");
            this.setAppName(jsonPayload.getString("app_name"));

            JSONObject jsonUserInfo = jsonPayload.getJSONObject("user_info");
                this.setDeviceId(jsonUserInfo.getString("device_id"));

                JSONObject jsonDetails = jsonUserInfo.getJSONObject("details");
                this.setPushEnabled(jsonDetails.getBoolean("push_enabled"));

                JSONObject jsonDevice = jsonUserInfo.getJSONObject("device");
                this.setPlatform(jsonDevice.getString("platform"));
                this.setPlatformVersion(jsonDevice.getString("platform_version"));
                this.setManufacturer(jsonDevice.getString("manufacturer"));
                this.setDeviceType(jsonDevice.getString("device_type"));

                JSONObject jsonLocation = jsonUserInfo.optJSONObject("location");
                // If the JSONOBject jsonLocation is not null, then we are dealing with lat/long data... so populate it.
                if (jsonLocation != null) {
                    this.setLongitude(jsonLocation.getDouble("longitude"));
                    this.setLatitude(jsonLocation.getDouble("latitude"));
                }

                // The String constructor reaches here with no events list, so the list is created
                // before any add call below.
                this.events = new ArrayList();
                JSONArray jsonEventsArray = jsonPayload.getJSONArray("events");
                for (int i = 0; i < jsonEventsArray.length(); i++) {
                    JSONObject jsonEvent = jsonEventsArray.optJSONObject(i);
                    if (jsonEvent != null) {
                        if (jsonEvent.getString("api_endpoint").equals("track_event")) {
                            // Only app_open carries a required details object with open_from_push.
                            if (jsonEvent.getString("event_name").equals("app_open")) {
                                JSONObject jsonEventDetails = jsonEvent.getJSONObject("details");
                                this.addAppOpenEvent(dateFormat.parse(jsonEvent.getString("timestamp")), jsonEventDetails.getBoolean("open_from_push"));
                            } else {
                                // any other track_event is treated as app_close
                                this.addAppCloseEvent(dateFormat.parse(jsonEvent.getString("timestamp")));
                            }
                        } else {
                            // Convert the formatted timestamp to milliseconds since the epoch
                            Date dateValue = dateFormat.parse(jsonEvent.getString("timestamp"));
                            // The JSON_Event(String) constructor reads timestamp with getLong, so
                            // the formatted string is swapped for its value in milliseconds since
                            // the epoch before the event is rebuilt.
                            jsonEvent.remove("timestamp");
                            jsonEvent.put("timestamp", dateValue.getTime());

                            this.addEventFromJson(jsonEvent.toString());
                        }
                    }
                }
        } catch (Exception e) {
            Logger.e("~!WamaItem", e.getMessage(), e);
        }
    }

    // This is an inner, non-static class so its setters can call the enclosing item's scrubInput.
    // It must be created through a WamaItem instance.
    public class JSON_Event
    {
        public String api_endpoint = "";
        public Date timestamp = null;
        public String event_name = "";
        public Boolean open_from_push = null;

        private String url = "";
        private String item = "";
        private String search = "";
        private String title = "";

        public JSON_Event() {
        }

        /**
         * Only the listed keys are read. event_name and open_from_push keep their defaults.
         * Malformed JSON is logged and leaves all fields at their defaults.
         */
        public JSON_Event(String jsonObjectString) {
            try {
                JSONObject object = new JSONObject(jsonObjectString);
                if (object.has("api_endpoint")) {
                    this.api_endpoint = object.getString("api_endpoint");
                }

                if (object.has("timestamp")) {
                    // timestamp must be a number of milliseconds since the epoch, not a formatted
                    // string.
                    this.timestamp = new Date(object.getLong("timestamp"));
                }

                if (object.has("item")) {
                    setItem(object.getString("item"));
                }

                if (object.has("search")) {
                    setSearch(object.getString("search"));
                }

                if (object.has("url")) {
                    setUrl(object.getString("url"));
                }

                if (object.has("title")) {
                    setTitle(object.getString("title"));
                }

            } catch (JSONException e) {
                Logger.e("~!WamaItem", e.getMessage(), e);
            }
        }

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            // The setters scrub input. Assigning the fields directly would skip scrubInput.
            this.search = WamaItem.this.scrubInput(search);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = WamaItem.this.scrubInput(title);
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = WamaItem.this.scrubInput(item);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = WamaItem.this.scrubInput(url);
        }
    }

    // A null or empty string is returned unchanged.
    private String scrubInput(@NonNull String string) {
        if (!TextUtils.isEmpty(string)) {
            // A random UUID works as a placeholder because it is very unlikely to occur in the
            // input. Its hex digits and hyphens match only themselves when used as a regex.
            final String temp = UUID.randomUUID().toString();
            while (string.contains("\\\"")) {
                string = string.replace("\\\"", temp);
            }

            // In replaceAll, a backslash in the replacement string escapes the character after it,
            // so the replacement text differs from the literal.
            string = string.replaceAll("\"", "\\\"");
            string = string.replaceAll(temp, "\\\"");
        }

        return string;
    }
}
