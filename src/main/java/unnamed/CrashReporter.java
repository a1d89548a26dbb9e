/*
 * On a background thread, posts the stored SQLite error text as a new issue to a remote tracker,
 * then overwrites that stored text. MusicDatabaseHelper starts it when opening the database fails.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.IOException;
import java.util.UUID;

final class CrashReporter extends AsyncTask {

    private MusicDatabaseHelper helper;

    CrashReporter(MusicDatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.reportCrash();
    }

    private String reportCrash() {
        try {

            String  uri = "https://issues.example/api/rest/issues/";

            // The summary is a fixed prefix plus a random UUID, which contains only hex digits and
            // hyphens, so it is concatenated into the JSON directly. The message instead goes
            // through JSONObject.quote.
            String tag = "version30-" + UUID.randomUUID().toString();

            String message = " "+ActivityHelper.getPreference(this.helper.context, "DataBaseHelper_SQLiteException") + " ";

            String body = "{\"summary\": \" "+tag+" \", \"description\": "+ JSONObject.quote(message) +", \"category\": {\"name\": \"General\"}, \"project\": {\"name\": \"music6\"}}";

            ActivityHelper.postJson(uri, body);

            return "Success";
        } catch (IOException e ) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the post succeeded, so a later report reads this marker value
            // instead of the same error.
            ActivityHelper.setPreference(this.helper.context, "DataBaseHelper_SQLiteException", "Crash_SQLiteException");
        }
        // Reached only after an IOException; the empty string marks a failed post.
        return "";
    }
}
