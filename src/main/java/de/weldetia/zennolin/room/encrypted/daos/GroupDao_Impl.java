package de.weldetia.zennolin.room.encrypted.daos;

import java.util.Collections;
import java.util.List;

public final class GroupDao_Impl implements GroupDao {
  /**
   * This DAO declares no converter classes that are supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
