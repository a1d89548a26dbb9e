/*
 * Returns true for every progress value and keeps nothing from the thread it is built with.
 */
package unnamed;

final class ContinueProgressListener implements ProgressCallback {
   ContinueProgressListener(SaveRingtoneThread thread) {
   }

   @Override
   public final boolean onProgress(double progress) {
      return true;
   }
}
