/*
 * Shows a list of ItemLocation rows, each with line, column and level fields, an optional balance
 * and a background color chosen by location type. Two settings read from Cache.getInstance() shape
 * each row. getPosition_Struct_RTL, together with the flag passed to the constructor, decides
 * whether line and level swap places, and getMesofon_Mlay_SwWorkMikumType hides the balance when
 * it equals "1". Taps go to LocationListFragment's listener unless the location's
 * getSwBlockCollection is above zero, in which case the row turns gray and ignores clicks.
 * setmValues swaps the list, after which the caller has to notify the adapter.
 */
package com.obnotec.comaxphone.ui.fragment_new.location_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder> {

   private List<ItemLocation> mValues;
   private final LocationListFragment.ILocationListAdapterListener mListener;
   Context context;
   /**
    * Set from the constructor; it takes effect only when getPosition_Struct_RTL from Cache also
    * returns "1".
    */
   boolean SwPosition_Struct_RTL=false;

   public LocationListAdapter(Context context, List<ItemLocation> items, boolean lang,
                              LocationListFragment.ILocationListAdapterListener listener) {

      mValues = items;
      mListener = listener;
      this.context = context;
      SwPosition_Struct_RTL = lang;
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.location_item, parent, false);
      return new ViewHolder(view);
   }

   @Override
   public void onBindViewHolder(final ViewHolder holder, int position) {

      holder.mLocation = mValues.get(position);

      // Both conditions must hold for the swap: a true flag with setting "1" puts level in
      // item_line_tv and line in item_height_tv, and any other combination keeps line first.
      if (SwPosition_Struct_RTL  && Cache.getInstance().getPosition_Struct_RTL().equals("1")){
         holder.item_line_tv.setText(holder.mLocation.getLevel());
         holder.item_height_tv.setText(holder.mLocation.getLine());
      }else {
         holder.item_line_tv.setText(holder.mLocation.getLine());
         holder.item_height_tv.setText(holder.mLocation.getLevel());

      }

      holder.item_column_tv.setText(holder.mLocation.getColumn());
      // These fixed label literals are set again on every bind.
      holder.location_tv.setText("מיקום: ");
      holder.location_tag2.setText("/");
      holder.location_tag1.setText("/");

      // hide the balance when working in location mode
      if(Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("1")){
         holder.balance_ll.setVisibility(View.GONE);
      }else {
         holder.balance_tv.setText("יתרה: ");
         // show the balance per unit when the item has more than one unit
         String text = "";
         // E.g. a balance of 12 with getPrtCmtAmr 5 shows "(2.40)  12"; a value of 1 or less shows
         // only the balance, so the division never runs with a zero divisor.
         if (holder.mLocation.getPrtCmtAmr() > 1)
            text += "(" + String.format("%.2f",(holder.mLocation.getBalance().doubleValue() / holder.mLocation.getPrtCmtAmr())) + ")  ";

         // The raw balance is appended through its string form, after the optional per-unit part.
         text += mValues.get(position).getBalance();
         holder.item_balance_tv.setText(text);
      }

      // The block flag is checked when the click happens, so a blocked location never reaches the
      // listener; the null check covers a click that arrives after the fragment has detached.
      holder.mView.setOnClickListener(v -> {
         if(holder.mLocation.getSwBlockCollection() > 0)
            return;

         if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener.onLocationSelected(holder.mLocation);
         }
      });

      // background color by location type, gray if collection is blocked
      int location_color = -1;
      // Types other than 3, 4 and 5 keep -1, which as an ARGB int is opaque white.
      switch (holder.mLocation.getLocationType()){
         case 3:
            location_color = context.getResources().getColor(R.color.edi_green_item_bg);
            break;
         case 4:
            location_color = context.getResources().getColor(R.color.edi_red_item_bg);
            break;
         case 5:
            location_color = context.getResources().getColor(R.color.orange_item_bg);
            break;
      }

      // Blocking overrides the type color, so a blocked type-3 location still shows light gray.
      if(holder.mLocation.getSwBlockCollection() > 0)
         location_color =  context.getResources().getColor(R.color.light_gray);

      holder.mView.setBackgroundResource(0);
      // Every bind ends by setting a color, so a recycled row never keeps the color of the
      // location it showed before.
      holder.mView.setBackgroundColor(location_color);
   }

   /**
    * Replaces the list without notifying; LocationListFragment.refresh calls notifyDataSetChanged
    * right after it.
    */
   public void setmValues(List<ItemLocation> mValues) {
      this.mValues = mValues;
   }

   @Override
   public int getItemCount() {
      // mValues must be non-null; the fragment always passes a list.
      return mValues.size();
   }

   /**
    * Finds every row view once per inflated row; mLocation is rebound on each bind and read by the
    * click handler.
    */
   public class ViewHolder extends RecyclerView.ViewHolder {
      public final View mView;
      public final TextView item_line_tv,item_column_tv,item_height_tv, item_balance_tv,
              location_tag1,location_tag2,balance_tv,location_tv;
      public ItemLocation mLocation;

      public final LinearLayout balance_ll;

      public ViewHolder(View view) {
         super(view);
         mView = view;
         item_line_tv = view.findViewById(R.id.item_line_tv);
         item_column_tv = view.findViewById(R.id.item_column_tv);
         item_height_tv = view.findViewById(R.id.item_height_tv);
         item_balance_tv = view.findViewById(R.id.item_balance_tv);

         balance_ll = (LinearLayout) view.findViewById(R.id.balance_ll);
         location_tag1 = (TextView) view.findViewById(R.id.location_tag1);
         location_tag2 = (TextView) view.findViewById(R.id.location_tag2);
         balance_tv = (TextView) view.findViewById(R.id.balance_tv);
         location_tv = (TextView) view.findViewById(R.id.location_tv);
      }

   }
}
