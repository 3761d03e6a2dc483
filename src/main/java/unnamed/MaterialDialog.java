package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

/**
 * A single-choice list dialog with an OK button, on the platform's AlertDialog.
 */
public class MaterialDialog {

    final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Called for the OK button. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Called with the picked item's view, index and text. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /** Set the title, items, OK callback and choice, then show(). */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private int itemsRes;
        private SingleButtonCallback positiveCallback;
        private int selectedIndex;
        private ListCallbackSingleChoice selectionCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(int itemsRes) {
            this.itemsRes = itemsRes;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.selectionCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            final CharSequence[] items = context.getResources().getTextArray(itemsRes);
            final MaterialDialog[] shown = new MaterialDialog[1];
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                    .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ListView list = shown[0].dialog.getListView();
                            View itemView = list.getChildAt(which - list.getFirstVisiblePosition());
                            selectionCallback.onSelection(shown[0], itemView, which, items[which]);
                        }
                    });
            if (positiveCallback != null) {
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveCallback.onClick(shown[0], DialogAction.POSITIVE);
                    }
                });
            }
            shown[0] = new MaterialDialog(builder.show());
            return shown[0];
        }
    }
}
