package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.connection.call.CallConn;
import de.weldetia.zennolin_api.connection.socket.SocketConn;
import de.jalvirio.zennolin.stashlog.LogUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stellt eine Instanz der Verbindung dar. Diese Klasse ist {@link android.content.Context} unabhängig.
 */
public class Connection {

    //<editor-fold desc="ATTRIBUTES">
    /**
     * Aktuelle Instanz der Verbindungsklasse
     */
    private static Connection instance;

    /**
     * Basis Url zu der Verbindung hergestellt wird.
     */
    private static String baseUrl;

    /**
     * Manager zum Asynchronen bearbeiten all dieser Klasse zugehörigen Netzwerkanfragen
     */
    private ConnectionManager connectionManager;

    /**
     * Innerhalb der Klasse {@link AuthConn} werden alle Anfragen ausgeführt, welche die Authentifizierung betreffen.
     */
    private AuthConn authConn;

    /**
     * Innerhalb der Klasse {@link CompanyConn} werden alle Anfragen ausgeführt, die das Unternehmen betreffen.
     */
    private CompanyConn companyConn;

    /**
     * Innerhalb der Klasse {@link ChannelConn} werden alle Anfragen ausgeführt, welche die Gruppen & Channels betreffen.
     */
    private ChannelConn channelConn;

    /**
     * Innerhalb der Klasse {@link MessageConn} können Nachrichtenanfragen durchgeführt werden.
     */
    private MessageConn messageConn;

    /**
     * Innerhalb der Klasse {@link EncryptConn} können Verschlüsselungsbezogene Anfragen durchgeführt werden.
     */
    private EncryptConn encryptConn;
    /**
     * Innerhalb der Klasse {@link UserConn} werden alle Anfragen ausgeführt, welche die Benutzerdaten betreffen.
     */
    private UserConn userConn;
    /**
     * Innerhalb der Klasse {@link PushConn} werden alle Push-Tokens verwaltet
     */
    private PushConn pushConn;

    /**
     * Innerhalb der Klasse {@link SocketConn} werden alle Socketverbindungen hergestellt
     */
    private SocketConn socketConn;

    /**
     * Innerhalb der Klasse {@link NotiConn} werden alle Anfragen in Bezug auf Benachrichtigungen ausgeführt.
     */
    private NotiConn notiConn;
    /**
     * Innerhalb der Klasse {@link TagsConn} werden alle TAGS-Anfragen behandelt.
     */
    private TagsConn tagsConn;
    /**
     * Über die Klasse {@link SearchConn} sind Suchanfragen möglich.
     */
    private SearchConn searchConn;

    /**
     * Innerhalb der Klasse {@link StatusConn} wird der Status verwaltet.
     */
    private StatusConn statusConn;

    /**
     * Innerhalb der Klasse {@link RegisterConn} werden alle Registrierungsrelevanten Anfragen ausgeführt.
     */
    private RegisterConn registerConn;

    /**
     * Innerhalb der Klasse {@link CloudConn} werden alle Anfragen an die "Cloud" ausgeführt.
     */
    private CloudConn cloudConn;

    /**
     * Innerhalb der Klasse {@link AccountConn} werden alle Anfragen bezüglich des Accounts ausgeführt.
     */
    private AccountConn accountConn;

    /**
     * Innerhalb der Klasse {@link GroupsConn} werden alle Anfragen bezüglich der Groups ausgeführt.
     */
    private GroupsConn groupsConn;

    /**
     * Innerhalb der Klasse {@link PermissionsConn} werden alle Anfragen bezüglich der Berechtigungen ausgeführt.
     */
    private PermissionsConn permissionsConn;

    /**
     * Innerhalb der Klasse {@link PollConn} werden alle Anfragen bezüglich der Umfragen ausgeführt.
     */
    private PollConn pollConn;

    /**
     * Innerhalb der Klasse {@link EventConn} werden alle Anfragen bezüglich der Events ausgeführt.
     */
    private EventConn eventConn;

    /**
     * Innerhalb der Klasse {@link LinkConn} werden alle Anfragen bezüglich der Share-Links ausgeführt.
     */
    private LinkConn linkConn;

    /**
     * Innerhalb der Klasse {@link BroadcastConn} werden alle Broadcast-Anfragen gemanagt.
     */
    private BroadcastConn broadcastConn;

    /**
     * Innerhalb der Klasse {@link CallConn} werden alle Audio/-Video-Call Anfragen durchgeführt.
     */
    private CallConn callConn;

    private SecurityConn securityConn;

    private KeySyncConn keySyncConn;

    /**
     * Tag für Logs
     */
    private final String logTag = getClass().getSimpleName();
    // </editor-fold>


    /**
     * Initialisiert eine neue Instanz zur Verbindungsherstellung
     * @param baseUrl Basis-Url für eine neue Instanz der Verbindung
     */
    protected Connection(String baseUrl) {
        // The stored URL always gets the https scheme prepended, so callers pass the host without
        // one.
        Connection.baseUrl = "https://" + baseUrl;
        // Logs the full base URL including the added scheme.
        LogUtils.logMessage(logTag, "BasePushURL: "+ Connection.baseUrl);

        // Every sub-connection is created fresh here, so a new instance shares no tasks with the
        // previous one.
        initConnections();
    }


    /**
     * Liefert die derzeitige Instanz der Connection, oder null sofern noch keine existiert
     * @return Aktuelle Connection-Instanz oder null
     */
    @Nullable
    public static Connection getInstance() {
        // Null until reinitialize has run at least once.
        return instance;
    }


    /**
     * Erstellt eine neue Instanz der Connection, sofern noch keine existiert oder sich die baseUrl geändert hat
     * @param baseUrl neue baseUrl der beizubehaltenden Verbindung
     * @return aktuelle Instanz der Connection
     */
    public static Connection reinitialize(String baseUrl){
        // the stored url carries the scheme prefix added in the constructor
        if (instance == null || !("https://" + baseUrl).equalsIgnoreCase(Connection.baseUrl)) {
            // The old instance is kept only so its socket can be stopped after the replacement
            // exists.
            Connection lastInstance = instance;
            // The constructor overwrites the static baseUrl, which is also what the comparison
            // above reads.
            instance = new Connection(baseUrl);

            // On first creation there is no previous socket to stop.
            if (lastInstance != null) {
                // Only the socket is stopped; running HTTP tasks of the old manager are not
                // cancelled here.
                lastInstance.getSocketConn().stop();
            }
        }
        return instance;
    }


    /** Instanziiert all verwalteten Klassen der Verbindungen
     */
    private void initConnections(){
        // All request classes share this one manager, so identical requests across them can merge
        // and cancelAllTasks reaches them all.
        connectionManager = new ConnectionManager();

        authConn = new AuthConn(connectionManager);
        companyConn = new CompanyConn(connectionManager);
        channelConn = new ChannelConn(connectionManager);
        messageConn = new MessageConn(connectionManager);
        encryptConn = new EncryptConn(connectionManager);
        userConn = new UserConn(connectionManager);
        pushConn = new PushConn(connectionManager);
        cloudConn = new CloudConn(connectionManager);
        accountConn = new AccountConn(connectionManager);
        notiConn = new NotiConn(connectionManager);
        tagsConn = new TagsConn(connectionManager);
        searchConn = new SearchConn(connectionManager);
        statusConn = new StatusConn(connectionManager);
        registerConn = new RegisterConn(connectionManager);
        groupsConn = new GroupsConn(connectionManager);
        permissionsConn = new PermissionsConn(connectionManager);
        pollConn = new PollConn(connectionManager);
        eventConn = new EventConn(connectionManager);
        linkConn = new LinkConn(connectionManager);
        // The socket connection is the only one built without the connection manager.
        socketConn = new SocketConn();
        broadcastConn = new BroadcastConn(connectionManager);
        callConn = new CallConn(connectionManager);
        securityConn = new SecurityConn(connectionManager);
        keySyncConn = new KeySyncConn(socketConn);
    }


    /**
     * Registriert einen Listener, der bei allen schwerwiegenden Fehlern, die die Session betreffen
     * (z.B. muss die Anwendung neu gestartet werden), benachrichtigt wird.
     * @param callback Listener, der einen Fehler meldet, sobald einer auftritt, der die Session
     * betrifft
     */
    public static void setSessionErrorCallback(ConnectionManager.SessionErrorCallback callback) {
        // The callback is static on ConnectionManager, so it applies to every Connection instance,
        // including ones created later.
        ConnectionManager.setSessionErrorCallback(callback);
    }


    /**
     * Returns the connection for user related requests.
     *
     * @return A {@link UserConn}. Will not be null!
     */
    /**
     * Returns the connection for the transport's certificates.
     */
    @Nonnull
    public SecurityConn getSecurityConn() {
        return securityConn;
    }

    /**
     * Returns the connection for key sync with the account's other devices.
     */
    @Nonnull
    public KeySyncConn getKeySyncConn() {
        return keySyncConn;
    }

    @Nonnull
    public UserConn getUserConn() {
        return userConn;
    }


    /**
     * Returns the connection for account related requests.
     *
     * @return A {@link AccountConn}. Will not be null!
     */
    @Nonnull
    public AccountConn getAccountConn() {
        return accountConn;
    }


    /**
     * Returns the connection for authentication related requests.
     *
     * @return A {@link AuthConn}. Will not be null!
     */
    @Nonnull
    public AuthConn getAuthConn() {
        return authConn;
    }


    /**
     * Returns the connection for broadcast related requests.
     *
     * @return A {@link BroadcastConn}. Will not be null!
     */
    @Nonnull
    public BroadcastConn getBroadcastConn() {
        return broadcastConn;
    }


    /**
     * Returns the connection for call related requests.
     *
     * @return A {@link CallConn}. Will not be null!
     */
    @Nonnull
    public CallConn getCallConn() {
        return callConn;
    }


    /**
     * Returns the connection for channel related requests.
     *
     * @return A {@link ChannelConn}. Will not be null!
     */
    @Nonnull
    public ChannelConn getChannelConn() {
        return channelConn;
    }


     /**
     * Cancelt alle momentan laufenden Tasks. Das betrifft ausschließlich die ConnectionTasksManaged.
     */
    public void cancelAllTasks(){
        // Only tasks queued in this instance's manager are cancelled; the socket is left running.
        connectionManager.cancelAll();
    }


    /**
     * Returns the connection for cloud related requests.
     *
     * @return A {@link CloudConn}. Will not be null!
     */
    @Nonnull
    public CloudConn getCloudConn() {
        return cloudConn;
    }


    /**
     * Returns the connection for company related requests.
     *
     * @return A {@link CompanyConn}. Will not be null!
     */
    @Nonnull
    public CompanyConn getCompanyConn() {
        return companyConn;
    }


    /**
     * Returns the connection for encryption related requests.
     *
     * @return A {@link EncryptConn}. Will not be null!
     */
    @Nonnull
    public EncryptConn getEncryptConn() {
        return encryptConn;
    }


    /**
     * Returns the connection for event related requests.
     *
     * @return A {@link EventConn}. Will not be null!
     */
    @Nonnull
    public EventConn getEventConn() {
        return eventConn;
    }


    /**
     * Returns the connection for group related requests.
     *
     * @return A {@link GroupsConn}. Will not be null!
     */
    @Nonnull
    public GroupsConn getGroupsConn() {
        return groupsConn;
    }

    /**
     * Returns all Link related Connections.
     *
     * @return A {@link LinkConn}. Will not be null!
     */
    @Nonnull
    public LinkConn getLinkConn() {
        return linkConn;
    }

    /**
     * Returns the connection for message related requests.
     *
     * @return A {@link MessageConn}. Will not be null!
     */
    @Nonnull
    public MessageConn getMessageConn() {
        return messageConn;
    }


    /**
     * Returns the connection for notification related requests.
     *
     * @return A {@link NotiConn}. Will not be null!
     */
    @Nonnull
    public NotiConn getNotiConn() {
        return notiConn;
    }


    /**
     * Returns the connection for poll related requests.
     *
     * @return A {@link PollConn}. Will not be null!
     */
    @Nonnull
    public PollConn getPollConn() {
        return pollConn;
    }


    /**
     * Returns the connection for push related requests.
     *
     * @return A {@link PushConn}. Will not be null!
     */
    @Nonnull
    public PushConn getPushConn() {
        return pushConn;
    }


    /**
     * Aktualisiert den Socket
     */
    public void refreshSocket() {
        LogUtils.logMessage(logTag, "refreshing socket...");
        // Guards against a missing socket, which getSocketConn also allows for.
        if (socketConn == null)
        {
            LogUtils.logMessage(logTag, "socket was null");
            return;
        }
        LogUtils.logFormatted(logTag, "socket status [ %s ]", socketConn.getSocketStatus());
        // Reconnects whatever the status logged above.
        socketConn.reconnectSocket();
    }


    /**
     * Returns the connection for registration related requests.
     *
     * @return A {@link RegisterConn}. Will not be null!
     */
    @Nonnull
    public RegisterConn getRegisterConn() {
        return registerConn;
    }


    /**
     * Returns the connection for search related requests.
     *
     * @return A {@link SearchConn}. Will not be null!
     */
    @Nonnull
    public SearchConn getSearchConn() {
        return searchConn;
    }


    /**
    * Returns the {@link SocketConn}.
    * Hint: May be null
    *
    * @return A {@link SocketConn}.
    */
    public SocketConn getSocketConn() {
        return socketConn;
    }


    /**
     * Returns the connection for status related requests.
     *
     * @return A {@link StatusConn}. Will not be null!
     */
    @Nonnull
    public StatusConn getStatusConn() {
        return statusConn;
    }


    /**
     * Returns the connection for tag related requests.
     *
     * @return A {@link TagsConn}. Will not be null!
     */
    @Nonnull
    public TagsConn getTagsConn() {
        return tagsConn;
    }
}
