/*
 * Stores the user's own name and mobile number, plus up to five relative contacts, in the
 * "SOSPref" SharedPreferences file, and shows the saved relatives in a table. Each relative slot
 * uses a fixed triple of keys (One… to Five…), and TotalContacts counts the filled slots, so a new
 * relative goes into the slot at position TotalContacts. Tapping any cell of a table row loads
 * that contact into the relative inputs and records its keys in the selected*Key fields, so the
 * next add-relative press overwrites that slot instead of appending. saveContact writes the
 * values, clears the inputs, rebuilds the table and resets the selected keys to empty. The self
 * contact lives under hasSelf, SelfName and SelfMobNo and is loaded into its inputs at the end of
 * onCreate.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import obvevo.citizen.odishacitizenapp.R;

import utils.DateValidator;
import app.report.MessageDialog;

public class EmergencyContactsActivity extends AppCompatActivity {

    /**
     * Spinner entries whose positions matter: index 0 "Select" is the placeholder that
     * clearRelativeInputs returns to, and index 4 "Other" is the position the selection listener
     * and createContactCell treat as free-text relation; contains() on this list decides whether a
     * stored relation type is one of the built-in labels.
     */
    ArrayList relationTypes;

    Button addSelfButton;
    Button addRelativeButton;

    EditText selfNameInput;
    EditText selfMobileInput;

    EditText relativeNameInput;
    EditText relativeMobileInput;
    EditText otherRelationInput;

    // Preference keys of the contact picked from the table for editing; empty when adding a new one
    String selectedRelationKey;
    String selectedNameKey;
    String selectedMobileKey;

    Spinner relationSpinner;
    TableLayout contactsTable;
    LinearLayout otherRelationLayout;

    /**
     * True only while the spinner is on position 4; it makes validateRelative require the
     * free-text relation and makes saveContact store that text instead of the spinner label.
     */
    boolean isOtherRelation = false;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_emergency_contacts);

        TextView title = findViewById(R.id.tv_title);
        title.setText("Add contact Information");
        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeScreen();
            }
        });
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        // Registered as enabled so that the system back gesture does the same as the toolbar
        // arrow: it just finishes this screen.
        dispatcher.addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeScreen();
            }
        });
        
        selfNameInput = findViewById(R.id.editSelfName);
        selfMobileInput = findViewById(R.id.editSelfMobile);
        addSelfButton = findViewById(R.id.buttonAddSelf);

        relativeNameInput = findViewById(R.id.editRelativeName);
        relativeMobileInput = findViewById(R.id.editRelativeMobile);
        relationSpinner = findViewById(R.id.spinnerRelationType);
        addRelativeButton = findViewById(R.id.buttonAddRelative);

        contactsTable = findViewById(R.id.tableLayout);
        // Hidden until refreshContactTable finds at least one stored relative.
        contactsTable.setVisibility(View.GONE);

        otherRelationLayout = findViewById(R.id.parentOtherRelationType);
        otherRelationLayout.setVisibility(View.GONE);
        otherRelationInput = findViewById(R.id.editOtherRelationType);

        relationTypes = new ArrayList();
        relationTypes.add("Select");
        relationTypes.add("Parent/Guardian");
        relationTypes.add("Spouse");
        relationTypes.add("Friend");
        relationTypes.add("Other");

        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, relationTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(adapter);

        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 4 is "Other", so the free-text relation field is shown only then; this
                // also runs when setSelection elsewhere in this class changes the position, e.g.
                // back to 0 after a save, which hides the field again.
                if (4 == i) {
                    isOtherRelation = true;
                    otherRelationLayout.setVisibility(View.VISIBLE);
                } else {
                    isOtherRelation = false;
                    otherRelationLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Built from stored preferences before the buttons are wired, so contacts saved earlier
        // appear as soon as the screen opens.
        refreshContactTable();

        addSelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelf();
            }
        });

        addRelativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty selectedNameKey means a table row was tapped, so that slot is
                // overwritten in place; null (before any tap) or "" (after any save) means a new
                // relative is appended through saveRelativeContact.
                if (selectedNameKey != null && !selectedNameKey.isEmpty()) {
                    if (!validateRelative()) return;
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("SOSPref", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Passing the current TotalContacts keeps the count unchanged when editing.
                    // Edited values are checked by validateRelative before they are stored.
                    saveContact(editor, selectedNameKey, selectedMobileKey, selectedRelationKey, prefs.getInt("TotalContacts", 0));
                } else {
                    saveRelativeContact();
                }
            }
        });
        loadSelf();
    }

    private void closeScreen() {
        finish();
    }

    private void loadSelf() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("SOSPref", 0);
        // hasSelf becomes "1" only in saveSelf; the default "0" means no self contact has ever
        // been saved, so the inputs stay blank.
        if ("1".equals(prefs.getString("hasSelf", "0"))) {
            selfNameInput.setText(prefs.getString("SelfName", ""));
            selfMobileInput.setText(prefs.getString("SelfMobNo", ""));
        }
    }

    private void saveSelf() {
        if (!validateSelf()) return;

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("SOSPref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("hasSelf", "1");
        editor.putString("SelfName", selfNameInput.getText().toString().trim());
        editor.putString("SelfMobNo", selfMobileInput.getText().toString().trim());
        // commit writes synchronously; the inputs are then cleared, so the saved values reappear
        // only when the screen is created again and loadSelf runs.
        editor.commit();

        selfNameInput.setText("");
        selfMobileInput.setText("");
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown: an empty
     * name is reported before a bad mobile number.
     */
    private boolean validateSelf() {
        MessageDialog messageDialog = new MessageDialog(this);
        if (!DateValidator.isNotEmpty(selfNameInput)) {
            messageDialog.show();
            messageDialog.setMessage("Enter valid Name!");
            return false;
        } else if (!DateValidator.isValidMobile((selfMobileInput.getText().toString()))) {
            messageDialog.show();
            messageDialog.setMessage("Enter valid 10 digit Mobile No.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same order as validateSelf, then the spinner must be off its placeholder, and the free-text
     * relation is required only when "Other" is chosen.
     */
    private boolean validateRelative() {
        MessageDialog messageDialog = new MessageDialog(this);
        if (!DateValidator.isNotEmpty(relativeNameInput)) {
            messageDialog.show();
            messageDialog.setMessage("Enter valid Name!");
            return false;
        } else if (!DateValidator.isValidMobile((relativeMobileInput.getText().toString()))) {
            messageDialog.show();
            messageDialog.setMessage("Enter valid 10 digit Mobile No.");
            return false;
        } else if (!DateValidator.isSpinnerSelected(relationSpinner)) {
            messageDialog.show();
            messageDialog.setMessage("Please select Relation Type!");
            return false;
        } else if (isOtherRelation && !DateValidator.isNotEmpty(otherRelationInput)) {
            messageDialog.show();
            messageDialog.setMessage("Enter valid Relation!");
            return false;
        } else {
            return true;
        }
    }

    private void saveRelativeContact() {
        if (!validateRelative()) return;

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("SOSPref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // total picks the next free slot and the count stored after saving it; e.g. total 2 writes
        // the Three… keys and stores 3. At 5 nothing is saved: the limit message is shown and the
        // inputs are cleared. A value outside 0–5 matches no case, so nothing happens.
        int total = prefs.getInt("TotalContacts", 0);

        switch (total) {
            case 0:
                saveContact(editor, "OneName", "OneMobNo", "OneRelationType", 1);
                break;
            case 1:
                saveContact(editor, "TwoName", "TwoMobNo", "TwoRelationType", 2);
                break;
            case 2:
                saveContact(editor, "ThreeName", "ThreeMobNo", "ThreeRelationType", 3);
                break;
            case 3:
                saveContact(editor, "FourName", "FourMobNo", "FourRelationType", 4);
                break;
            case 4:
                saveContact(editor, "FiveName", "FiveMobNo", "FiveRelationType", 5);
                break;
            case 5:
                MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.show();
                messageDialog.setMessage("You have reached limit!");
                clearRelativeInputs();
                break;
        }
    }

    /**
     * total is the value written to TotalContacts, not a slot number. apply writes to disk in the
     * background but updates the in-memory preferences at once, so the refreshContactTable call
     * below already reads the new values.
     */
    private void saveContact(SharedPreferences.Editor editor, String nameKey, String mobKey, String typeKey, int total) {
        editor.putString(nameKey, relativeNameInput.getText().toString().trim());
        editor.putString(mobKey, relativeMobileInput.getText().toString().trim());
        if (!isOtherRelation) {
            editor.putString(typeKey, relationSpinner.getSelectedItem().toString());
        } else {
            editor.putString(typeKey, otherRelationInput.getText().toString().trim());
        }
        editor.putInt("TotalContacts", total);
        editor.apply();
        clearRelativeInputs();
        refreshContactTable();

        // Reset to "" after every save so that the next add-relative press appends unless another
        // row is tapped first.
        selectedNameKey = "";
        selectedMobileKey = "";
        selectedRelationKey = "";
    }

    /**
     * Returning the spinner to position 0 puts it back on "Select", and its listener then hides
     * the other-relation field.
     */
    private void clearRelativeInputs() {
        relativeNameInput.setText("");
        relativeMobileInput.setText("");
        relationSpinner.setSelection(0);
    }

    private void refreshContactTable() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("SOSPref", 0);
        int total = prefs.getInt("TotalContacts", 0);
        // With no stored relatives the table is hidden and its old rows are left as they are.
        if (total == 0) {
            contactsTable.setVisibility(View.GONE);
            return;
        }
        contactsTable.setVisibility(View.VISIBLE);
        // Existing rows are removed before the header and the contacts are re-added, so repeated
        // refreshes after each save do not duplicate rows.
        contactsTable.removeAllViews();
        addHeaderRow();

        // Index i maps to the i-th key triple; with more than five stored, only five rows appear,
        // because the switch has no case beyond 5.
        for (int i = 1; i <= total; i++) {
            switch (i) {
                case 1:
                    addContactRow(prefs.getString("OneName", ""), prefs.getString("OneMobNo", ""), prefs.getString("OneRelationType", ""),
                            new ContactKeys("OneName", "OneMobNo", "OneRelationType"));
                    break;
                case 2:
                    addContactRow(prefs.getString("TwoName", ""), prefs.getString("TwoMobNo", ""), prefs.getString("TwoRelationType", ""),
                            new ContactKeys("TwoName", "TwoMobNo", "TwoRelationType"));
                    break;
                case 3:
                    addContactRow(prefs.getString("ThreeName", ""), prefs.getString("ThreeMobNo", ""), prefs.getString("ThreeRelationType", ""),
                            new ContactKeys("ThreeName", "ThreeMobNo", "ThreeRelationType"));
                    break;
                case 4:
                    addContactRow(prefs.getString("FourName", ""), prefs.getString("FourMobNo", ""), prefs.getString("FourRelationType", ""),
                            new ContactKeys("FourName", "FourMobNo", "FourRelationType"));
                    break;
                case 5:
                    addContactRow(prefs.getString("FiveName", ""), prefs.getString("FiveMobNo", ""), prefs.getString("FiveRelationType", ""),
                            new ContactKeys("FiveName", "FiveMobNo", "FiveRelationType"));
                    break;
            }
        }
    }

    /**
     * A weight sum of 3, with three cells of weight 1 each, splits the header into equal thirds.
     */
    private void addHeaderRow() {
        TableRow row = new TableRow(this);
        row.setBackgroundColor(Color.parseColor("#EC9109"));
        row.setWeightSum(3);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        row.setPadding(5, 5, 5, 5);

        row.addView(createHeaderCell("Name"));
        row.addView(createHeaderCell("Mobile"));
        row.addView(createHeaderCell("Relation Type"));
        contactsTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView createHeaderCell(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        // Zero width plus weight 1 lets the weight alone set the column width, so header and
        // contact columns line up.
        view.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
        view.setTextColor(Color.parseColor("#ffffff"));
        return view;
    }

    /**
     * The three cells of a row get equal ContactInfo values and share the same keys, so tapping
     * any cell selects the whole contact.
     */
    private void addContactRow(String name, String mobile, String type, ContactKeys keys) {
        TableRow row = new TableRow(this);
        row.setBackgroundColor(Color.parseColor("#ffffff"));
        row.setWeightSum(3);
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        row.setLayoutParams(params);

        row.addView(createContactCell(name, new ContactInfo(name, mobile, type), keys));
        row.addView(createContactCell(mobile, new ContactInfo(name, mobile, type), keys));
        row.addView(createContactCell(type, new ContactInfo(name, mobile, type), keys));

        TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tableParams.setMargins(5, 5, 5, 5);
        contactsTable.addView(row, tableParams);
    }

    /**
     * On tap, a stored relation that matches a built-in label selects that label's index, e.g.
     * "Spouse" → 2; any other text must have been typed under "Other", so e.g. "Cousin" selects 4
     * and puts "Cousin" into the free-text field.
     */
    private TextView createContactCell(String text, ContactInfo contact, ContactKeys keys) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeNameInput.setText(contact.getName());
                relativeMobileInput.setText(contact.getMobile());
                if (relationTypes.contains(contact.getRelationType())) {
                    relationSpinner.setSelection(relationTypes.indexOf(contact.getRelationType()));
                } else {
                    relationSpinner.setSelection(4);
                    otherRelationInput.setText(contact.getRelationType());
                }
                // Remembering the row's keys puts the add-relative button into edit mode for this
                // slot.
                selectedNameKey = keys.getNameKey();
                selectedMobileKey = keys.getMobileKey();
                selectedRelationKey = keys.getRelationKey();
            }
        });
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(5, 5, 5, 5);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Values shown in one table row, captured by that row's cell click listeners so they can
     * refill the inputs later.
     */
    public static class ContactInfo {
        private String name;
        private String mobile;
        private String relationType;

        public ContactInfo(String name, String mobile, String relationType) {
            this.name = name;
            this.mobile = mobile;
            this.relationType = relationType;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRelationType() {
            return relationType;
        }
    }

    // SharedPreferences keys under which one contact is stored
    public static class ContactKeys {
        String mobileKey;
        String nameKey;
        String relationKey;

        /**
         * Arguments are in the order name, mobile, relation, which differs from the order in which
         * the fields are declared.
         */
        public ContactKeys(String nameKey, String mobileKey, String relationKey) {
            this.nameKey = nameKey;
            this.mobileKey = mobileKey;
            this.relationKey = relationKey;
        }

        public String getMobileKey() {
            return mobileKey;
        }

        public String getNameKey() {
            return nameKey;
        }

        public String getRelationKey() {
            return relationKey;
        }
    }
}
