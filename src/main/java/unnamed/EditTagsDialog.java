/*
 * A dialog fragment that edits a song's title, artist and album. newInstance stores the song's id
 * and tags in the fragment arguments. onCreateDialog fills three text fields from those arguments
 * and routes the layout's OK and Cancel views to onClick. OK runs saveTags, which validates the
 * fields, updates the song's media store row, sends two broadcasts and calls the optional listener
 * before dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.bralaria.musicplayer.R;

/**
 * Edits a song's title, artist and album in its MediaStore row, then tells listener.
 */
public final class EditTagsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Optional, and set by the caller after newInstance. It is not part of the arguments, so a
     * re-created fragment has no listener until it is set again.
     */
    public TagEditCallback listener;
    private EditText titleField;
    private EditText artistField;
    private EditText albumField;

    /**
     * The tags travel in the arguments rather than in fields, so they are still there when the
     * framework re-creates the fragment.
     */
    public static EditTagsDialog newInstance(Song song) {
        EditTagsDialog dialog = new EditTagsDialog();
        Bundle args = new Bundle();
        args.putLong("id", song.id);
        args.putString("title", song.title);
        args.putString("artist", song.artist);
        args.putString("album", song.album);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_tags, null);
        titleField = (EditText) view.findViewById(R.id.title);
        artistField = (EditText) view.findViewById(R.id.artist);
        albumField = (EditText) view.findViewById(R.id.album);
        titleField.setText(getArguments().getString("title"));
        artistField.setText(getArguments().getString("artist"));
        albumField.setText(getArguments().getString("album"));
        view.findViewById(R.id.action_ok).setOnClickListener(this);
        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        // The builder adds no buttons of its own; the layout's OK and Cancel views close the
        // dialog through onClick.
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than action_ok, Cancel included, only dismisses the dialog.
        if (view.getId() == R.id.action_ok) {
            saveTags();
        } else {
            dismiss();
        }
    }

    // Refuses an empty title or artist; otherwise writes the song's MediaStore row
    private void saveTags() {
        String title = titleField.getText().toString().trim();
        String artist = artistField.getText().toString().trim();
        // The text is trimmed first, so a title of only spaces counts as empty. The error is shown
        // on the field and the dialog stays open.
        if (title.equals("")) {
            titleField.setError(getString(R.string.title_edit_tag_empty));
            return;
        }
        if (artist.equals("")) {
            artistField.setError(getString(R.string.artist_edit_tag_empty));
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // The album may be empty; it is then written as an empty string.
        values.put(MediaStore.Audio.Media.ALBUM, albumField.getText().toString().trim());
        // Updates the single row whose id is appended to the external audio URI, with no
        // selection.
        getActivity().getContentResolver().update(ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, getArguments().getLong("id")), values, null, null);
        getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.EDIT_TAGS"));
        // The lists reload their songs and albums on DETECT_FILE.
        getActivity().sendBroadcast(new Intent("com.music.mp3player.musicplayer.DETECT_FILE"));
        // The listener runs after both broadcasts and before dismiss.
        if (listener != null) {
            listener.onTagsEdited();
        }
        dismiss();
    }
}
