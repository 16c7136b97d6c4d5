// Small stand-in for the Material Dialogs library (com.afollestad.materialdialogs), whose Builder API no registry serves:
// its single-choice list dialog, shown as an android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

public class MaterialDialog {

    public interface ListCallbackSingleChoice {
        // return true to accept the choice and close the dialog
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence[] items;
        private int selectedIndex;
        private ListCallbackSingleChoice callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            // The returned MaterialDialog is an empty object and is not tied to the AlertDialog
            // shown here, unlike the library, where MaterialDialog is itself the dialog.
            final MaterialDialog materialDialog = new MaterialDialog();
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            ListView list = ((AlertDialog) d).getListView();
                            View itemView = list.getChildAt(which - list.getFirstVisiblePosition());
                            if (callback.onSelection(materialDialog, itemView, which, items[which])) {
                                d.dismiss();
                            }
                        }
                    })
                    .show();
            return materialDialog;
        }
    }
}
