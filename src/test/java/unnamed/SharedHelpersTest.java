package unnamed;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.bralaria.musicplayer.AppTestBase;
import com.bralaria.musicplayer.MainActivity;
import com.bralaria.musicplayer.PlaybackService;
import com.bralaria.musicplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared settings, confirm dialog and permission check, through the screens that use them. */
public class SharedHelpersTest extends AppTestBase {

    @Before
    public void bindPlayer() {
        PlaybackService service = Robolectric.setupService(PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlaybackService.class), service.onBind(new Intent(app, PlaybackService.class)));
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static <T extends Fragment> T tab(int index, Class<T> type) {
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

    private static List<String> names(ArtistAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (TrackSummary artist : adapter.artists) names.add(artist.name);
        return names;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.title);
        return titles;
    }

    @Test
    public void artistOrderChosenInTheArtistTabComesBackOnTheNextStart() {
        start();
        ArtistListFragment artists = tab(2, ArtistListFragment.class);
        assertEquals(List.of("Ada Lark", "Bram Cole"), names(artists.adapter));

        // the tab writes through Preferences, its loader reads through MusicSettings
        shadowOf(artists.getActivity()).clickMenuItem(R.id.action_sort_descending);
        idle();
        assertEquals(List.of("Bram Cole", "Ada Lark"), names(artists.adapter));

        start();
        assertEquals(List.of("Bram Cole", "Ada Lark"), names(tab(2, ArtistListFragment.class).adapter));
    }

    @Test
    public void deletingAnArtistsSongWaitsForOk() {
        MainActivity activity = start();
        ArtistListFragment artists = tab(2, ArtistListFragment.class);
        row((RecyclerView) artists.getView().findViewById(R.id.list_view), names(artists.adapter).indexOf("Bram Cole")).performClick();
        idle();
        ArtistFragment artist = (ArtistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = (RecyclerView) artist.getView().findViewById(R.id.song_list);
        String first = artist.songAdapter.songs.get(0).title;

        Spinner spinner = (Spinner) row(list, 0).findViewById(R.id.presets_spinner);
        spinner.getAdapter().getDropDownView(5, null, spinner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(songId(first) != -1);
        assertTrue(titles(artist.songAdapter.songs).contains(first));

        spinner = (Spinner) row(list, 0).findViewById(R.id.presets_spinner);
        spinner.getAdapter().getDropDownView(5, null, spinner).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1, songId(first));
        assertFalse(titles(artist.songAdapter.songs).contains(first));
    }

    @Test
    public void withoutStoragePermissionNothingLoadsUntilItIsGranted() {
        denyStorage();
        MainActivity activity = start();
        SongListFragment songs = tab(0, SongListFragment.class);
        assertEquals(0, songs.adapter.songs.size());
        assertEquals(MainActivity.permissionRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);

        Host.grantStorage(app);
        activity.onRequestPermissionsResult(MainActivity.permissionRequestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(4, songs.adapter.songs.size());
    }
}
