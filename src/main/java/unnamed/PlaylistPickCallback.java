package unnamed;

/** Second name of PlaylistPickerCallback (PlaylistPickerDialog.callback). */
public interface PlaylistPickCallback extends PlaylistPickerCallback {
}
