/*
 * After tags are edited from the folder browser, shows a success toast and redraws the folder
 * adapter if one exists; errors are printed and ignored.
 */
package unnamed;

import android.widget.Toast;

import com.bralaria.musicplayer.R;

final class TagEditSuccessListener implements TagEditCallback {

    private FolderBrowserFragment fragment;

    TagEditSuccessListener(FolderBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTagsEdited() {
        try {
            Toast.makeText(this.fragment.getContext(), R.string.tags_edition_success, Toast.LENGTH_SHORT).show();

            if (this.fragment.adapter != null) {
                this.fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
