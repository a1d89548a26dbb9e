/*
 * Handles a pick from one folder row's options spinner. It first closes the spinner's popup. It
 * then reports the picked option text to the adapter's optionListener, with arguments that depend
 * on whether the row is a folder or a file.
 */
package unnamed;

import android.widget.Spinner;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

final class FolderOptionSelectListener implements ItemActionListener {

    private FolderViewHolder holder;

    private List items;
    private FolderBrowserAdapter adapter;
    private File file;
    private int position;

    FolderOptionSelectListener(FolderBrowserAdapter adapter, FolderViewHolder holder, File file, List items, int position) {
        this.adapter = adapter;

        this.holder = holder;

        this.file = file;

        this.items = items;

        this.position = position;

    }

    @Override
    public final void onItemAction(int i) {
        // Closes the spinner's popup
        try {
            // onDetachedFromWindow is not public in Spinner, so it is reached by reflection; any
            // failure is only printed and the option is still reported.
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");

            method.setAccessible(true);

            method.invoke(holder.presetsSpinner);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // A folder passes -1 and its own path as the parent with a null path; a file passes its
        // row position, its parent folder and its own path.
        if (file.isDirectory()) {
            adapter.optionListener.onOptionSelected((String) items.get(i), -1,
                    file.getAbsolutePath(), null);
        } else {
            adapter.optionListener.onOptionSelected((String) items.get(i),
                    position, file.getParent(), file.getAbsolutePath());
        }
    }
}
