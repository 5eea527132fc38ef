/*
 * Lists emergency helpline entries in a vertical RecyclerView, building one HelplineItem per index
 * from HelplineData's parallel arrays of titles, numbers, icon ids and color ids, and handing that
 * list to a HelplineAdapter. Both the toolbar arrow and the system back gesture open MainActivity
 * and finish this screen. The list view, adapter and click listener are kept in static fields.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obvevo.citizen.odishacitizenapp.R;

import app.adapter.HelplineAdapter;
import model.HelplineData;
import model.HelplineItem;

public class EmergencyHelpLineNoActivity extends AppCompatActivity {
    private static RecyclerView.Adapter helplineAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private static RecyclerView helplineList;
    private static ArrayList helplineItems;
    private static ArrayList helplineCache;
    /**
     * Static fields hold references to this activity's views and adapter until onDestroy clears
     * them.
     */
    static View.OnClickListener backClickListener;

    /**
     * Keeps the context it was built with; its click handler does nothing.
     */
    private static class BackClickListener implements View.OnClickListener {
        private final Context context;

        private BackClickListener(Context ctx) {
            context = ctx;
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_emergency_help_line_no);

        TextView title = (TextView)findViewById(R.id.tv_title);
        ImageView backButton = (ImageView)findViewById(R.id.iv_back);
        title.setText("Emergency Helpline No.");
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                returnToMain();
            }
        });
        OnBackPressedDispatcher dispatcher = this.getOnBackPressedDispatcher();
        dispatcher.addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                returnToMain();
            }
        });
        backClickListener = new EmergencyHelpLineNoActivity.BackClickListener(this);
        helplineList = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that changes to the items do not change its own size, so it can
        // skip re-measuring itself.
        helplineList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        helplineList.setLayoutManager(layoutManager);
        helplineList.setItemAnimator(new DefaultItemAnimator());
        helplineItems = new ArrayList();
        // The four arrays are read at the same index, and the loop is bounded by titles, so the
        // other three must be at least as long as titles.
        for (int i = 0; i < HelplineData.titles.length; i++) {
            helplineItems.add(new HelplineItem(HelplineData.titles[i], HelplineData.numbers[i], HelplineData.iconIds[i], HelplineData.colorIds[i]));
        }
        helplineCache = new ArrayList();
        helplineAdapter = new HelplineAdapter(helplineItems, this);
        helplineList.setAdapter(helplineAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backClickListener = null;
        helplineList = null;
        helplineAdapter = null;
    }

    /**
     * Back from here opens MainActivity explicitly rather than just returning to whatever was
     * below, then finishes so this screen does not stay on the back stack.
     */
    private void returnToMain () {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
