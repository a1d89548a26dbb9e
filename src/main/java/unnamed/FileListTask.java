/*
 * Lists a folder for the folder browser off the main thread. onPreExecute hides the list,
 * snapshots folder.listFiles() on the UI thread and shows progress. doInBackground keeps audio
 * files and subfolders that contain audio, and onPostExecute gives the result to the adapter,
 * shows the list again and dismisses progress. Subfolder audio checks are cached in the fragment's
 * itemStates map, which outlives each task.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

final class FileListTask extends AsyncTask {

    private File[] files;
    private FolderBrowserFragment fragment;
    private File folder;
    /**
     * The list that collectFiles clears and fills; onPostExecute hands this same instance to the
     * adapter.
     */
    private ArrayList<File> matchedFiles;
    private FolderBrowserAdapter adapter;

    FileListTask(FolderBrowserFragment fragment, File folder, FolderBrowserAdapter adapter) {
        super();
        this.fragment = fragment;
        this.folder = folder;
        this.adapter = adapter;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.collectFiles();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<File> fileList = (ArrayList<File>) result;
        super.onPostExecute(fileList);
        this.adapter.currentPath = this.folder.getName();
        this.adapter.files = fileList;
        this.adapter.notifyDataSetChanged();

        try {
            // Errors from showing the list are ignored so dismissProgress still runs.
            this.fragment.list.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }

        this.fragment.dismissProgress();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.list.setVisibility(View.GONE);
        this.matchedFiles = new ArrayList<>();
        // listFiles returns null when the folder is not a readable directory, and collectFiles
        // then returns an empty list.
        this.files = this.folder.listFiles();
        FolderBrowserFragment.showProgress(this.fragment);
    }

    private ArrayList<File> collectFiles() {
        this.matchedFiles.clear();

        // An empty result still replaces the adapter's contents, so the browser shows an empty
        // folder rather than the previous one.
        if ((this.files == null) || (this.files.length <= 0)) return this.matchedFiles;

        File[] files = this.files;
        int count = files.length;

        for (int i = 0; i < count; i = i + 1) {
            File file = files[i];

            if (file.isDirectory()) {
                try {
                    // Cache per folder whether it contains audio
                    if (!this.fragment.itemStates.containsKey(file.getAbsolutePath()))
                        this.fragment.itemStates.put(file.getAbsolutePath(), FolderBrowserFragment.folderHasAudio(this.fragment, file.getAbsolutePath()));
                    // This task only adds entries and never refreshes them, so a folder keeps its
                    // first result while the map lives. An exception from the check or from
                    // unboxing a missing entry is printed and the folder is left out.
                    if (this.fragment.itemStates.get(file.getAbsolutePath())) this.matchedFiles.add(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (this.fragment.isAudioFile(file)) this.matchedFiles.add(file);
        }

        return this.matchedFiles;
    }
}
