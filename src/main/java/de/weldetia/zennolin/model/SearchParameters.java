/*
 * Holds the filters of a message search (query text, chat id, user id, optional chat type and an
 * optional date range) and carries them across a Parcel. Missing values are written as markers, -1
 * for an absent date and an empty string for an absent chat type, and turned back into null when
 * read.
 */
package de.weldetia.zennolin.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Date;

public class SearchParameters implements Parcelable {
    public static final Parcelable.Creator<SearchParameters> CREATOR = new Parcelable.Creator<SearchParameters>() {
        public SearchParameters createFromParcel(Parcel in) {
            return new SearchParameters(in);
        }

        public SearchParameters[] newArray(int size) {
            return new SearchParameters[size];
        }
    };
    private String query = "";
    private long userId;
    private long chatId;
    @Nullable
    private ChatType chatType;
    @Nullable
    private Date fromDate;
    @Nullable
    private Date toDate;

    /**
     * Reads in writeToParcel's order: query, userId, chatId, from date, to date, chat type. A real
     * date of exactly -1 ms would come back as null.
     */
    protected SearchParameters(Parcel parcel) {
        query = parcel.readString();
        userId = parcel.readLong();
        chatId = parcel.readLong();
        long fromDate = parcel.readLong();
        this.fromDate = fromDate == -1 ? null : new Date(fromDate);
        long toDate = parcel.readLong();
        this.toDate = toDate == -1 ? null : new Date(toDate);
        String chatType = parcel.readString();
        // Empty text means no chat type; otherwise the type is looked up with findByKey using the
        // text written by getText.
        this.chatType = chatType.isEmpty() ? null : ChatType.findByKey(chatType);
    }

    public SearchParameters() {
    }

    public SearchParameters(String query, long chatId, long userId, @Nullable ChatType chatType, @Nullable Date fromDate, @Nullable Date toDate) {
        // Takes chatId before userId, the reverse of the order used in the parcel.
        setParameters(query, chatId, userId, chatType);

        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Nullable
    public ChatType getChatType() {
        return chatType;
    }

    public void setParameters(String query, long chatId, long userId, @Nullable ChatType chatType) {
        this.query = query;
        this.chatId = chatId;
        this.userId = userId;
        this.chatType = chatType;
    }

    public long getChatId() {
        return chatId;
    }

    public long getUserId() {
        return userId;
    }

    @Nullable
    public Date getToDate() {
        return toDate;
    }

    public void setToDate(@Nullable Date to) {
        this.toDate = to;
    }

    public String getQuery() {
        return query;
    }

    @Nullable
    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(@Nullable Date from) {
        this.fromDate = from;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeLong(userId);
        dest.writeLong(chatId);
        // Dates are written as epoch milliseconds.
        dest.writeLong(fromDate != null ? fromDate.getTime() : -1);
        dest.writeLong(toDate != null ? toDate.getTime() : -1);
        dest.writeString(chatType != null ? chatType.getText() : "");
    }
}
