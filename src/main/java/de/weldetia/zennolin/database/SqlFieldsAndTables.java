/*
 * Declares an empty public class with no fields or methods.
 */
package de.weldetia.zennolin.database;

public class SqlFieldsAndTables {
}
