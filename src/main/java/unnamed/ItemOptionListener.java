package unnamed;

/** Option picked for the row at a position of a list adapter. */
public interface ItemOptionListener {
    /**
     * PresetSelectListener subtracts header rows before passing position; PlaylistPresetListener
     * passes the adapter position as is.
     */
    void onItemOption(int option, int position);
}
