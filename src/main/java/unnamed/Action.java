package unnamed;

/** Second name of ConfirmListener, passed to ConfirmDialog the same way. */
public interface Action extends ConfirmListener {
}
