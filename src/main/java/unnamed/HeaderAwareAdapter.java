/*
 * Base adapter that can put one header row in front of the content rows. Subclasses supply content
 * through createContentViewHolder, bindContentViewHolder and getContentCount, all indexed without
 * the header. This class shifts positions by one whenever headerView is non-null. A click on the
 * header goes through HeaderViewHolder to shuffleListener, while content clicks reach onItemClick
 * with content indexes.
 */
package unnamed;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderAwareAdapter<VH extends ViewHolder> extends ClickableAdapter<VH> {
   public ShuffleListener shuffleListener;
   private View headerView;
   /**
    * Only setHeaderView sets this flag, and only this flag decides the header view type; the item
    * count and position offsets depend on headerView being non-null instead.
    */
   private boolean headerAttached = false;
   public boolean headerEnabled = true;

   public final void setHeaderView(View headerView) {
      this.headerView = headerView;
      this.headerAttached = true;
      this.notifyDataSetChanged();
   }

   @Override
   public VH onCreateViewHolder(ViewGroup parent, int viewType) {
      ViewHolder viewHolder;
      // 433 is the view type reserved for the header row
      if (viewType == 433 && this.headerEnabled) {
         if (this.headerView == null) {
            this.headerView = LayoutInflater.from(parent.getContext()).inflate(0, parent, false);
         }

         viewHolder = new HeaderViewHolder(this, this.headerView);
      } else {
         viewHolder = this.createContentViewHolder(parent, viewType);
      }

      return (VH) viewHolder;
   }

   @Override
   public void onBindViewHolder(VH holder, int position) {
      // With a header present, adapter position 0 is left to the header holder, and position 3
      // binds content index 2; without a header, positions pass through unchanged.
      if (position > 0 || this.headerView == null) {
         this.bindContentViewHolder(holder, position - (this.headerView != null ? 1 : 0));
      }
   }

   public abstract VH createContentViewHolder(ViewGroup parent, int viewType);

   public abstract void bindContentViewHolder(VH holder, int position);

   public abstract int getContentCount();

   @Override
   public int getItemCount() {
      // For example, 10 content rows plus a header give 11 items.
      return this.getContentCount() + (this.headerView != null ? 1 : 0);
   }

   @Override
   public int getItemViewType(int position) {
      return position == 0 && this.headerAttached ? 433 : 0;
   }

   @Override
   protected final void onItemClick(int position, View view) {
      // Turns adapter positions into content indexes, so with a header, a click at position 1
      // reports index 0.
      super.onItemClick(position - (this.headerView != null ? 1 : 0), view);
   }
}
