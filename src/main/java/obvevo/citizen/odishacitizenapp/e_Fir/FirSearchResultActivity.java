/*
 * Displays the FIR search results passed in by the search screen as a vertical, animated
 * RecyclerView list. The list arrives in the launching Intent under the key "searchResult", which
 * SearchFIRActivity.showResults sets. The toolbar arrow and the system back path both lead to the
 * same static goBack, which finishes the activity.
 */
package obvevo.citizen.odishacitizenapp.e_Fir;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapter.SearchResultAdapter;
import obvevo.citizen.odishacitizenapp.R;

public class FirSearchResultActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Static entry point that lets the anonymous listeners in onCreate close the screen through
     * one method.
     */
    static void goBack(FirSearchResultActivity a) {
        a.finishActivity();
    }

    private void finishActivity() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fir_search_result);

        TextView title = findViewById(R.id.tv_title);
        ImageView back = findViewById(R.id.iv_back);

        title.setText("FIR Search Result");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirSearchResultActivity.goBack(FirSearchResultActivity.this);
            }
        });

        // Passes this activity and a callback created enabled (true) to addCallback. The callback's
        // handleOnBackPressed override routes to goBack, so the back path ends the screen the same way the toolbar
        // arrow does.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FirSearchResultActivity.goBack(FirSearchResultActivity.this);
            }
        });
        // The key must match the one SearchFIRActivity puts. The list is raw-typed, and it is
        // handed straight to SearchResultAdapter with no null or empty check here.
        ArrayList searchResult = getIntent().getParcelableArrayListExtra("searchResult");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SearchResultAdapter(searchResult);
        // The layout animation is set and then scheduled before setAdapter, so that the first
        // layout of the rows plays the down-to-up animation.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(FirSearchResultActivity.this, R.anim.layout_animation_down_to_up);
        recyclerView.setLayoutAnimation(animationController);

        adapter.notifyDataSetChanged();

        recyclerView.scheduleLayoutAnimation();
        recyclerView.setAdapter(adapter);
    }

}
