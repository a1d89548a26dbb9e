/*
 * Turns a context-menu action chosen in the folder browser into a numeric loaderState on the
 * fragment, then asks the fragment to reload at the chosen position and path. FileLoaderCallbacks
 * later reads loaderState to decide what to do with the loaded songs. Actions are matched by
 * comparing the action text with localized string resources, so menu labels must equal these
 * strings exactly.
 */
package unnamed;

import com.bralaria.musicplayer.R;

final class ContextMenuActionListener implements FolderOptionListener {

    private FolderBrowserFragment fragment;

    ContextMenuActionListener(FolderBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onOptionSelected(String action, int position, String lastFolderPath, String itemPath) {
        FolderBrowserFragment fragment = this.fragment;

        try {
            // Stored before dispatch because the song loader is built from lastFolderPath.
            fragment.lastFolderPath = lastFolderPath;
            if (action.equals(fragment.getActivity().getString(R.string.action_add_to_queue))) {
                // Codes set here: 1 play, 2 add to playlist, 3 add to queue, 5 edit song, 6 edit
                // tags, 7 ringtone, 8 delete, 9 share.
                fragment.loaderState = 3;
                fragment.refreshAtPath(position, itemPath);
            } else if (action.equals(fragment.getActivity().getString(R.string.add_to_playlist))) {
                fragment.loaderState = 2;
                fragment.refreshAtPath(position, itemPath);
            } else if (action.equals(fragment.getActivity().getString(R.string.edit_tags))) {
                fragment.loaderState = 6;
                fragment.refreshAtPath(position, itemPath);
            } else if (action.equals(fragment.getActivity().getString(R.string.edit_song))) {
                fragment.loaderState = 5;
                fragment.refreshAtPath(position, itemPath);
            } else if (action.equals(fragment.getActivity().getString(R.string.context_menu_default_ringtone))) {
                fragment.loaderState = 7;
                fragment.refreshAtPath(position, itemPath);
            } else if (action.equals(fragment.getActivity().getString(R.string.play))) {
                fragment.loaderState = 1;
                // For play, a position of -1 calls refreshAt(0) and passes no item path; other
                // actions always use refreshAtPath.
                if (position == -1) {
                    fragment.refreshAt(0);
                } else {
                    fragment.refreshAtPath(position, itemPath);
                }
            } else if (action.equals(fragment.getActivity().getString(R.string.delete_action))) {
                fragment.loaderState = 8;
                fragment.refreshAtPath(position, itemPath);
            } else if (action.equals(fragment.getActivity().getResources().getString(R.string.navigation_item_share))) {
                fragment.loaderState = 9;
                fragment.refreshAtPath(position, itemPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
