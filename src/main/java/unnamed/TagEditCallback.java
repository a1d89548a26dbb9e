package unnamed;

/** Told by the tag editor dialogs after tags were saved. */
public interface TagEditCallback {
    void onTagsEdited();
}
