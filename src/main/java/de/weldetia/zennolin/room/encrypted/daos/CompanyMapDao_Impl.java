package de.weldetia.zennolin.room.encrypted.daos;

import java.util.Collections;
import java.util.List;

public final class CompanyMapDao_Impl implements CompanyMapDao {
  /**
   * Always returns the shared immutable empty list; adding to it throws.
   */
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }
}
