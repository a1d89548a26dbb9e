/*
 * Holder for the header row; any click on it calls the adapter's shuffleListener if one is set,
 * and does nothing otherwise.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

final class HeaderViewHolder extends ViewHolder implements View.OnClickListener {
   private HeaderAwareAdapter adapter;

   public HeaderViewHolder(HeaderAwareAdapter adapter, View itemView) {
      super(itemView);
      this.adapter = adapter;
      itemView.setOnClickListener(this);
   }

   @Override
   public final void onClick(View view) {
      // shuffleListener is a public field that may never be assigned.
      if (this.adapter.shuffleListener != null) {
         this.adapter.shuffleListener.onShuffle();
      }
   }
}
