package unnamed;

/** Second name of ItemOptionListener. */
public interface ItemActionListener2 extends ItemOptionListener {
}
