/*
 * Holds one event's user id, session id, database id list and WamaItem, and fills the two ids from
 * the JSON string fields user_id and session_id through the factory contract.
 */
package com.renmelia.etpushsdk.event;

import com.renmelia.etpushsdk.data.WamaItem;
import com.renmelia.etpushsdk.util.Logger;

import java.util.List;

import org.json.JSONObject;

public class WamaItemEvent implements IEventFactory {
  private static final long serialVersionUID = 1L;
  private static final String TAG = "~!WamaItemEvent";

  public static final String JF_USER_ID           = "user_id";
  public static final String JF_SESSION_ID           = "session_id";

  private String                  userId;
  private String                  sessionId;
  private List                    databaseIds;
  private WamaItem                wamaItem;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public List getDatabaseIds() {
    return databaseIds;
  }

  public void setDatabaseIds(List databaseIds) {
    this.databaseIds = databaseIds;
  }

  public void setWamaItem (WamaItem item) {
    wamaItem = item;
  }

  public WamaItem getWamaItem () {
    return wamaItem;
  }

  @Override
  public WamaItemEvent fromJson(String json) {
    WamaItemEvent event = null;

    try {
      JSONObject jsonObj = new JSONObject(json);

      // Fills this instance in place instead of a new object, so each call overwrites the same
      // event's ids.
      event = this;
      event.setUserId(jsonObj.getString(JF_USER_ID));
      event.setSessionId(jsonObj.getString(JF_SESSION_ID));
    }
    catch (Exception ex) {
      Logger.e(TAG, ex.getMessage(), ex);
      // A parse error or missing key logs and returns null, but a userId set before the session_id
      // failure stays on this instance.
      event = null;
    }

    return event;
  }

  @Override
  public void setDatabaseIds(Object type, List databaseIds) {
    // The cast throws ClassCastException unless type is a WamaItemEvent; a null type passes the
    // cast and then fails on the call.
    setDatabaseIds((WamaItemEvent) type, databaseIds);
  }

  public void setDatabaseIds(WamaItemEvent event, List databaseIds) {
    event.setDatabaseIds(databaseIds);
  }
}
