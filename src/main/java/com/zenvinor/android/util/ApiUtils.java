/*
 * Gathers static helpers for network state, the offline dialog, Rx threading, raw OkHttp calls,
 * colon-separated bookmark locations and time strings. The connectivity checks all read the active
 * NetworkInfo from the system ConnectivityManager, and getNetworkType combines them into one
 * label. Two static flags, offlineMode and dialogUp, are shared by setOfflineMode,
 * goToNetworkSettings and onNetworkOffline, so only one offline dialog shows at a time. That
 * dialog shows again only after offline mode has been cleared or when override is passed.
 * observableOkHttpRequest reports a non-success status as a Throwable with the message "HTTP
 * Error", and isErrorNetworkError counts that message as a network error.
 */
package com.zenvinor.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Api util functions.
 */
public class ApiUtils {

    public static final String SUPPORTED_RAPI = "v3";

    public static final String RECENT = "rapi_recent";
    public static final String RECOMMENDED = "rapi_recommended";

    /**
     * Set to true when the offline dialog first shows, and set back to false by
     * goToNetworkSettings. While it is true, onNetworkOffline shows nothing unless override is
     * passed.
     */
    private static boolean offlineMode = false;
    /**
     * True while an offline dialog is on screen. Each button, cancel and dismiss path clears it,
     * so a later failure can show the dialog again.
     */
    private static boolean dialogUp = false;

    /**
     * Gives false when there is no active network (getNetworkInfo returns null) or when the active
     * one is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isOnWifi(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null
                && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Checks Wi-Fi first, for example a connected Wi-Fi network gives "Wifi Connection". A
     * connected mobile network with an LTE subtype gives "4G", one with EDGE gives "3G", and no
     * connection gives "None". The 4G and 3G labels only reflect the fast/slow split from
     * isConnectionFast.
     */
    public static String getNetworkType(Context context) {
        if (isOnWifi(context)) {
            return "Wifi Connection";
        } else {
            return isNetworkAvailable(context) ? (isConnectedFast(context) ? "4G" : "3G") : "None";
        }
    }

    /**
     * Can return null when no network is active, which is why every caller checks for null first.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnectedFast(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null
                && networkInfo.isConnected()
                && isConnectionFast(networkInfo.getType(), networkInfo.getSubtype());
    }

    /**
     * Wifi is always fast; mobile connections are fast only for the listed subtypes.
     */
    public static boolean isConnectionFast(int type, int subType) {
        // Example: TYPE_MOBILE with NETWORK_TYPE_HSPA gives true, TYPE_MOBILE with
        // NETWORK_TYPE_GPRS gives false, and any type other than Wi-Fi or mobile gives false.
        boolean isFast;
        if (type == ConnectivityManager.TYPE_WIFI) {
            isFast = true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    isFast = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    isFast = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    isFast = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    isFast = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    isFast = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    isFast = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    isFast = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    isFast = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    isFast = false;
                    break;
                // Mobile subtypes not listed above count as slow.
                default:
                    isFast = false;
            }
        } else {
            isFast = false;
        }
        return isFast;
    }

    /**
     * Joins the entries with commas and drops null ones, so ["a", null, "b"] gives "a,b" and an
     * empty list gives an empty string.
     */
    public static String getCommaSeparatedList(List<String> types) {
        Joiner joiner = Joiner.on(",").skipNulls();
        return joiner.join(types);
    }

    public static void setOfflineMode(boolean offline) {
        offlineMode = offline;
    }

    public static boolean inOfflineMode() {
        return offlineMode;
    }

    /**
     * Clears offline mode before opening the system Wi-Fi settings, so the next network failure
     * can show the offline dialog again.
     */
    public static void goToNetworkSettings(Context context) {
        setOfflineMode(false);
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Whether the given Rx error is a network error.
     */
    public static boolean isErrorNetworkError(Throwable throwable) {
        // Starts as true and narrows down. A RetrofitError counts only if its kind is NETWORK. Any
        // other throwable counts only if its message is exactly "HTTP Error". A null throwable, or
        // one with a null message, gives false.
        boolean networkError = true;
        if (throwable instanceof RetrofitError) {
            RetrofitError retrofitError = (RetrofitError) throwable;
            if (retrofitError.getKind() != RetrofitError.Kind.NETWORK) {
                networkError = false;
            }
        } else {
            if (throwable != null && throwable.getMessage() != null) {
                if (!throwable.getMessage().equals("HTTP Error")) {
                    networkError = false;
                }
            } else {
                networkError = false;
            }
        }
        return networkError;
    }

    /**
     * Same as the full overload with no override and the standard, non-onboarding dialog text.
     */
    public static void onNetworkOffline(final Activity context,
                                        final NetworkErrorResponder defaultErrorResponder) {
        onNetworkOffline(context, defaultErrorResponder, false, false);
    }

    public static void onNetworkOffline(final Activity context,
                                        final NetworkErrorResponder defaultErrorResponder,
                                        boolean override,
                                        boolean onboarding) {
        // Shows the dialog only when offline mode is off (or override is true) and no dialog is
        // already up. It then sets both flags at once, so repeated calls from other failing
        // requests are ignored until the dialog closes.
        if ((!inOfflineMode() || override) && !dialogUp) {
            dialogUp = true;
            setOfflineMode(true);
            final Dialog networkDialog = new Dialog(context);
            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            networkDialog.setContentView(R.layout.dialog_offline);
            // Cancelling, for example with the back button, acts like "stay offline": the
            // responder is told to go offline and offlineMode stays true.
            networkDialog.setOnCancelListener(di -> {
                dialogUp = false;
                if (defaultErrorResponder != null) {
                    defaultErrorResponder.goOffline();
                }
                networkDialog.dismiss();
            });
            // Retry tells the responder first, then goToNetworkSettings clears offline mode and
            // opens the settings screen.
            networkDialog.findViewById(R.id.retry_connection_button).setOnClickListener(view -> {
                dialogUp = false;
                if (defaultErrorResponder != null) {
                    defaultErrorResponder.onCheckingNetworkSettings();
                }
                goToNetworkSettings(context);
                networkDialog.dismiss();
            });
            networkDialog.findViewById(R.id.stay_offline_button).setOnClickListener(view -> {
                dialogUp = false;
                if (defaultErrorResponder != null) {
                    defaultErrorResponder.goOffline();
                }
                networkDialog.dismiss();
            });
            // Clears dialogUp on every dismissal, including dismissals that do not come from the
            // buttons or cancel.
            networkDialog.setOnDismissListener(di -> dialogUp = false);
            // override the UI if we are in onboarding
            if (onboarding) {
                ((TextView) networkDialog.findViewById(R.id.offline_message_text))
                        .setText(context.getString(R.string.offline_message_abbrev));
                ((TextView) networkDialog.findViewById(R.id.stay_offline_button))
                        .setText(context.getString(R.string.offline_log_out));
            }
            UiUtils.setDialogDimensionsAndShow(context, networkDialog);
        }
    }

    /**
     * Subscribes on a new background thread and observes on the Android main thread.
     *
     * @param <T> The type of the Observable
     * @return a {@link rx.Observable.Transformer} to apply to the Observable
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // On each subscription the work runs on a fresh thread, and results come back on the
        // Android main thread, so subscribers may update views.
        return observable -> observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Use this method to ensure operations are happening on a background thread.
     */
    public static <T> Observable.Transformer<T, T> doInBackground() {
        // Both the work and the delivery of results happen on fresh threads, so subscribers here
        // must not touch views directly.
        return observable -> observable.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread());
    }

    /**
     * Each subscription runs a new blocking call on the subscribing thread, so pair it with
     * applySchedulers or doInBackground to keep it off the main thread. A non-success status
     * closes the body and emits an error with the message "HTTP Error". A success emits the open
     * response and completes, and the subscriber then owns its body. An IOException is passed
     * straight to onError.
     */
    public static Observable<Response> observableOkHttpRequest(OkHttpClient client, Request request) {
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                try {
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        response.body().close();
                        subscriber.onError(new Throwable("HTTP Error"));
                    } else {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Colon-separated location; the chunk id is the third field.
     */
    public static String getExtChunkIdFromBookmark(String location) {
        // Example: "a:b:c:d" gives "c". A location with fewer than three fields gives null.
        String split[] = location.split(":");
        return split.length > 2 ? split[2] : null;
    }

    /**
     * Colon-separated location; the paragraph id is the fourth field.
     */
    public static String getParaIdFromBookmark(String location) {
        // Example: "a:b:c:d" gives "d". A location with fewer than four fields gives null.
        String split[] = location.split(":");
        return split.length > 3 ? split[3] : null;
    }

    /**
     * @param location
     * @return if the location string is of type chunk
     */
    public static boolean isChunk(String location) {
        // Example: "a:b:c" has three fields and gives true, while "a:b:c:d" gives false.
        // String.split drops trailing empty parts, so "a:b:c:" also counts as three fields.
        String split[] = location.split(":");
        return split.length < 4;
    }

    public static String createBookmarkLocation(String assetId, PagedBookChunk page) {
        return createBookmarkLocation(assetId, page.getExtChunkId(), page.getParaId());
    }

    /**
     * The paragraph id is added only when it is non-empty, so ("A1", "ch5", "p3") gives
     * "A1:ch5:p3" and ("A1", "ch5", null) gives "A1:ch5".
     */
    public static String createBookmarkLocation(String assetId, String chunkExtId, String parId) {
        String location = assetId + ":" + chunkExtId;
        if (!TextUtils.isEmpty(parId)) {
            location += ":" + parId;
        }
        return location;
    }

    /**
     * Copies the given values straight into a new Bookmark; no location string is parsed.
     */
    public static Bookmark createBookmarkFromLocation(String assetId, String chunkExtId, String parId, boolean resume) {
        Bookmark bookmark = new Bookmark();
        bookmark.assetId = assetId;
        bookmark.resume = resume;
        bookmark.chunkId = chunkExtId;
        bookmark.paragraphId = parId;
        return bookmark;
    }

    /**
     * Parses hours, minutes and seconds, each of which may be fractional. For example,
     * "01:02:03.5" gives 3600000 + 120000 + 3500 = 3723500. Each += converts the sum back to int,
     * so fractions of a millisecond are cut off. Fewer than three fields throws
     * ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
     */
    public static int timeStringToMillis(String time) {
        int milli = 0;
        String[] split = time.split(":");
        milli += Double.parseDouble(split[0]) * 3600000.0;
        milli += Double.parseDouble(split[1]) * 60000.0;
        milli += Double.parseDouble(split[2]) * 1000.0;
        return milli;
    }

    @Nullable
    public static Bookmark findResumeBookmark(List<Bookmark> bookmarks) {
        // Returns the first bookmark whose resume flag is set. An empty list, or one with no
        // resume bookmark, gives null.
        Bookmark out = null;
        int count = bookmarks.size();
        for (int i = 0; i < count; i++) {
            Bookmark bookmark = bookmarks.get(i);
            if (bookmark.resume) {
                out = bookmark;
                break;
            }
        }
        return out;
    }

    /**
     * Example: 3723500 gives 1 hour with 123500 left, then 2 minutes with 3500 left, then 3
     * seconds, so the result is "01:02:03". Leftover milliseconds are dropped, and hours above 99
     * print with more digits.
     */
    public static String milliPositionToTimeString(int time) {
        int dur = time;
        int hour = time / (60 * 60 * 1000);
        dur = dur % (60 * 60 * 1000);
        int mins = dur / (60 * 1000);
        dur = dur % (60 * 1000);
        int secs = dur / 1000;
        return String.format("%02d:%02d:%02d", hour, mins, secs);
    }


    /**
     * Builds the alert only from two string resources and adds no buttons, so the user closes it
     * by cancelling.
     */
    public static void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.unsupported_implementation))
                .setMessage(context.getString(R.string.host_does_not_support_mobile))
                .create()
                .show();
    }
}
