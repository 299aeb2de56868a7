/*
 * Shows the account's active devices in a swipe-to-refresh list and opens a bottom sheet with one
 * device's details, from which another device can be deactivated. Loading starts once after the
 * views are built, and again on each pull to refresh and each socket connect or disconnect event.
 * Every load goes to the account connection, and its callbacks are moved onto the UI thread
 * through GUIUtils.runOnUiThread before they touch the adapter, spinner or empty text. The
 * fragment subscribes to the socket event bus in onCreate and leaves it in onDestroy, so events
 * can arrive for the whole lifetime of the fragment, not only while its views exist.
 */
package de.weldetia.zennolin.fragments.settings.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.BaseObservable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.ActiveDevicesAdapter;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.ui_models.UIActiveDevice;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.DeviceTypeUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.params.account.DeactivateDeviceData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActiveDevicesFragment extends TopBarBaseFragment implements
    SwipeRefreshLayout.OnRefreshListener, ResourceActionBarInterface {

  private SwipeRefreshLayout refreshLayout;
  private TextView emptyView;
  private RecyclerView recyclerView;
  private ActiveDevicesAdapter adapter;
  /**
   * Handed to the adapter in initViews. A tap on a row and a tap on its details button both open
   * the same bottom sheet, and a long press does nothing.
   */
  private OnDeviceClickListener deviceClickListener = new OnDeviceClickListener() {
    @Override
    public void onItemClick(int position, @NonNull UIActiveDevice device) {
      showDeviceBottomSheet(device);
    }

    @Override
    public void onItemLongClick(int position, @NonNull UIActiveDevice device) {
    }

    @Override
    public void onDetailsClick(int position, @NonNull UIActiveDevice device) {
      showDeviceBottomSheet(device);
    }
  };

  /**
   * Builds a new dialog and layout on every call, so no state carries over between two sheets.
   * Without a context, when the fragment is detached, it returns before inflating anything. Each
   * text falls back to the "unknown" string when its value is null.
   */
  private void showDeviceBottomSheet(@NonNull final UIActiveDevice device) {
    if (getContext() == null) {
      return;
    }
    BottomSheetDialog dialog = new BottomSheetDialog(getContext());
    View bottomSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_active_devices, null);

    // The colours come from the application context rather than the dialog's themed context.
    int colorOnline = ContextCompat.getColor(App.getAppContext(), R.color.state_ok);
    int colorOffline = ContextCompat.getColor(App.getAppContext(), R.color.state_danger);
    int colorOwnDevice = ContextCompat.getColor(App.getAppContext(), R.color.background_link_share);

    String notAvailable = dialog.getContext().getString(R.string.unknown);

    TextView txtCurrentDevice = bottomSheet.findViewById(R.id.tv_current_device);
    TextView txtDeviceName = bottomSheet.findViewById(R.id.tv_device_name);
    TextView txtOnline = bottomSheet.findViewById(R.id.tv_online);
    TextView txtAuthenticatedAt = bottomSheet.findViewById(R.id.tv_authenticated);
    TextView txtExpiresAt = bottomSheet.findViewById(R.id.tv_login_expiry);
    TextView txtSeenAt = bottomSheet.findViewById(R.id.tv_last_active);
    TextView txtIp = bottomSheet.findViewById(R.id.tv_ip);
    TextView txtE2e = bottomSheet.findViewById(R.id.tv_e2e);
    TextView txtSocket = bottomSheet.findViewById(R.id.tv_socket_id);
    TextView txtCanNotDeactivate = bottomSheet.findViewById(R.id.tv_can_not_deactivate);
    Button btnDeactivate = bottomSheet.findViewById(R.id.button_deactivate);
    Group socketGroup = bottomSheet.findViewById(R.id.group_socket_id);
    ImageView imgDeviceType = bottomSheet.findViewById(R.id.iv_device);

    if (device.getName() != null) {
      txtDeviceName.setText(device.getName());
    } else {
      txtDeviceName.setText(notAvailable);
    }

    // Three cases: a null connection list shows "unknown" in the danger colour, an empty list
    // shows offline, and any entry shows online.
    if (device.getConnections() != null) {
      if (!device.getConnections().isEmpty()) {
        txtOnline.setText(R.string.online);
        txtOnline.setTextColor(colorOnline);
      } else {
        txtOnline.setText(R.string.offline);
        txtOnline.setTextColor(colorOffline);
      }
    } else {
      txtOnline.setText(notAvailable);
      txtOnline.setTextColor(colorOffline);
    }

    if (device.getLastLogin() != null) {
      txtAuthenticatedAt
          .setText(DateUtils.formatDateAndTime(txtAuthenticatedAt.getContext(), device.getLastLogin()));
    } else {
      txtAuthenticatedAt.setText(notAvailable);
    }
    if (device.getLease() != null) {
      txtExpiresAt.setText(DateUtils.formatDateAndTime(txtExpiresAt.getContext(), device.getLease()));
    } else {
      txtExpiresAt.setText(notAvailable);
    }
    if (device.getLastRequest() != null) {
      txtSeenAt.setText(DateUtils.formatDateAndTime(txtSeenAt.getContext(), device.getLastRequest()));
    } else {
      txtSeenAt.setText(notAvailable);
    }

    // An empty IP string is treated like a missing one, and the socket id below is handled the
    // same way.
    if (device.getIpAddress() != null && !device.getIpAddress().isEmpty()) {
      txtIp.setText(device.getIpAddress());
    } else {
      txtIp.setText(notAvailable);
    }

    if (device.isEncryption()) {
      txtE2e.setText(R.string.active);
      txtE2e.setTextColor(colorOnline);
    } else {
      txtE2e.setText(R.string.not_active);
      txtE2e.setTextColor(colorOffline);
    }

    if (device.getSocketId() != null && !device.getSocketId().isEmpty()) {
      txtSocket.setText(device.getSocketId());
    } else {
      txtSocket.setText(notAvailable);
    }

    // A null connection list or socket id counts as empty here. The group is hidden only when both
    // the connection list and the socket id are empty.
    socketGroup
        .setVisibility((device.getConnections() == null || device.getConnections().isEmpty())
            && (device.getSocketId() == null || device.getSocketId().isEmpty()) ? View.GONE : View.VISIBLE);
    imgDeviceType.setImageResource(DeviceTypeUtils.getDeviceIconSmall(device));

    // The icon gets the online tint only when the device has connections and also a non-empty
    // socket id. Connections with an empty socket id give the own-device tint, even though the
    // text above says online.
    if (device.getConnections() != null && !device.getConnections().isEmpty()
        && device.getSocketId() != null && !device.getSocketId().isEmpty()) {
      imgDeviceType.setColorFilter(colorOnline);
    } else {
      imgDeviceType.setColorFilter(colorOwnDevice);
    }

    // A device whose id matches this app's own device id is the current session, so
    // the deactivate button is hidden and a notice is shown instead.
    if (device.getDeviceId() != null && device.getDeviceId().equals(Settings.getInstance().getLoginInformation().getDeviceId())) {
      txtCurrentDevice.setVisibility(View.VISIBLE);
      btnDeactivate.setVisibility(View.GONE);
      txtCanNotDeactivate.setVisibility(View.VISIBLE);
    }

    // The sheet is dismissed as soon as the request is sent. The row is only removed later, when
    // the server's success callback arrives.
    btnDeactivate.setOnClickListener(v -> onDeactivateClicked(device, dialog, v));
    dialog.setContentView(bottomSheet);
    dialog.show();
  }

  private void onDeactivateClicked(UIActiveDevice device, BottomSheetDialog dialog, View v) {
    deactivateDevice(device);
    dialog.dismiss();
  }

  @Override
  public int getSwipeRefreshId() {
    return R.id.swipe_refresh;
  }

  @Override
  protected void initViews(@NonNull View view, @NonNull Context context) {
    refreshLayout = view.findViewById(R.id.swipe_refresh);
    emptyView = view.findViewById(R.id.tv_no_results);
    recyclerView = view.findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
        LinearLayoutManager.VERTICAL, false));
    recyclerView
        .addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), true));
    adapter = new ActiveDevicesAdapter(context, deviceClickListener);
    recyclerView.setAdapter(adapter);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));

    // Posting defers the first load until the refresh layout is attached, so the spinner can show.
    refreshLayout.post(this::refreshDevices);
  }

  /**
   * Setting the refreshing flag in code does not call the refresh listener, so the spinner is
   * shown by hand first and then onRefresh is called directly.
   */
  private void refreshDevices() {
    refreshLayout.setRefreshing(true);
    onRefresh();
  }

  @Override
  public void onRefresh() {
    loadDevices();
  }

  private void onLoadDevicesError(de.weldetia.zennolin_api.model.connection.Error error) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> showLoadError(error));
  }

  /**
   * On error the list keeps whatever it held before. The empty text is forced visible only when
   * nothing is listed.
   */
  private void showLoadError(de.weldetia.zennolin_api.model.connection.Error error) {
    ComponentUtils.handleApiError(error);
    if (adapter.getItemCount() <= 0) {
      emptyView.setVisibility(View.VISIBLE);
    }
    refreshLayout.setRefreshing(false);
  }

  /**
   * The devices arrive as a raw list from the API and are turned into UI models only once they
   * reach the UI thread.
   */
  private void onLoadDevicesSuccess(final ArrayList devices) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> onDevicesLoaded(devices));
  }

  /**
   * After the adapter gets the fresh models, getDevicesNotIn collects any adapter entries that are
   * not in the fresh list, and they are added back. For example, adapter rows A, B and C with a
   * fresh list of B and C would give [A]. The empty text is updated before that addition.
   */
  private void onDevicesLoaded(final ArrayList devices) {
    adapter.replaceItems(UIActiveDevice.fromDevices(devices));
    updateEmptyView();
    adapter.addItems(getDevicesNotIn(UIActiveDevice.fromDevices(devices)));
    refreshLayout.setRefreshing(false);

    // Half a second later, on the main looper, the list jumps back to its first row.
    new Handler(Looper.getMainLooper()).postDelayed(this::scrollToTop, 500);
  }

  private void scrollToTop() {
    recyclerView.scrollToPosition(0);
  }

  /**
   * When the fragment has no host activity, the error is dropped without being shown.
   */
  private void onDeactivateError(de.weldetia.zennolin_api.model.connection.Error error) {
    if (getHostActivity() == null) {
      return;
    }
    GUIUtils.showError(getHostActivity(), error);
  }

  /**
   * The boolean result is not looked at here: every call to this callback leads to the row being
   * removed on the UI thread.
   */
  private void onDeactivateSuccess(UIActiveDevice device, boolean success) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> onDeviceDeactivated(device));
  }

  /**
   * The adapter is matched by the same model instance that the bottom sheet was opened for.
   */
  private void onDeviceDeactivated(UIActiveDevice device) {
    Toast.makeText(getContext(), R.string.device_deactivated, Toast.LENGTH_SHORT).show();
    adapter.removeItem(device);
    updateEmptyView();
  }

  @Override
  public boolean shouldShowRefresh() {
    return true;
  }

  @Override
  public int getTitleRes() {
    return R.string.active_devices;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // eventbus register
    Socket.eventBus.register(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_active_devices, container, false);
  }

  @Override
  public void onDestroy() {
    // Guava's EventBus throws IllegalArgumentException when asked to unregister an object it does
    // not hold, so that case is only logged.
    super.onDestroy();
    try {
      // eventbus unregister
      Socket.eventBus.unregister(this);
    } catch (IllegalArgumentException e) {
      LogUtils.i(BaseFragment.TAG, "event bus unregister error", e);
    }
  }

  /**
   * Any device connecting to the account reloads the whole list rather than patching one row.
   */
  @Subscribe
  public void onDeviceConnected(final SocketEvents.DeviceConnectedEvent event) {
    loadDevices();
  }

  @Subscribe
  public void onDeviceDisconnected(final SocketEvents.DeviceDisconnectedEvent event) {
    loadDevices();
  }

  /**
   * load all connected devices
   */
  private void loadDevices() {
    // Asynchronous: the call returns at once, and exactly one of the two callbacks then reports
    // the result.
    BaseFragment.getConnection().getAccountConn().listActiveDevices(
        this::onLoadDevicesSuccess, this::onLoadDevicesError);
  }

  private void updateEmptyView() {
    emptyView.setVisibility(adapter.getItemCount() < 1 ? View.VISIBLE : View.GONE);
  }

  /**
   * Linear scan over the adapter's sorted list, checking each entry with contains on the given
   * collection, so matching relies on UIActiveDevice equality. The result keeps the adapter's
   * order.
   */
  private List<UIActiveDevice> getDevicesNotIn(Collection<UIActiveDevice> devices) {
    ArrayList<UIActiveDevice> ret = new ArrayList<>();
    SortedList<UIActiveDevice> userDevices = adapter.getItems();
    for (int i = 0; i < userDevices.size(); i++) {
      UIActiveDevice device = userDevices.get(i);
      if (!devices.contains(device)) {
        ret.add(device);
      }
    }
    return ret;
  }

  /**
   * The server identifies the device to deactivate by its device id.
   */
  private void deactivateDevice(final UIActiveDevice device) {
    // The server receives only this device id. The list and sheet are not changed until the
    // success callback runs.
    final String deviceId = device.getDeviceId();
    final DeactivateDeviceData deactivateData = new DeactivateDeviceData(deviceId);

    BaseFragment.getConnection().getAccountConn().deactivateDevice(deactivateData,
        (b) -> onDeactivateSuccess(device, b), error -> onDeactivateError(error));
  }

  /**
   * Implemented by the deviceClickListener field and called by ActiveDevicesAdapter, with the
   * adapter position and the row's model.
   */
  public interface OnDeviceClickListener {

    /**
     * Callback for registering item clicks.
     *
     * @param position Adapter position of the click event.
     * @param device The device that was clicked.
     */
    void onItemClick(int position, @NonNull UIActiveDevice device);

    /**
     * Callback for registering item long clicks.
     *
     * @param position Adapter position of the click event.
     * @param device The device that was clicked.
     */
    void onItemLongClick(int position, @NonNull UIActiveDevice device);

    /**
     * Callback for registering clicks on the details button.
     *
     * @param position Adapter position of the click event.
     * @param device The device that was clicked.
     */
    void onDetailsClick(int position, @NonNull UIActiveDevice device);

  }

  /**
   * Model of the active devices layout: the click listener of the floating button and the
   * visibility of the empty text.
   */
  public static class UIModel extends BaseObservable {

    /**
     * Stays null when none is passed in, and the getter then returns null to the layout.
     */
    private final View.OnClickListener fabClickListener;
    /**
     * Starts hidden until a caller sets another View visibility constant.
     */
    private int emptyTextVisibility = View.GONE;

    public UIModel(@Nullable View.OnClickListener fabClickListener) {
      this.fabClickListener = fabClickListener;
    }

    @Nullable
    public View.OnClickListener getFabClickListener() {
      return fabClickListener;
    }

    public int getEmptyTextVisibility() {
      return emptyTextVisibility;
    }

    public void setEmptyTextVisibility(int emptyTextVisibility) {
      this.emptyTextVisibility = emptyTextVisibility;
      // Tells data-binding observers to re-read this property, under the binding id passed here,
      // so the bound view updates.
      notifyPropertyChanged(541);
    }
  }
}
