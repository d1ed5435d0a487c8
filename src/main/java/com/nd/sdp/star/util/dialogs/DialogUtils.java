/*
 * Wraps MaterialDialog.Builder in a chainable API whose setters forward to the builder and return
 * this, translating the local DialogActions and GravitysEnum values to the library's enums. The
 * constructor's DialogEnum decides what exists: MATERIAL creates a builder, CUSTOM creates a plain
 * Dialog, and BASE creates neither, so builder calls need MATERIAL or a builder supplied through
 * setBuilder. Calls follow a set order: configure first, then build or show, which store the
 * MaterialDialog in mDialog and apply any pending line spacing, then the view getters, cancel and
 * dismiss, which all read mDialog. Every wrapped callback also writes the clicked MaterialDialog
 * into mDialog before handing this wrapper to the caller.
 */
package com.nd.sdp.star.util.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class DialogUtils {

    /**
     * Used for resource lookups: text for the title, arrays for items, and dimensions for line
     * spacing.
     */
    private Context context;
    /**
     * Fixed at construction. It decides which backing object exists, and customView checks it
     * again.
     */
    public DialogEnum mtype;

    /**
     * Created only for CUSTOM. It is separate from the builder and mDialog, so the builder-based
     * setters do not configure it.
     */
    public Dialog dialog;
    /**
     * Null until build, show or setDialog runs, or until any wrapped callback fires.
     */
    public MaterialDialog mDialog;
    private MaterialDialog.Builder builder;
    /**
     * Null means no extra spacing. It holds pixels until build or show can apply them to the
     * content view.
     */
    private Float contentLineSpacingPx;

    public DialogUtils(Context context, DialogEnum type) {
        this.context = context;
        this.mtype = type;
        // BASE falls to default and leaves both builder and dialog null.
        switch (mtype) {
            case MATERIAL: {
                builder = new MaterialDialog.Builder(context);
                break;
            }
            case CUSTOM: {
                dialog = new Dialog(context);
                break;
            }
            default:
                break;
        }
        // Called last from the constructor, so an override in a subclass runs before that
        // subclass's own field initializers.
        init();
    }

    public MaterialDialog.Builder getBuilder() {
        return builder;
    }

    /**
     * Replacing the builder after callbacks were registered drops those callbacks, because they
     * live in the old builder.
     */
    public void setBuilder(MaterialDialog.Builder builder) {
        this.builder = builder;
    }

    public MaterialDialog getDialog() {
        return mDialog;
    }

    /**
     * A dialog set here is what the getters, cancel and dismiss act on. The next build, show or
     * callback overwrites it.
     */
    public void setDialog(MaterialDialog mDialog) {
        this.mDialog = mDialog;
    }

    /**
     * 初始化
     */
    public void init() {

    }

    /**
     * Sets the title using a string resource.
     *
     * @param titleRes Used to get the string to set the title to.
     */
    public DialogUtils title(@StringRes int titleRes) {
        // Resolved with getText, which keeps any styling in the string resource, then passed to
        // the CharSequence overload.
        title(context.getText(titleRes));
        return this;
    }

    /**
     * Sets the title to a character sequence.
     *
     * @param title The character sequence to set the title to.
     */
    public DialogUtils title(@NonNull CharSequence title) {
        builder.title(title);
        return this;
    }

    /**
     * Set the gravity of the title text.
     *
     * @param gravity Gravity constant.
     */
    public DialogUtils titleGravity(@NonNull GravitysEnum gravity) {
        // Maps the local value to the library's GravityEnum. The default branch falls back to
        // START.
        switch (gravity) {
            case START: {
                builder.titleGravity(GravityEnum.START);
                break;
            }
            case CENTER: {
                builder.titleGravity(GravityEnum.CENTER);
                break;
            }
            case END: {
                builder.titleGravity(GravityEnum.END);
                break;
            }
            default:
                builder.titleGravity(GravityEnum.START);
                break;
        }
        return this;
    }

    /**
     * Sets the title color using a color resource.
     *
     * @param colorRes Resource used to get the color to set the title to.
     */
    public DialogUtils titleColorRes(@ColorRes int colorRes) {
        builder.titleColorRes(colorRes);
        return this;
    }

    public DialogUtils buttonRippleColor(@ColorInt int color) {
        builder.buttonRippleColor(color);
        return this;
    }

    public DialogUtils typeface(@Nullable Typeface medium, @Nullable Typeface regular) {
        builder.typeface(medium, regular);
        return this;
    }

    public DialogUtils iconRes(@DrawableRes int icon) {
        builder.iconRes(icon);
        return this;
    }

    public DialogUtils limitIconToDefaultSize() {
        builder.limitIconToDefaultSize();
        return this;
    }

    public DialogUtils maxIconSize(int maxIconSize) {
        builder.maxIconSize(maxIconSize);
        return this;
    }

    public DialogUtils maxIconSizeRes(@DimenRes int maxIconSizeRes) {
        builder.maxIconSizeRes(maxIconSizeRes);
        return this;
    }

    public DialogUtils content(@StringRes int contentRes) {
        builder.content(contentRes);
        return this;
    }

    public DialogUtils content(@NonNull CharSequence content) {
        builder.content(content);
        return this;
    }

    public DialogUtils contentColorRes(@ColorRes int colorRes) {
        builder.contentColorRes(colorRes);
        return this;
    }

    /**
     * Set the gravity of the content text.
     *
     * @param gravity Gravity constant.
     */
    public DialogUtils contentGravity(@NonNull GravitysEnum gravity) {

        // Uses the same mapping as titleGravity, with START as the fallback.
        switch (gravity) {
            case START: {
                builder.contentGravity(GravityEnum.START);
                break;
            }
            case CENTER: {
                builder.contentGravity(GravityEnum.CENTER);
                break;
            }
            case END: {
                builder.contentGravity(GravityEnum.END);
                break;
            }
            default:
                builder.contentGravity(GravityEnum.START);
                break;
        }
        return this;
    }

    /**
     * Set the extra spacing between lines of the content text.
     *
     * @param spacing Dimension resource for the spacing.
     */
    public DialogUtils contentLineSpacing(@DimenRes int spacing) {
        // The dimension resource is converted to pixels through getDimension and applied to the
        // content view once the dialog is built.
        contentLineSpacingPx = getDimension(spacing);
        // Only the last call counts, because each call overwrites the stored pixel value.
        return this;
    }

    /**
     * Skipped when no spacing was set, before a dialog exists, or when the dialog has no content
     * view. The multiplier 1f keeps normal height, so the value is added per line; for example, a
     * 4dp resource on a density-2 screen adds 8px.
     */
    private void applyContentLineSpacing() {
        if (contentLineSpacingPx != null && mDialog != null && mDialog.getContentView() != null) {
            mDialog.getContentView().setLineSpacing(contentLineSpacingPx, 1f);
        }
    }

    public DialogUtils positiveText(@StringRes int positiveRes) {
        builder.positiveText(positiveRes);
        return this;
    }

    public DialogUtils positiveColorRes(@ColorRes int colorRes) {
        builder.positiveColorRes(colorRes);
        return this;
    }

    public DialogUtils neutralText(@StringRes int neutralRes) {
        builder.neutralText(neutralRes);
        return this;
    }

    public DialogUtils negativeColorRes(@ColorRes int colorRes) {
        builder.negativeColorRes(colorRes);
        return this;
    }

    public DialogUtils negativeText(@StringRes int negativeRes) {
        builder.negativeText(negativeRes);
        return this;
    }

    public DialogUtils neutralColorRes(@ColorRes int colorRes) {
        builder.neutralColorRes(colorRes);
        return this;
    }

    /**
     * Sets a custom view to be the very first child of the dialog.
     * Only applies to {@link DialogEnum#MATERIAL} dialogs.
     *
     * @param layoutRes      A layout resource to inflate into the dialog.
     * @param wrapInScrollView When true, the custom view will be wrapped in a ScrollView.
     */
    public DialogUtils customView(@LayoutRes int layoutRes, boolean wrapInScrollView) {
        // Only MATERIAL forwards the layout; CUSTOM and BASE return this without any effect.
        switch (mtype) {
            case MATERIAL: {
                builder.customView(layoutRes, wrapInScrollView);
                break;
            }
        }
        return this;
    }

    /**
     * Makes the dialog a progress dialog.
     *
     * @param indeterminate Sets if the progress is indeterminate.
     * @param max           Sets max value for determinate progress dialogs.
     */
    public DialogUtils progress(boolean indeterminate, int max) {
        // With indeterminate false, max is the upper bound of the determinate bar.
        builder.progress(indeterminate, max);
        return this;
    }

    public DialogUtils progress(boolean indeterminate, int max, boolean showMinMax) {
        builder.progress(indeterminate, max, showMinMax);
        return this;
    }

    /**
     * Set the custom progress number format for determinate dialogs.
     *
     * @param format A format for the progress value and max.
     */
    public DialogUtils progressNumberFormat(@NonNull String format) {
        builder.progressNumberFormat(format);
        return this;
    }

    public DialogUtils backgroundColorRes(@ColorRes int colorRes) {
        builder.backgroundColorRes(colorRes);
        return this;
    }

    /**
     * Returns the dimension already scaled to pixels for the current screen, as a float.
     */
    protected float getDimension(@DimenRes int id) {
        return context.getResources().getDimension(id);
    }

    /**
     * Receives the wrapper rather than the library dialog, so the caller reaches the dialog
     * through mDialog and the getters.
     */
    public interface SingleClickCallback {
        void onClick(DialogUtils dialog);
    }

    public DialogUtils onPositive(@NonNull final SingleClickCallback callback) {
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // Stored before the callback runs, so getInputEditText or dismiss inside the
                // callback act on the dialog that was clicked.
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils onNegative(@NonNull final SingleClickCallback callback) {
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // Same order as onPositive: mDialog is updated first, then the caller's callback
                // runs.
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils onNeutral(@NonNull final SingleClickCallback callback) {
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // Same order as onPositive: mDialog is updated first, then the caller's callback
                // runs.
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils onAny(@NonNull final SingleClickCallback callback) {
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                // Registered separately from the per-button callbacks, so for one button press
                // both this and that button's callback can be called.
                mDialog = materialDialog;
                callback.onClick(DialogUtils.this);
            }
        });
        return this;
    }

    public DialogUtils theme(@NonNull Theme theme) {
        builder.theme(theme);
        return this;
    }

    /**
     * Sets whether the dialog is cancelable or not.
     */
    public DialogUtils cancelable(boolean cancelable) {
        // Applies to the MaterialDialog; the CUSTOM Dialog field is not affected.
        builder.cancelable(cancelable);
        return this;
    }

    /**
     * Sets the callback to invoke when the dialog is shown.
     */
    public DialogUtils setShowListener(@NonNull DialogInterface.OnShowListener listener) {
        builder.showListener(listener);
        return this;
    }

    public DialogUtils setDismissListener(@NonNull DialogInterface.OnDismissListener listener) {
        builder.dismissListener(listener);
        return this;
    }

    public DialogUtils setCancelListener(@NonNull DialogInterface.OnCancelListener listener) {
        builder.cancelListener(listener);
        return this;
    }

    public DialogUtils listSelector(@DrawableRes int selectorRes) {
        builder.listSelector(selectorRes);
        return this;
    }

    public DialogUtils btnSelectorStacked(@DrawableRes int selectorRes) {
        builder.btnSelectorStacked(selectorRes);
        return this;
    }

    public DialogUtils btnSelector(@DrawableRes int selectorRes) {
        builder.btnSelector(selectorRes);
        return this;
    }

    public DialogUtils btnSelector(@DrawableRes int selectorRes, @NonNull DialogActions which) {
        // Maps each DialogActions value to the matching library DialogAction. The default branch
        // falls back to POSITIVE.
        switch (which) {
            case POSITIVE: {
                builder.btnSelector(selectorRes, DialogAction.POSITIVE);
                break;
            }
            case NEGATIVE: {
                builder.btnSelector(selectorRes, DialogAction.NEGATIVE);
                break;
            }
            case NEUTRAL: {
                builder.btnSelector(selectorRes, DialogAction.NEUTRAL);
                break;
            }
            default:
                builder.btnSelector(selectorRes, DialogAction.POSITIVE);
        }
        return this;
    }

    /**
     * Mapped one-to-one to the library's DialogAction in btnSelector.
     */
    public enum DialogActions {
        POSITIVE, NEGATIVE, NEUTRAL
    }

    /**
     * Mapped to the library's GravityEnum by titleGravity, contentGravity and btnStackedGravity.
     */
    public enum GravitysEnum {
        START, CENTER, END
    }

    /**
     * Hint and prefill are string resource ids here. The submitted text reaches the caller
     * together with this wrapper, and mDialog is updated first.
     */
    public DialogUtils input(@StringRes int hint, @StringRes int prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {
        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(DialogUtils.this, charSequence);
            }
        });
        return this;
    }

    /**
     * Same as the resource overload, but takes text directly; hint and prefill may be null.
     */
    public DialogUtils input(@Nullable CharSequence hint, @Nullable CharSequence prefill, boolean allowEmptyInput, @NonNull final InputCallback callback) {
        builder.input(hint, prefill, allowEmptyInput, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                mDialog = materialDialog;
                callback.onInput(DialogUtils.this, charSequence);
            }
        });
        return this;
    }

    public DialogUtils inputType(int type) {
        builder.inputType(type);
        return this;
    }

    /**
     * The minimum and maximum are passed through unchanged; this class does not check them.
     */
    public DialogUtils inputRange(int minLength, int maxLength) {
        builder.inputRange(minLength, maxLength);
        return this;
    }

    public DialogUtils dividerColorRes(@ColorRes int colorRes) {
        builder.dividerColorRes(colorRes);
        return this;
    }

    /**
     * Set the gravity of stacked {@link DialogAction} buttons.
     */
    public DialogUtils btnStackedGravity(@NonNull GravitysEnum gravity) {
        // Unlike the title and content variants, the fallback here is END.
        switch (gravity) {
            case START: {
                builder.btnStackedGravity(GravityEnum.START);
                break;
            }
            case CENTER: {
                builder.btnStackedGravity(GravityEnum.CENTER);
                break;
            }
            case END: {
                builder.btnStackedGravity(GravityEnum.END);
                break;
            }
            default:
                builder.btnStackedGravity(GravityEnum.END);
        }
        return this;
    }

    public DialogUtils forceStacking(boolean stacked) {
        builder.forceStacking(stacked);
        return this;
    }

    public DialogUtils items(@ArrayRes int itemsRes) {
        // Resolves the array resource to text and delegates, so both overloads end in the same
        // builder call.
        return items(context.getResources().getTextArray(itemsRes));
    }

    public DialogUtils items(@NonNull CharSequence[] items) {
        builder.items(items);
        return this;
    }

    public interface ListCallback {
        void onItemClick(DialogUtils dialog, View itemView, int index, CharSequence text);
    }

    public DialogUtils itemsCallback(@NonNull final ListCallback callback) {
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                // Stored before the callback runs, so the caller can dismiss or inspect the dialog
                // that produced the selection.
                mDialog = materialDialog;
                callback.onItemClick(DialogUtils.this, view, i, charSequence);
            }
        });
        return this;
    }

    public DialogUtils itemsColorRes(@ColorRes int colorRes) {
        builder.itemsColorRes(colorRes);
        return this;
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(DialogUtils dialog, View itemView, int which, CharSequence text);
    }

    /**
     * 单选框
     */
    public DialogUtils itemsCallbackSingleChoice(int selectedIndex, @NonNull final ListCallbackSingleChoice callback) {
        builder.itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                // The caller's boolean is returned to the library unchanged.
                return callback.onSelection(DialogUtils.this, view, i, charSequence);
            }
        });
        return this;
    }

    public DialogUtils alwaysCallSingleChoiceCallback() {
        builder.alwaysCallSingleChoiceCallback();
        return this;
    }

    /**
     * Unlike the other callbacks, no wrapper is passed. mDialog is still updated before this
     * callback runs.
     */
    public interface ListCallbackMultiChoice {
        boolean onSelection(Integer[] which, CharSequence[] text);
    }

    public DialogUtils itemsCallbackMultiChoice(@Nullable Integer[] selectedIndices, @NonNull final ListCallbackMultiChoice callback) {
        builder.itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, Integer[] integers, CharSequence[] charSequences) {
                mDialog = materialDialog;
                return callback.onSelection(integers, charSequences);
            }
        });
        return this;
    }

    /**
     * Forwarded as is; whether the multi-choice callback fires on every change is left to the
     * library.
     */
    public DialogUtils alwaysCallMultiChoiceCallback() {
        builder.alwaysCallMultiChoiceCallback();
        return this;
    }

    public DialogUtils widgetColorRes(@ColorRes int colorRes) {
        builder.widgetColorRes(colorRes);
        return this;
    }

    public DialogUtils progressColorRes(@ColorRes int colorRes) {
        // Alias: it sets the same widget colour as widgetColorRes.
        return widgetColorRes(colorRes);
    }

    public DialogUtils build() {
        // Builds without showing, applies the pending line spacing, and leaves showing to
        // showAfterBuild.
        this.mDialog = builder.build();
        applyContentLineSpacing();
        return this;
    }

    public DialogUtils showAfterBuild() {
        // Does nothing if build was never called and mDialog is still null.
        if (this.mDialog != null) {
            this.mDialog.show();
        }
        return this;
    }

    public DialogUtils show() {
        // Builds and shows in one step. The line spacing is applied after the dialog is already
        // visible.
        this.mDialog = builder.show();
        applyContentLineSpacing();
        return this;
    }

    public DialogUtils cancel() {
        // Needs mDialog from build, show, setDialog or a callback. Cancelling also fires any
        // cancel listener set through setCancelListener.
        this.mDialog.cancel();
        return this;
    }

    public DialogUtils dismiss() {
        // Needs mDialog set in the same way as cancel. It closes the dialog without the cancel
        // listener.
        this.mDialog.dismiss();
        return this;
    }

    /**
     * MATERIAL creates a builder, CUSTOM creates a plain Dialog, and BASE creates neither.
     */
    public enum DialogEnum {
        MATERIAL, BASE, CUSTOM
    }

    public interface InputCallback {
        void onInput(DialogUtils dialog, final CharSequence input);
    }

    public DialogUtils adapter(@NonNull ListAdapter adapter, @Nullable final ListCallback callback) {

        // The library listener is always registered. With a null callback, a selection only
        // updates mDialog.
        builder.adapter(adapter, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                mDialog = materialDialog;
                if (callback != null) {
                    callback.onItemClick(DialogUtils.this, view, i, charSequence);
                }
            }
        });
        return this;
    }

    public final View getView() {
        // All getters here read mDialog, so they need build, show, setDialog or a callback to have
        // run first. The ones marked Nullable can return null when the dialog lacks that part.
        return mDialog.getView();
    }

    @Nullable
    public final ListView getListView() {
        return mDialog.getListView();
    }

    @Nullable
    public final EditText getInputEditText() {
        return mDialog.getInputEditText();
    }

    public final TextView getTitleView() {
        return mDialog.getTitleView();
    }

    @Nullable
    public final TextView getContentView() {
        return mDialog.getContentView();
    }

    @Nullable
    public final View getCustomView() {
        return mDialog.getCustomView();
    }

}
