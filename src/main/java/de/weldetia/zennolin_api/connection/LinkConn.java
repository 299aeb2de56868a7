package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.messages.Link;
import de.weldetia.zennolin_api.params.link.LinkData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

/**
 * Die "LinkConn" Klasse wird dazu verwendet um link-bezogene
 * Verbindungsanfragen zu senden.
 */
public class LinkConn extends BaseConn {
    LinkConn(ConnectionManager connectionManager) {
        super(connectionManager);
    }

    /**
     * Interface um die Methoden auf Erfolg zu Prüfen und das Ergebnis zu verarbeiten, wenn es eins gibt.
     */
    public interface LinkListener {
        void onLinkDetailsReceived(Link linkDetails);
    }


    /**
     * Führt eine Anfrage im Hintergrund aus um ausführliche Informationen (Details)
     * eines Links zu erhalten.
     *
     * @param linkData      Object welches die für die Server-Anfrage notwendigen Daten beinhaltet (siehe {@link LinkData})
     * @param linkListener  LinkListener welcher auf eine erfolgreiche Server Antwort reagiert (siehe {@link LinkListener})
     * @param errorListener OnErrorListener welcher auf einen Fehler bei der Verarbeitung reagiert (siehe {@link OnErrorListener})
     */
    public void getLinkDetails(LinkData linkData, LinkListener linkListener, OnErrorListener errorListener) {
        sendRequest("/link/details", linkData, new ConnectionTaskManaged.listenerModel(
                (jso) -> handleLinkDetails(linkListener, errorListener, jso), errorListener));
    }

    /**
     * Receives the {@link JSONObject} to handle the link details-response from the server and call the {@link LinkListener}.
     *
     * @param linkListener  listener to handle the returned link details.
     * @param errorListener listener to handle errors on failure.
     * @param jsoData       JSONObject of the received data from the server.
     */
    private void handleLinkDetails(LinkListener linkListener, OnErrorListener errorListener, ServerJsonObject jsoData) {
        // A missing or unreadable "details" object is reported as a JSON error for this endpoint.
        Link currentLink = jsoData.optObject("details", Link.class);
        if (currentLink != null) {
            // The listener only ever receives a non-null Link from this method.
            linkListener.onLinkDetailsReceived(currentLink);
        } else {
            errorListener.onError(createJsonError("/link/details"));
        }
    }
}
