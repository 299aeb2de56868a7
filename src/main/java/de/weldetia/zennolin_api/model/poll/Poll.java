package de.weldetia.zennolin_api.model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.common.primitives.Longs;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.enums.PollStatus;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Ein Poll ist eine Umfrage, welche Benutzer an anderen Benutzer senden können.
 * Ein Poll besteht aus mehreren {@link Question}s und hat einige Eigenschaften (über den Poll).
 */
public class Poll extends ChangeableBaseModel<Poll> implements Comparable<Poll> {

    @Nullable
    private List<Question> questions;
    /**
     * Static, so it is shared by every Poll: the last Poll parsed from JSON decides how isDraft
     * and isOpenForUser behave for all instances, including ones built from a Parcel or a copy.
     */
    private static int schemaVersion = 2;
    public static final Parcelable.Creator<Poll> CREATOR = new Parcelable.Creator<Poll>() {
        public Poll createFromParcel(Parcel pc) {
            return new Poll(pc);
        }

        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
    @CanBeUnset
    private long creatorId;
    @Nullable
    private User creator;
    @CanBeUnset
    private long companyId;
    @Nullable
    private String name;
    @Nullable
    private String description;
    @Nullable
    private String location;
    @CanBeUnset
    private byte hiddenResults;
    @Nullable
    private APIDate startTime;
    @Nullable
    private APIDate endTime;
    @Nullable
    private APIDate created;
    @Nullable
    private APIDate modified;
    @CanBeUnset
    private byte watched; // bool
    @CanBeUnset
    private byte archived = -1; // bool
    @CanBeUnset
    private byte active = -1; // bool
    @CanBeUnset
    private byte yours = -1; // bool
    @Nullable
    private APIDate publishedAt; // published_at, only schemaVersion 2
    @Nullable
    private APIDate participatedAt; // participated_at, only schemaVersion 2
    @CanBeUnset
    private int invitedUsersCount;
    @CanBeUnset
    private int participantsCount;
    @Nullable
    private List<Long> invitedUsers;
    @Nullable
    private List<Long> participants;
    @CanBeUnset
    private PollStatus status = PollStatus.UNSET;
    @CanBeUnset
    private PollInviteType inviteType = PollInviteType.UNSET;

    /**
     * Erzeugt einen neuen Poll
     *
     * @param id Poll-ID
     */
    public Poll(long id) {
        this.id = id;
    }

    /**
     * Erzeugt einen neuen Poll anhand von Parcel Daten
     *
     * @param in Parceldaten
     */
    public Poll(Parcel in) {
        // The read order must match writeToParcel field by field; any reordering or added field
        // has to change both methods together.
        super(in);

        creatorId = in.readLong();
        companyId = in.readLong();
        name = in.readString();
        description = in.readString();
        location = in.readString();
        hiddenResults = in.readByte();
        watched = in.readByte();
        archived = in.readByte();
        active = in.readByte();
        yours = in.readByte();
        invitedUsersCount = in.readInt();
        participantsCount = in.readInt();
        // The nullable objects come after the primitives, and then the enums and lists, exactly in
        // the order writeToParcel emits them.
        creator = in.readParcelable(User.class.getClassLoader());
        startTime = in.readParcelable(APIDate.class.getClassLoader());
        endTime = in.readParcelable(APIDate.class.getClassLoader());
        created = in.readParcelable(APIDate.class.getClassLoader());
        modified = in.readParcelable(APIDate.class.getClassLoader());
        publishedAt = in.readParcelable(APIDate.class.getClassLoader());
        participatedAt = in.readParcelable(APIDate.class.getClassLoader());

        status = ParcelUtils.readEnum(PollStatus.values(), in);
        inviteType = ParcelUtils.readEnum(PollInviteType.values(), in);
        questions = ParcelUtils.readArrayList(Question.class.getClassLoader(), in);
        invitedUsers = ParcelUtils.readArrayList(Long.class.getClassLoader(), in);
        participants = ParcelUtils.readArrayList(Long.class.getClassLoader(), in);
    }

    /**
     * Erzeugt einen neuen Poll, welcher per Json von der API geliefert wurde.
     *
     * @param json Json-Daten
     */
    @Keep
    public Poll(ServerJsonObject json) {
        super(json);

        // A response is treated as schema 2 only when it carries the "published_at" key. This
        // overwrites the shared static value and the global API version for every Poll.
        schemaVersion = json.has("published_at") ? 2 : 1;

        // This is a process-wide side effect of parsing a single poll.
        APIConfig.setApiVersion(schemaVersion);

        creatorId = json.optLong("creator_id");
        creator = json.optModel("creator", User.class);
        companyId = json.optLong("company_id");
        name = json.optString("name");
        description = json.optString("description");
        location = json.optString("location");
        hiddenResults = json.optBoolByte("hidden_results");
        startTime = json.optDate("start_time");
        endTime = json.optDate("end_time");
        created = json.optDate("created");
        modified = json.optDate("modified");
        publishedAt = json.optDate("published_at");
        participatedAt = json.optDate("participated_at");
        questions = json.optList("questions", Question.class);
        // -1 marks a count the server did not send; getRemainingCount and mergeMissingFromOld
        // depend on that sentinel.
        invitedUsersCount = json.optInt("invited_users_count", -1);
        participantsCount = json.optInt("participants_count", -1);
        invitedUsers = json.optList("invited_users", Long.class);
        participants = json.optList("participants", Long.class);
        watched = json.optBoolByte("is_watched");

        // The fallback is the key of the current inviteType, UNSET at this point, so a missing
        // "type" resolves back to UNSET.
        final String typeStr = json.optString("type", inviteType.getText());
        inviteType = PollInviteType.findByKey(typeStr);

        // Must run last, because it reads publishedAt, invitedUsersCount, participantsCount,
        // startTime and endTime, which are all assigned above.
        status = computeStatus();
    }

    /**
     * Only creator and the three lists are duplicated. The list copies are shallow, so Question
     * objects and APIDate instances stay shared with the source.
     */
    protected Poll(Poll other) {
        super(other);
        creatorId = other.creatorId;
        creator = other.creator != null ? other.creator.copy() : null;
        companyId = other.companyId;
        name = other.name;
        description = other.description;
        location = other.location;
        hiddenResults = other.hiddenResults;
        startTime = other.startTime;
        endTime = other.endTime;
        created = other.created;
        modified = other.modified;
        invitedUsersCount = other.invitedUsersCount;
        participantsCount = other.participantsCount;
        watched = other.watched;
        archived = other.archived;
        active = other.active;
        yours = other.yours;
        publishedAt = other.publishedAt;
        inviteType = other.inviteType;
        participatedAt = other.participatedAt;
        status = other.status;
        questions = other.questions != null ? new ArrayList<>(other.questions) : null;
        invitedUsers = other.invitedUsers != null ? new ArrayList<>(other.invitedUsers) : null;
        participants = other.participants != null ? new ArrayList<>(other.participants) : null;
    }

    /**
     * Gibt die Fragen dieses Polls zurück.
     * Eine Poll-Frage besteht aus Text und {@link Answer}s, welche beantwortet sein können.
     *
     * @return Poll-Fragen oder {@code null}, wenn keine Fragen vorhanden sind
     */
    @Nullable
    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Gibt die ID des Erstellers dieses Polls zurück.
     *
     * @return Ersteller des Polls oder {@code -1} wenn der Ersteller unbekannt ist
     */
    @CanBeUnset
    public long getCreatorId() {
        return creatorId;
    }

    /**
     * Legt die Company-ID des Polls fest.
     *
     * @param companyId Company-ID des Polls
     */
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /**
     * Gibt die Beschreibung dieses Polls zurück.
     * Eine Beschreibung enthält häufig zusätzliche Informationen zu dem Poll.
     *
     * @return Beschreibung des Polls oder {@code null}, wenn keine Beschreibung gesetzt ist
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * Gibt das (geplante) Startdatum des Polls zurück.
     *
     * @return Startzeit des Polls oder {@code null}, wenn kein Startdatum gesetzt ist
     */
    @Nullable
    public APIDate getStartTime() {
        return startTime;
    }

    /**
     * Legt den Beschreibungstext des Polls fest.
     *
     * @param description Beschreibungstext des Polls
     */
    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    /**
     * Legt die Enddatum des Polls fest.
     *
     * @param endTime Enddatum des Polls
     */
    public void setEndTime(@Nullable Date endTime) {
        this.endTime = APIDate.fromDate(endTime);
    }

    /**
     * Gibt das Enddatum des Polls zurück.
     *
     * @return Endzeit des Polls oder {@code null} wenn kein Enddatum gesetzt wurde
     */
    @Nullable
    public APIDate getEndTime() {
        return endTime;
    }

    /** True once the end time has passed; a poll without an end time never expires. */
    public boolean isExpired() {
        return endTime != null && new Date().after(endTime);
    }

    /**
     * Legt fest, ob die Ergebnisse des Polls versteckt werden sollen.
     *
     * @param hide {@code true} um die Ergebnisse zu verbergen, sonst {@code false}
     */
    public void setHiddenResults(boolean hide) {
        this.hiddenResults = (byte) (hide ? 1 : 0);
    }

    /**
     * Gibt an, ob die Ergebnisse des Polls versteckt werden sollen.
     *
     * @return {@code 1} wenn die Ergebnisse versteckt werden sollen, sonst {@code 0} oder {@code -1}
     */
    @CanBeUnset
    public byte getHiddenResults() {
        return hiddenResults;
    }

    /**
     * Gibt den Status des Polls zurück.
     *
     * @return {@link PollStatus}
     */
    public PollStatus getStatus() {
        return status;
    }

    /**
     * Setzt fest, wer Zugriff auf den Poll hat
     */
    public void setInviteType(PollInviteType inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * Gibt an, ob der Poll aktiv ist.
     *
     * @return {@code true} wenn der Poll aktiv ist, sonst {@code false}
     */
    public boolean isActive() {
        return active == 1;
    }

    /**
     * Legt die Anzahl an eingeladenen Benutzer fest
     *
     * @param usersCount Anzahl an derzeitig eingeladenen Benutzern
     */
    public void setInvitedUsersCount(int usersCount) {
        this.invitedUsersCount = usersCount;
    }

    /**
     * Gibt an, wer Zugriff auf den Poll hat
     *
     * @return {@link PollInviteType}
     */
    public PollInviteType getInviteType() {
        return inviteType;
    }

    /**
     * Gibt die Anzahl an eingeladenen Benutzern an diesem Poll zurück.
     *
     * @return Anzahl an eingeladenen Benutzern oder {@code -1}, wenn die Anzahl der Benutzer nicht bekannt ist
     */
    @CanBeUnset
    public int getInvitedUsersCount() {
        return invitedUsersCount;
    }

    /**
     * Legt die Liste an eingeladenen Benutzern fest
     *
     * @param users Liste an eingeladenen Benutzern
     */
    public void setInvitedUsers(@Nullable List<Long> users) {
        this.invitedUsers = users;
        // The list size only fills a count that is unknown (-1); a known count is never
        // overwritten, even when it disagrees with the list.
        if (invitedUsersCount == -1 && users != null)
            invitedUsersCount = users.size();
    }

    /**
     * Gibt eine Liste an IDs der eingeladenen Benutzern zurück.
     * Da die Eigenschaft nicht immer vorhanden ist, muss {@link #getRemainingCount()} benutzt werden.
     *
     * @return eingeladene Benutzer oder {@code null}, wenn die Benutzer nicht bekannt sind
     * @see #getRemainingCount()
     */
    @Nullable
    public List<Long> getInvitedUsers() {
        return invitedUsers;
    }

    /**
     * Gibt den Standort des Polls zurück.
     *
     * @return Standort oder {@code null} wenn der Ort nicht bekannt ist
     */
    @Nullable
    public String getLocation() {
        return location;
    }

    /**
     * Gibt an ob ein Poll archiviert wurde.
     *
     * @return {@code true} wenn sich der Poll im Archiv befindet, sonst {@code false}
     */
    public boolean isArchived() {
        return archived == 1;
    }

    /**
     * Setzt fest, ob der Poll aktiv ist.
     *
     * @param active {@code 1} oder {@code 0}
     */
    public void setActive(byte active) {
        this.active = active;
    }

    @Override
    public boolean isChanged(Poll other) {
        // Fields are checked in a fixed order and the method returns on the first difference.
        // Both-null counts as equal; exactly one null counts as changed.
        boolean changed = false;

        if (this.name != null && other.name != null) {
            changed = !this.name.equals(other.name);
        } else if (this.name != other.name) {
            changed = true;
        }
        if (changed) return true;

        if (this.description != null && other.description != null) {
            changed = !this.description.equals(other.description);
        } else if (this.description != other.description) {
            changed = true;
        }
        if (changed) return true;

        if (this.location != null && other.location != null) {
            changed = !this.location.equals(other.location);
        } else if (this.location != other.location) {
            changed = true;
        }
        if (changed) return true;

        // companyId, creatorId, creator, inviteType, publishedAt and participatedAt are not
        // compared, so changes to them alone report no change.
        if (this.hiddenResults != other.hiddenResults) return true;

        if (this.startTime != null && other.startTime != null) {
            changed = this.startTime.compareTo(other.startTime) != 0;
        } else if (this.startTime != other.startTime) {
            changed = true;
        }
        if (changed) return true;

        if (this.endTime != null && other.endTime != null) {
            changed = this.endTime.compareTo(other.endTime) != 0;
        } else if (this.endTime != other.endTime) {
            changed = true;
        }
        if (changed) return true;

        if (this.created != null && other.created != null) {
            changed = this.created.compareTo(other.created) != 0;
        } else if (this.created != other.created) {
            changed = true;
        }
        if (changed) return true;

        if (this.modified != null && other.modified != null) {
            changed = this.modified.compareTo(other.modified) != 0;
        } else if (this.modified != other.modified) {
            changed = true;
        }
        if (changed) return true;

        if (this.watched != other.watched) return true;

        if (this.archived != other.archived) return true;

        if (this.active != other.active) return true;

        if (this.yours != other.yours) return true;

        if (this.invitedUsersCount != other.invitedUsersCount)
            return true;

        if (this.participantsCount != other.participantsCount)
            return true;

        if (this.status != other.status)
            return true;

        // Questions are matched by id (Question.equals), then compared with Question.isChanged.
        // Size plus containment ignores order.
        if (this.questions != null && other.questions != null) {
            if (this.questions.size() != other.questions.size())
                return true;

            for (Question p : other.questions) {
                int index = this.questions.indexOf(p);

                if (index == -1) return true;

                Question thisQuestion = this.questions.get(index);

                if (thisQuestion.isChanged(p)) return true;
            }
        } else if (this.questions != other.questions) {
            return true;
        }

        if (this.invitedUsers != null && other.invitedUsers != null) {
            if (this.invitedUsers.size() != other.invitedUsers.size())
                return true;

            // Order is ignored. Duplicates can slip through, for example [1,1,2] against [1,2,2]
            // reports unchanged because the sizes match and each element is contained.
            for (Long p : other.invitedUsers) {
                if (!this.invitedUsers.contains(p))
                    return true;
            }
        } else if (this.invitedUsers != other.invitedUsers) {
            return true;
        }

        if (this.participants != null && other.participants != null) {
            if (this.participants.size() != other.participants.size())
                return true;

            for (Long p : other.participants) {
                if (!this.participants.contains(p))
                    return true;
            }

        } else if (this.participants != other.participants) {
            return true;
        }

        return false;
    }

    public void setArchived(byte archived) {
        this.archived = archived;
    }

    /**
     * Gibt an, ob dieser Poll noch ein Entwurf ist.
     *
     * @return {@code true} wenn der Poll noch ein Entwurf ist, sonst {@code false}
     */
    public boolean isDraft() {
        // Schema 2: a poll is a draft until it has a publish date. Schema 1: a poll counts as a
        // draft while nobody is invited, which includes an unknown count of -1.
        if (schemaVersion == 2) {
            return publishedAt == null;
        } else {
            return invitedUsersCount <= 0;
        }
    }

    /**
     * Setzt Fest, ob der Poll beobachtet wird.
     *
     * @param watched {@code 1} oder {@code 0}
     */
    public void setWatched(byte watched) {
        this.watched = watched;
    }

    /**
     * Fügt eine neue Frage an diesem Poll an.
     *
     * @param question Frage
     */
    public void addQuestion(@Nullable Question question) {
        if (question == null)
            return;

        if (this.questions == null) this.questions = new ArrayList<>();

        this.questions.add(question);
    }

    /**
     * Zeigt an, ob der Poll vom aktuell eingeloggten Benutzer erstellt wurde.
     *
     * @param yours {@code 1} oder {@code 0}
     */
    public void setYours(byte yours) {
        this.yours = yours;
    }

    /**
     * Gibt an, ob die Ergebnisse des Polls versteckt werden sollen.
     *
     * @return {@code true} wenn die Ergebnisse versteckt werden, sonst {@code false}
     */
    public boolean isHiddenResults() {
        return hiddenResults == 1;
    }

    /**
     * Gibt die Benutzer-IDs der Benutzer zurück, welche an diesem Poll teilgenommen haben.
     *
     * @return Liste an Teilnehmern an diesem Poll oder {@code null} wenn die Liste nicht bekannt ist
     */
    @Nullable
    public List<Long> getParticipants() {
        return participants;
    }

    /**
     * Gibt an, ob der angegebene Benutzer für diesen Poll eingeladen wurde.
     *
     * @param id Benutzer-ID des potenziellen Teilnehmers
     * @return {@code true} wenn der Benutzer eingeladen wurde, sonst {@code false}
     */
    public boolean isInvitedUser(long id) {
        return invitedUsers != null && invitedUsers.contains(id);
    }

    /**
     * Setzt das Veröffentlichungsdatum
     */
    public void setPublishedAt(@Nullable Date published) {
        this.publishedAt = APIDate.fromDate(published);
    }

    /**
     * Gibt die Anzahl an verfügbaren Teilnehmerplätzen zurück.
     *
     * @return Anzahl an verbleibenden Teilnehmerplätzen oder {@code -1} wenn die Anzahl nicht bekannt ist
     */
    @CanBeUnset
    public int getRemainingCount() {
        // Example: 10 invited and 3 participants gives 7. If either count is -1, the result is -1,
        // which computeStatus and isOpenForUser treat as ended or closed.
        if (invitedUsersCount != -1 && participantsCount != -1) {
            return invitedUsersCount - participantsCount;
        }

        return -1;
    }

    /**
     * Gibt an ob der Benutzer teilgenommen hat, d.h. ein Teilnahmedatum gesetzt ist oder
     * der Benutzer als Teilnehmer in {@link #participants} gelistet ist.
     *
     * @param userId Benutzer-ID
     * @return {@code true} wenn der Benutzer teilgenommen hat, sonst {@code false}
     */
    public boolean hasParticipant(long userId) {
        // Any non-null participatedAt returns true whatever the userId, because that date
        // describes the current user, not the id passed in.
        return participatedAt != null || (participants != null && participants.contains(userId));
    }

    /**
     * Setzt die Startzeit
     *
     * @param startTime Startzeit des Polls
     */
    public void setStartTime(@Nullable Date startTime) {
        this.startTime = APIDate.fromDate(startTime);
    }

    /**
     * Gibt an, ob der Poll beobachtet wird.
     *
     * @return {@code true} wenn der Poll beobachtet wird, sonst {@code false}
     */
    public boolean isWatched() {
        return watched == 1;
    }

    /**
     * Setzt den Status des Polls
     */
    public void setStatus(PollStatus status) {
        this.status = status;
    }

    /**
     * Setzt fest, ob der Poll beobachtet wird.
     *
     * @param watched {@code true} um den Poll zu beobachten, sonst {@code false}
     */
    public void setWatched(boolean watched) {
        setWatched((byte) (watched ? 1 : 0));
    }

    /**
     * Gibt true zurück, wenn der Poll offen ist.
     * Der Poll ist offen, wenn die Endzeit noch nicht erreicht ist und die Anzahl der verfügbaren Teilnehmerplätze größer als 0 ist
     * (bei schemaVersion 2 muss der Poll zudem veröffentlicht sein).
     *
     * @return {@code true} wenn der Poll gerade noch offen ist, sonst {@code false}
     */
    public boolean isOpen() {
        // Passing -1 skips the invitation check in isOpenForUser.
        return isOpenForUser(-1);
    }

    /**
     * Setzt fest, ob der Poll vom aktuell eingeloggten Benutzer erstellt wurde.
     *
     * @param yours {@code true} wenn der Poll dem aktuell eingeloggten Benutzer gehört, sonst {@code false}
     */
    public void setYours(boolean yours) {
        setYours((byte) (yours ? 1 : 0));
    }

    /**
     * Gibt den Namen des Polls zurück.
     *
     * @return Name des Polls oder {@code null} wenn der Name nicht bekannt ist
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Berechnet der Aktuellen Status
     */
    public PollStatus computeStatus() {

        // The order of the checks matters: draft wins over everything, and a poll that has not
        // started wins over ended. An unknown remaining count (-1) makes the poll ENDED. UNKNOWN,
        // for a start after the end, is only reached when the poll is neither ended nor not yet
        // started.
        Date now = new Date(System.currentTimeMillis());

        if (isDraft()) {
            return PollStatus.DRAFT;
        } else if (startTime != null && now.before(startTime)) {
            return PollStatus.NOT_YET_STARTED;
        } else if ((endTime != null && now.after(endTime)) || getRemainingCount() <= 0) {
            return PollStatus.ENDED;
        } else if (startTime != null && endTime != null && startTime.after(endTime)) {
            return PollStatus.UNKNOWN;
        } else {
            return PollStatus.ACTIVE;
        }
    }

    /**
     * Fügt eine neue Frage an diesem Poll an oder übernimmt deren Daten in die vorhandene Frage mit derselben ID.
     *
     * @param questionId ID der Frage
     * @param other      Frage
     */
    public void upsertQuestion(long questionId, Question other) {
        if (this.questions == null) this.questions = new ArrayList<>();

        // An existing question is updated in place, so the object other callers hold sees the new
        // values; other itself is only stored when no match exists.
        Question q = findQuestion(questionId);
        if (q == null) {
            this.questions.add(other);
        } else {
            q.setName(other.getName());
            q.setType(other.getType());
            q.setCreated(other.getCreated());
            q.setAnswerLimit(other.getAnswerLimit());
            q.setModified(other.getModified());
            q.setAnswers(other.getAnswers());
        }
    }

    @Override
    public int hashCode() {
        // Uses only id and companyId, with int truncation of both longs. equals is not overridden
        // here, so equal hashes do not imply equal Polls.
        int prime = 979;

        return (prime + (int) id) * 89 + (int) companyId;
    }

    /**
     * Gibt an ob der Poll für den angegebenen Benutzer offen ist.
     *
     * @param userId Benutzer-ID
     * @return {@code true} wenn der Benutzer an diesem Poll teilnehemen darf, sonst {@code false}
     */
    public boolean isOpenForUser(long userId) {
        // The poll is open only if every check passes. The invitation check applies only when the
        // invited list is known and a real userId is given.
        boolean openForUser = getRemainingCount() > 0;

        if (endTime != null)
            openForUser &= endTime.after(new Date());

        if (invitedUsers != null && userId != -1)
            openForUser &= isInvitedUser(userId);

        if (schemaVersion == 2) {
            openForUser &= publishedAt != null;
        }

        return openForUser;
    }

    /**
     * Gibt an ob der Poll vom aktuell eingeloggten Benutzer erstellt wurde.
     *
     * @return {@code true} wenn der Poll dem aktuell eingeloggten Benutzer gehört, sonst {@code false}
     */
    public boolean isYours() {
        return yours == 1;
    }

    /**
     * Vergleicht das Erstellungsdatum der Polls; Polls ohne Erstellungsdatum kommen vor Polls mit Datum, fehlt es bei beiden, werden die IDs verglichen.
     *
     * @param other anderer Poll
     * @return kleiner als 0 wenn der aktuelle Poll älter ist, 0 wenn der Poll zum selben Zeitpunkt erstellt wurde, größer als 0 wenn der aktuelle Poll neuer ist
     */
    @Override
    public int compareTo(@Nonnull Poll other) {
        // Polls without a creation date sort before dated ones; id order is used when both dates
        // are missing.
        if (created != null && other.created != null) {
            return created.compareTo(other.created);
        }
        if (created != null) return 1;
        if (other.created != null) return -1;

        return Longs.compare(this.id, other.id);
    }

    @Override
    public Poll copy() {
        return new Poll(this);
    }

    /**
     * Gibt die ID des Unternehmens zurück, an welchen der Poll gestellt wurde.
     *
     * @return Company-ID vom Unternehmen oder {@code -1} wenn die ID nicht bekannt ist
     */
    @CanBeUnset
    public long getCompanyId() {
        return companyId;
    }

    /**
     * Gibt den Ersteller zurück.
     *
     * @return Ersteller des Polls oder {@code null} wenn der Ersteller nicht bekannt ist
     */
    @Nullable
    public User getCreator() {
        return creator;
    }

    @Override
    public void mergeMissingFromOld(Poll other) {
        // Only sentinel values are filled in: -1 for counts and bytes, null for objects, UNSET for
        // status. startTime, endTime, publishedAt, participatedAt and inviteType are never taken
        // from the old poll. Lists are shared with the old poll, not copied.
        if (this.creatorId == -1L) this.creatorId = other.creatorId;
        if (this.creator == null) this.creator = other.creator;
        if (this.companyId == -1L) this.companyId = other.companyId;
        if (this.name == null) this.name = other.name;
        if (this.description == null) this.description = other.description;
        if (this.location == null) this.location = other.location;
        if (this.hiddenResults == -1)
            this.hiddenResults = other.hiddenResults;
        if (this.created == null) this.created = other.created;
        if (this.modified == null) this.modified = other.modified;
        if (this.watched == -1) this.watched = other.watched;
        if (this.invitedUsersCount == -1)
            this.invitedUsersCount = other.invitedUsersCount;
        if (this.participantsCount == -1)
            this.participantsCount = other.participantsCount;
        if (this.questions == null) this.questions = other.questions;
        if (this.invitedUsers == null) this.invitedUsers = other.invitedUsers;
        if (this.participants == null) this.participants = other.participants;
        if (this.status == PollStatus.UNSET) this.status = other.status;
        if (this.archived == -1) this.archived = other.archived;
        if (this.active == -1) this.active = other.active;
        if (this.yours == -1) this.yours = other.yours;
    }

    /**
     * Legt den Namen des Polls fest.
     *
     * @param name Name des Polls
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    /**
     * Entfernt die Angegebene Frage.
     *
     * @param question Frage
     */
    public void removeQuestion(@Nullable Question question) {
        if (question == null)
            return;

        // Creates an empty list even though nothing can be removed from it, so a later call to
        // getQuestions returns an empty list instead of null.
        if (this.questions == null) this.questions = new ArrayList<>();

        this.questions.remove(question);
    }

    public List<PollType> getPollTypes() {
        List<PollType> types = new ArrayList<>();

        if (isYours())
            types.add(PollType.YOURS);

        // Archived excludes ACTIVE, so a poll is listed under at most one of the two.
        if (isArchived()) {
            types.add(PollType.ARCHIVED);
        } else if (isActive()) {
            types.add(PollType.ACTIVE);
        }
        return types;
    }

    /**
     * Sucht nach der Frage mit der angegebenen ID.
     *
     * @param id ID der Frage
     * @return Gefundene Frage oder {@code null} wenn Frage nicht gefunden wurde oder Daten fehlen
     */
    @Nullable
    public Question findQuestion(long id) {
        if (this.questions == null || this.questions.isEmpty()) return null;

        for (Question q : questions) {
            // The comparison unboxes getId; the result depends on that value being non-null.
            if (q.getId() == id) return q;
        }

        return null;
    }

    /**
     * Legt fest, ob der Poll aktiv ist.
     *
     * @param active {@code true} wenn der Poll aktiv ist, sonst {@code false}
     */
    public void setActive(boolean active) {
        this.active = (byte) (active ? 1 : 0);
    }

    /**
     * Legt fest, ob sich der Poll im Archiv befindet.
     *
     * @param archived {@code true} wenn sich der Poll im Archiv befindet, sonst {@code false}
     */
    public void setArchived(boolean archived) {
        this.archived = (byte) (archived ? 1 : 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract Poll(Parcel) reads back.
        super.writeToParcel(dest, flags);
        dest.writeLong(creatorId);
        dest.writeLong(companyId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeByte(hiddenResults);
        dest.writeByte(watched);
        dest.writeByte(archived);
        dest.writeByte(active);
        dest.writeByte(yours);
        dest.writeInt(invitedUsersCount);
        dest.writeInt(participantsCount);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(startTime, flags);
        dest.writeParcelable(endTime, flags);
        dest.writeParcelable(created, flags);
        dest.writeParcelable(modified, flags);
        dest.writeParcelable(publishedAt, flags);
        dest.writeParcelable(participatedAt, flags);

        ParcelUtils.writeEnum(this.status, dest);
        ParcelUtils.writeEnum(this.inviteType, dest);
        ParcelUtils.writeList(this.questions, dest);
        ParcelUtils.writeList(this.invitedUsers, dest);
        ParcelUtils.writeList(this.participants, dest);
    }

}
