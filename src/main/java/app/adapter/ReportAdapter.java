/*
 * Lists reports as rows that pair a status with a request number, both read from two parallel
 * lists at the same position. Two flags set at construction decide what a tap does. It either
 * opens a ReportOptionsDialog for the row's request number, or saves the request number and status
 * to shared preferences and starts PrintReportActivity. With both flags false, rows do nothing on
 * tap.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.report.ReportOptionsDialog;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.activities.PrintReportActivity;

public class ReportAdapter extends BaseAdapter {
    Boolean printable;
    private Boolean showRemarks;
    /**
     * statuses and requestNumbers are indexed together; requestNumbers needs at least as many
     * entries as statuses, since getCount uses statuses alone.
     */
    private ArrayList statuses;
    private ArrayList requestNumbers;
    public ReportAdapter(Context context, ArrayList text, ArrayList name) {

        // Both flags end up false, so rows built by an adapter from this constructor get no click
        // listener.
        this.showRemarks = Boolean.FALSE;
        this.printable = this.showRemarks;
        this.context = context;
        this.statuses = text;
        this.requestNumbers = name;
    }

    public ReportAdapter(Context context, ArrayList statuses, ArrayList requestNumbers,Boolean showRemark,Boolean printable) {
        this.context = context;
        this.statuses = statuses;
        this.requestNumbers = requestNumbers;
        this.showRemarks=showRemark;
        this.printable =printable;
    }

    private Context context;

    @Override
    public int getCount() {
        return statuses.size();
    }

    @Override
    public Object getItem(int position) {

        // Every row returns no item here and a zero id below; rows are read from the two lists
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReportAdapter.ReportViewHolder holder = null;
        View rowView = convertView;
        // New rows are inflated and their TextViews cached in a holder kept as the view's tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.showmis, null);
            holder = new ReportAdapter.ReportViewHolder();
            holder.statusView = (TextView) rowView.findViewById(R.id.Status);
            holder.requestNoView = (TextView) rowView.findViewById(R.id.req_no);
            rowView.setTag(holder);
        } else {
            holder = (ReportAdapter.ReportViewHolder) convertView.getTag();
        }

        holder.statusView.setText((CharSequence) this.statuses.get(position));
        holder.requestNoView.setText((CharSequence) this.requestNumbers.get(position));

        // The listener is set again on each bind, so the captured position matches the row's
        // current content. The context must be an Activity here because of the cast.
        if (this.showRemarks) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ReportOptionsDialog((Activity) ReportAdapter.this.context, (String) requestNumbers.get(position)).show();
                }
            });
        }

        // A view holds one click listener, so when both flags are true this one replaces the
        // dialog listener set above.
        if (this.printable) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReportAdapter.this.context, PrintReportActivity.class);
                    String requestNumber = (String) ReportAdapter.this.requestNumbers.get(position);
                    String status = (String) ReportAdapter.this.statuses.get(position);
                    SharedPreferences.Editor editor = ReportAdapter.this.context.getSharedPreferences("MyPref", 0).edit();
                    editor.putString("RequestNumber", requestNumber);
                    editor.putString("Status", status);
                    // commit writes synchronously, so both values are saved before the activity
                    // starts.
                    editor.commit();
                    ReportAdapter.this.context.startActivity(intent);
                }
            });
        }

        return rowView;
    }

    private class ReportViewHolder {
        TextView statusView;
        TextView requestNoView;

        ReportViewHolder() {

        }
    }

}
