/*
 * Holds the listener for user-location requests: onSuccess passes an ArrayList of UserLocation,
 * onError passes nothing.
 */
package de.weldetia.zennolin.interfaces.api_calls;

import de.weldetia.zennolin_api.model.messages.UserLocation;

import java.util.ArrayList;

public class MessageCallbacks extends BaseCallbacks {

    public interface UserLocationsListener {
        public void onSuccess(ArrayList<UserLocation> userLocation);
        public void onError();
    }
}
