/*
 * Builds plain AlertDialogs, one for a screenshot with three buttons and one for a message with
 * cancel and confirm, and keeps the one showing in a static field. Each show first dismisses the
 * previous dialog, so opening a new one closes the old, and dismiss clears the field. Button taps
 * are relayed to the callers' View.OnClickListener with a null view.
 */
package com.ml.yunmonitord.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's small choice dialogs; one shows at a time.
 */
public class ShowLoadWindowUtil {

    /**
     * Static, so it holds on to the dialog, and through it its activity, until dismiss is called.
     */
    private static AlertDialog dialog;

    private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // There is no View to pass on, so listeners must not use their argument.
                listener.onClick(null);
            }
        };
    }

    /** A screenshot with three choices. */
    public static void showDialogScreenCaptureDSC(Activity activity, boolean cancelable, String imagePath,
                                                  String text1, View.OnClickListener listener1, String text2, View.OnClickListener listener2,
                                                  String text3, View.OnClickListener listener3) {
        dismiss();
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // decodeFile returns null for a missing or unreadable file, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        dialog = new AlertDialog.Builder(activity).setView(image).setCancelable(cancelable)
                .setPositiveButton(text1, wrap(listener1)).setNeutralButton(text2, wrap(listener2))
                .setNegativeButton(text3, wrap(listener3)).show();
    }

    /** A message with cancel and confirm. */
    public static void showMsgCSTitleNo(Activity activity, String msg, boolean cancelable, String cancelText,
                                        View.OnClickListener cancelListener, String sureText, View.OnClickListener sureListener) {
        dismiss();
        dialog = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(cancelText, wrap(cancelListener)).setPositiveButton(sureText, wrap(sureListener)).show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second dismiss does nothing.
            dialog = null;
        }
    }
}
