/*
 * Loads two channel lists for the channel browser, recommended and visible, and exposes each one
 * as LiveData of Resource states. Each load posts a loading state and asks the channel connection,
 * using the shared VisibleData, for its list. On success the callback maps the Channel list to
 * ChannelRowViewModel rows tagged ROW_RECOMMENDED or ROW_VISIBLE; on failure it posts an error and
 * hands the error to ComponentUtils. combinedRows listens to both lists, so loadChannels starts
 * both requests and returns it for a caller that needs the two lists together.
 */
package de.weldetia.zennolin.chats.channels;

import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.weldetia.zennolin.chats.channels.join.BaseChannelRowViewModel;
import de.weldetia.zennolin.chats.channels.join.ChannelRowViewModel;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.params.channel.VisibleData;
import de.zennolin.messenger.settings.Settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelsViewModel extends ViewModel {

    /**
     * Emits a pair built from the latest changes of two sources.
     */
    public static class CombinedLiveData2<A, B> extends MediatorLiveData<Pair<A, B>> {

        /**
         * Last non-null values seen from each source; a null update never overwrites them.
         */
        private A a;
        private B b;

        CombinedLiveData2(LiveData<A> a, LiveData<B> b) {
            // Both sources are registered in the constructor, so every later change of either list
            // reaches this mediator while it is observed.
            addSource(a, this::onFirstChanged);
            addSource(b, this::onSecondChanged);
        }

        private void onFirstChanged(@Nullable A a) {
            if (a != null) {
                this.a = a;
            }
            // The pair uses the incoming a, not the field, so a null update yields a pair whose
            // first is null, next to the last stored b; before b has ever changed, second is null
            // as well.
            r(Pair.create(a, b));
        }

        private void onSecondChanged(@Nullable B b) {
            if (b != null) {
                this.b = b;
            }
            // Mirror of onFirstChanged: the incoming b, possibly null, is paired with the last
            // stored a.
            r(Pair.create(a, b));
        }
    }

    private final MutableLiveData<Resource<List<BaseChannelRowViewModel>>> recommendedRows = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<BaseChannelRowViewModel>>> visibleRows = new MutableLiveData<>();

    /**
     * Built once per view model from the company id and passed to both channel requests.
     */
    private final VisibleData visibleData = new VisibleData(Settings.getInstance().getCompanySettings().getCompanyId());

    /**
     * Must come after the two source fields, since it takes them as its sources when it is
     * constructed.
     */
    private final CombinedLiveData2<Resource<List<BaseChannelRowViewModel>>, Resource<List<BaseChannelRowViewModel>>> combinedRows = new CombinedLiveData2<>(recommendedRows, visibleRows);

    /**
     * Wraps each channel in its own ChannelRowViewModel with the given row type, keeping iteration
     * order; an empty input gives an empty collection. The result is an ArrayList, which is why
     * the callers can cast it to List.
     */
    public static Collection<BaseChannelRowViewModel> toRowViewModels(Collection<Channel> channels, BaseChannelRowViewModel.ItemViewType itemViewType) {
        Collection<BaseChannelRowViewModel> rows = new ArrayList<>();
        for (Channel channel : channels) {
            rows.add(new ChannelRowViewModel(channel, itemViewType));
        }

        return rows;
    }

    private void onRecommendedChannels(ArrayList<Channel> channelArrayList) {
        List<BaseChannelRowViewModel> rows = (List<BaseChannelRowViewModel>) toRowViewModels(channelArrayList, BaseChannelRowViewModel.ItemViewType.ROW_RECOMMENDED);
        recommendedRows.postValue(Resource.success(rows));
    }

    private void onRecommendedError(Error error) {
        // The recommended error carries only the error code, whereas onVisibleError also passes
        // the Error itself as cause.
        recommendedRows.postValue(Resource.error(error.getErrorCode()));
        ComponentUtils.handleError(error);
    }

    private void onVisibleChannels(ArrayList<Channel> channelArrayList) {
        List<BaseChannelRowViewModel> rows = (List<BaseChannelRowViewModel>) toRowViewModels(channelArrayList, BaseChannelRowViewModel.ItemViewType.ROW_VISIBLE);
        visibleRows.postValue(Resource.success(rows));
    }

    private void onVisibleError(Error error) {
        visibleRows.postValue(Resource.errorWithCause(error, error.getErrorCode()));
        ComponentUtils.handleError(error);
    }

    public CombinedLiveData2<Resource<List<BaseChannelRowViewModel>>, Resource<List<BaseChannelRowViewModel>>> loadChannels() {
        loadRecommendedChannels();
        loadVisibleChannels();

        return combinedRows;
    }

    public LiveData<Resource<List<BaseChannelRowViewModel>>> loadRecommendedChannels() {
        // postValue rather than setValue, so it may be called from any thread; the loading state
        // is replaced by whichever callback posts next.
        recommendedRows.postValue(Resource.loading(null));

        ConnectionUtils.getConnection().getChannelConn().getRecommendedChannels(visibleData,
                this::onRecommendedChannels,
                this::onRecommendedError
        );

        return recommendedRows;
    }

    public LiveData<Resource<List<BaseChannelRowViewModel>>> loadVisibleChannels() {
        visibleRows.postValue(Resource.loading());

        ConnectionUtils.getConnection().getChannelConn().getVisibleChannels(visibleData,
                this::onVisibleChannels,
                this::onVisibleError
        );

        return visibleRows;
    }
}
