package de.weldetia.zennolin.room.encrypted.daos;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserStatusDao_Impl implements UserStatusDao {
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
