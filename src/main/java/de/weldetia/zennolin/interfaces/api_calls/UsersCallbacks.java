/*
 * Holds the empty listener interface for user listing calls.
 */
package de.weldetia.zennolin.interfaces.api_calls;

public class UsersCallbacks extends BaseCallbacks {

    public interface ListingListener {}

}
