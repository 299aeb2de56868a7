package de.weldetia.zennolin_api.model.base;

/**
 * base class of the models, provides a value for fields that are still unknown
 */
public class BaseModel {

  /**
   * Placeholder text for values not yet known.
   */
  protected static final String UNKNOWN = "unknown";
}
