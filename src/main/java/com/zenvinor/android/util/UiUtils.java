/*
 * Static Android UI helpers used across the app: they launch activities, build and show dialogs,
 * convert units and durations, measure screen, bar and list offsets, blur bitmaps with
 * RenderScript and adjust text layout. The activity launchers lock phones to portrait before
 * starting the target, and they pass transition options only on Jelly Bean or later when isHtc is
 * false. Dialog helpers either show at once or go through setDialogDimensionsAndShow, which clamps
 * the dialog window after its first layout. Shared state is limited to the public
 * recordAssetLaunch flag; every other member is a constant or a stateless method.
 */
package com.zenvinor.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.settings.SettingsPreferenceActivity;
import com.zenvinor.android.view.FloatLabelErrorLayout;

import java.lang.reflect.Field;

@SuppressWarnings({"UnusedDeclaration", "deprecation"})
public class UiUtils {

    public static final String ASSET_TRANSITION_NAME = "asset_item";
    // Fraction applied to each side before blurring, so a 1000x500 bitmap is blurred at 400x200,
    // which cuts the pixel work to 16 percent.
    private static final float BITMAP_SCALE = 0.4f;
    // Radius in pixels handed to ScriptIntrinsicBlur. It acts on the scaled-down bitmap, so the
    // visible blur is stronger than this value suggests.
    private static final float BLUR_RADIUS = 1.5f;
    // Public mutable flag; nothing in this class reads or writes it, so any caller may change it
    // at any time.
    public static boolean recordAssetLaunch = false;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void startActivity(Context context, Intent intent, Bundle options) {
        // The cast throws ClassCastException when a non-Activity context such as the application
        // context is passed, so callers must hand in an Activity.
        final Activity activity = (Activity) context;
        // Lock the orientation for phone devices
        if(!ZenvinorApp.isTablet()) {

            // The portrait lock is set on the calling activity, not on the launched one, and it
            // stays in force after the call returns.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The options bundle, for example a shared-element transition, is dropped when isHtc
        // matches or the platform is older than Jelly Bean; the plain start is used instead.
        if (UiUtils.isJellybean() && !UiUtils.isHtc()) {
            context.startActivity(intent, options);
        } else {
            context.startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void startActivity(Context context, Intent intent) {
        // Same cast rule and phone orientation lock as the options overload, but it always uses
        // the plain start, so no transition options are involved.
        final Activity activity = (Activity) context;
        // Lock the orientation for phone devices
        if(!ZenvinorApp.isTablet()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void startActivityForResult(Activity activity, Intent intent, Bundle options, int requestCode) {
        // Lock the orientation for phone devices
        if(!ZenvinorApp.isTablet()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The same Jelly Bean and isHtc rule as startActivity decides whether the options reach
        // the result-returning launch; requestCode is passed unchanged either way.
        if (UiUtils.isJellybean() && !UiUtils.isHtc()) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static boolean isHtc() {
        // True only when the brand is HTC and the device code is m7 or m8, with both compared
        // case-insensitively.
        return Build.BRAND.equalsIgnoreCase("HTC") && (Build.DEVICE.equalsIgnoreCase("m7") || Build.DEVICE.equalsIgnoreCase("m8"));
    }

    public static void addTouchDelegate(View delegateView)
    {
        // The hit rectangle is read inside a posted runnable because before layout getHitRect
        // reports an empty rectangle, and the grown area would then sit at the origin.
        Runnable expandTouchAreaDelegate = () -> {
            Rect delegateArea = new Rect();
            View delegate = delegateView;
            delegate.getHitRect(delegateArea);
            // Each edge grows by 16dp, so at 480 dpi a 100x100 px view gets a 196x196 px touch
            // area (16 * 480 / 160 = 48 px per side).
            int touchPadding = dpToPx(16);
            delegateArea.top -= touchPadding;
            delegateArea.bottom += touchPadding;
            delegateArea.left -= touchPadding;
            delegateArea.right += touchPadding;
            TouchDelegate expandedArea = new TouchDelegate( delegateArea , delegate);
            // A view's parent can hold only one TouchDelegate, so calling this for two children of
            // the same parent leaves only the last one active. Nothing happens when the parent is
            // not a View.
            if (View.class.isInstance( delegate.getParent() )){
                ((View) delegate.getParent()).setTouchDelegate(expandedArea);
            }
        };
        delegateView.post(expandTouchAreaDelegate);
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isJellybeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellybean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    // Uses the same Jelly Bean MR1 threshold as the @TargetApi on blur, so callers should check it
    // before calling blur.
    public static boolean supportIntrinsicBlur() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static Point getScreenSize(Activity a) {
        // Returns the default display size in pixels, which on many devices leaves out system
        // decoration; setDialogDimensions uses it as the upper bound for dialog size.
        Display display = a.getWindowManager().getDefaultDisplay();
        android.graphics.Point dimen = new android.graphics.Point();
        display.getSize(dimen);
        return dimen;
    }

    public static int getActionBarHeight(Context context) {
        // 56dp is the fallback when the theme does not resolve actionBarSize; a resolved attribute
        // replaces it with its pixel size for the current display metrics.
        int actionBarHeight = dpToPx(56);
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics rather than a context, so the result ignores any
        // per-context density override. 160 dpi is the baseline where 1dp equals 1px; at 320 dpi,
        // 56dp gives 112 px.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.densityDpi / 160f));
        return px;
    }

    public static void hideKeyboard(Activity context)
    {
        // Does nothing when no view has focus, because hiding the keyboard needs the focused
        // view's window token.
        if(context.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputManager != null) {
                inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below Jelly Bean only the older method name exists, so the version check selects it;
        // both remove the same listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static int getScrolledY(RecyclerView moduleList) {
        int moduleScrolledY = 0;
        // Works from the first attached child and assumes every row above it is as tall as that
        // child.
        View moduleSectionHeader = moduleList.getChildAt(0);
        if (moduleSectionHeader != null) {
            // Get first visible position
            int firstVisiblePosition = ((LinearLayoutManager) moduleList.getLayoutManager()).findFirstVisibleItemPosition();
            // Get Y of the first view (which could be partially visible)
            int top = moduleSectionHeader.getTop();
            int actionBarHeight = 0;
            // The action bar height is added only once the first visible position is 1 or more,
            // that is, once the header row has scrolled fully out of view.
            if (firstVisiblePosition >= 1) {
                actionBarHeight = UiUtils.getActionBarHeight(moduleList.getContext());
            }
            // As the view top is negative, just subtract and add to get the total number of px
            // top is typically negative because it will have been scrolled off the top of the screen
            moduleScrolledY = -top + (moduleSectionHeader.getHeight() * firstVisiblePosition) + actionBarHeight;
        }
        return moduleScrolledY;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context ctx, Bitmap image) {
        // Width and height are rounded separately. A source side of 1 px rounds to 0, which
        // createScaledBitmap rejects.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Creates a second bitmap from the scaled one to receive the blurred pixels. The scaled
        // input is read through its own allocation.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(ctx);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blur runs into the output allocation, and copyTo writes it back into outputBitmap.
        // The four destroy calls that follow release the RenderScript resources in reverse order
        // of creation before the bitmap is returned.
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
        // when it is missing, and the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String msecToString(long duration) {
        // Return a descriptive string for a duration in milliseconds
        long dHours = duration / (1000 * 60 * 60); // millisec in hr
        // Whole hours are removed before minutes are counted, so the minutes fall in 0 to 59 and
        // seconds are truncated, not rounded.
        duration = duration - (dHours * (1000 * 60 * 60));
        long dMins = duration / (1000 * 60); // millisec in min
        duration = duration - (dMins * (1000 * 60));
        long dSecs = duration / 1000; // millisec in seconds

        // Without hours the result is mm:ss, so 65000 ms gives "01:05". With hours, 3725000 ms
        // gives "1:02:05"; hours are never padded, and 100 hours still prints in full.
        if (dHours == 0) {
            return String.format("%1$02d:%2$02d", dMins, dSecs);
        }
        return String.format("%1$1d:%2$02d:%3$02d", dHours, dMins, dSecs);
    }

    public static String getAudioBookTime(Context context, long duration) {
        final StringBuilder sb = new StringBuilder();

        // Same hour and minute split as msecToString, but seconds are dropped, so 3 minutes 59
        // seconds shows as 3 minutes.
        long dHours = duration / (1000*60*60); // millisec in hr
        duration = duration - (dHours*(1000*60*60));
        long dMins = duration / (1000*60); // millisec in min

        // Any nonzero hour count uses the two-argument string resource with hours and minutes;
        // otherwise only minutes are formatted, which gives 0 minutes for durations under a
        // minute.
        if (dHours > 0) {
            sb.append(context.getString(R.string.audiobook_time_hours, dHours, dMins));
        } else {
            sb.append(context.getString(R.string.audiobook_time, dMins));
        }

        return sb.toString();
    }

    public static String getCourseTime(Context context, long duration) {
        final StringBuilder sb = new StringBuilder();

        long dHours = duration / (1000*60*60); // millisec in hr
        duration = duration - (dHours*(1000*60*60));
        long dMins = duration / (1000*60); // millisec in min

        // Three cases: hours and minutes, whole hours only (7200000 ms gives 2 hours and 0 minutes
        // and picks course_hours), or minutes only when there are no hours.
        if (dHours > 0 && dMins > 0) {
            sb.append(context.getString(R.string.course_time_hours, dHours, dMins));
        } else if (dHours > 0 && dMins == 0){
            sb.append(context.getString(R.string.course_hours, dHours));
        } else {
            sb.append(context.getString(R.string.course_time, dMins));
        }

        return sb.toString();
    }

    public static void showCellularDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.streaming_disabled))
                .setMessage(context.getString(R.string.streaming_disabled_message))
                .setNegativeButton(context.getString(R.string.got_it), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(context.getString(R.string.go_to_settings), (dialog, which) -> {
                    // The dialog is dismissed before settings are opened; the context passed in
                    // must be able to start an activity, and a non-Activity context would need the
                    // new-task flag, which this intent does not set.
                    dialog.dismiss();
                    final Intent intent = new Intent(context, SettingsPreferenceActivity.class);
                    context.startActivity(intent);
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showSSOAuthDialog(final Context context, final HttpAuthHandler handler) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_signin);
        // Being non-cancelable means back and outside taps cannot close it, so the sign-in button
        // is the only way out and handler.cancel is never called here.
        dialog.setCancelable(false);

        final FloatLabelErrorLayout username = (FloatLabelErrorLayout) dialog.findViewById(R.id.signin_username_field);
        final FloatLabelErrorLayout password = (FloatLabelErrorLayout) dialog.findViewById(R.id.signin_password_field);

        final View signinButton = dialog.findViewById(R.id.signin_button);
        // The sign-in button is enabled here, and the forgot-password link is hidden, because this
        // dialog only collects credentials.
        signinButton.setEnabled(true);
        View forgotPasswordButton = dialog.findViewById(R.id.signin_forgot_password);
        forgotPasswordButton.setVisibility(View.GONE);
        signinButton.setOnClickListener(v -> {
            // The current field values go straight to the WebView's HTTP auth handler; no
            // validation happens here, so empty fields are passed on as they are.
            handler.proceed(username.getText(), password.getText());
            dialog.dismiss();
        });

        dialog.show();
    }

    public static void showSignOutDialog(final Context context, final Datastore store) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SettingsDialog);
        builder.setMessage(context.getString(R.string.settings_account_signout_dialog));
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            // Confirming signs the user out through the Datastore before the quick tour is
            // started; the cancel button has a null listener, so it only closes the dialog.
            store.signOut(context);
            // Back to the Quick tour screen
            QuickTourActivity.startPostSignOut(context);
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
    }

    public static void createAlertDialog(Context context, String title, String message, String cancelLabel, String okLabel, DialogInterface.OnClickListener onNegativeClick, DialogInterface.OnClickListener onPositiveClick, boolean canCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SettingsDialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okLabel, onPositiveClick);
        builder.setNegativeButton(cancelLabel, onNegativeClick);
        // When canCancel is false, back and outside taps are ignored, and the dialog closes only
        // through one of the two buttons.
        builder.setCancelable(canCancel);
        builder.show();
    }

    public static void showRateTheAppDialog(final Activity activity, final Datastore store) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        // Cancelling via back or an outside tap only dismisses; unlike the no-thanks button, it
        // leaves the ask-to-rate preference unchanged, so the prompt may be shown again.
        dialog.setOnCancelListener(dialogInterface -> dialog.dismiss());

        View rateNoThanksButton = dialog.findViewById(R.id.rate_no_thanks_button);
        rateNoThanksButton.setOnClickListener(v -> {
            // Only the no-thanks and rate buttons turn off future prompts; the later button just
            // dismisses.
            store.allowAskToRate(false);
            dialog.dismiss();
        });

        View rateLaterButton = dialog.findViewById(R.id.rate_later_button);
        rateLaterButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        View rateButton = dialog.findViewById(R.id.rate_button);
        rateButton.setOnClickListener(v -> {
            // Set preference so the user does NOT see this dialog again
            store.allowAskToRate(false);
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // The store app's market scheme is tried first; if no activity handles it, the same
            // package page is opened as a web address instead. The fallback start is not wrapped,
            // so it can still throw.
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }

            dialog.dismiss();
        });

        setDialogDimensionsAndShow(activity, dialog);
    }

    public static void setDialogDimensionsAndShow(final Activity activity, final Dialog dialog) {
        // The layout listener must be registered before show so it sees the dialog's first layout
        // pass.
        setDialogDimensions(activity, dialog);
        dialog.show();
    }

    public static void setDialogDimensions(final Activity activity, final Dialog dialog) {
        // Runs after the dialog's decor view is laid out, since its real width and height are only
        // known then.
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the setLayout call below, which causes
                // another layout pass, does not run this code again.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    dialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    dialog.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int height = dialog.getWindow().getDecorView().getHeight();
                // The cap is the smaller of the dialog_max_height dimension and the screen height.
                // For example, a 1500 px tall decor with a 1200 px dimension on a 1920 px screen
                // is cut to 1200.
                int maxHeight = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.dialog_max_height), UiUtils.getScreenSize(activity).y);
                int width = dialog.getWindow().getDecorView().getWidth();
                int maxWidth = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.dialog_max_width), UiUtils.getScreenSize(activity).x);

                if (height > maxHeight) {
                    height = maxHeight;
                }

                // Sizes are only ever reduced; a dialog smaller than both caps keeps its measured
                // width and height.
                if (width > maxWidth) {
                    width = maxWidth;
                }
                dialog.getWindow().setLayout(width, height);
            }
        });
    }

    /**
     * This approach allows me to define the height and margins of compound views
     *
     * @param msg
     *      Text from the overview
     * @param thumbnailView
     *      Square view to use as an anchor
     * @param messageView
     *      TextView in which the text will be set
     * @param heightSpec
     *      Height as measured specification with no size requirements (proxy for the device height in landscape orientation)
     * @param widthSpec
     *      Width as measured specification with no size requirements (proxy for the device width in landscape orientation)
     */
    public static void tryFlowText(String msg, View thumbnailView, TextView messageView, int heightSpec, int widthSpec) {

        // Before we can ask the logoView what its size is, it must have its
        // height and width measured.  Assume a view with no parent or desired
        // size in either dimension.
        thumbnailView.measure(widthSpec, heightSpec);
        // The logo height and the leading margin are fixed at 70dp each, independent of what
        // thumbnailView measures.
        int logoHeight = dpToPx(70);
        int padding = dpToPx(70);

        // Calculate the height of the logoView in lines of text
        float textHeight = messageView.getPaint().getTextSize();
        // Rounding up means a partly covered line still gets the margin: a 210 px logo with 42 px
        // text gives exactly 5 lines, and 44 px text gives ceil(4.77) = 5.
        int numLines = (int) Math.ceil(logoHeight / textHeight);

        // The first numLines lines get a leading margin of "padding",
        // everything after that gets none

        SpannableString sb = new SpannableString(msg);

        // Set the span to run the length of the string and
        // not to grow if end text is added
        sb.setSpan(new ImageLeadingMarginSpan(numLines, padding), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Let the text view do it's magic
        messageView.setText(sb);

        // Clear the RIGHT_OF rule so the text is no longer laid out beside the thumbnail
        RelativeLayout.LayoutParams plv = (RelativeLayout.LayoutParams) messageView.getLayoutParams();

        // Writing 0 into the rules array clears RIGHT_OF in place. The params object is not set
        // back with setLayoutParams, so the change applies on the view's next layout.
        plv.getRules()[RelativeLayout.RIGHT_OF] = 0;
    }

    /**
     * Returns the maximum number of lines available on a given {@link android.widget.TextView}.
     * @param tv The TextView
     * @return
     *      The maximum number of lines available on a given {@link android.widget.TextView}
     */
    public static int getMaxLines(TextView tv)
    {
        // Reflect into the TextView to get its mMaximum value.
        Field mMaximumField = null;
        // Both private fields must be found; if either lookup fails, the reflection path is
        // skipped and the resource default is returned.
        Field mMaxModeField = null;
        int mMaximum;
        int mMaxMode;
        try {
            mMaximumField = TextView.class.getDeclaredField("mMaximum");
            mMaxModeField = TextView.class.getDeclaredField("mMaxMode");
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Returns mMaximum only when mMaxMode is in lines mode; a TextView limited by pixel
        // height, or unlimited, falls through to the resource default.
        if (mMaximumField != null && mMaxModeField != null) {
            mMaximumField.setAccessible(true);
            mMaxModeField.setAccessible(true);
            try {
                mMaximum = mMaximumField.getInt(tv);
                mMaxMode = mMaxModeField.getInt(tv);
                // 1 is TextView's internal LINES mode
                if (mMaxMode == 1) {
                    // TextView.setLines sets the mMaxMode to lines and mMaximum should contain the number of lines
                    return mMaximum;
                }
            }
            catch (IllegalArgumentException e) {
                // Failures to read the fields are printed and swallowed, so the method still
                // returns the configured default rather than throwing.
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Fall back to the configured default
        return tv.getContext().getResources().getInteger(R.integer.overview_max_lines);
    }

}
