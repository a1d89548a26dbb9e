/*
 * Posts a JSON issue report in the background, built from the log stored under one key for the tag
 * editor's activity, and then writes a new entry under the same key.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.IOException;
import java.util.UUID;

final class CrashReportTask extends AsyncTask {

	private TagEditorDialog dialog;


	public CrashReportTask(TagEditorDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Runs on the worker thread, and the params given to execute are not read.
	 */
	protected final Object doInBackground(Object[] params) {
		return reportCrash();
	}

	private String reportCrash() {
		try {
			// A random UUID makes each summary distinct, and JSONObject.quote escapes the log text
			// so that it sits in the body as a valid JSON string.
			ActivityHelper.postJson("https://issues.example/api/rest/issues/", "{\"summary\": \" version30-ArtworkCache_retrieveBitmap_SecurityException" + UUID.randomUUID().toString() + " \", \"description\": " + JSONObject.quote(" " + ActivityHelper.readLog(this.dialog.activity, "ArtworkCache_retrieveBitmap_SecurityException") + " ") + ", \"category\": {\"name\": \"General\"}, \"project\": {\"name\": \"music6\"}}");
			return "Success";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// The finally block runs after every attempt, whether the post succeeded or threw.
			ActivityHelper.writeLog(this.dialog.activity, "ArtworkCache_retrieveBitmap_SecurityException", "Crash_SecurityException");
		}
	}
}
