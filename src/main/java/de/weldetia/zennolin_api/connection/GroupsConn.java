package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.user.Group;
import de.weldetia.zennolin_api.params.groups.GetCompanyGroupsData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Die "GroupsConn" Klasse wird dazu verwendet um gruppen-bezogene
 * Verbindungsanfragen zu senden.
 */
public class GroupsConn extends BaseConn {
    GroupsConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface OnGetCompanyGroups {
        void onCompanyGroupsReceived(List<Group> companyGroups);
    }


    /**
     * Führt eine Anfrage im Hintergrund aus um eine Liste mit den {@link Group} Objekten der Firmengruppen zu erhalten.
     *
     * @param getCompanyGroupsData Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link GetCompanyGroupsData})
     * @param groupsListener       OnGetCompanyGroups welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link OnGetCompanyGroups})
     * @param errorListener        OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void getCompanyGroups(GetCompanyGroupsData getCompanyGroupsData, OnGetCompanyGroups groupsListener, OnErrorListener errorListener) {
        sendRequest("/groups/get_company_groups", getCompanyGroupsData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleCompanyGroups(groupsListener, errorListener, jso), errorListener));
    }


    /**
     * Receives the {@link JSONObject} to handle the company groups-response from the server and call the {@link OnGetCompanyGroups}.
     *
     * @param groupsListener listener to handle the returned company groups.
     * @param errorListener  listener to handle errors on failure.
     * @param jsoData        JSONObject of the received data from the server.
     */
    private void handleCompanyGroups(OnGetCompanyGroups groupsListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        ArrayList<Group> companyGroups = jsoData.optArrayList("groups", Group.class);
        // A null listener is routed to the error listener as a JSON error, the same as a missing
        // "groups" array.
        if (groupsListener != null && companyGroups != null) {
            groupsListener.onCompanyGroupsReceived(companyGroups);
        } else {
            notifyJsonError(errorListener, "/groups/get_company_groups");
        }
    }

    /**
     * These interfaces declare no methods and nothing here uses them.
     */
    public interface OnGroupMembers {

    }


    public interface OnGroupsInfo {

    }

}
