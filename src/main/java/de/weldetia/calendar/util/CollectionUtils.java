/*
 * Returns a new ArrayList holding, in their original order, the elements the Filter accepts,
 * leaving the input list as it was; an empty input gives an empty list.
 */
package de.weldetia.calendar.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils
{
    public static <T> List<T> filter(List<T> list, Filter<T> filter)
    {
        List<T> filtered = new ArrayList<>();

        for (T t : list)
        {
            if (filter.accept(t))
                filtered.add(t);
        }
        return filtered;
    }

    public interface Filter<T>
    {
        boolean accept(T t);
    }
}
