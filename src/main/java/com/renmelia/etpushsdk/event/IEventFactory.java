/*
 * Contract for parsing an event from JSON and attaching database ids.
 */
package com.renmelia.etpushsdk.event;

import java.util.List;

public interface IEventFactory {
  Object fromJson(String json);
  void setDatabaseIds(Object type, List databaseIds);
}
