package de.weldetia.zennolin_api.model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Eine Frage bei einem {@link Poll}.
 * <p>
 * Eine Frage beinhaltet einige {@link Answer}s, von denen eine bestimmte Menge angekreuzt werden können (siehe {@link #answerLimit}).
 * Des weiteren hat eine Frage {@link Question#type einen Typ} und einen {@link Question#name Text}.
 */
public class Question extends ChangeableBaseModel<Question> {
    @Nullable
    private ArrayList<Answer> answers;
    @Nullable
    private String name;
    @Nullable
    private String type;
    @CanBeUnset
    private int answerLimit;
    @Nullable
    private APIDate created;
    @Nullable
    private APIDate modified;
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        public Question createFromParcel(Parcel pc) {
            return new Question(pc);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Erzeugt eine neue Frage.
     */
    public Question() {
    }

    /**
     * Erzeugt eine neue Frage anhand von Parcel Daten
     *
     * @param in Parcel Daten
     */
    public Question(Parcel in) {
        // The read order must mirror writeToParcel.
        super(in);
        name = in.readString();
        type = in.readString();
        answerLimit = in.readInt();
        created = in.readParcelable(APIDate.class.getClassLoader());
        modified = in.readParcelable(APIDate.class.getClassLoader());
        answers = ParcelUtils.readArrayList(Answer.class.getClassLoader(), in);
    }

    /**
     * Erzeugt eine neue Frage anhand von Json Daten
     *
     * @param json Json Daten
     */
    @Keep
    public Question(@Nonnull ServerJsonObject json) {
        super(json);
        name = json.optString("name");
        type = json.optString("type");
        // -1 marks a limit the server did not send; mergeMissingFromOld fills only that sentinel.
        answerLimit = json.optInt("answer_limit", -1);
        created = json.optDate("created");
        modified = json.optDate("modified");

        // Each parsed Answer is passed to linkAnswer together with this question, after
        // super(json) has set id.
        answers = json.optArrayList("answers", Answer.class, this::linkAnswer);
    }

    public Question(@Nonnull Question other) {
        super(other);
        name = other.name;
        type = other.type;
        answerLimit = other.answerLimit;
        created = other.created;
        modified = other.modified;
        // Shallow copy: the Answer objects are shared with the source question.
        answers = other.answers != null ? new ArrayList<>(other.answers) : null;
    }

    /**
     * Verlinkt die neue Antwort mit der Frage
     *
     * @param json   Json-Daten
     * @param answer Antwort
     */
    private void linkAnswer(ServerJsonObject json, Answer answer) {
        // Hands the id of the owning question to the answer, so id has to be set before the
        // answers are parsed.
        answer.setVotes(this.id);
    }

    @Override
    public void mergeMissingFromOld(Question old) {
        if (this.name == null) this.name = old.name;
        if (this.type == null) this.type = old.type;
        if (this.answerLimit == -1) this.answerLimit = old.answerLimit;
        if (this.created == null) this.created = old.created;
        if (this.modified == null) this.modified = old.modified;
        if (this.answers == null) this.answers = old.answers;
    }

    /**
     * Legt die Anzahl an Antworten fest, welche angekreuzt werden können
     *
     * @param answerLimit Anzahl an Antworten mit denen beantwortet werden kann
     */
    public void setAnswerLimit(int answerLimit) {
        this.answerLimit = answerLimit;
    }

    /**
     * Setzt die Antwortmöglichkeiten der Frage
     *
     * @param answers Antwortmöglichkeiten
     */
    public void setAnswers(@Nullable ArrayList<Answer> answers) {
        this.answers = answers;
    }

    /**
     * Setzt das Erstelldatum der Frage
     *
     * @param created Erstelldatum
     */
    public void setCreated(@Nullable Date created) {
        this.created = APIDate.fromDate(created);
    }

    /**
     * Setzt das Datum, wann die Frage zuletzt bearbeitet wurde
     *
     * @param modified Bearbeitungsdatum
     */
    public void setModified(@Nullable Date modified) {
        this.modified = APIDate.fromDate(modified);
    }

    /**
     * Setzt den Typ der Frage
     *
     * @param type Fragentyp
     */
    public void setType(@Nullable String type) {
        this.type = type;
    }

    @Override
    public Question copy() {
        return new Question(this);
    }

    /**
     * Gibt an, wie viele Antworten angekreuzt werden dürfen.
     *
     * @return Anzahl an Antworten oder {@code -1}
     */
    public int getAnswerLimit() {
        return answerLimit;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity is the id alone; Poll.isChanged and List.indexOf/remove rely on this. hashCode
        // is consistent with it.
        if (!(obj instanceof Question)) return false;

        Question other = (Question) obj;

        return other.id == this.id;
    }

    /**
     * Gibt die Antwortmöglichkeiten dieser Frage zurück
     */
    @Nullable
    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    /**
     * Gibt den Namen der Frage zurück
     *
     * @return Fragename
     */
    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getType() {
        return type;
    }

    /**
     * Gibt an, wann die Frage erstellt wurde.
     *
     * @return Zeit, wann die Frage erstellt wurde
     */
    @Nullable
    public Date getCreated() {
        return created;
    }

    @Nullable
    public Date getModified() {
        return modified;
    }

    /**
     * Gibt an, ob der Benutzer diese Frage beantwortet hat
     *
     * @param userId Zu prüfender Benutzer
     * @return {@code true} wenn der Benutzer die Frage beantwortet hat, sonst {@code false}
     */
    public boolean hasAnswer(long userId) {
        if (this.answers == null || this.answers.isEmpty()) return false;

        for (Answer a : this.answers) {
            if (a.containsUser(userId)) return true;
        }

        return false;
    }

    @Override
    public boolean isChanged(Question other) {
        boolean changed = false;

        // Fields are compared only when this side is non-null, so null here against a value there
        // counts as unchanged.
        if (this.name != null) {
            changed = !this.name.equals(other.name);
        }
        if (changed) return true;

        if (this.type != null) {
            changed = !this.type.equals(other.type);
        }
        if (changed) return true;

        if (this.answerLimit != other.answerLimit) return true;

        if (this.created != null) {
            changed = !this.created.equals(other.created);
        }
        if (changed) return true;

        if (this.modified != null) {
            changed = !this.modified.equals(other.modified);
        }
        if (changed) return true;

        // Any non-null answer list on the other question counts as a change, even when it matches
        // this one.
        return other.answers != null;

    }

    @Override
    public int hashCode() {

        // Only id feeds the hash, matching equals; a long id is truncated to int.
        int prime = 1991;

        return prime + (int) id;
    }

    /**
     * Setzt den Namen der Frage
     *
     * @param name Fragename
     */
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ParcelUtils.writeList must stay last to match Question(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(answerLimit);
        dest.writeParcelable(created, flags);
        dest.writeParcelable(modified, flags);
        ParcelUtils.writeList(this.answers, dest);
    }
}
