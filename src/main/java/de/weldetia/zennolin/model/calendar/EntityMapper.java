/*
 * Turns API events into SCEvent objects for the calendar. It fetches creator users and companies
 * from the user and company data managers, and resolves each company's channels from an index
 * built once in the constructor. convertEvent is the main path: it copies plain fields itself and
 * hands nested parts to convertEventType, convertEventRepeat, convertUser, convertCompany,
 * convertChannel and convertInvitation. The to* methods convert enums the other way and return
 * UNSET for a null input. Missing dates become -1 throughout.
 */
package de.weldetia.zennolin.model.calendar;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCEventRepeat;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCInvitation;
import de.weldetia.calendar.entity.SCOrganisation;
import de.weldetia.calendar.entity.SCRespondStatus;
import de.weldetia.calendar.entity.SCUser;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.enums.EventRepeat;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.events.ChannelInvitation;
import de.weldetia.zennolin_api.model.events.Event;
import de.weldetia.zennolin_api.model.events.UserInvitation;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts zennolin API models (events, channels, companies, users) into calendar entities and
 * maps calendar enums back to API enums. Channel lookups come from a snapshot taken at
 * construction, so channels loaded later are not seen by this instance.
 */
public class EntityMapper {

    /**
     * Replaced in the constructor by the chat data manager's database map and read only while
     * building channelsByCompany.
     */
    private Map<Long, Channel> channels = new HashMap<>();
    // Company id to channels
    private Map<Long, List<Channel>> channelsByCompany = new HashMap<>();

    /**
     * Builds the company-to-channels index in two passes: first an empty list for every company
     * the company data manager returns, then each channel is added to its company's list. The
     * first pass must come first, because a channel whose company id has no list is dropped. For
     * example, with companies 1 and 2, a channel of company 3 appears in no organisation.
     */
    @SuppressLint("UseSparseArrays")
    public EntityMapper() {
        List<Company> companies = CompanyDataManager.INSTANCE.getCompaniesArray();
        channels = ChatDataManager.INSTANCE.getAllChannelsFromDBAsMap(true);

        for (Company company : companies) {
            channelsByCompany.put(company.getId(), new ArrayList<>());
        }

        for (Map.Entry<Long, Channel> entry : channels.entrySet()) {
            List<Channel> companyChannels = channelsByCompany.get(entry.getValue().getCompanyId());
            if (companyChannels != null) {
                companyChannels.add(entry.getValue());
            }
        }
    }

    private Map<Long, List<Channel>> getChannelsByCompany() {
        return channelsByCompany;
    }


    /**
     * Maps repeat values one to one; UNKNOWN and any value not listed become
     * SCEventRepeat.UNKNOWN. A null argument makes the switch throw NullPointerException.
     */
    private SCEventRepeat convertEventRepeat(@NonNull EventRepeat eventRepeat) {
        switch (eventRepeat) {
            case NONE:
                return SCEventRepeat.NONE;
            case DAILY:
                return SCEventRepeat.DAILY;
            case WEEKLY:
                return SCEventRepeat.WEEKLY;
            case MONTHLY:
                return SCEventRepeat.MONTHLY ;
            case YEARLY:
                return SCEventRepeat.YEARLY;
            case UNKNOWN:
            default:
                return SCEventRepeat.UNKNOWN;
        }
    }

    /**
     * UNKNOWN and any unlisted type fall back to PRIVATE, so toEventType turns such an event back
     * into PERSONAL rather than UNKNOWN.
     */
    private SCEventType convertEventType(@NonNull EventType eventType) {
        switch (eventType) {
            case PERSONAL:
                return SCEventType.PRIVATE;
            case CHANNEL:
                return SCEventType.CHANNEL;
            case COMPANY:
                return SCEventType.COMPANY;
            case UNKNOWN:
            default:
                return SCEventType.PRIVATE;
        }
    }

    /**
     * The inviter or invited user comes out null when the matching API user is null, because
     * convertUser passes null through.
     */
    private SCInvitation convertInvitation(@NonNull UserInvitation i) {
        SCUser inviter = convertUser(i.getInviter());
        SCUser invited = convertUser(i.getUser());

        // -1 marks a missing sent or response time, matching the -1 convertEvent uses for missing
        // dates.
        long sentDate = -1;
        long responseDate = -1;

        if (i.getCreated() != null) {
            sentDate = i.getCreated().getTime();
        }

        if (i.getResponded() != null) {
            responseDate = i.getResponded().getTime();
        }

        // Starts as PENDING so that every status other than ACCEPTED or DECLINED stays pending;
        // DECLINED is renamed to REJECTED.
        SCInvitation.SCInvitationType scInvitationStatus = SCInvitation.SCInvitationType.PENDING;

        switch (i.getStatus()) {
            case ACCEPTED: scInvitationStatus = SCInvitation.SCInvitationType.ACCEPTED; break;
            case DECLINED: scInvitationStatus = SCInvitation.SCInvitationType.REJECTED; break;
            default:
                break;
        }

        SCInvitation invitation = new SCInvitation(inviter, invited, scInvitationStatus);
        invitation.setSentTime(sentDate);
        invitation.setRespondedTime(responseDate);

        return invitation;
    }


    /**
     * Returns null for a null channel, so callers that add the result to a list can end up with
     * null entries.
     */
    @Nullable
    public SCChannel convertChannel(@Nullable Channel channel) {
        if (channel == null) {
            return null;
        }

        SCChannel scchannel;
        long id = channel.getId();
        String name = channel.getName();
        long companyId = channel.getCompanyId();

        // The writable flag is only known from a membership; without one the three-argument
        // constructor is used.
        if (channel.getMembership() != null) {
            scchannel =  new SCChannel(id, name, companyId, channel.getMembership().isWritable());
        } else {
            scchannel =  new SCChannel(id, name, companyId);
        }

        return scchannel;
    }

    /**
     * Reads the constructor's snapshot, so a company missing from it or without channels gets an
     * empty channel list.
     */
    @Nullable
    public SCOrganisation convertCompany(@NonNull Company company) {
        long id = company.getId();
        String name = company.getName();

        List<SCChannel> scChannels = new ArrayList<>();
        List<Channel> channels = getChannelsByCompany().get(id);

        if (channels != null) {
            for (Channel ch : channels) {
                scChannels.add(convertChannel(ch));
            }
        }

        return new SCOrganisation(id, name, scChannels);
    }

    /**
     * Each nullable date becomes epoch milliseconds or -1. The integer flags deleted, allday and
     * createdDst count as true only when exactly 1, and pinned is taken from createdDst.
     */
    @Nullable
    public SCEvent convertEvent(@NonNull Event event) {
        SCEvent scEvent = new SCEvent();
        scEvent.setId(event.getId());
        scEvent.setType(convertEventType(event.getType()));
        scEvent.setRepeat(convertEventRepeat(event.getRepeat()));
        scEvent.setStart(event.getStart() != null ? event.getStart().getTime() : -1);
        scEvent.setEnd(event.getEnd() != null ? event.getEnd().getTime() : -1);
        scEvent.setName(event.getName());
        scEvent.setDescription(event.getDescription());
        scEvent.setLocation(event.getLocation());
        scEvent.setDeleted(event.getDeleted() == 1);
        scEvent.setAllDay(event.getAllday() == 1);
        scEvent.setRepeatEnd(event.getRepeatEnd() != null ? event.getRepeatEnd().getTime() : -1);
        scEvent.setLastModified(event.getLastModified() != null ? event.getLastModified().getTime() : -1);
        scEvent.setCreated(event.getCreated() != null ? event.getCreated().getTime() : -1);
        scEvent.setModifier(convertUser(event.getModifier()));
        scEvent.setPinned(event.getCreatedDst() == 1);

        // The creator is looked up by id in the user data manager; if that user is not known
        // locally, the creator is left null.
        long creatorId = event.getCreatorId();
        User user = UserDataManager.getInstance().getUser(creatorId);

        scEvent.setCreator(user != null ? convertUser(user) : null);
        scEvent.setSynced(creatorId == event.getCreatorId());

        // The organisation is only set when the company id resolves to a known company.
        Company company = CompanyDataManager.INSTANCE.getCompany(event.getCompanyId());
        if (company != null) {
            scEvent.setOrganisation(convertCompany(company));
        }

        List<SCChannel> scChannels = new ArrayList<>();

        // A channel invitation whose channel is null adds a null entry here.
        for (ChannelInvitation channelInvitation : event.getChannelInvitations()) {
            scChannels.add(convertChannel(channelInvitation.getChannel()));
        }

        scEvent.setChannels(scChannels);

        List<SCInvitation> invitedUsers = new ArrayList<>();

        for (UserInvitation userInvitation : event.getUserInvitations()) {
            invitedUsers.add(convertInvitation(userInvitation));
        }

        scEvent.setInvitedUsers(invitedUsers);

        return scEvent;
    }

    /**
     * Null maps to UNSET, kept apart from UNKNOWN, which covers UNKNOWN and any unlisted repeat
     * value.
     */
    public EventRepeat toEventRepeat(@Nullable SCEventRepeat scEventRepeat) {
        if (scEventRepeat == null) {
            return EventRepeat.UNSET;
        }

        switch (scEventRepeat) {
            case NONE:
                return EventRepeat.NONE;
            case DAILY:
                return EventRepeat.DAILY;
            case WEEKLY:
                return EventRepeat.WEEKLY;
            case MONTHLY:
                return EventRepeat.MONTHLY ;
            case YEARLY:
                return EventRepeat.YEARLY;
            case UNKNOWN:
            default:
                return EventRepeat.UNKNOWN;
        }
    }

    /**
     * Null becomes UNSET; any SCEventType other than PRIVATE, CHANNEL and COMPANY becomes UNKNOWN.
     */
    public EventType toEventType(@Nullable SCEventType scEventType) {
        if (scEventType == null) {
            return EventType.UNSET;
        }

        switch (scEventType) {
            case PRIVATE:
                return EventType.PERSONAL;
            case CHANNEL:
                return EventType.CHANNEL;
            case COMPANY:
                return EventType.COMPANY;
            default:
                return EventType.UNKNOWN;
        }
    }

    /**
     * Only ACCEPTED and DECLINED carry over; any other status becomes UNKNOWN, and null becomes
     * UNSET.
     */
    public RespondStatus toRespondStatus(@Nullable SCRespondStatus scRespondStatus) {
        if (scRespondStatus == null) {
            return RespondStatus.UNSET;
        }

        switch (scRespondStatus) {
            case ACCEPTED:
                return RespondStatus.ACCEPTED;
            case DECLINED:
                return RespondStatus.DECLINED;
            default:
                return RespondStatus.UNKNOWN;
        }
    }

    /**
     * Null in gives null out, so inviters, invited users, modifiers and creators can be passed
     * straight through.
     */
    public SCUser convertUser(@Nullable User user) {
        if (user == null) {
            return null;
        }

        long id = user.getId();
        String firstName = user.getFirstName();
        String lastName = user.getLastName();
        String pictureUrl = user.getImage();

        return new SCUser(id, firstName, lastName, pictureUrl);
    }
}
