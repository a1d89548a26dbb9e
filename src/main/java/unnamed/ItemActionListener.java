package unnamed;

/** Option picked in a row's option spinner (SpinnerAdapter). */
public interface ItemActionListener {
    /**
     * option identifies the entry picked in the row's option spinner.
     */
    void onItemAction(int option);
}
