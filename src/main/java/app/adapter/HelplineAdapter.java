/*
 * Shows helpline entries in a RecyclerView, each row with a name, a second line of text and an
 * image taken from a HelplineItem. onCreateViewHolder inflates a row and builds a holder, which
 * caches its views and attaches a click listener once. onBindViewHolder passes through to
 * bindHolder to fill those views for a position. A tap opens a tel: URI chosen by the row's
 * position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.HelplineItem;
import obvevo.citizen.odishacitizenapp.R;

public class HelplineAdapter extends RecyclerView.Adapter {
    /**
     * Used by every holder's click listener to start the dial intent.
     */
    public Context context;
    private ArrayList helplines;

    public class HelplineViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView versionView;
        ImageView imageView;

        public HelplineViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.textViewName);
            versionView = (TextView) view.findViewById(R.id.textViewVersion);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            // The number dialed depends only on the row position, not on the bound HelplineItem,
            // so the list's order decides which number each shown entry calls.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is evaluated separately in each check; positions 0 to 5
                    // map to tel:100, 101, 102, 108, 1090 and 1098, and any later position does
                    // nothing.
                    if (getAdapterPosition() == 0) {
                        context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("tel:100")));
                    }
                    if (getAdapterPosition() == 1) {
                        context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("tel:101")));
                    }
                    if (getAdapterPosition() == 2) {
                        context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("tel:102")));
                    }
                    if (getAdapterPosition() == 3) {
                        context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("tel:108")));
                    }
                    if (getAdapterPosition() == 4) {
                        context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("tel:1090")));
                    }
                    if (getAdapterPosition() == 5) {
                        context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("tel:1098")));
                    }
                }
            });
        }
    }

    public HelplineAdapter(ArrayList arrayList, Context context2) {
        helplines = arrayList;
        context = context2;
    }

    /**
     * All three views are set from the item at index i on every bind, so a recycled holder keeps
     * no leftover values.
     */
    public void bindHolder(HelplineViewHolder helplineViewHolder, int i) {
        TextView textView = helplineViewHolder.nameView;
        TextView textView2 = helplineViewHolder.versionView;
        ImageView imageView = helplineViewHolder.imageView;
        textView.setText(((HelplineItem) helplines.get(i)).getName());
        textView2.setText(((HelplineItem) helplines.get(i)).getVersion());
        imageView.setImageResource(((HelplineItem) helplines.get(i)).getImageResource());
    }

    @Override
    public int getItemCount() {
        // Counts the whole list, so entries past the sixth still appear but do nothing when
        // tapped.
        return helplines.size();
    }

    @Override
    public HelplineViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach it.
        return new HelplineViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates HelplineViewHolder instances.
        bindHolder((HelplineViewHolder) viewHolder, i);
    }
}
