/*
 * Holds the id, display name and account name of one device calendar row as the provider query
 * reads it; only the id and account name have getters, and toString prints all three.
 */
package de.weldetia.calendar.ui.extern_calendar;

public class GoogleCalendar {
    private long id;
    private String displayName;
    private String accountName;

    public GoogleCalendar(long id, String displayName, String accountName) {
        this.id = id;
        this.displayName = displayName;
        this.accountName = accountName;
    }

    public String getAccountName() {  return accountName; }
    public long getId() { return id; }

    @Override
    public String toString() {
        return "GoogleCalendar{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                ", accountName='" + accountName + '\'' +
                '}';
    }
}
