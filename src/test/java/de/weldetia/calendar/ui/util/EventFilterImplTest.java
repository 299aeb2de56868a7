package de.weldetia.calendar.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import de.weldetia.calendar.entity.SCChannel;
import de.weldetia.calendar.entity.SCEvent;
import de.weldetia.calendar.entity.SCEventType;
import de.weldetia.calendar.entity.SCOrganisation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventFilterImplTest {

    private final SCChannel news = new SCChannel(11, "news", 1);
    private final SCChannel sports = new SCChannel(12, "sports", 1);
    private final SCOrganisation organisation = new SCOrganisation(1, "org", Arrays.asList(news, sports));
    private EventFilterImpl filter;

    @Before
    public void setUp() {
        filter = new EventFilterImpl(RuntimeEnvironment.getApplication()
                .getSharedPreferences("CalendarPrefs", Context.MODE_PRIVATE));
    }

    private SCEvent event(SCEventType type, SCChannel... channels) {
        SCEvent event = new SCEvent();
        event.setType(type);
        event.setOrganisation(organisation);
        event.setChannels(Arrays.asList(channels));
        return event;
    }

    @Test
    public void everythingIsShownUntilTurnedOff() {
        assertTrue(filter.isShowPrivate());
        assertTrue(filter.isShowCompany());
        assertTrue(filter.isOrganisationEnabled(organisation));
        assertEquals(Arrays.asList(news, sports), filter.getEnabledChannels(organisation));
        assertTrue(filter.isEventVisible(event(SCEventType.PRIVATE)));
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, sports)));
        assertTrue(filter.isEventVisible(event(SCEventType.COMPANY)));
    }

    @Test
    public void channelEventsFollowTheOrganisationsChannelSelection() {
        filter.setChannelsEnabled(false, organisation, Collections.singletonList(news));
        assertFalse(filter.isOrganisationEnabled(organisation));
        assertEquals(Collections.singletonList(news), filter.getEnabledChannels(organisation));
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, news)));
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, sports, news)));
        assertFalse(filter.isEventVisible(event(SCEventType.CHANNEL, sports)));
    }

    @Test
    public void companyEventsNeedTheGlobalSwitchOrTheirOrganisation() {
        filter.setShowCompany(false);
        assertFalse(filter.isEventVisible(event(SCEventType.COMPANY)));
        filter.setOrganisationEnabled(true, organisation);
        assertTrue(filter.isOrganisationVisible(organisation));
        assertTrue(filter.isEventVisible(event(SCEventType.COMPANY)));
        filter.setOrganisationEnabled(false, organisation);
        assertFalse(filter.isEventVisible(event(SCEventType.COMPANY)));
    }

    @Test
    public void privateEventsAreHiddenByTheirSwitch() {
        filter.setShowPrivate(false);
        assertFalse(filter.isEventVisible(event(SCEventType.PRIVATE)));
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, news)));
    }

    @Test
    public void singleChannelSwitchesAreKeptPerOrganisation() {
        filter.setChannelEnabled(true, sports);
        assertTrue(filter.isChannelVisible(organisation, sports));
        assertFalse(filter.isChannelVisible(organisation, news));
        filter.setChannelEnabled(false, sports);
        assertFalse(filter.isChannelVisible(organisation, sports));
    }

    @Test
    public void anEventThatCannotBeCheckedStaysVisible() {
        SCEvent broken = event(SCEventType.CHANNEL, news);
        broken.setOrganisation(null);
        assertTrue(filter.isEventVisible(broken));
    }
}
