package de.weldetia.zennolin.users.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import de.weldetia.zennolin.other.extensions.defaultByte
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.model.user.IUser

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

/**
 * Diese Klasse stellt die Klasse dar, welche in der lokalen Datenbank gespeichert wird.
 *
 */
@Entity(tableName = "Users")
@Parcelize
data class User_Room @JvmOverloads constructor(
    @PrimaryKey @ColumnInfo(name = "userID") private val id: Long,
    override var socketID: String = "",
    /**
     * Der Vorname des Users.
     */
    override var firstName: String = "",
    /**
     * Der Nachname des Users.
     */
    override var lastName: String = "",
    /**
     * Gibt an ob der User online ist oder nicht
     */
    override var online: Byte = defaultByte(),
    /**
     * Der Freitextstatus des Users, sollte er gerade einen angegeben haben
     */
    override var status: String? = null,
    /**
     * Das standardisierte User-Status Objekt.
     */
    override var userStatus: IStatus? = null,
    /**
     * Ob der User-Status schon mal initialisiert wurde
     */
    override var isUserStatusKnown: Boolean = false,
    /**
     * Zeitpunkt des letzten aktiven Handelns des Users
     */
    override var active: APIDate? = null,
    /**
     * Bei gelöschten Benutzern das Lösch-Datum des Benutzers.
     */
    override var deleted: APIDate? = null,
    /**
     * Zeitpunkt des Beitritts des Users zur Organisation
     */
    override var timeJoined: APIDate? = null,
    /**
     * Zeitpunkt der Registrierung des Users
     */
    override var registered: APIDate? = null,
    /**
     * Die Manager Flag des Users
     */
    override var manager: Byte = defaultByte(),
    /**
     * Die AvatarId des Users
     */
    override var image: String = "",
    /**
     * Gibt an, ob der User VoIP-Anrufe erlaubt
     */
    override var allowsVoipCalls: Byte = defaultByte(),
    /**
     * Hat der Nutzer einen LDAP Zugang
     */
    override var ldapLogin: Byte = defaultByte(),
    /**
     * Die UserId des Nutzers im Matrix-Netzwerk
     */
    override var mxUserId: MxUserIdentifier? = null,
    /**
     * Gibt an ob und welche Art von Verknüpfung ein Benutzer besitzt.
     */
    @ColumnInfo(defaultValue = "-1") override var federated: Byte = -1
) : IUser, RoomEntity<Long> {

    override fun getPrimaryKey(): Long = id

    /************************************************************/
    /* Implementationen für Room                                */
    /************************************************************/

    /**
     * Liefert die id des Users.
     */
    override fun getId() = id

    /************************************************************/
    /* Implementationen von IUser                               */
    /************************************************************/

    override val userId: Long
        get() = id

    /************************************************************/
    /* Zusätzliche Implementationen.                            */
    /************************************************************/

    override fun toString(): String {
        // Written out by hand because id is a private constructor property; the listed fields must
        // be kept in step with the constructor when a column is added.
        return this.javaClass.simpleName + "(" +
                "id=" + id +
                ", socketID=" + socketID +
                ", firstName=" + firstName +
                ", lastName=" + lastName +
                ", online=" + online +
                ", status=" + status +
                ", userStatus=" + userStatus +
                ", isUserStatusKnown=" + isUserStatusKnown +
                ", active=" + active +
                ", deleted=" + deleted +
                ", timeJoined=" + timeJoined +
                ", registered=" + registered +
                ", manager=" + manager +
                ", image=" + image +
                ", allowsVoipCalls=" + allowsVoipCalls +
                ", ldapLogin=" + ldapLogin +
                ", mxUserId=" + mxUserId +
                ", federated=" + federated +
                ")"
    }

    companion object {

        /**
         * Liefert User_Room Instanz vom Nutzerobjekt.
         * @receiver User
         * @return User_Room
         */
        @JvmStatic
        fun fromUser(user: IUser): User_Room = with(user) {
            // An instance that is already a User_Room is returned as is, not copied, so changes to
            // the result also change the receiver.
            if (this is User_Room) {
                return this
            }

            // Arguments are positional and must stay in the constructor's declaration order;
            // adding or reordering a parameter of the same type would shift values silently
            // without a compile error.
            return User_Room(
                getId(),
                socketID,
                firstName,
                lastName,
                online,
                status,
                userStatus,
                isUserStatusKnown,
                active,
                deleted,
                timeJoined,
                registered,
                manager,
                image,
                allowsVoipCalls,
                ldapLogin,
                mxUserId,
                federated
            )
        }

        /**
         * Liefert User_Room mit minimalen Informationen von Seen
         * @receiver Seen
         * @return User_Room
         */
        @JvmStatic
        fun Seen.fromSeen(): User_Room {
            // Only id and names are known from Seen; every other field keeps its
            // constructor default, so online, manager, allowsVoipCalls and ldapLogin are
            // defaultByte(), federated is -1 and isUserStatusKnown is false. Null names
            // become empty strings because those columns are non-null.
            return User_Room(
                id = getId().toLong(),
                firstName = firstName ?: "",
                lastName = lastName ?: ""
            )

        }
    }
}
