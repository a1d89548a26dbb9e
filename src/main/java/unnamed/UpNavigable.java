package unnamed;

/** Handles back as "one level up" (the folder tab). */
public interface UpNavigable {
    void navigateUp();
}
