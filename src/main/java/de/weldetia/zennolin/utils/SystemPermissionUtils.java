/*
 * Checks, requests and handles the results of Android runtime permissions for camera, microphone,
 * storage and location, and shows dialogs that explain a refusal. Each request method builds a
 * list of the permissions still missing through addIfNotGranted and passes it to
 * requestPermissions with a request code. onRequestPermissionsResult later branches on that same
 * code, merges the returned results into a map, re-checks the live grant state, and continues into
 * a ComponentUtils action such as picking a file, recording audio, starting the camera or sending
 * a location. So a request code chosen by a request method decides which follow-up runs, and the
 * two must stay matched. The members in the final region only delegate to the methods above, or do
 * small checks of their own.
 */
package de.weldetia.zennolin.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers; the one static field is the log tag.
 */
public class SystemPermissionUtils {
    /**
     * Tag passed to every LogUtils call in this class.
     */
    private static String logTag = "SystemPermissionUtils";

    /**
     * Adds toCheck to toRequest when it is not granted and returns
     * shouldShowRequestPermissionRationale for it; returns true when it is already granted. A
     * false result therefore means the permission is missing and the system advises no rationale,
     * which callers only log. Order of calls decides order in the request array: with WRITE
     * granted and READ missing, toRequest ends as [READ].
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean addIfNotGranted(final Activity target, final List<String> toRequest, final String toCheck) {
        if (target.checkSelfPermission(toCheck) != PackageManager.PERMISSION_GRANTED) {
            toRequest.add(toCheck);
            return target.shouldShowRequestPermissionRationale(toCheck);
        } else {
            return true;
        }
    }

    /**
     * checkCallingOrSelfPermission checks this app's own grant when not called while handling
     * another process's IPC.
     */
    public static boolean hasCameraPermission(final Context target) {
        return target.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when both write and read external storage are granted.
     */
    public static boolean hasStoragePermission(final Context target) {
        return hasWriteStoragePermission(target) && hasReadStoragePermission(target);
    }

    /**
     * A requestCode of -1 means check only; any other value also starts a request under that code.
     * The result reflects the state before any request, so a false return means the answer arrives
     * later through onRequestPermissionsResult.
     */
    public static boolean checkLocationPermission(Activity activity, int requestCode) {
        boolean result = activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!result && requestCode != -1) {
            requestLocationPermission(activity, requestCode);
        }
        return result;
    }

    public static boolean checkLocationPermissionForMap(Activity activity, boolean request) {
        // 992 is the code whose result onRequestPermissionsResult answers by sending the location;
        // request=false maps to -1, so no request is shown.
        int requestCode = request ? 992 : -1;
        return checkLocationPermission(activity, requestCode);
    }

    public static boolean checkLocationPermissionWithRationale(Activity activity, boolean request) {
        boolean result = activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // Requests under the fixed code 993 instead of a caller-supplied one.
        if (!result && request) {
            requestLocationPermissionWithFixedCode(activity);
        }
        return result;
    }

    private static boolean hasReadStoragePermission(final Context target) {
        return target.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasRecordAudioPermission(final Context target) {
        return target.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAudioAndCameraPermission(Context context) {
        boolean hasAudioPermission = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean hasVideoPermission = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        return hasAudioPermission && hasVideoPermission;
    }

    private static boolean hasWriteStoragePermission(final Context target) {
        return target.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must be called from the activity's own result callback with the arrays it received. Each
     * branch seeds a map with GRANTED for the permissions it expects and then overwrites entries
     * from the results, so a permission left out of the request because it was already granted
     * still counts as granted. The loop reads grantResults at each index of permissions, so the
     * two arrays must be parallel and of equal length.
     */
    public static void onRequestPermissionsResult(BaseActivity target, final int requestCode, final @NonNull String permissions[], final @NonNull int[] grantResults, final ComponentUtils.FileTarget fileTarget) {
        switch (requestCode) {
            // Storage plus camera: a denial of any of the three only shows a toast; no action
            // follows a grant.
            case 124:
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the storage and camera permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    // Example: permissions=[READ], grantResults=[DENIED] leaves WRITE and CAMERA
                    // at their seeded GRANTED and sets READ to DENIED, so the toast is shown.
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for all three permissions
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(target, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both storage codes share one handler, which tells them apart again to pick the
            // follow-up action.
            case 496:
            case 497:
                handleStoragePermissionResult(target, requestCode, permissions, grantResults, fileTarget);
                break;

            // Result of requestRecordAudioPermission; a grant leads to audio recording for
            // fileTarget.
            case 1984:
                Map<String, Integer> perms2 = new HashMap<>();
                // Initialize the map with the audio permission
                perms2.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms2.put(permissions[i], grantResults[i]);
                }
                // Check for the audio permission
                if (perms2.get(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Checks the live system state again, since an empty result array leaves the
                    // seeded GRANTED in the map and would otherwise start recording without the
                    // permission.
                    if (hasRecordAudioPermission(target)) {
                        ComponentUtils.recordAudio(target, fileTarget);
                    }
                } else {
                    LogUtils.d(logTag, "Some Permission is Denied");
                }
                break;

            // Camera only; a grant starts the camera for fileTarget.
            case 248:
                Map<String, Integer> perms3 = new HashMap<>();
                // Initialize the map with the camera permission
                perms3.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms3.put(permissions[i], grantResults[i]);
                }
                // Check for the camera permission
                if (perms3.get(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    // Returning here ends the method, just as break would, since nothing follows
                    // the switch.
                    if (!hasCameraPermission(target)) {
                        return;
                    }
                    ComponentUtils.startCamera(target, fileTarget);
                } else {
                    LogUtils.d(logTag, "Some Permission is Denied");
                }
                break;

            // Camera and microphone together, as asked by requestCameraAndAudioPermission; both
            // must be granted, both in the results and in the live state, before the camera
            // starts.
            case 249:
                Map<String, Integer> perms4 = new HashMap<>();
                // Initialize the map with both permissions
                perms4.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms4.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms4.put(permissions[i], grantResults[i]);
                }
                // Check for both permissions
                if (perms4.get(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && perms4.get(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (!hasAudioAndCameraPermission(target)) {
                        return;
                    }
                    ComponentUtils.startCamera(target, fileTarget);
                } else {
                    LogUtils.d(logTag, "Some Permission is Denied");
                }
                break;

            // Result of a request made under 992; the location is sent only when both location
            // permissions are granted in the results and checkLocationPermissionForMap, with
            // request=false, confirms them without asking again.
            case 992:
                if (isLocationPermissionGranted(requestCode, permissions, grantResults)) {
                    if (checkLocationPermissionForMap(target, false)) {
                        LogUtils.i(logTag, "doUseMapViewToSendLocation after handlePermissionResult");
                        ComponentUtils.sendLocation(target);
                    }
                }
                break;
            // Result of a request made under 993, the code requestLocationPermissionWithFixedCode
            // uses; the branch only logs and sends nothing.
            case 993:
                if (isLocationPermissionGranted(requestCode, permissions, grantResults)) {
                    if (checkLocationPermissionForMap(target, false)) {
                        LogUtils.i(logTag, "doUseMapViewToSendLocation after handlePermissionResult");
                    }
                }
                break;
        }
    }

    /**
     * Evaluates results only for code 992 and returns false for any other code. Fine and coarse
     * location are both seeded as GRANTED, so one that was omitted from the request is treated as
     * granted.
     */
    public static boolean isLocationPermissionGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 992:
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION,
                        PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION,
                        PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for both permissions
                return perms.get(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;

            default:
                return false;
        }
    }

    /**
     * Shared by codes 496 and 497. Both storage permissions must be granted in the results and in
     * the live state before the nested switch picks the action.
     */
    private static void handleStoragePermissionResult(Activity target, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, final ComponentUtils.FileTarget fileTarget) {
        switch (requestCode) {
            case 496:
            case 497:
                Map<String, Integer> perms2 = new HashMap<>();
                // Initialize the map with both permissions
                perms2.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        PackageManager.PERMISSION_GRANTED);
                perms2.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                        PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms2.put(permissions[i], grantResults[i]);
                }
                // Check for both permissions
                if (perms2.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED &&
                        perms2.get(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {
                    if (hasStoragePermission(target)) {
                        // 496 opens the file picker for fileTarget; 497 opens the image picker,
                        // which does not take fileTarget.
                        switch (requestCode) {
                            case 496:
                                ComponentUtils.pickFileForUpload(target, fileTarget);
                                break;
                            case 497:
                                ComponentUtils.pickImageForUpload(target);
                                break;
                        }
                    }
                } else {
                    LogUtils.d(logTag, "Some Permission is Denied");
                }
                break;
        }
    }

    /**
     * 1984 is the code whose result starts audio recording once the microphone is granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestRecordAudioPermission(final Activity target) {
        requestRecordAudioPermissionWithCode(target, 1984);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestRecordAudioPermissionWithCode(final Activity target, final int requestCode) {
        List<String> toRequest = new ArrayList<>();
        // The log is written only when no rationale is advised; the permission is added to the
        // list either way.
        if (!addIfNotGranted(target, toRequest, Manifest.permission.RECORD_AUDIO)) {
            LogUtils.d(logTag, "requesting record Audio");
        }
        // When nothing is missing, no request is made and no onRequestPermissionsResult arrives,
        // so a caller must not wait for one.
        if (toRequest.size() > 0) {
            target.requestPermissions(toRequest.toArray(new String[toRequest.size()]), requestCode);
        }
    }

    /**
     * 496 routes a granted result to the file picker.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestStoragePermission(final Activity target) {
        requestStoragePermissionWithCode(target, 496);
    }

    /**
     * Package-private; asks for write and read storage under the caller's code, and only for those
     * not yet granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static void requestStoragePermissionWithCode(final Activity target, final int requestCode) {
        List<String> toRequest = new ArrayList<>();
        if (!addIfNotGranted(target, toRequest, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtils.d(logTag, "requesting write Storage");
        }
        if (!addIfNotGranted(target, toRequest, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            LogUtils.d(logTag, "requesting readStorage");
        }
        if (toRequest.size() > 0) {
            target.requestPermissions(toRequest.toArray(new String[toRequest.size()]), requestCode);
        }
    }

    /**
     * 497 routes a granted result to pickImageForUpload.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestStoragePermissionForDownload(final Activity target) {
        requestStoragePermissionWithCode(target, 497);
    }

    /**
     * The answer reaches onRequestPermissionsResult under the caller's code; only 992 and 993 are
     * handled there.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestLocationPermission(final Activity target, final int requestCode) {
        List<String> toRequest = new ArrayList<>();
        if (!addIfNotGranted(target, toRequest, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils.d(logTag, "requesting location fine");
        }
        if (!addIfNotGranted(target, toRequest, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LogUtils.d(logTag, "requesting location coarse");
        }
        if (toRequest.size() > 0) {
            // toArray with an empty array still returns an array sized to the list.
            target.requestPermissions(toRequest.toArray(new String[]{}), requestCode);
        }
    }

    /**
     * Always uses code 993, whose result branch only logs.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestLocationPermissionWithFixedCode(final Activity target) {
        List<String> toRequest = new ArrayList<>();
        if (!addIfNotGranted(target, toRequest, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils.d(logTag, "requesting location fine");
        }
        if (!addIfNotGranted(target, toRequest, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LogUtils.d(logTag, "requesting location coarse");
        }
        if (toRequest.size() > 0) {
            target.requestPermissions(toRequest.toArray(new String[toRequest.size()]),
                    993);
        }
    }

    /**
     * Under code 249 the result handler starts the camera once both permissions are granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestCameraAndAudioPermission(Activity target, final int requestCode) {
        List<String> toRequest = new ArrayList<>();
        if (!addIfNotGranted(target, toRequest, Manifest.permission.CAMERA)) {
            LogUtils.d(logTag, "requesting Camera");
        }
        if (!addIfNotGranted(target, toRequest, Manifest.permission.RECORD_AUDIO)) {
            LogUtils.d(logTag, "requesting Audio");
        }

        if (toRequest.size() > 0) {
            target.requestPermissions(toRequest.toArray(new String[toRequest.size()]), requestCode);
        }
    }

    /**
     * Maps the permission to a display name and formats it into the explanation text. The positive
     * button opens the system settings page for this app; the negative button cancels the dialog
     * and then passes the click on to cancelListener, if one is given.
     */
    @UiThread
    public static void showPermissionRationaleDialog(@NonNull final Context context, final String permission, @Nullable DialogInterface.OnClickListener cancelListener) {
        // A permission outside the listed ones keeps this empty name in the message.
        String permName = "";
        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permName = context.getString(R.string.permission_string_storage);
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            permName = context.getString(R.string.permission_string_microphone);
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            permName = context.getString(R.string.permission_string_camera);
        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permName = context.getString(R.string.permission_string_location);
        }
        String errorMessage = context.getString(R.string.permission_explanation, permName);
        new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.warning)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme with this app's package name selects this app's details
                    // page in system settings.
                    i.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(i);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // The dialog is cancelled before the listener runs, so the listener sees a
                    // dialog already closing.
                    dialog.cancel();
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, which);
                    }
                }).show();
    }

    /**
     * Informational only; the OK button has no listener and only closes the dialog.
     */
    public static void showStoragePermissionDeniedDialog(final @NonNull Context context) {
        new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.title_permission_fail)
                .setMessage(R.string.permission_missing_storage)
                .setPositiveButton(R.string.ok, null)
                .show();

    }

    // region Permission checks and requests under the names the screens call them by

    public static boolean hasAudioPermission(Context context) {
        // Same check as hasRecordAudioPermission; the next three helpers do the same.
        return hasRecordAudioPermission(context);
    }

    public static boolean hasMicrophonePermission(Context context) {
        return hasRecordAudioPermission(context);
    }

    public static boolean hasCallPermissions(Context context) {
        // Checks only the microphone, not the camera.
        return hasRecordAudioPermission(context);
    }

    public static boolean hasAudioCallPermissions(Context context) {
        return hasRecordAudioPermission(context);
    }

    public static boolean hasVideoCallPermissions(Context context) {
        // Needs both microphone and camera.
        return hasAudioAndCameraPermission(context);
    }

    /** With precise set, only the fine location counts; otherwise fine or coarse. */
    public static boolean hasLocationPermission(Context context, boolean precise) {
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Example: coarse granted and fine not gives true with precise false, but false with
        // precise true.
        return precise ? fine : fine || coarse;
    }

    public static void requestAudioPermission(Activity activity) {
        // Uses code 1984, so a grant starts audio recording in onRequestPermissionsResult.
        requestRecordAudioPermission(activity);
    }

    public static void requestAudioCallPermissions(Activity activity, int requestCode) {
        // Unlike requestAudioPermission, the caller's code decides which result branch, if any,
        // handles the answer.
        requestRecordAudioPermissionWithCode(activity, requestCode);
    }

    public static void requestVideoCallPermissions(Activity activity, int requestCode) {
        requestCameraAndAudioPermission(activity, requestCode);
    }

    public static void requestStoragePermissions(Activity activity) {
        // Uses code 496, leading to the file picker.
        requestStoragePermission(activity);
    }

    public static void requestImagePermissions(Activity activity) {
        // Uses code 497, leading to the image picker.
        requestStoragePermissionWithCode(activity, 497);
    }

    /** Asks for one permission where the context is an activity; the listener is told when it is granted already. */
    public static void requestPermission(Context context, String permission, @Nullable Runnable onGranted) {
        // When the permission is already granted, onGranted runs at once, before this method
        // returns. When it is missing and the context is not an Activity, nothing is requested and
        // onGranted never runs.
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else if (context instanceof Activity) {
            // Requests under code 0, which onRequestPermissionsResult has no branch for, so a
            // grant here runs no follow-up action there.
            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 0);
        }
    }

    public static void showPermissionDeniedDialog(@NonNull Context context, String permission, @Nullable DialogInterface.OnClickListener cancelListener) {
        // Delegates directly, so the dialog offers the settings page as well.
        showPermissionRationaleDialog(context, permission, cancelListener);
    }

    /** True when the request returned results and all of them are grants. */
    public static boolean arePermissionsGranted(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result depends only on grantResults; an empty array, which Android delivers when the
        // request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Explains the first permission that was refused. */
    public static void handleDeniedPermissions(@Nullable BaseActivity activity, int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults, @Nullable Object fileTarget) {
        if (activity == null) {
            return;
        }
        // Bounded by both array lengths, so unequal arrays cannot overrun. Only the first refused
        // permission gets a dialog: [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] shows the
        // microphone explanation and then returns.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationaleDialog(activity, permissions[i], null);
                return;
            }
        }
    }

    /** The permissions the app's manifest asks for. */
    @NonNull
    public static List<String> getManifestPermissions(Context context) {
        // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
        // none, so that case becomes an empty list.
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add
            // to the result in that case.
            return requested != null ? java.util.Arrays.asList(requested) : new ArrayList<>();
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package name is expected to succeed; on failure an empty
            // list is returned instead of an exception.
            return new ArrayList<>();
        }
    }

    // endregion
}
