package unnamed;

/** Callback of a ConfirmDialog: runs when the user presses OK. */
public interface ConfirmListener {
    /**
     * Called on the main thread from the dialog's OK click.
     */
    void onConfirm();
}
