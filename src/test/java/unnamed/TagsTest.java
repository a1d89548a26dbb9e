package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing a song's tags and an album's tags and cover, from the library tabs. */
public class TagsTest extends AppTestBase {
    private MainActivity activity;

    @Before
    public void bindPlayer() {
        PlaybackService service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(new Intent(app, PlaybackService.class)));
        // Background tasks run at once; their results come with the next idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T tab(int index, Class<T> type) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MainPagerFragment.pager.setCurrentItem(index);
        idle();
        for (Fragment f : MainPagerFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.title);
        return titles;
    }

    private static EditText field(Dialog dialog, int id, String text) {
        EditText field = (EditText) dialog.findViewById(id);
        field.setText(text);
        dialog.findViewById(R.id.action_ok).performClick();
        idle();
        return field;
    }

    @Test
    public void aSongIsRetitledFromItsMenuButNotLeftWithoutTitle() {
        long id = songId("City Rain");
        SongListFragment songs = tab(0, SongListFragment.class);
        View songRow = row((RecyclerView) songs.getView().findViewById(R.id.list_view), titles(songs.adapter.songs).indexOf("City Rain") + 1);
        Spinner spinner = (Spinner) songRow.findViewById(R.id.presets_spinner);
        spinner.getAdapter().getDropDownView(2, null, spinner).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_edit_tag_empty), field(dialog, R.id.title, " ").getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(id, songId("City Rain"));

        field(dialog, R.id.title, "Rain Walk");
        assertEquals(id, songId("Rain Walk"));
        assertTrue(titles(songs.adapter.songs).contains("Rain Walk"));
    }

    @Test
    public void anAlbumIsRetitledWithANewCover() {
        AlbumListFragment albums = tab(1, AlbumListFragment.class);
        AlbumDetails album = albums.adapter.getAlbum(0).title.equals("Night Lines") ? albums.adapter.getAlbum(0) : albums.adapter.getAlbum(1);
        new AlbumMenuItemListener(albums, album).onMenuItemClick(new RoboMenuItem(R.id.action_edit_tags));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.action_edit_cover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        String cover = sample("covers/Night Lines.png").getPath();
        long imageId;
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{cover}, null)) {
            c.moveToFirst();
            imageId = c.getLong(0);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)));
        idle();

        field(dialog, R.id.title, "Late Lines");
        long newId = AlbumLoader.createForArtist(app, "").getAlbumId("Late Lines");
        assertEquals(List.of("Late Lines"), albumOf(songId("City Rain")));
        assertEquals(cover, ArtworkConfig.getAlbumArtwork(app, newId));
    }

    private List<String> albumOf(long songId) {
        try (Cursor c = app.getContentResolver().query(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId),
                new String[]{MediaStore.Audio.Media.ALBUM}, null, null, null)) {
            c.moveToFirst();
            return List.of(c.getString(0));
        }
    }
}
