/*
 * Backs a list of contacts whose rows show office, designation and number, and lets the caller
 * narrow that list by designation. The constructor keeps the caller's list as the shown list and
 * copies its entries into a second, full list. filter rebuilds the shown list from that copy and
 * refreshes the view. getView binds a row from the shown list, and a tap on the row opens its
 * number as a tel: URI.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import model.CugContact2;
import obvevo.citizen.odishacitizenapp.R;

public class ContactAdapter extends BaseAdapter {
    Context context;
    /**
     * This is the caller's own list, not a copy, so filter clears and refills that same list
     * object.
     */
    private List contacts;
    LayoutInflater inflater;
    /**
     * Snapshot of the entries taken at construction; filter reads from it and never changes it.
     */
    private ArrayList allContacts;

    public ContactAdapter(Context context, List items) {
        this.context = context;
        this.contacts = items;
        this.inflater = LayoutInflater.from(context);
        this.allContacts = new ArrayList();
        this.allContacts.addAll(this.contacts);
    }

    /**
     * Matching is a case-insensitive substring test on designation only, using the default locale
     * on both sides; for example "eng" keeps a contact whose designation is "Executive Engineer".
     * An empty string restores every entry, and text must not be null.
     */
    public void filter(String text) {
        ArrayList arrayList;

        text = text.toLowerCase(Locale.getDefault());
        // Clearing first means each call starts again from the full snapshot instead of narrowing
        // the previous result.
        this.contacts.clear();

        if (text.length() == 0) {
            this.contacts.addAll(this.allContacts);
        } else {
            arrayList = this.allContacts;

            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                CugContact2 contact = (CugContact2) iterator.next();

                if (contact.getDesignation().toLowerCase(Locale.getDefault()).contains(text)) {
                    this.contacts.add(contact);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public CugContact2 getItem(int position) {

        return (CugContact2) this.contacts.get(position);
    }

    @Override
    public int getCount() {

        return this.contacts.size();

    }

    @Override
    public long getItemId(int position) {

        // The row position doubles as the id, so after a filter the same id can refer to a
        // different contact.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ContactAdapter.ContactViewHolder holder = null;
        View rowView = convertView;

        // Rows are inflated once and their TextViews are cached in a holder stored as the view's
        // tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ContactAdapter.ContactViewHolder();
            rowView = this.inflater.inflate(R.layout.showinsfor_contact, null);
            holder.officeView = (TextView) rowView.findViewById(R.id.office);
            holder.designationView = (TextView) rowView.findViewById(R.id.designation);
            holder.contactNoView = (TextView) rowView.findViewById(R.id.contactno);
            rowView.setTag(holder);
        } else {
            holder = (ContactAdapter.ContactViewHolder) convertView.getTag();

        }
        holder.officeView.setText(((CugContact2) this.contacts.get(position)).getOffice());
        holder.designationView.setText(((CugContact2) this.contacts.get(position)).getDesignation());
        holder.contactNoView.setText(((CugContact2) this.contacts.get(position)).getContactNo());

        final ContactAdapter.ContactViewHolder clickHolder = holder;

        // The listener reads the number from the row's TextView when tapped, so a recycled row
        // dials the number it currently shows.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new StringBuilder().append("tel:").append(clickHolder.contactNoView.getText().toString()).toString()));
                    ContactAdapter.this.context.startActivity(intent);

                } catch (Exception ex) {
                    // Failures, such as no app handling the intent, are logged and reported to
                    // the user.
                    Log.e("ContactAdapter", "Unable to start dial intent", ex);
                    Toast.makeText(ContactAdapter.this.context, "Unable to place the call", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rowView;
    }

    public class ContactViewHolder {
        TextView officeView;
        TextView designationView;
        TextView contactNoView;

        public ContactViewHolder() {

        }
    }
}
