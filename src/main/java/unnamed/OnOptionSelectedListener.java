package unnamed;

/** Second name of ItemActionListener. */
public interface OnOptionSelectedListener extends ItemActionListener {
}
