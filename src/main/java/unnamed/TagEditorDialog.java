/*
 * A dialog fragment for editing an album's title, artist, year and cover. newInstance copies the
 * album into the arguments and onCreate rebuilds it from them, so the values survive recreation;
 * onAttach stores the activity and cover size used later. The OK, cancel and edit-cover buttons
 * get listeners that read the fields of this object. A picked image comes back through
 * onActivityResult, which stores its file path in coverPath and shows a scaled preview.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bralaria.musicplayer.R;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class TagEditorDialog extends DialogFragment {
	/**
	 * Set in onAttach and used for content resolver queries and by the crash report task.
	 */
	Activity activity;
	AlbumDetails album;
	EditText titleField;
	EditText artistField;
	EditText yearField;
	private ImageView coverView;
	/**
	 * Reset to empty in onCreate and set only when a picked image's path resolves; OkClickListener
	 * passes it on to the save listener.
	 */
	String coverPath;
	/**
	 * The pixel size of R.dimen.art_size, used as both width and height to load and scale the
	 * cover.
	 */
	private int coverSize;
	/**
	 * Set by the caller; OkClickListener skips the save call when this is null.
	 */
	public TagSaveListener listener;

	public static TagEditorDialog newInstance(AlbumDetails albumDetails) {
		TagEditorDialog tagEditorDialog = new TagEditorDialog();
		Bundle bundle = new Bundle();
		bundle.putLong("id", albumDetails.id);
		bundle.putString("name", albumDetails.title);
		bundle.putString("artist", albumDetails.artist);
		bundle.putInt("year", albumDetails.year);
		bundle.putInt("track_count", albumDetails.songCount);
		tagEditorDialog.setArguments(bundle);
		return tagEditorDialog;
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.coverPath = "";

		Bundle arguments = getArguments();
		if (arguments != null) {
			this.album = new AlbumDetails(arguments.getLong("id"), arguments.getString("name"), arguments.getString("artist"), arguments.getInt("year"), arguments.getInt("track_count"));
		}
	}

	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.coverSize = activity.getResources().getDimensionPixelSize(R.dimen.art_size);
	}

	public final Dialog onCreateDialog(Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_album_editor_dialog, null);
		builder.setView(view);
		this.titleField = (EditText) view.findViewById(R.id.title);
		this.artistField = (EditText) view.findViewById(R.id.artist);
		this.yearField = (EditText) view.findViewById(R.id.year);
		this.coverView = (ImageView) view.findViewById(R.id.img_cover_review);
		// album must be set, so the fragment must come from newInstance, or these calls throw.
		this.titleField.setText(this.album.title);
		this.artistField.setText(this.album.artist);
		this.yearField.setText(String.valueOf(this.album.year));
		// The current cover is loaded by album id into a square of coverSize pixels.
		ImageLoader2.getInstance().loadArtwork(Long.valueOf(this.album.id), this.coverView, this.coverSize, this.coverSize, ArtworkConfig.forContext(this.activity));
		view.findViewById(R.id.action_edit_cover).setOnClickListener(new EditCoverClickListener(this));
		view.findViewById(R.id.action_cancel).setOnClickListener(new CancelClickListener(this));
		view.findViewById(R.id.action_ok).setOnClickListener(new OkClickListener(this));
		return builder.create();
	}

	/**
	 * Only resultCode is checked, for Activity.RESULT_OK; requestCode is not checked.
	 */
	@SuppressLint({"NewApi"})
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
			case Activity.RESULT_OK:
				Uri data = intent.getData();
				if (data != null) {
					ActivityHelper.appendLog(this.activity, "ArtworkCache_retrieveBitmap_SecurityException", data.getPath(), "AlbumEditorDialog_onActivityResult");
					// The image id is the part after the first colon of the last path segment when
					// that segment has a colon, and the whole segment otherwise; both "image:42"
					// and "42" give "42".
					String imageId = data.getLastPathSegment().contains(":") ? data.getLastPathSegment().split(":")[1] : data.getLastPathSegment();
					String[] projection = new String[]{"_data"};
					try {
						Uri uri;
						String column;
						// External image media is queried when storage is mounted, internal
						// otherwise.
						if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
							uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						} else {
							uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
						}
						Cursor query = this.activity.getContentResolver().query(uri, projection, "_id=?", new String[]{imageId}, null);
						// With a null cursor or no row for the id, the path is read from the _data
						// column of the picked uri.
						if (query == null || !query.moveToFirst()) {
							if (query != null) {
								query.close();
							}
							// Fall back to resolving the path through the picked uri itself
							String[] fallbackProjection = new String[]{"_data"};
							Cursor fallbackQuery = this.activity.getContentResolver().query(data, fallbackProjection, null, null, null);
							fallbackQuery.moveToFirst();
							column = fallbackProjection[0];
							this.coverPath = fallbackQuery.getString(fallbackQuery.getColumnIndex(column));
							fallbackQuery.close();
						} else {
							this.coverPath = query.getString(query.getColumnIndex("_data"));
							query.close();
						}
					} catch (Exception e) {
						// If resolving the path fails at any point, the method returns before the
						// preview is updated.
						return;
					}
					try {
						// The full image is decoded and then scaled, without filtering, to a
						// square of coverSize pixels for the preview.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), data);
						this.coverView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, this.coverSize, this.coverSize, false));
						return;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					} catch (SecurityException e) {
						// A SecurityException starts a background crash report, waits 500 ms and
						// then rethrows the exception.
						new CrashReportTask(this).execute(new String[]{""});
						try {
							Thread.sleep(500);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
						throw e;
					}
				}
				return;
			default:
				return;
		}
	}
}
