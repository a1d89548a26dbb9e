/*
 * Dismisses the owning tag editor dialog when its cancel button is clicked, keeping none of the
 * edits.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private TagEditorDialog dialog;


	public CancelClickListener(TagEditorDialog tagEditorDialog) {
		this.dialog = tagEditorDialog;
	}

	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
