/*
 * Exercises EventFilterImpl against real SharedPreferences under Robolectric. The tests cover the
 * defaults, the per-organisation channel selection, the company and private switches and single
 * channel switches. A final test drives the filter screen's ChannelRvAdapter and checks that its
 * checkboxes write through to the same filter. Each test builds a new filter in setUp and several
 * expect the defaults the first test asserts, so no stored switch may carry over from one test to
 * the next.
 */
package de.weldetia.calendar.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.domain.presenter.appointment.filter.FilterItemModel;
import de.weldetia.calendar.ui.appointment.filter.adapter.ChannelRvAdapter;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventFilterImplTest {

    /**
     * Both channels get 1 as their third argument, matching the organisation's id below. The
     * organisation lists news before sports, which is the order getEnabledChannels is expected to
     * return by default.
     */
    private final SCChannel news = new SCChannel(11, "news", 1);
    private final SCChannel sports = new SCChannel(12, "sports", 1);
    private final SCOrganisation organisation = new SCOrganisation(1, "org", Arrays.asList(news, sports));
    private EventFilterImpl filter;

    @Before
    public void setUp() {
        // The filter reads and writes the preferences it is handed, so later calls within a test
        // see what earlier calls stored.
        filter = new EventFilterImpl(RuntimeEnvironment.getApplication()
                .getSharedPreferences("CalendarPrefs", Context.MODE_PRIVATE));
    }

    /**
     * Every event gets the one shared organisation; with no channels passed, its channel list is
     * empty, as it is for the private and company events here.
     */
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
        // Passing false with a one-channel list marks the organisation as not wholly enabled but
        // keeps news as its selection. A channel event shows when any of its channels is selected,
        // so sports plus news is visible while sports alone is hidden.
        filter.setChannelsEnabled(false, organisation, Collections.singletonList(news));
        assertFalse(filter.isOrganisationEnabled(organisation));
        assertEquals(Collections.singletonList(news), filter.getEnabledChannels(organisation));
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, news)));
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, sports, news)));
        assertFalse(filter.isEventVisible(event(SCEventType.CHANNEL, sports)));
    }

    @Test
    public void companyEventsNeedTheGlobalSwitchOrTheirOrganisation() {
        // With the global company switch off, a company event shows only while its own
        // organisation is switched on, and turning that off hides it again.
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
        // The private switch has no effect on channel events.
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, news)));
    }

    @Test
    public void singleChannelSwitchesAreKeptPerOrganisation() {
        // Switching one channel on by itself leaves it as the organisation's only visible channel,
        // so news reads as hidden although nothing switched it off directly.
        filter.setChannelEnabled(true, sports);
        assertTrue(filter.isChannelVisible(organisation, sports));
        assertFalse(filter.isChannelVisible(organisation, news));
        filter.setChannelEnabled(false, sports);
        assertFalse(filter.isChannelVisible(organisation, sports));
    }

    /** The filter screen's channel list: unticking one channel under "all" hides that channel alone. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void unCheckingOneChannelUnderAllHidesItAlone() {
        // FilterItemModel is built through reflection from the organisation, true for its boolean
        // parameter, and the channels enabled at this point, which are both of them.
        FilterItemModel model = ReflectionHelpers.callConstructor(FilterItemModel.class,
                ClassParameter.from(SCOrganisation.class, organisation), ClassParameter.from(boolean.class, true),
                ClassParameter.from(List.class, filter.getEnabledChannels(organisation)));
        RecyclerView.Adapter adapter = new ChannelRvAdapter(model, filter);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        List<CheckBox> boxes = new ArrayList<>();
        // One row is created and bound per item without any layout pass; row 0 is the "all" entry
        // and rows 1 and 2 are news and sports, in the organisation's order.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(row, i);
            boxes.add((CheckBox) row.itemView);
        }
        // Unticking news must untick "all", leave sports ticked, and hide news events while sports
        // events stay visible.
        boxes.get(1).setChecked(false);
        assertFalse("all is unticked", boxes.get(0).isChecked());
        assertTrue("sports stays ticked", boxes.get(2).isChecked());
        assertFalse(filter.isEventVisible(event(SCEventType.CHANNEL, news)));
        assertTrue(filter.isEventVisible(event(SCEventType.CHANNEL, sports)));
    }

    @Test
    public void anEventThatCannotBeCheckedStaysVisible() {
        // Without an organisation the filter has no selection to consult, and the test expects the
        // event to be shown rather than hidden.
        SCEvent broken = event(SCEventType.CHANNEL, news);
        broken.setOrganisation(null);
        assertTrue(filter.isEventVisible(broken));
    }
}
