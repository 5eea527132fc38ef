/*
 * Collects a person's details for a protest request and passes them to ProtestDetailActivity
 * through SharedPreferences. The details are name, date of birth, gender, a present and a
 * permanent address with cascading country, state, district and police-station spinners, and a
 * photo. CitizenServiceDbHelper supplies each spinner list and the numeric code for each displayed
 * name. Each selection listener records a code and loads the next spinner down. The photo arrives
 * later, from the camera or from a compressed gallery pick. On submit, the form is checked in a
 * fixed order, and only when every check passes is anything stored and the next screen started.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import obvevo.citizen.odishacitizenapp.R;

import utils.DateValidator;
import utils.FileUtils;
import app.report.MessageDialog;

import citizen.service.db.CitizenServiceDbHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.activity.result.contract.ActivityResultContracts;
import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import org.kobjects.base64.Base64;

/**
 * The activity itself is the listener of two spinners in onCreate, but each of them is then given
 * an anonymous listener that does the real work, so the interface methods at the end stay empty.
 */
public class ProtestRequestRegistrationActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    ImageView calendarButton;
    Button submitButton;
    EditText nameInput,presentAddressInput,permanentAddressInput,dobInput;
    Spinner genderSpinner,presentCountrySpinner,presentStateSpinner,presentDistrictSpinner,presentPsSpinner,permanentCountrySpinner,
            permanentStateSpinner,permanentDistrictSpinner,permanentPsSpinner,scanSpinner;
    /**
     * Every spinner listener uses this helper to load a child list or to turn a displayed name
     * into a numeric code, so it must be assigned before any spinner reports a selection.
     */
    CitizenServiceDbHelper database;
    /**
     * These are raw lists from the database. The present and permanent cascades both reassign
     * stateList, districtList and psList. A listener reads its item with the spinner position, so
     * the list it indexes has to be the one that built that spinner's adapter.
     */
    List genderList,countryList,stateList,districtList,psList;
    String presentAddress;
    /**
     * firstName and permanentAddress are read from the inputs when submit is pressed.
     * presentPsName comes from the present police-station listener and is shown in sameAddressText
     * when the same-address box is checked.
     */
    String firstName,permanentAddress,presentPsName;
    /**
     * Each failed check on submit builds a new dialog and stores it here, replacing the previous
     * one.
     */
    AlertDialog alertDialog;
    SharedPreferences prefs;
    CheckBox sameAddressCheckBox;
    TextView sameAddressText;
    ImageView pictureView;
    /**
     * Filled with the current date each time the calendar button is pressed, and passed to the
     * picker as its first selection.
     */
    int pickerDay,pickerYear,pickerMonth;
    /**
     * These codes stay 0 until a listener, the country lookups in onCreate or the same-address
     * checkbox sets them. They are written to preferences as they stand at submit.
     */
    int genderCode,presentStateCode,presentDistrictCode,presentPsCode,presentCountryCode,
            permanentCountryCode,permanentStateCode,permanentPsCode,permanentDistrictCode;
    /**
     * fileName is the name of the gallery file before compression. dobIso holds the picked date as
     * year-month-day with padded parts, while dobInput shows the same date as dd/MM/yyyy.
     */
    String fileName,dobIso;
    /**
     * The compressed picture's size in whole units of 1000 bytes, rounded down by integer
     * division.
     */
    int fileLength;
    /**
     * Base64 text of the picture's JPEG bytes, set by either the camera path or the gallery path,
     * whichever finished last.
     */
    String pictureBase64;
    /**
     * When ACTION_IMAGE_CAPTURE is given no output URI, the camera returns a small Bitmap in the
     * "data" extra. That bitmap is compressed to JPEG at quality 90 and Base64-encoded. This path
     * sets only pictureBase64, so fileName and fileLength keep their earlier values, which are
     * null and 0 if no gallery pick was made.
     */
    private void handleCameraResult(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        pictureBase64 = Base64.encode(baos.toByteArray());
        pictureView.setImageBitmap(bitmap);
    }

    /**
     * The gallery result carries a content URI rather than a bitmap, so it goes through the
     * file-based compression path in loadPictureFromIntent.
     */
    private void handleGalleryResult(Intent data) {
        loadPictureFromIntent(data, pictureView);
    }
    /**
     * Finishing after the start removes this form from the back stack. Both the toolbar arrow and
     * the system back button end here, so neither one simply pops back to the previous screen.
     */
    private void returnToMain() {
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainActivity);
        finish();
    }
    /**
     * Reads a whole file into an array sized from File.length(). It throws IOException if the
     * stream ends before that many bytes have arrived.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        int len = (int) file.length();
        byte[] buff = new byte[len];
        int rd = 0;
        int start = 0;
        // A single read may deliver fewer bytes than requested, so the loop keeps asking for the
        // remainder. For a 10-byte file, a read returning 6 moves start to 6, and the next read
        // asks for 4 bytes from offset 6. The loop ends when start reaches len or read returns -1
        // at end of stream.
        while (start < len && ((rd = is.read(buff, start, len - start)) >= 0)) {
            start += rd;
        }
        // If the stream ended early, for example after 6 of 10 bytes, start is still below len and
        // the partial buffer is rejected instead of being returned.
        if (start < len) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        is.close();
        return buff;
    }
    /**
     * Stores the gallery picture's original name, its size in units of 1000 bytes and its Base64
     * text together, so the submit handler writes all three to preferences as one set.
     */
    private void storeFileInfo(String fileName, int fileLength, String pictureBase64) {
        this.fileName = fileName;
        this.fileLength = fileLength;
        this.pictureBase64 = pictureBase64;
    }
    /**
     * Checks only the date-of-birth text. The checks run in order: not empty, then dd/MM/yyyy
     * format, then not in the future. The first failure shows its message in a MessageDialog and
     * returns false, so later checks do not run. Because dobInput is disabled, its text comes only
     * from the date picker.
     */
    private boolean validateForm() {
        MessageDialog dialog = new MessageDialog(this);
        if (!DateValidator.isNotEmpty(dobInput.getText().toString())) {
            dialog.show();
            dialog.setMessage("Date of birth can not be empty!");
            return false;
        }
        if (!DateValidator.isValidFormat(dobInput.getText().toString(), "dd/MM/yyyy")) {
            dialog.show();
            dialog.setMessage("Date of birth format is not valid!");
            return false;
        }
        if (!DateValidator.isNotFutureDate(dobInput.getText().toString(), "dd/MM/yyyy")) {
            dialog.show();
            dialog.setMessage("Date of birth format can not be a future date!");
            return false;
        }
        return true;
    }
    /**
     * Resolves the picked image to a File, compresses it off the main thread and then, back on the
     * main thread, shows it in imageView and stores its name, size and Base64. The method returns
     * before the picture is ready, so pictureBase64 and the preview stay unchanged until the
     * subscriber runs.
     */
    private void loadPictureFromIntent(Intent imageReturnedIntent, ImageView imageView) {
        try {
            // FileUtils.getFile turns the returned content URI into a File. A null result means no
            // usable image file, and the user is asked to choose again.
            File imageFile = FileUtils.getFile(this, imageReturnedIntent.getData());
            if (imageFile == null) {
                showToast("Please choose an image!");
            } else {
                // Compress in the background, then show and encode the result on the main thread
                Compressor imageCompressor = new Compressor(this);
                imageCompressor.compressToFileAsFlowable(imageFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                // The preview is decoded from the compressed file, so what the
                                // user sees matches the bytes that get encoded.
                                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                byte[] pictureBytes = null;
                                try {
                                    // The bytes come from the compressed output file, not the
                                    // original, so the stored size and Base64 describe the
                                    // compressed image.
                                    pictureBytes = readFileBytes(file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Integer division by 1000, so 250,400 bytes gives 250 and
                                // anything under 1000 bytes gives 0.
                                int sizeInKb = pictureBytes.length / 1000;
                                // The name is taken from the original picked file, because the
                                // compressed output file may be named differently.
                                String originalName = imageFile.getName();
                                String encodedPicture = Base64.encode(pictureBytes);
                                storeFileInfo(originalName, sizeInKb, encodedPicture);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Compression errors are printed and their message is shown as a
                                // toast. The picture fields keep whatever they held before.
                                throwable.printStackTrace();
                                showToast(throwable.getMessage());
                            }
                        });
            }
        } catch (IOException fnfEx) {
            fnfEx.printStackTrace();
        }
    }

    /**
     * Shows msg as a long-duration toast on this activity.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protest_request_registration);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        tv_title.setText(R.string.protestreq);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });
        // Registering a callback enabled from the start means the system back press always calls
        // returnToMain instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                returnToMain();
            }
        });
        nameInput=(EditText)findViewById(R.id.protest_firstname);
        presentAddressInput=(EditText)findViewById(R.id.basic_present_address_protest);
        permanentAddressInput=findViewById(R.id.permanentaddres_protest);
        dobInput=findViewById(R.id.Protest_date);
        pictureView=(ImageView)findViewById(R.id.images);
        genderSpinner=(Spinner)findViewById(R.id.spinnergenderProtest);
        presentCountrySpinner=(Spinner)findViewById(R.id.presentcountryprotest);
        presentStateSpinner=(Spinner)findViewById(R.id.presentstateprotest);
        presentDistrictSpinner=(Spinner)findViewById(R.id.presentdisticprotest);
        presentPsSpinner=(Spinner)findViewById(R.id.presentthanaprotest);
        permanentCountrySpinner=(Spinner)findViewById(R.id.permanentcountry_protest);
        permanentStateSpinner=(Spinner)findViewById(R.id.permanentstate_protest);
        permanentDistrictSpinner=(Spinner)findViewById(R.id.permanentdistic_protest);
        permanentPsSpinner=(Spinner)findViewById(R.id.permanetthana_protest);
        scanSpinner=(Spinner)findViewById(R.id.scan);
        sameAddressCheckBox=(CheckBox)findViewById(R.id.checkboxprotest);
        sameAddressText=(TextView)findViewById(R.id.textviewe1_protest);
        calendarButton=(ImageView)findViewById(R.id.calBtnProtest);
        submitButton=(Button)findViewById(R.id.submit_protest);
        // The field cannot be typed into, so its text only comes from the date picker and is
        // always in dd/MM/yyyy form.
        dobInput.setEnabled(false);
        // createDatabase is called on a first helper before any query. Failures are only printed,
        // and the queries below still run.
        try {
            database = new CitizenServiceDbHelper(this);
            database.createDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Gender and nationality lists are loaded once here. If this throws, the exception is
        // printed and both lists stay null.
        try {
            database = new CitizenServiceDbHelper(this);
            genderList= database.getGenders();
            countryList= database.getNationalities();
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        genderSpinner.setOnItemSelectedListener(this);
        List gender = (List) genderList;
        ArrayAdapter genderAdapter =new ArrayAdapter(this, R.layout.spinnertext,gender);
        genderAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        genderSpinner.setAdapter(genderAdapter);
        // Replaces the activity as this spinner's listener. Each selection turns the displayed
        // gender text into its code by looking it up in the database.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                genderCode=database.findGenderCode(genderSpinner.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        List country = (List) countryList;
        ArrayAdapter presentCountryAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,country);
        presentCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(presentCountryAdapter);
        // ArrayAdapter.getPosition finds the list item equal to "INDIA". Disabling the spinner
        // afterwards keeps the present country fixed on that entry.
        presentCountrySpinner.setSelection(presentCountryAdapter.getPosition("INDIA"));
        presentCountrySpinner.setEnabled(false);
        // Choosing a country loads its states and preselects "ODISHA" with the state spinner
        // disabled, so the cascade always starts from that state. The new state adapter then
        // reports its selection, which fires the state listener in turn.
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position i indexes countryList directly, which works because the
                // adapter was built from that same list.
                String countryId=countryList.get(i).toString();
                stateList= database.getStatesForCountry(countryId);
                List state = (List)stateList;
                ArrayAdapter presentStateAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,state);
                presentStateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(presentStateAdapter);
                presentStateSpinner.setSelection(presentStateAdapter.getPosition("ODISHA"));
                presentStateSpinner.setEnabled(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Records the state's code and loads its districts into the district spinner. The district
        // spinner's own listener then loads police stations for the first district shown.
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String stateId=stateList.get(i).toString();
                presentStateCode=database.findStateCode(stateId);
                districtList= database.getDistricts(stateId);
                List district = (List) districtList;
                ArrayAdapter presentDistrictAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,district);
                presentDistrictAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(presentDistrictAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Records the district's code and rebuilds the police-station spinner for that district.
        // This resets the present police-station choice whenever the district changes.
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String districtId=districtList.get(i).toString();
                presentDistrictCode=database.findPoliceDistrictCode(districtId);
                psList= database.getPoliceStations(districtId);
                List psName = (List) psList;
                ArrayAdapter presentPsAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,psName);
                presentPsAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(presentPsAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Keeps the police-station name for the same-address label, and its code for submission.
        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                presentPsName= presentPsSpinner.getSelectedItem().toString();
                presentPsCode=database.findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Read once, right after the country preselection. The spinner is disabled, so the value
        // does not change later.
        presentCountryCode = database.findNationalityCode(presentCountrySpinner.getSelectedItem().toString());
        List country1 = (List) countryList;
        ArrayAdapter permanentCountryAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,country1);
        permanentCountryAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
        permanentCountrySpinner.setAdapter(permanentCountryAdapter);
        permanentCountrySpinner.setSelection(permanentCountryAdapter.getPosition("INDIA"));
        permanentCountrySpinner.setEnabled(false);
        // This mirrors the present country listener for the permanent address, preselecting
        // "ODISHA" and disabling the state spinner. It writes to the same stateList field that the
        // present cascade uses.
        permanentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String countryId=countryList.get(i).toString();
                stateList= database.getStatesForCountry(countryId);
                List state = (List)stateList;
                ArrayAdapter permanentStateAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,state);
                permanentStateAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentStateSpinner.setAdapter(permanentStateAdapter);
                permanentStateSpinner.setSelection(permanentStateAdapter.getPosition("ODISHA"));
                permanentStateSpinner.setEnabled(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Records the permanent state code and loads districts into districtList, the field that
        // the present cascade also writes.
        permanentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String stateId=stateList.get(i).toString();
                permanentStateCode=database.findStateCode(stateId);
                districtList= database.getDistricts(stateId);
                List district = (List) districtList;
                ArrayAdapter permanentDistrictAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,district);
                permanentDistrictAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentDistrictSpinner.setAdapter(permanentDistrictAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Records the permanent district code and loads its police stations into psList, then into
        // the permanent police-station spinner.
        permanentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String divisionId=districtList.get(i).toString();
                permanentDistrictCode=database.findPoliceDistrictCode(divisionId);
                psList= database.getPoliceStations(divisionId);
                List psName = (List) psList;
                ArrayAdapter permanentPsAdapter =new ArrayAdapter(getApplicationContext(), R.layout.spinnertext,psName);
                permanentPsAdapter.setDropDownViewResource(R.layout.spinnerdropdown);
                permanentPsSpinner.setAdapter(permanentPsAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Only the code is kept here. The permanent police-station name is not stored in any
        // field.
        permanentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                permanentPsCode=database.findPoliceStationCode(permanentPsSpinner.getSelectedItem().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Like the present country code, this is captured once after the fixed preselection.
        permanentCountryCode = database.findNationalityCode(permanentCountrySpinner.getSelectedItem().toString());
        // The label only appears while the same-address box is checked, where it stands in for the
        // hidden permanent police-station spinner.
        sameAddressText.setVisibility(View.GONE);
        // When checked, the permanent address mirrors the present address and its fields are locked
        sameAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The four codes are copied directly from the present fields, so the stored
                // permanent codes match the present ones whatever the permanent spinners later
                // report. The address text is copied once, at the moment of checking; later edits
                // to the present address are not mirrored.
                if (isChecked) {
                    permanentPsCode=presentPsCode;
                    permanentCountryCode = presentCountryCode;
                    permanentDistrictCode =presentDistrictCode;
                    permanentStateCode=presentStateCode;
                    presentAddress =presentAddressInput.getText().toString();
                    permanentAddressInput.setText(presentAddress);
                    // Positions are copied from the present spinners, so the permanent spinners
                    // show the same entries only when both lists were loaded in the same order.
                    permanentCountrySpinner.setSelection(presentCountrySpinner.getSelectedItemPosition());
                    permanentCountrySpinner.setEnabled(false);
                    permanentStateSpinner.setSelection(presentStateSpinner.getSelectedItemPosition());
                    permanentStateSpinner.setEnabled(false);
                    permanentDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    permanentDistrictSpinner.setEnabled(false);
                    // The permanent police-station spinner is hidden and the label shows the
                    // present police station's name instead.
                    permanentPsSpinner.setVisibility(View.GONE);
                    sameAddressText.setVisibility(View.VISIBLE);
                    permanentAddressInput.setEnabled(false);
                    sameAddressText.setText(presentPsName);
                    permanentPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permanentPsSpinner.setEnabled(false);
                }
                else {
                    sameAddressText.setVisibility(View.GONE);
                    permanentPsSpinner.setVisibility(View.VISIBLE);
                    permanentCountrySpinner.setEnabled(true);
                    permanentStateSpinner.setEnabled(true);
                    permanentDistrictSpinner.setEnabled(true);
                    permanentPsSpinner.setEnabled(true);
                    permanentAddressInput.setEnabled(true);
                }
            }
        });
        // Each press opens a date picker set to today. The chosen date fills dobInput and dobIso.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any error marker on the date field, so choosing a new date removes the
                // old warning.
                if (dobInput.getError() != null) {
                    dobInput.setError(null);
                }
                Calendar cal = Calendar.getInstance();
                pickerYear = cal.get(Calendar.YEAR);
                pickerMonth = cal.get(Calendar.MONTH);
                pickerDay = cal.get(Calendar.DAY_OF_MONTH);
                // The month passed to the picker is Calendar's 0-based month, the same base that
                // onDateSet returns.
                DatePickerDialog dialog = new DatePickerDialog(ProtestRequestRegistrationActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Day and month are padded to two digits. For example, day 5
                                // becomes "05", and month index 2 becomes month 3, written "03".
                                // With year Y, that gives "05/03/Y" for display and "Y-03-05" for
                                // dobIso.
                                String day = "";
                                if (Integer.toString(dayOfMonth).length() == 1) {
                                    day = "0" + Integer.toString(dayOfMonth);
                                } else {
                                    day = Integer.toString(dayOfMonth);
                                }
                                String month = "";
                                if (Integer.toString(monthOfYear + 1).length() == 1) {
                                    month = "0" + Integer.toString(monthOfYear + 1);
                                } else {
                                    month = Integer.toString(monthOfYear + 1);
                                }
                                String displayDate = day + "/" + month + "/"
                                        + Integer.toString(year);
                                dobIso = Integer.toString(year) + "-"
                                        + month + "-" + day;
                                dobInput.setText(displayDate);
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                dialog.show();
            }
        });
        // Position 0 is a prompt and does nothing when selected. Positions 1 and 2 map to the
        // camera and the gallery in the listener below, so the order of these items must match
        // that listener.
        scanSpinner.setOnItemSelectedListener(this);
        List<String> picture = new ArrayList<String>();
        picture.add("Upload Documents");
        picture.add("From Camera");
        picture.add("From Gallery");
        ArrayAdapter<String> pictureAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, picture);
        pictureAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scanSpinner.setAdapter(pictureAdapter);
        // The preview stays hidden until a camera or gallery choice is made. Submit checks the
        // preview's drawable to decide whether a picture exists.
        pictureView.setVisibility(View.GONE);
        // registerForActivityResult has to be called before the activity is started, which is why
        // both launchers are created here in onCreate rather than in the spinner listener.
        // Failures inside the handler are printed and reported to Crashlytics instead of being
        // thrown.
        final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            // Only RESULT_OK is handled. A cancelled capture leaves any earlier
                            // picture and Base64 in place.
                            if (result.getResultCode() == RESULT_OK) {
                                Intent data = result.getData();
                                handleCameraResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
        // This is the gallery counterpart of the camera launcher. The returned Intent carries the
        // picked image's URI.
        final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        try {
                            if (result.getResultCode() == RESULT_OK) {
                                Intent data = result.getData();
                                handleGalleryResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
        // Replaces the activity as this spinner's listener. A Spinner does not report a
        // reselection of the item already shown, so picking the same source twice in a row does
        // not launch it again.
        scanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The preview is made visible before the launch, so it may show an empty view if
                // the user cancels.
                if (i == 1) {
                    pictureView.setVisibility(View.VISIBLE);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraLauncher.launch(cameraIntent);
                }
                if (i == 2) {
                    pictureView.setVisibility(View.VISIBLE);
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
                    galleryLauncher.launch(galleryIntent);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // First runs validateForm on the date of birth, then checks the other fields in a fixed
        // order. The first failing field gets an alert dialog and nothing is saved. Only when all
        // checks pass are the values written and the detail screen started.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed date check returns at once, so the field checks below never show a
                // second dialog on top of the date message.
                if (!validateForm()) return;
                firstName=nameInput.getText().toString();
                presentAddress=presentAddressInput.getText().toString();
                permanentAddress=permanentAddressInput.getText().toString();
                if (firstName.equals("")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Name Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    // The OK handler is empty because AlertDialog buttons dismiss the dialog by
                    // default.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (dobInput.getText().length() == 0) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("D.O.B Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (genderSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Gender Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (presentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (presentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (presentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (presentStateSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (presentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (presentPsSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Present P.S Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (permanentAddress.equals("")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Address Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (permanentCountrySpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent Country Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (permanentStateSpinner.getSelectedItem().toString().trim().equals("")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent State Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (permanentDistrictSpinner.getSelectedItem().toString().trim().equals("Select")) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Permanent District Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else if (pictureView.getDrawable() == null) {
                    alertDialog = new AlertDialog.Builder(ProtestRequestRegistrationActivity.this).create();
                    alertDialog.setTitle("Odisha Police..");
                    alertDialog.setMessage("Picture or File, one Is Mandatory");
                    alertDialog.setIcon(R.drawable.op_logo);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"OK..", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
                else {
                    // Every collected value goes into the private "MyPref" preferences under fixed
                    // keys. Codes that no listener set are stored as 0.
                    Intent i = new Intent(ProtestRequestRegistrationActivity.this, ProtestDetailActivity.class);
                    prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("sharedFname",firstName);
                    editor.putString("sharedDOB",dobIso);
                    editor.putString("sharedPresentVillage",presentAddress);
                    editor.putString("sharedPermanentVillage",permanentAddress);
                    editor.putString("sharedPicute",pictureBase64);
                    editor.putInt("sharedgendercode",genderCode);
                    editor.putInt("sharedpresent_statecode",presentStateCode);
                    editor.putInt("sharedpresent_districtcode",presentDistrictCode);
                    editor.putInt("sharedpresent_Ps",presentPsCode);
                    editor.putInt("sharedpresent_countrycode",presentCountryCode);
                    editor.putInt("sharedpermanent_statecode",permanentStateCode);
                    editor.putInt("sharedpermanent_districtcode",permanentDistrictCode);
                    editor.putInt("sharedpermanent_Ps",permanentPsCode);
                    editor.putInt("sharedpermanent_countrycode",permanentCountryCode);
                    // The file name and length come only from the gallery path, so after a
                    // camera-only capture they hold their earlier values, or null and 0.
                    editor.putString("FileName",fileName);
                    editor.putInt("FileLength",fileLength);
                    // commit writes synchronously and returns only after the values are saved, so
                    // they are in place before the detail activity starts on the next line.
                    editor.commit();
                    startActivity(i);
                }
            }
        });
    }

    /**
     * These exist only to satisfy the interface. The spinners that were given the activity as
     * their listener receive anonymous listeners later in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
