/*
 * Shows MenuItems as rows and sends each tapped item to the adapter's click listener. Every bind
 * resets the row background, title and icon. It also hides any extra child views the row holds
 * beyond those inflated, so a recycled row keeps nothing from its earlier item.
 */
package com.obnotec.comaxphone.ui.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

class MenuAdapter extends CommonRecyclerAdapter<MenuItem> {

	MenuAdapter(Context context, IOnItemClickListener listener) {

		super(context, listener);
	}

	@Override
	public MenuItemVH onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.main_menu_list_item, parent, false);

		return new MenuItemVH(view);
	}

	private class MenuItemVH extends CommonViewHolder<MenuItem> implements View.OnClickListener {

		private final ViewGroup root;
		private final ImageView icon;
		private final TextView tvTitle;
		/**
		 * The row's child count when the holder was created; children at or beyond this index
		 * count as extras.
		 */
		private final int ITEMS_BASIC;
		private boolean isOpened = false;

		MenuItemVH(View itemView) {

			super(itemView);
			this.root = (ViewGroup) itemView;
			ITEMS_BASIC = this.root.getChildCount();
			tvTitle = (TextView) itemView.findViewById(R.id.main_menu_item_name);
			icon = (ImageView) itemView.findViewById(R.id.menuItemImg);
			this.root.setOnClickListener(this);
		}

		@Override
		public void setItem(MenuItem item, int position) {

			// The big bottom line marks the end of the quick-access group, which only the flagged
			// copy has.
			if (item.isQuickAccess && item.isLast) {
				root.setBackgroundResource(R.drawable.bottom_line_big);
			}else {
				root.setBackgroundResource(R.drawable.bottom_line);
			}
			tvTitle.setText(item.titleRes);
			if (item.iconId != 0) {
				icon.setImageResource(item.iconId);
			}else {
				// Resource 0 clears the image, so a recycled row does not keep the icon of an
				// earlier item.
				icon.setImageResource(0);
			}

			showSublist();
		}

		@Override
		public void onClick(View view) {

			// Taps are ignored while no listener is set.
			if (listener == null){
				return;
			}
			Object tag = view.getTag();
			// The listener is on the root, so view is the root. A MenuItem tag on it is reported
			// with position 0, and any other tag type throws ClassCastException.
			if (tag != null) {
				MenuItem pos = (MenuItem) tag;
				listener.onItemClicked(pos, 0);
			}else {
				int position = getAdapterPosition();
				// getAdapterPosition returns -1 while the row has no valid position, for example
				// during removal, so such taps are dropped.
				if (position < 0) return;
				MenuItem menuItem = items.get(position);
				listener.onItemClicked(menuItem, position);
			}
		}

		// Hides any children added beyond the layout's basic ones
		private void showSublist() {

			int count = root.getChildCount();
			if (count == ITEMS_BASIC) {
				return;
			}
			// Example: ITEMS_BASIC 2 and 4 children now means children 2 and 3 become GONE.
			for (int i = ITEMS_BASIC; i < count; i++) {
				View child = root.getChildAt(i);
				child.setVisibility(View.GONE);
			}
		}
	}
}
