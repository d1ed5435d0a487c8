/*
 * Shows an AlertDialog whose title and list items come from resources, and reports the tapped
 * item's index to an ItemSelectedListener. newInstance packs the listener, the array resource and
 * the title resource into the arguments. onCreate checks and unpacks them, and onCreateDialog
 * builds the list from them. The listener must be Parcelable to travel in the Bundle;
 * DefaultSelectedListenerImpl supplies the Parcelable methods, so a subclass only has to write
 * itemSelected.
 */
package com.nd.module_im.group.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.nd.module_im.R;

public class MessageConfigDialogFragment extends DialogFragment {

    public static final String LISTENER = "listener";
    public static final String RESOURCE = "resource";
    public static final String TITLE = "title";

    /**
     * describeContents returns 0 and writeToParcel writes nothing, so no listener state goes into
     * the parcel.
     */
    public static abstract class DefaultSelectedListenerImpl implements ItemSelectedListener {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        @Override
        public abstract void itemSelected(DialogInterface dialog, int which);
    }

    public interface ItemSelectedListener extends Parcelable {

        void itemSelected(DialogInterface dialog, int which);
    }

    private ItemSelectedListener pItemSelectedListener;
    private int mArrayResource;
    private String mTitle;

    public static MessageConfigDialogFragment newInstance(ItemSelectedListener listener, @ArrayRes int arrayResource, @StringRes int title) {
        MessageConfigDialogFragment fragment = new MessageConfigDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(LISTENER, (Parcelable) listener);
        bundle.putInt(RESOURCE, arrayResource);
        bundle.putInt(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rejects missing arguments, a negative array resource, a missing or wrong-typed listener
        // and a title of 0. An absent TITLE reads as 0 and fails, while an absent RESOURCE also
        // reads as 0 but passes. Example: newInstance(listener, R.array.x, 0) throws here.
        if (getArguments() == null
                || getArguments().getInt(RESOURCE) < 0
                || getArguments().getParcelable(LISTENER) == null
                || !(getArguments().getParcelable(LISTENER) instanceof ItemSelectedListener)
                || getArguments().getInt(TITLE, 0) == 0) {
            throw new IllegalArgumentException(getString(R.string.chat_listener_and_array_resource_must_be_set));
        }
        pItemSelectedListener = getArguments().getParcelable(LISTENER);
        mArrayResource = getArguments().getInt(RESOURCE);
        // The title resource is resolved to text once, here.
        mTitle = getString(getArguments().getInt(TITLE));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mTitle)
                .setItems(mArrayResource, new DialogInterface.OnClickListener() {
                    // which is the index of the tapped entry in the array resource; a list set
                    // through setItems closes the dialog after the tap.
                    public void onClick(DialogInterface dialog, int which) {
                        pItemSelectedListener.itemSelected(dialog, which);
                    }
                });
        return builder.create();
    }
}
