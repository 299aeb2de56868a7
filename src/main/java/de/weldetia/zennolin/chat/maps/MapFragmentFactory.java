/*
 * Builds the arguments for opening each map screen. The location picker gets a Bundle naming its
 * fragment class under "targetFragment". The other three screens are delegated to the matching
 * factory methods of MapFragmentMapbox, which return FragmentCreationBundle objects.
 */
package de.weldetia.zennolin.chat.maps;

import android.os.Bundle;

import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.UserLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class MapFragmentFactory {


    public static Bundle createLocationSendBundle() {
        Bundle b = new Bundle();
        // The host reads the Class stored under this key to decide which fragment to create.
        b.putSerializable("targetFragment", LocationSendFragmentMapbox.class);
        return b;
    }

    public static FragmentCreationBundle createMessageMapBundle(ChatMessageModel message) {
        return MapFragmentMapbox.createForChatMessage(message);
    }

    public static FragmentCreationBundle createUserLocationsBundle(ArrayList<UserLocation> userLocations) {
        return MapFragmentMapbox.createForUserLocations(userLocations);
    }

    public static FragmentCreationBundle createMessagesBundle(HashMap<String, Message> messages) {
        return MapFragmentMapbox.createForMessages(messages);
    }
}
