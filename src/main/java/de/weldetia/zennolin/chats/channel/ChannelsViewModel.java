/*
 * Loads two channel lists through the API connection: the recommended channels and the visible
 * channels. Each result is turned into row models of a matching item view type and published as a
 * Resource in its own MutableLiveData. CombinedLiveData2 listens to both and emits a Pair of their
 * latest states; getChannels returns it after starting both requests. Both requests use one
 * VisibleData built from the company id in Settings.
 */
package de.weldetia.zennolin.chats.channel;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.weldetia.zennolin.chats.channel_join.BaseChannelRowViewModel;
import de.weldetia.zennolin.chats.channel_join.ChannelRowViewModel;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.params.channel.VisibleData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelsViewModel extends ViewModel {

    private final MutableLiveData<Resource<List<BaseChannelRowViewModel>>> recommendedChannels;
    private final MutableLiveData<Resource<List<BaseChannelRowViewModel>>> visibleChannels;
    private final VisibleData visibleParams;
    private final CombinedLiveData2<Resource<List<BaseChannelRowViewModel>>, Resource<List<BaseChannelRowViewModel>>> combinedChannels;

    public ChannelsViewModel() {
        recommendedChannels = new MutableLiveData<>();
        visibleChannels = new MutableLiveData<>();
        // Built once from the company id read at construction, so every later reload sends the
        // same params.
        visibleParams = new VisibleData(Settings.getInstance().getCompanyProperties().getCompanyId());
        combinedChannels = new CombinedLiveData2<>(recommendedChannels, visibleChannels);
    }

    /**
     * Keeps the input order, with one row per channel, each of the given type; an empty input
     * gives an empty collection. The result is an ArrayList, which the casts to List below rely
     * on.
     */
    @NonNull
    public static Collection<BaseChannelRowViewModel> createRows(@NonNull Collection<Channel> channels,
                                                                 @NonNull BaseChannelRowViewModel.ItemViewType itemViewType) {
        Collection<BaseChannelRowViewModel> recommendedChannelRows = new ArrayList<>();
        for (Channel channel : channels) {
            ChannelRowViewModel channelRowViewModel = new ChannelRowViewModel(channel, itemViewType);
            recommendedChannelRows.add(channelRowViewModel);
        }
        return recommendedChannelRows;
    }

    private void onRecommendedLoaded(ArrayList<Channel> channels) {
        List<BaseChannelRowViewModel> recommendedChannelRows = (List<BaseChannelRowViewModel>) createRows(channels, BaseChannelRowViewModel.ItemViewType.ROW_RECOMMENDED);
        recommendedChannels.postValue(Resource.success(recommendedChannelRows));
    }

    /**
     * The recommended error carries no data, while the visible error uses
     * Resource.createMessageError with the error object. Both are also passed to
     * ComponentUtils.handleApiError.
     */
    private void onRecommendedError(de.weldetia.zennolin_api.model.connection.Error error) {
        recommendedChannels.postValue(Resource.error(null, error.getMessage()));
        ComponentUtils.handleApiError(error);
    }

    private void onVisibleLoaded(ArrayList<Channel> channels) {
        List<BaseChannelRowViewModel> visibleChannelRows = (List<BaseChannelRowViewModel>) createRows(channels, BaseChannelRowViewModel.ItemViewType.ROW_VISIBLE);
        visibleChannels.postValue(Resource.success(visibleChannelRows));
    }

    private void onVisibleError(de.weldetia.zennolin_api.model.connection.Error error) {
        visibleChannels.postValue(Resource.createMessageError(error, error.getMessage()));
        ComponentUtils.handleApiError(error);
    }

    /**
     * Each call starts both requests again and returns the same combined instance, so an observer
     * keeps one stream across reloads.
     */
    public CombinedLiveData2<Resource<List<BaseChannelRowViewModel>>, Resource<List<BaseChannelRowViewModel>>> getChannels() {
        loadRecommended();
        loadVisible();
        return combinedChannels;
    }

    public LiveData<Resource<List<BaseChannelRowViewModel>>> loadRecommended() {
        // postValue makes this callable from any thread. LiveData keeps only the last value posted
        // before the main thread runs, so a very fast result can replace the loading state before
        // it is seen.
        recommendedChannels.postValue(Resource.loading(null));
        ConnectionUtils.getConnection().getChannelConn().getRecommendedChannels(visibleParams, this::onRecommendedLoaded, this::onRecommendedError);
        return recommendedChannels;
    }

    public LiveData<Resource<List<BaseChannelRowViewModel>>> loadVisible() {
        visibleChannels.postValue(Resource.<List<BaseChannelRowViewModel>>loading());
        ConnectionUtils.getConnection().getChannelConn().getVisibleChannels(visibleParams, this::onVisibleLoaded, this::onVisibleError);
        return visibleChannels;
    }

    /**
     * A {@link MediatorLiveData} which listen on two other {@link LiveData} and broadcasts a value
     * for both at the same time.
     * @param <A> The type of the first {@link LiveData}
     * @param <B> The type of the second {@link LiveData}
     */
    public static class CombinedLiveData2<A, B> extends MediatorLiveData<Pair<A, B>> {

        /**
         * Latest non-null value seen from each source. Both start null, so the first pair emitted
         * has null in the slot whose source has not sent anything yet, e.g. (loading recommended,
         * null).
         */
        private A first;

        private B second;

        CombinedLiveData2(LiveData<A> firstLiveData, LiveData<B> secondLiveData){
            this.addSource(firstLiveData, this::setFirst);
            this.addSource(secondLiveData, this::setSecond);
        }

        /**
         * A null from the source leaves the stored field unchanged. However, the emitted pair uses
         * the incoming argument, which shadows the field, so that slot is null in this emission
         * while the other slot keeps its stored value.
         */
        private void setFirst(A first) {
            if (first != null) {
                this.first = first;
            }
            setValue(Pair.create(first, second));
        }

        /**
         * Same rule as setFirst with the slots swapped: the incoming argument fills the second
         * slot and the stored first value fills the other.
         */
        private void setSecond(B second) {
            if (second != null) {
                this.second = second;
            }
            setValue(Pair.create(first, second));
        }
    }
}
