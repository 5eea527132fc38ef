/*
 * Binds a list of SearchResultModel rows to RecyclerView items. Each row view is inflated once and
 * its seven TextViews are looked up once in ViewHolder. Every bind then copies one model's seven
 * strings into them.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.e_Fir.SearchResultModel;

/**
 * Shows each FIR search result as one row with all its fields.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy. getItemCount and onBindViewHolder both read
     * it, so positions stay in step with its size.
     */
    private ArrayList<SearchResultModel> searchResult;

    public SearchResultAdapter(ArrayList<SearchResultModel> searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself. Parent is
        // still passed so the layout's own size settings apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fir_search_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every text is set on each bind, since a recycled holder still shows the row it held
        // before.
        SearchResultModel item = searchResult.get(position);
        holder.serialNo.setText(item.getSerialNo());
        holder.requestNo.setText(item.getRequestNo());
        holder.applicantName.setText(item.getApplicantName());
        holder.requestDate.setText(item.getRequestDate());
        holder.status.setText(item.getStatus());
        holder.action.setText(item.getAction());
        holder.firNo.setText(item.getFirNo());
    }

    @Override
    public int getItemCount() {
        return searchResult.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView serialNo, requestNo, applicantName, requestDate, status, action, firNo;

        ViewHolder(View view) {
            super(view);
            serialNo = view.findViewById(R.id.tvSerialNo);
            requestNo = view.findViewById(R.id.tvRequestNo);
            applicantName = view.findViewById(R.id.tvApplicantName);
            requestDate = view.findViewById(R.id.tvRequestDate);
            status = view.findViewById(R.id.tvStatus);
            action = view.findViewById(R.id.tvAction);
            firNo = view.findViewById(R.id.tvFirNo);
        }
    }
}
