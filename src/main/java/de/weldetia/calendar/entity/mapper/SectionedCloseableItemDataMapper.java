/*
 * Declares a class in the mapper package that holds no fields or methods.
 */
package de.weldetia.calendar.entity.mapper;

public class SectionedCloseableItemDataMapper {
}
