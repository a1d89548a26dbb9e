package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Lets the album tag dialog pick a cover image; the result comes back to its onActivityResult.
 */
final class EditCoverClickListener implements View.OnClickListener {
    private TagEditorDialog dialog;

    EditCoverClickListener(TagEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 marks this pick's result in the dialog's onActivityResult; both places
        // must keep the same value.
        dialog.startActivityForResult(intent, 1);
    }
}
