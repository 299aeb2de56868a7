/*
 * Wraps the company endpoints of the server API. Each public method passes a path and a parameter
 * object to sendRequest or sendRequestWithSuccess, inherited from BaseConn. When the reply
 * arrives, a private handler turns the JSON into a model and passes it to the matching listener
 * interface. If the expected key is missing, the handler instead sends the error listener a JSON
 * error that names the request path. The ConnectionManager given to the constructor is handed up
 * to BaseConn, so every request from this class goes through that shared manager.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.company.CompanySettings;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.company.CompanyData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;

/**
 * Innerhalb der Klasse {@link CompanyConn} werden alle Anfragen ausgeführt, die das Unternehmen
 * betreffen.
 */
public class CompanyConn extends BaseConn {


    /**
     * Package-private, so only code in this package creates instances, as
     * Connection.initConnections does once for each Connection.
     */
    CompanyConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }


 //<editor-fold desc="METHODEN">

    /**
     * Gibt Unternehmensdetails zurück.
     * 
     * @param data CompanyData;
     * @param listener DetailsListener.onDetails;
     * @param errorListener OnErrorListener;
     */
    public void getDetails(CompanyData data, final DetailsListener listener, final OnErrorListener errorListener) {
        // The same errorListener goes both into the listenerModel and into handleDetails, which
        // uses it when the reply carries no company.
        sendRequest("/company/details",data,new ConnectionTaskManaged.listenerModel(response -> handleDetails(listener, errorListener, response), errorListener));
    }

    private void handleDetails(DetailsListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        // A null result from optModel selects the error branch below, so onDetails is only ever
        // called with a non-null Company.
        Company company = response.optModel("company", Company.class);
        if (company != null) {
            listener.onDetails(company);
        } else {
            errorListener.onError(createJsonError("/company/details"));
        }
    }


    /**
     * Gibt Unternehmensdetails der Unternehmen zurück, denen der Benutzer angehört.
     * 
     * @param listener MemberListener.onMembers;
     * @param errorListener OnErrorListener;
     */
    public void getMembers(
            final MemberListener listener,
            final OnErrorListener errorListener) {
        // The endpoint takes no parameters of its own, so an empty ConnectionData is sent.
        sendRequest("/company/member", new ConnectionData(), new ConnectionTaskManaged.listenerModel(response -> handleMembers(listener, errorListener, response), errorListener));
    }

    private void handleMembers(MemberListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        // Only a null list leads to the JSON error; an empty but present "companies" list is
        // non-null and still reaches onMembers.
        ArrayList<Company> companies = response.optModelList("companies", Company.class);
        if (companies != null) {
            listener.onMembers(companies);
        } else {
            errorListener.onError(createJsonError("/company/member"));
        }
    }


    /**
     * Verlässt ein Unternehmen
     * @param data CompanyData;
     * @param listener QuitListener.onQuit;
     * @param errorListener OnErrorListener;
     */
    public void quit(CompanyData data, final QuitListener listener, final OnErrorListener errorListener) {
        // The boolean success flag is mapped here: true calls onQuit, and false becomes an
        // UNKNOWN_ERROR. QuitListener therefore has no failure case of its own.
        sendRequestWithSuccess("/company/quit", data, success -> {
            if (success) {
                listener.onQuit();
            } else {
                errorListener.onError(new de.weldetia.zennolin_api.model.connection.Error(
                        ErrorCode.UNKNOWN_ERROR, "No success while leaving company."));
            }
        }, errorListener);
    }


    /**
     * Gibt die Einstellungen eines Unternehmens zurück.
     * @param data CompanyData;
     * @param listener SettingsListener.onSettings;
     * @param errorListener OnErrorListener;
     */
    public void getSettings(CompanyData data, final SettingsListener listener, final OnErrorListener errorListener) {
        sendRequest("/company/settings",data,new ConnectionTaskManaged.listenerModel(response -> handleSettings(listener, errorListener, response), errorListener));
    }


    private void handleSettings(SettingsListener listener, OnErrorListener errorListener, ServerJsonObject response) {
        // Same pattern as handleDetails: a null from the "settings" key means the reply could not
        // be used, and the path "/company/settings" is named in the error.
        CompanySettings settings = response.optModel("settings", CompanySettings.class);

        if (settings != null) {
            listener.onSettings(settings);
        } else {
            errorListener.onError(createJsonError("/company/settings"));
        }
    }

 //</editor-fold>


 //<editor-fold desc="LISTENER-INTERFACES">

    public interface DetailsListener {
        void onDetails(Company company);
    }

    public interface MemberListener {
        void onMembers(ArrayList<Company> companies);
    }

    public interface QuitListener {
        void onQuit();
    }

    public interface SettingsListener {
        void onSettings(CompanySettings companySettings);
    }

 //</editor-fold>
}
