/*
 * Drives a single-screen e-FIR complaint form. It collects the complainant's identity, present and
 * permanent addresses, the incident's place and time, a complaint copy and an identity document,
 * checks them, and sends everything in one SaveEFIRDetails SOAP call. onCreate wires every view,
 * spinner cascade, picker and activity-result launcher. The listeners write their choices into
 * shared fields (lookup codes, ISO date strings, Base64 file bodies, file sizes), and
 * EfirSubmitTask reads those fields rather than the views. A form-type dialog shown at start saves
 * motor-vehicle and property flags in "MyPref"; onFormTypeSelected and the submit handler read
 * them back to decide whether the property table and the vehicle declarations apply.
 */
package obvevo.citizen.odishacitizenapp.e_Fir;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import config.ServiceConfig;
import citizen.service.db.CitizenServiceDbHelper;
import app.report.LoadingDialog;
import app.report.MessageDialog;
import formtype.FormTypeDialog;
import formtype.FormTypeListener;
import model.SpinnerItem;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.activities.MainActivity;
import obvevo.citizen.odishacitizenapp.authentication.LoginActivity;
import utils.BackgroundTask;
import utils.DateValidator;
import utils.DeviceInfo;
import utils.FileUtils;
import utils.NetworkUtils;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements FormTypeListener so the dialog opened by showLoginDialog can call back into
 * onFormTypeSelected once a form type is chosen.
 */
public class EFIR_RegistrationActivity extends AppCompatActivity implements FormTypeListener {
    /**
     * incidentTimeLayout holds the time pickers and is hidden by the No radio. permAddressLayout
     * holds the permanent address block and is hidden while the same-address box is ticked.
     */
    LinearLayout incidentTimeLayout, permAddressLayout;
    EditText firstNameEdit, middleNameEdit, lastNameEdit, relativeNameEdit, emailEdit, mobileEdit, landlineEdit, ageEdit, incidentPlaceEdit, presentHouseEdit, presentStreetEdit,
            presentColonyEdit, presentVillageEdit, presentTehsilEdit, presentPincodeEdit,
            permHouseEdit, permStreetEdit, permColonyEdit, permVillageEdit, permTehsilEdit, permPincodeEdit, complaintDescEdit;
    EditText distanceEdit;
    /**
     * Labels for chosen file names. The PDF path shows complaintFileNameText, while the image
     * paths hide it because a preview takes its place.
     */
    TextView complaintFileNameText, idFileNameText;
    /**
     * imageFile holds the ID image as picked, before compression. idFile receives the compressed
     * copy that encodeIdFile reads.
     */
    private File imageFile;
    /**
     * Compressed complaint image produced by uploadComplaintFile. pdfFile below is the raw pick
     * and is used both for chosen images and for chosen PDFs.
     */
    private File complaintFile;
    private File idFile;
    private File pdfFile;
    /**
     * These views hold dates as dd/MM/yyyy, the format the submit validation parses.
     */
    TextView incidentDateText, dobText, timeToText, timeFromText;
    /**
     * Year, month and day that seed each date picker. Every picker click resets them to today, so
     * a reopened picker never starts at the last chosen date.
     */
    int pickerYear, dialogMonth, dialogDay;
    /**
     * Date of birth as yyyy-MM-dd, written by the DOB picker and sent as DOB. It is null until a
     * date is picked.
     */
    String dobIso;
    Spinner relationSpinner, genderSpinner, presentCountrySpinner, presentStateSpinner, incidentDistrictSpinner, incidentPsSpinner,
            presentDistrictSpinner, presentPsSpinner, permCountrySpinner, permStateSpinner, permDistrictSpinner, permPsSpinner, idTypeSpinner;
    Spinner directionSpinner;
    Button takePhotoButton, submitButton, chooseComplaintFileButton, takeIdPhotoButton, chooseIdFileButton;
    CheckBox sameAddressCheck;
    /**
     * Picker triggers. setDobButton opens the incident To-date picker, not a birth-date picker.
     */
    ImageView dobButton, dateFromButton, setDobButton, timeFromButton, timeToButton;
    ImageView filePreview, idPreview;
    String firstName, middleName, email, lastName, mobileNo, telephone, relativeName, incidentPlace, distanceFromPS, complaintDesc;
    /**
     * Present address parts default to empty and the pincode to "00000", which Integer.valueOf
     * turns into 0. The submit handler overwrites all six from the edit texts before starting the
     * task.
     */
    String presentHouse = "", presentStreet = "", presentColony = "", presentVillage = "", presentTehsil = "", presentPincode = "00000";
    /**
     * Permanent parts: copied from the present fields when the same-address box is ticked, and
     * read from the permanent edit texts on submit while it is clear.
     */
    String permHouse = "", permStreet = "", permColony = "", permVillage = "", permTehsil = "", permPincode = "00000";
    /**
     * Untyped lists that feed ArrayAdapters. loadEducationStatic here is the
     * direction-from-station list, not the method of the same name. idTypeList runs parallel to
     * idTypeCodeList.
     */
    List relationList, idTypeList = new ArrayList(), countryList, stateList, districtList, genderList, loadEducationStatic = new ArrayList();
    List propertyCategoryList;
    Integer permStateCode;
    int relationType, genderCode;
    private int presentDistrictCode;
    /**
     * String code chosen from idTypeCodeList by the ID spinner position; the task parses it back
     * to an int for ID_Type.
     */
    String idTypeCode;
    /**
     * Codes that line up with idTypeList by position; the ID spinner listener picks its entry by
     * the selected index.
     */
    List idTypeCodeList = new ArrayList();
    SharedPreferences prefs;
    /**
     * Name sent as strCDFILENAME. Picking an image or PDF replaces it, while a camera capture
     * leaves the previous or default name.
     */
    String imageFileName = "ImageFile.jpg";
    /**
     * Sent as strIDFILENAME after ".jpeg" becomes ".jpg", so this default goes out as
     * "ID_File.jpg" when the ID came only from the camera.
     */
    private String idFileName = "ID_File.jpeg";
    private String referenceNo;
    /**
     * Incident start date as yyyy-MM-dd. Submit joins it to timeFrom with one space; because times
     * are not zero-padded, a 9:05 start is sent as the date followed by " 9:5".
     */
    private String dateFrom = "0000-00-00";
    String dateTo = "0000-00-00";
    private String timeFrom = "", timeTo = "";
    /**
     * "Y" while the permanent address mirrors the present one. The permanent village and district
     * checks run only while this is "N".
     */
    private String sameAddressFlag = "N";
    private int hourFrom, minuteFrom;
    /**
     * Four declarations that must all be ticked before the motor-vehicle branch of submit starts
     * the task.
     */
    private CheckBox vehicleNotInCrimeCheck, vehicleTracedCheck, personInjuredCheck, accusedKnownCheck;
    private String vehicleFlag = "N";
    private Spinner propertyCategorySpinner;
    private Spinner propertyTypeSpinner;
    private EditText propertyDescEdit;
    private EditText estimatedValueEdit;
    private Button addPropertyButton;
    private TableLayout propertyTable;
    private LinearLayout propertyDetailsLayout;
    /**
     * Direction code sent as PSDIRECTION: the list position of the chosen direction, or a fixed
     * code for "Not Available" and "Other".
     */
    private int psDirectionCode;
    /**
     * Each code is written by one spinner listener. presentPsCode holds the incident district
     * (SUBMIT_DISTRICT_CD), permanentPsCode the incident station (SUBMIT_PS_CD),
     * presentDistrictCode the permanent district (PERDistrict), permPsCode the permanent station
     * (PERPS), and presentDistrictCode2 and presentPsCode2 the present district and station.
     */
    int presentStateCode, presentDistrictCode2, presentPsCode2;
    private int permanentPsCode;
    private int permPsCode;
    int countryCode;
    private int presentPsCode;
    CitizenServiceDbHelper dataHelper;
    Calendar calendar;
    private TimePickerDialog timePickerDialog;
    /**
     * Year text from the DOB picker. Submit computes age as the current year minus this value; the
     * default "0000" would give the current year itself, which is why a picked DOB is required
     * first.
     */
    String yearOfBirth = "0000";
    /**
     * Base64 body of the complaint copy. The camera path, the compressed-image path and the PDF
     * path all write it, so the last pick wins. Submit refuses to start while it is empty or
     * blank.
     */
    String fileBase64 = "";
    /**
     * Base64 body of the identity document. It stays null until a capture or pick succeeds, and
     * the submit check treats null and blank alike.
     */
    private String idFileBase64;
    /**
     * Login id and session token read from "MyPref" in onCreate. Both go into the SOAP requests
     * and are null if they were never saved.
     */
    String loginId, sessionToken;
    private TextView dateToView;
    RadioGroup criminalRadioGroup;
    RadioButton yesRadio, noRadio;
    /**
     * Parsed start time, kept so the To-time picker can compare against it. It is null until a
     * start time is chosen.
     */
    Date timeFromDate = null;

    /**
     * Whole years computed in the submit handler just before the task runs, and sent as Age.
     */
    private int age = 0;
    int currentYear;
    int pickTarget;
    /**
     * PropertyItem entries added through the Add button, in the same order as the rows in
     * propertyTable.
     */
    ArrayList propertyItems = new ArrayList();
    /**
     * Serial number shown in the first table column. It is incremented before each row is built,
     * so the first row shows 1.
     */
    int propertyRowCount = 0;
    /**
     * Sizes in thousands of bytes, by integer division by 1000, sent as intCDFILESIZE and
     * intIDFILESIZE. fileSizeKb starts at 10 and idFileSizeKb at 0, and camera captures update
     * neither.
     */
    private int fileSizeKb = 10, idFileSizeKb;

    /**
     * Handles an image chosen for the complaint copy: it copies the URI to pdfFile, starts
     * compression through uploadComplaintFile, and records the display name. On IOException the
     * name stays empty, and that empty name is still stored in imageFileName.
     */
    private void handlePdfResult(Intent data) {
        String filename = "";
        // A missing result intent stops here without touching the current file, name or Base64
        // body.
        if (data == null) {
            showToast("Failed to open picture!");
            return;
        }
        try {
            pdfFile = FileUtils.getFile(this, data.getData());
            filename = FileUtils.getFileName(this, data.getData());
            // Encoding happens later, in the compression callback, so fileBase64 may still hold
            // the previous file when this method returns.
            uploadComplaintFile();
        } catch (IOException e) {
            showToast("Failed to read picture data!");
            e.printStackTrace();
        }

        // Hides the PDF name label, since an image preview appears once encoding finishes.
        complaintFileNameText.setVisibility(View.GONE);
        imageFileName = filename;
    }

    /**
     * Same flow for the identity document. The pick goes to imageFile, and uploadIdFile then
     * compresses it into idFile and encodes that into idFileBase64.
     */
    private void handleIdPdfResult(Intent data) {
        String filename = "";
        if (data == null) {
            showToast("Failed to open picture!");
            return;
        }
        try {
            imageFile = FileUtils.getFile(this, data.getData());
            filename = FileUtils.getFileName(this, data.getData());
            uploadIdFile();
        } catch (IOException e) {
            showToast("Failed to read picture data!");
            e.printStackTrace();
        }

        idFileNameText.setVisibility(View.GONE);
        idFileName = filename;
    }

    /**
     * Builds a centred, padded cell with white 18sp text on the primary colour; only the property
     * table heading uses it.
     */
    private TextView createHeaderView(String title) {
        TextView tempText = new TextView(this);
        tempText.setText(title);
        tempText.setPadding(20, 20, 20, 20);
        tempText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tempText.setBackgroundResource(R.color.colorPrimary);
        tempText.setTextSize(18);
        tempText.setTextColor(getResources().getColor(R.color.colorWhite));

        tempText.setTypeface(tempText.getTypeface(), Typeface.NORMAL);
        return tempText;
    }

    /**
     * Starts a fresh PropertyCategoryTask for the category currently selected in
     * propertyCategorySpinner. Its result replaces the adapter of propertyTypeSpinner.
     */
    private void loadEducationStatic() {
        final PropertyCategoryTask scoreTask = new PropertyCategoryTask(this);
        scoreTask.execute();
    }

    /**
     * Plain centred, padded cell used for each property data row.
     */
    private TextView createLabelView(String title) {
        TextView tempText = new TextView(this);
        tempText.setText(title);
        tempText.setPadding(20, 20, 20, 20);
        tempText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        return tempText;
    }

    /**
     * One entered property: the category and type SpinnerItems as they were selected, plus the raw
     * description and value text.
     */
    private static class PropertyItem {
        SpinnerItem category, type;
        String description, value;

        PropertyItem(SpinnerItem category, SpinnerItem type, String desc, String value) {
            this.category = category;
            this.type = type;
            this.description = desc;
            this.value = value;
        }
    }

    /**
     * Confirms leaving the form; both the header back arrow and the system back button come here.
     * Yes opens MainActivity and finishes this activity, discarding everything entered; No just
     * closes the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle("alert")
                .setMessage("You want to cancel e-FIR registration process")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(EFIR_RegistrationActivity.this, MainActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Reads a whole file into an array sized from file.length(). read may return fewer bytes than
     * asked, so the loop keeps reading at the advancing offset until the array is full or read
     * returns -1. A 5000-byte file read as 4096 then 904 bytes ends with offset 5000, while an
     * early end of stream leaves offset short and raises IOException.
     */
    private static byte[] readFileBytes(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);
        byte[] data = new byte[(int) file.length()];
        int offset = 0;
        for (int read; offset < data.length && (read = inputStream.read(data, offset, data.length - offset)) >= 0; offset += read) ;
        if (offset < data.length) throw new IOException("Could not completely read file " + file.getName());
        inputStream.close();
        return data;
    }

    private void encodeComplaintFile() {
        try{
            filePreview.setVisibility(View.VISIBLE);
            // The preview is decoded from the compressed copy, the same bytes that are encoded
            // below.
            filePreview.setImageBitmap(BitmapFactory.decodeFile(complaintFile.getAbsolutePath()));
            byte[] data = readFileBytes(complaintFile);
            String base64Data = Base64.encode(data);
            // Integer division, so 45,678 bytes gives 45 and anything under 1000 bytes gives 0.
            fileSizeKb = (data.length)/1000;
            fileBase64 = base64Data;
        }catch(Exception e){
            // Any failure is only logged and fileBase64 keeps its previous value, so the submit
            // check decides later whether a copy exists.
            e.printStackTrace();
        }
    }

    /**
     * Mirror of encodeComplaintFile for the identity document: it reads idFile and writes
     * idPreview, idFileBase64 and idFileSizeKb.
     */
    private void encodeIdFile() {
        try{
            idPreview.setVisibility(View.VISIBLE);
            idPreview.setImageBitmap(BitmapFactory.decodeFile(idFile.getAbsolutePath()));
            byte[] data = readFileBytes(idFile);
            String base64Data = Base64.encode(data);
            idFileSizeKb = (data.length)/1000;
            idFileBase64 = base64Data;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Encodes the chosen PDF as it is, with no preview and no compression, replacing fileBase64
     * and fileSizeKb.
     */
    private void encodeComplaintFileOnly() {
        try{
            byte[] data = readFileBytes(pdfFile);
            String base64Data = Base64.encode(data);
            fileSizeKb = (data.length)/1000;
            fileBase64 = base64Data;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends one table row from the current spinner and edit-text values. The Add handler stores
     * the matching PropertyItem just before calling this, which keeps the item list and the rows
     * in step.
     */
    private void addPropertyRow() {
        Toast.makeText(EFIR_RegistrationActivity.this, propertyItems.size()+"", Toast.LENGTH_LONG).show();

        propertyRowCount++;
        TableRow tempTableRow = new TableRow(this);
        TextView tr = createLabelView(Integer.toString(propertyRowCount));
        // A spinner with no adapter or no selection returns null, which is shown as an empty cell.
        TextView category = createLabelView(propertyCategorySpinner.getSelectedItem()==null?"":propertyCategorySpinner.getSelectedItem().toString());
        TextView propertyType = createLabelView(propertyTypeSpinner.getSelectedItem()==null?"":propertyTypeSpinner.getSelectedItem().toString());
        TextView date = createLabelView(propertyDescEdit.getText().toString());
        TextView amount = createLabelView(estimatedValueEdit.getText().toString());
        tempTableRow.addView(tr, new TableRow.LayoutParams());
        tempTableRow.addView(category, new TableRow.LayoutParams());
        tempTableRow.addView(propertyType, new TableRow.LayoutParams());
        tempTableRow.addView(date, new TableRow.LayoutParams());
        tempTableRow.addView(amount, new TableRow.LayoutParams());
        propertyTable.addView(tempTableRow, new TableLayout.LayoutParams());
    }

    /**
     * Header row with five columns. The first cell uses LayoutParams(0) to pin it to column 0.
     */
    private void addPropertyHeaderRow() {
        TableRow tempTableRow = new TableRow(this);
        TextView tr = createHeaderView("Sr.No."),
        category = createHeaderView("Property Category"),
        propertyType = createHeaderView("Property Type "),
        date = createHeaderView("Description") ,
        amount = createHeaderView("Estimated Value");
        tempTableRow.addView(tr, new TableRow.LayoutParams(0));
        tempTableRow.addView(category, new TableRow.LayoutParams());
        tempTableRow.addView(propertyType, new TableRow.LayoutParams());
        tempTableRow.addView(date, new TableRow.LayoutParams());
        tempTableRow.addView(amount, new TableRow.LayoutParams());
        propertyTable.addView(tempTableRow, new TableLayout.LayoutParams());
    }

    private void readPermanentAddress() {
        permHouse = permHouseEdit.getText().toString();
        permStreet = permStreetEdit.getText().toString();
        permColony = permColonyEdit.getText().toString();
        permVillage = permVillageEdit.getText().toString();
        permTehsil = permTehsilEdit.getText().toString();
        permPincode = permPincodeEdit.getText().toString();
    }

    /**
     * Only hides the section; rows already added and propertyItems are kept.
     */
    private void hidePropertyDetails() {
        propertyDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the property section and wires it. The category adapter wraps the database list loaded
     * in onCreate, each category selection fetches the matching property types, and the Add button
     * checks the input and appends a row. Each call adds another header row and replaces both
     * listeners.
     */
    private void showPropertyDetails() {
        propertyDetailsLayout.setVisibility(View.VISIBLE);
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, propertyCategoryList);
        adapter.setDropDownViewResource(R.layout.spinnerdropdown);
        propertyCategorySpinner.setAdapter(adapter);
        propertyCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Calls the method loadEducationStatic, which launches PropertyCategoryTask. The
                // field of the same name is the direction list.
                loadEducationStatic();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        addPropertyHeaderRow();
        addPropertyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog dialog = new MessageDialog(EFIR_RegistrationActivity.this);
                String propertyDesc = propertyDescEdit.getText().toString().trim();
                String estimatedValue = estimatedValueEdit.getText().toString().trim();

                // Description and value must be non-blank after trimming. The first empty one
                // stops the add and shows a message.
                if(propertyDesc.isEmpty()){
                    dialog.show();
                    dialog.setMessage("Please enter description!");
                }else if(estimatedValue.isEmpty()){
                    dialog.show();
                    dialog.setMessage("Please enter estimated value!");
                }else{
                    // Casts both selections to SpinnerItem, so both spinners must hold SpinnerItem
                    // entries. The untrimmed text is what gets stored.
                    propertyItems.add(new PropertyItem(
                            (SpinnerItem) propertyCategorySpinner.getSelectedItem(),
                            (SpinnerItem) propertyTypeSpinner.getSelectedItem(),
                            propertyDescEdit.getText().toString(),
                            estimatedValueEdit.getText().toString()));
                    addPropertyRow();
                }
            }
        });
    }

    /**
     * Handles a PDF chosen for the complaint copy. It copies the file to pdfFile, encodes it at
     * once through encodeComplaintFileOnly, shows the name in a label and a dialog, and stores the
     * name for strCDFILENAME.
     */
    private void handleVehicleResult(Intent data) {
        String filename = "";
        if (data == null) {
            showToast("Failed to open pdf!");
            return;
        }
        try {
            pdfFile = FileUtils.getFile(this, data.getData());
            filename = FileUtils.getFileName(this, data.getData());
            encodeComplaintFileOnly();
        } catch (IOException e) {
            showToast("Failed to read File data!");
            e.printStackTrace();
        }

        // Runs even after a read failure; the label and dialog then show an empty name.
        complaintFileNameText.setText("Selected PDF File :- " + filename);
        complaintFileNameText.setVisibility(View.VISIBLE);


        MessageDialog dialog = new MessageDialog(EFIR_RegistrationActivity.this);
        dialog.show();
        dialog.setMessage("You have selected\n" + filename);

        imageFileName = filename;
    }

    /**
     * Takes the capture's bitmap from the "data" extra, recompresses it as JPEG at quality 90, and
     * keeps the Base64 of those bytes as fileBase64. imageFileName and fileSizeKb are left as they
     * were. A null intent or a missing extra throws, and the launcher callback catches and reports
     * it.
     */
    private void handleCameraResult(Intent data) {
        filePreview.setVisibility(View.VISIBLE);
        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] b = baos.toByteArray();
        fileBase64 = Base64.encode(b);
        filePreview.setImageBitmap(imageBitmap);

        complaintFileNameText.setVisibility(View.GONE);
    }

    /**
     * Same capture handling for the identity document, writing idFileBase64 and idPreview and
     * leaving idFileName and idFileSizeKb unchanged.
     */
    private void handleIdCameraResult(Intent data) {
        idPreview.setVisibility(View.VISIBLE);

        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] b = baos.toByteArray();
        idFileBase64 = Base64.encode(b);
        idPreview.setImageBitmap(imageBitmap);

        idFileNameText.setVisibility(View.GONE);
    }

    /**
     * A null imageFile only shows a toast. Otherwise the first anonymous object's accept casts its
     * argument to File and passes it to onCompressed, and the second's casts to Throwable and
     * passes it to onFailure. idFileBase64 therefore changes only on the success path.
     */
    public void uploadIdFile() {
        if (imageFile == null) {
            showToast("Please choose an image!");
        } else {
            // Compress the picked image in the background, then encode the result on the main thread
            new Compressor(this).compressToFileAsFlowable(imageFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {

                        // Only this callback sets idFile, so encodeIdFile always reads the newest
                        // compressed copy.
                        public void onCompressed(File compressedImage) {
                            idFile = compressedImage;
                            encodeIdFile();
                        }

                        @Override
                        public void accept(Object value) {
                            onCompressed((File) value);
                        }
                    }, new Consumer() {
                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(throwable.getMessage());
                        }

                        @Override
                        public void accept(Object value) {
                            onFailure((Throwable) value);
                        }
                    });


        }
    }


    /**
     * True when date2 is equal to or later than date1; with both at 10:00 it returns true. A null
     * argument throws NullPointerException.
     */
    boolean isNotBefore(Date date1, Date date2) {
        return !date2.before(date1);
    }

    public void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the two flags the form-type dialog saved in "MyPref". The property section is hidden
     * only when motor-vehicle alone is chosen and shown for property alone or for neither. When
     * both are set only a toast appears and the section keeps its current visibility.
     */
    @Override
    public void onFormTypeSelected() {
        SharedPreferences sharedPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        boolean isMvSelected = sharedPrefs.getBoolean("isMVSelected", false);
        boolean isPropertySelected = sharedPrefs.getBoolean("isPropertySelected", false);
        if (isMvSelected && !isPropertySelected) {
            hidePropertyDetails();
        } else if (!isMvSelected && isPropertySelected) {
            showPropertyDetails();
        } else if (!isMvSelected && !isPropertySelected) {
            showPropertyDetails();
        } else {
            Toast.makeText(this, "Both are true!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the form in this order: layout and network setup, the form-type dialog, back
     * handling, saved login id and token, static spinner lists, view lookups, database lists, then
     * listeners and launchers. The database lists must be loaded before the relation, gender and
     * country adapters below are created, because those adapters wrap them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efir__registration);
        NetworkUtils.init(this);
        // The dialog runs over the form, and the choice arrives later through onFormTypeSelected.
        showLoginDialog();



        ImageView backImage = (ImageView) findViewById(R.id.iv_back);
        TextView headerText = (TextView) findViewById(R.id.tv_title);
        headerText.setText("Virtual Police Station");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });

        // Registered with this activity as owner and enabled, so every system back press goes
        // through the cancel dialog instead of closing the form.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showCancelDialog();

            }
        });


        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        loginId = prefs.getString("RegMobK", null);
        sessionToken = prefs.getString("Token", null);


        // Direction from police station options
        loadEducationStatic.add("Select");
        // The position in this list becomes psDirectionCode, so reordering entries changes the
        // codes that are sent. "Select" at position 0 is the value the submit check rejects.
        loadEducationStatic.add("NORTH");
        loadEducationStatic.add("EAST");
        loadEducationStatic.add("WEST");
        loadEducationStatic.add("SOUTH");
        loadEducationStatic.add("NORTH-EAST");
        loadEducationStatic.add("NORTH-WEST");
        loadEducationStatic.add("SOUTH-EAST");
        loadEducationStatic.add("SOUTH-WEST");

        // The direction listener gives "Not Available" and "Other" fixed codes instead of their
        // positions.
        loadEducationStatic.add("Not Available");
        loadEducationStatic.add("Other");

        //Loading Id Type Spinner Data
        idTypeList.add("Select");
        // Apart from "Select", only the position of each label matters, since the code is taken
        // from idTypeCodeList at the same index.
        idTypeList.add("Passport");
        idTypeList.add("Driving License");
        idTypeList.add("Ration Card");
        idTypeList.add("Arms License");
        idTypeList.add("Voter Card");
        idTypeList.add("Income Tax (PAN) card");
        idTypeList.add("AADHAR CARD(UIDAI");
        idTypeList.add("Government/Defence ID Card");
        idTypeList.add("ID Card of reputed employees");
        idTypeList.add("Pension Payment issued by Central/State Govt. and Public Sector Undertakings");
        idTypeList.add("Photo ID Card Issued by Post offices");
        idTypeList.add("Photo Identity Card Issued by bonafide student by a University or Collage or Institution");

        // Codes matching the ID types above, by position
        idTypeCodeList.add("0");
        // The codes skip some numbers, so from index 7 on the code no longer equals the index:
        // "AADHAR CARD(UIDAI" at index 7 maps to "8", and the last entry at index 12 maps to "15".
        // Both lists must keep the same length.
        idTypeCodeList.add("1");
        idTypeCodeList.add("2");
        idTypeCodeList.add("3");
        idTypeCodeList.add("4");
        idTypeCodeList.add("5");
        idTypeCodeList.add("6");
        idTypeCodeList.add("8");
        idTypeCodeList.add("11");
        idTypeCodeList.add("12");
        idTypeCodeList.add("13");
        idTypeCodeList.add("14");
        idTypeCodeList.add("15");





        incidentTimeLayout = (LinearLayout)findViewById(R.id.Linearincidenttimee);
        permAddressLayout = (LinearLayout)findViewById(R.id.perAddressLayout);
        complaintFileNameText = (TextView) findViewById(R.id.tv_pdfname);
        idFileNameText = (TextView) findViewById(R.id.tv_pdfnamedoc);
        firstNameEdit = (EditText) findViewById(R.id.editFirstName);
        middleNameEdit = (EditText) findViewById(R.id.editMiddleName);
        lastNameEdit = (EditText) findViewById(R.id.editLastName);
        relativeNameEdit = (EditText) findViewById(R.id.editRelativeName);
        emailEdit = (EditText) findViewById(R.id.editEmailID);
        mobileEdit = (EditText) findViewById(R.id.editMobileno);
        landlineEdit = (EditText) findViewById(R.id.editLandLine);
        ageEdit = (EditText) findViewById(R.id.editAge);
        dobText = (TextView) findViewById(R.id.txt_dateDOB);
        dobButton = (ImageView) findViewById(R.id.dobButton);
        takePhotoButton = (Button) findViewById(R.id.takepicEFIR);

        submitButton = (Button) findViewById(R.id.comsub);
        chooseComplaintFileButton = (Button) findViewById(R.id.choosefileEFIR);
        takeIdPhotoButton = (Button) findViewById(R.id.takepicdocEFIR);
        filePreview = (ImageView) findViewById(R.id.filecameraEFIR);
        chooseIdFileButton = (Button) findViewById(R.id.choosefiledocEFIR);
        idPreview = (ImageView) findViewById(R.id.doc_camera);
        dateFromButton = (ImageView) findViewById(R.id.iv_date_from);
        timeFromText = (TextView) findViewById(R.id.tv_time_from);
        complaintDescEdit = (EditText) findViewById(R.id.editComplaintDesc);
        presentHouseEdit = (EditText) findViewById(R.id.editprsntHouse);
        presentStreetEdit = (EditText) findViewById(R.id.editprsntStreet);
        presentColonyEdit = (EditText) findViewById(R.id.editprsntColony);
        presentVillageEdit = (EditText) findViewById(R.id.editprsntVillage);
        presentTehsilEdit = (EditText) findViewById(R.id.editprsntTehsil);
        presentPincodeEdit = (EditText) findViewById(R.id.editprsntPinCode);
        permHouseEdit = (EditText) findViewById(R.id.editprmntHouse);
        permStreetEdit = (EditText) findViewById(R.id.editprmntStreet);
        permColonyEdit = (EditText) findViewById(R.id.editprmntColony);
        permVillageEdit = (EditText) findViewById(R.id.editprmntVillage);
        permTehsilEdit = (EditText) findViewById(R.id.editprmntTehsil);
        permPincodeEdit = (EditText) findViewById(R.id.editprmntPinCode);
        incidentPlaceEdit = (EditText) findViewById(R.id.editplacIncident);
        incidentDateText = (TextView) findViewById(R.id.txt_dateIncident);
        criminalRadioGroup = (RadioGroup) findViewById(R.id.criminal);
        yesRadio = (RadioButton) findViewById(R.id.yes);
        noRadio = (RadioButton) findViewById(R.id.no);
        idTypeSpinner = (Spinner) findViewById(R.id.spi_IdentificationDocumentType);
        presentCountrySpinner = (Spinner) findViewById(R.id.spinnerPresentCountry);
        presentStateSpinner = (Spinner) findViewById(R.id.spinnerpresentstate);
        presentDistrictSpinner = (Spinner) findViewById(R.id.spinnerpresentDistrict);
        presentPsSpinner = (Spinner) findViewById(R.id.spinnerpresentPS);
        incidentPsSpinner = (Spinner) findViewById(R.id.spinnerplaceincidnetPS);
        incidentDistrictSpinner = (Spinner) findViewById(R.id.spinnerplaceIncidentDistrict);
        permCountrySpinner = (Spinner) findViewById(R.id.spinnerPrmntCountry);
        permStateSpinner = (Spinner) findViewById(R.id.spinnerprmntstate);
        permDistrictSpinner = (Spinner) findViewById(R.id.spinnerprmntDistrict);
        permPsSpinner = (Spinner) findViewById(R.id.spinnerprmntPS);
        sameAddressCheck = (CheckBox) findViewById(R.id.checkprmnt);
        genderSpinner = (Spinner) findViewById(R.id.spinnerGenderss);
        relationSpinner = (Spinner) findViewById(R.id.spinnerrelationTypes);
        dateToView = (TextView) findViewById(R.id.txt_date_to);
        setDobButton = (ImageView) findViewById(R.id.iv_date_to);
        directionSpinner = (Spinner) findViewById(R.id.spDirectionFromPS);
        distanceEdit = (EditText) findViewById(R.id.et_distancePS);
        timeToText = (TextView) findViewById(R.id.tv_time_to);
        timeFromButton = (ImageView) findViewById(R.id.iv_time_from);
        timeToButton = (ImageView) findViewById(R.id.iv_time_to);


        // Property details section
        propertyDetailsLayout = (LinearLayout) findViewById(R.id.propertyDetailsContainer);
        propertyCategorySpinner = (Spinner) findViewById(R.id.spinnerPropertyCategory);
        propertyTypeSpinner = (Spinner) findViewById(R.id.spinnerPropertyType);
        propertyDescEdit = (EditText) findViewById(R.id.editDescription);
        estimatedValueEdit = (EditText) findViewById(R.id.editEstimatedValue);
        addPropertyButton = (Button) findViewById(R.id.buttonAdd);
        propertyTable = (TableLayout) findViewById(R.id.maintable);

        // currentYear and the dialog seeds come from today; each date button click overwrites the
        // seeds again.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        dialogMonth = calendar.get(Calendar.MONTH);
        dialogDay = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            // Opens the local database and loads the lookup lists. Any failure is only logged and
            // leaves those lists null, and the adapters below then receive null.
            dataHelper = new CitizenServiceDbHelper(EFIR_RegistrationActivity.this);
            dataHelper.createDatabase();
            genderList = dataHelper.getGenders();
            relationList = dataHelper.getRelationTypes();
            countryList = dataHelper.getNationalities();
            propertyCategoryList = dataHelper.getPropertyCategories();
        } catch (Exception e) {
            e.printStackTrace();
        }


        vehicleNotInCrimeCheck = (CheckBox) findViewById(R.id.cbVehicleInCrime);
        vehicleTracedCheck = (CheckBox) findViewById(R.id.cbVehicleTraced);
        personInjuredCheck = (CheckBox) findViewById(R.id.cbPersonReseivedInjury);
        accusedKnownCheck = (CheckBox) findViewById(R.id.cbPersonKnown);
        // Checks the fields in a fixed order and shows only the first problem in a MessageDialog.
        // The two form-type flags are read from preferences again on every click. The task starts
        // only after every check passes and the declaration branch is satisfied.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog dialog = new MessageDialog(EFIR_RegistrationActivity.this);
                SharedPreferences sharedPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);

                boolean isMvSelected = sharedPrefs.getBoolean("isMVSelected", false);
                boolean isPropertySelected = sharedPrefs.getBoolean("isPropertySelected", false);

                // Text fields are trimmed before the emptiness test, so spaces alone fail. Spinner
                // checks fail when the selected item equals the text "Select".
                if(firstNameEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter First Name");
                }else if(lastNameEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter Last Name");
                }else if(relationSpinner.getSelectedItem().equals("Select")){
                    dialog.show();
                    dialog.setMessage("Select Relation");
                }else if(relativeNameEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter Relative Name");
                }else if(genderSpinner.getSelectedItem().equals("Select")){
                    dialog.show();
                    dialog.setMessage("Select Gender");
                }else if(dobText.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Select Date of Birth");
                }else if(emailEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter email id");
                }else if(!DateValidator.isValidEmail(emailEdit)){
                    dialog.show();
                    dialog.setMessage("Enter valid email id");
                }else if(mobileEdit.getText().toString().trim().length()!=10){
                    // Only the length is checked here. The text watcher below blocks a leading
                    // zero, and non-digits later fail Long.valueOf in the task.
                    dialog.show();
                    dialog.setMessage("Enter 10 digit valid mobile no");
                }else if(presentVillageEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter Present Village");
                }else if(presentDistrictSpinner.getSelectedItem().equals("Select")){
                    dialog.show();
                    dialog.setMessage("Select Present District");
                }else if(presentPsSpinner.getSelectedItem().equals("Select")){
                    dialog.show();
                    dialog.setMessage("Select Present Police Station");
                }else if(presentPincodeEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter Present Pincode");
                }else if(permVillageEdit.getText().toString().trim().length()==0 && sameAddressFlag.equalsIgnoreCase("N")){
                    // The permanent address checks apply only while sameAddressFlag is "N", that
                    // is, while the checkbox is clear.
                    dialog.show();
                    dialog.setMessage("Enter Permanent Village");
                }else if(permPincodeEdit.getText().toString().trim().length()==0 && sameAddressFlag.equalsIgnoreCase("N")){
                    dialog.show();
                    dialog.setMessage("Enter Permanent Pincode");
                }else if(permDistrictSpinner.getSelectedItem().equals("Select") && sameAddressFlag.equalsIgnoreCase("N")){
                    dialog.show();
                    dialog.setMessage("Select Permanent District");
                }else if(directionSpinner.getSelectedItem().equals("Select")){
                    dialog.show();
                    dialog.setMessage("Select Direction from PS");
                }else if(distanceEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter Distance from PS (K.M.)");
                }else if(incidentDistrictSpinner.getSelectedItem().equals("Select")){
                    dialog.show();
                    dialog.setMessage("Select District of Incident");
                } else if(incidentPlaceEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter Place of Incident");
                }else if(!DateValidator.isValidFormat(incidentDateText.getText().toString(),"dd/MM/yyyy")) {

                    // The From date is checked for format and for not lying in the future; its
                    // picker already caps the choice at today.
                    dialog.show();
                    dialog.setMessage("Please chose From Date!");
                }
                else if(!DateValidator.isNotFutureDate(incidentDateText.getText().toString(),"dd/MM/yyyy"))
                {
                    dialog.show();
                    dialog.setMessage("From Date can not be a future date");
                }
                else if(timeFrom.equalsIgnoreCase("")){
                    // timeFrom stays empty until a start time is picked, unless the No radio has
                    // set it to "00:00".
                    dialog.show();
                    dialog.setMessage("Select Time From");
                }else if(dateToView.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Select incident Date(TO)");
                }else if(!DateValidator.isValidFormat(dateToView.getText().toString(),"dd/MM/yyyy")) {
                    dialog.show();
                    dialog.setMessage("To Date is not valid");
                }else if(!DateValidator.isNotFutureDate(dateToView.getText().toString(),"dd/MM/yyyy"))
                {
                    dialog.show();
                    dialog.setMessage("To Date can not be a future date");
                }else if(!DateValidator.isNotBeforeDate(incidentDateText.getText().toString(),dateToView.getText().toString(),"dd/MM/yyyy"))
                {
                    // Compares the two dd/MM/yyyy texts and requires To to be on or after From.
                    dialog.show();
                    dialog.setMessage("Incident To Date can not be previous date of Incident From date");
                }else if(timeTo.equalsIgnoreCase("")){
                    dialog.show();
                    dialog.setMessage("Select Time TO");
                }else if(complaintDescEdit.getText().toString().trim().length()==0){
                    dialog.show();
                    dialog.setMessage("Enter incident description");
                }else if(fileBase64==null || "".equals(fileBase64.trim())){
                    // Any complaint source counts here, because the camera, compressed-image and
                    // PDF paths all fill fileBase64.
                    dialog.show();
                    dialog.setMessage("Upload a Complaint copy!");
                }else if(idTypeSpinner.getSelectedItem().equals("Select")){
                    dialog.show();
                    dialog.setMessage("Select ID Type");
                }else if(idFileBase64==null || "".equals(idFileBase64.trim())){
                    dialog.show();
                    dialog.setMessage("Upload a Identification Document");
                }else{
                    // When motor-vehicle is chosen, or neither type is chosen, the four
                    // declaration boxes must all be ticked before the task starts. Property alone
                    // needs none of them.
                    boolean declarationsNeeded = isMvSelected || !isPropertySelected;
                    if(declarationsNeeded && !vehicleNotInCrimeCheck.isChecked())
                    {
                        dialog.show();
                        dialog.setMessage("Please select \"The vehicle is not involved in any crime\" ");
                    }
                    else if(declarationsNeeded && !vehicleTracedCheck.isChecked())
                    {
                        dialog.show();
                        dialog.setMessage("Please select \"The vehicle has not yet been traced\" ");
                    }
                    else if(declarationsNeeded && !personInjuredCheck.isChecked())
                    {
                        dialog.show();
                        dialog.setMessage("Please select \"No person has received any injury through this vehicle\"");

                    }
                    else if(declarationsNeeded && !accusedKnownCheck.isChecked())
                    {
                        dialog.show();
                        dialog.setMessage("Please select \"Accused persons are not known in this case\"");
                    }
                    else {
                        // Uses calendar years only and ignores whether the birthday has passed
                        // this year, so the result can be one more than the completed years. A
                        // parse failure is logged and leaves age unchanged.
                        try {
                            Calendar c = Calendar.getInstance();
                            int currentYear = c.get(Calendar.YEAR);
                            age = currentYear - Integer.parseInt(yearOfBirth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EfirSubmitTask postTask = new EfirSubmitTask(EFIR_RegistrationActivity.this);

                        // Copies the view text into fields that doInBackground reads, because the
                        // task uses these fields and not the views.
                        email = emailEdit.getText().toString();
                        firstName = firstNameEdit.getText().toString();
                        middleName = middleNameEdit.getText().toString();
                        lastName = lastNameEdit.getText().toString();
                        mobileNo = mobileEdit.getText().toString();
                        telephone = landlineEdit.getText().toString();
                        relativeName = relativeNameEdit.getText().toString();
                        incidentPlace = incidentPlaceEdit.getText().toString();
                        distanceFromPS = distanceEdit.getText().toString();
                        complaintDesc = complaintDescEdit.getText().toString();


                        presentHouse = presentHouseEdit.getText().toString();
                        presentStreet = presentStreetEdit.getText().toString();
                        presentColony = presentColonyEdit.getText().toString();
                        presentVillage = presentVillageEdit.getText().toString();
                        presentTehsil = presentTehsilEdit.getText().toString();
                        // The pincode is copied as typed; the checks above ask for it.
                        presentPincode = presentPincodeEdit.getText().toString();
                        if (sameAddressFlag.equalsIgnoreCase("N")) {
                            readPermanentAddress();
                        }

                        postTask.execute();

                    }

                }
            }
        });
        // The time row starts visible; the radio group hides it when No is chosen.
        incidentTimeLayout.setVisibility(View.VISIBLE);
        // No hides the time row and fills both times with "00:00", so the time checks pass. Yes
        // shows the row again but keeps those "00:00" values until new times are picked.
        criminalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.no) {
                    vehicleFlag = "N";
                    incidentTimeLayout.setVisibility(View.GONE);
                    timeFrom = "00:00";
                    timeTo = "00:00";
                } else if (checkedId == R.id.yes) {
                    vehicleFlag = "Y";
                    incidentTimeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Birth-date picker. It clears any error on the text, opens at today, and limits the
        // choice to at least ten years back.
        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_) {
                if (dobText.getError() != null)
                    dobText.setError(null);
                Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                dialogMonth = c.get(Calendar.MONTH);
                dialogDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(EFIR_RegistrationActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Zero-pads day and month: day 5 gives "05", and the zero-based
                                // month 2 becomes 3 and then "03". The view gets dd/MM/yyyy, while
                                // dobIso and yearOfBirth get the ISO date and the year.
                                String day = Integer.toString(dayOfMonth).length()==1?"0"+dayOfMonth:Integer.toString(dayOfMonth);
                                monthOfYear += 1;
                                String month = Integer.toString(monthOfYear).length()==1?"0"+monthOfYear:Integer.toString(monthOfYear);
                                String y = Integer.toString(year);
                                dobText.setText(day + "/" + month + "/" + y);
                                dobIso = y+"-"+month+"-"+day;
                                yearOfBirth = y;
                            }
                        }, pickerYear, dialogMonth, dialogDay);

                // Applicant must be at least ten years old
                Calendar cal = Calendar.getInstance();
                int lastdate=cal.get(Calendar.DAY_OF_MONTH);
                int month=cal.get(Calendar.MONTH);
                int year=cal.get(Calendar.YEAR)-10;
                // The max date is today's day and month ten years earlier. cal.set keeps the
                // current time of day, so that day itself can still be chosen.
                cal.set(year, month, lastdate);
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // From-date picker. It writes dd/MM/yyyy to incidentDateText and yyyy-MM-dd to dateFrom,
        // and limits the choice to today or earlier.
        dateFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_) {
                if (incidentDateText.getError() != null)
                    incidentDateText.setError(null);
                Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                dialogMonth = c.get(Calendar.MONTH);
                dialogDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(EFIR_RegistrationActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String day = Integer.toString(dayOfMonth).length()==1?"0"+dayOfMonth:Integer.toString(dayOfMonth);
                                monthOfYear += 1;
                                String month = Integer.toString(monthOfYear).length()==1?"0"+monthOfYear:Integer.toString(monthOfYear);
                                String y = Integer.toString(year);
                                incidentDateText.setText(day + "/" + month + "/" + y);
                                dateFrom = y+"-"+month+"-"+day;
                            }
                        }, pickerYear, dialogMonth, dialogDay);

                Calendar cal = Calendar.getInstance();
                int lastdate=cal.get(Calendar.DAY_OF_MONTH);
                int month=cal.get(Calendar.MONTH);
                int year=cal.get(Calendar.YEAR);
                cal.set(year, month, lastdate);
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // To-date picker. It writes dateToView and dateTo with the same padding and the same cap
        // at today.
        setDobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view_) {
                if (dateToView.getError() != null)
                    dateToView.setError(null);
                Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                dialogMonth = c.get(Calendar.MONTH);
                dialogDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(EFIR_RegistrationActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String day = Integer.toString(dayOfMonth).length()==1?"0"+dayOfMonth:Integer.toString(dayOfMonth);
                                monthOfYear += 1;
                                String month = Integer.toString(monthOfYear).length()==1?"0"+monthOfYear:Integer.toString(monthOfYear);
                                String y = Integer.toString(year);
                                dateToView.setText(day + "/" + month + "/" + y);
                                dateTo = y+"-"+month+"-"+day;

                            }
                        }, pickerYear, dialogMonth, dialogDay);

                Calendar cal = Calendar.getInstance();
                int lastdate=cal.get(Calendar.DAY_OF_MONTH);
                int month=cal.get(Calendar.MONTH);
                int year=cal.get(Calendar.YEAR);
                cal.set(year, month, lastdate);
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show();
            }
        });


        // Checking copies the present text fields and the present district and station codes to
        // the permanent side and hides the permanent block. Unchecking reads the permanent edit
        // texts, shows the block again, and resets the permanent district selection and both codes
        // to 0. The copies are taken only at the moment the box changes.
        sameAddressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    sameAddressFlag = "Y";

                    permAddressLayout.setVisibility(View.GONE);

                    permHouse = presentHouseEdit.getText().toString();
                    permStreet = presentStreetEdit.getText().toString();
                    permColony = presentColonyEdit.getText().toString();
                    permVillage = presentVillageEdit.getText().toString();
                    permTehsil = presentTehsilEdit.getText().toString();
                    permPincode = presentPincodeEdit.getText().toString();

                    // The same position lands on the same district only because both district
                    // spinners are filled from one state's list.
                    permDistrictSpinner.setSelection(presentDistrictSpinner.getSelectedItemPosition());
                    presentDistrictCode = presentDistrictCode2;

                    permPsSpinner.setSelection(presentPsSpinner.getSelectedItemPosition());
                    permPsCode = presentPsCode2;

                } else {
                    sameAddressFlag = "N";

                    readPermanentAddress();

                    permAddressLayout.setVisibility(View.VISIBLE);
                    permDistrictSpinner.setSelection(0);
                    presentDistrictCode = 0;
                    permPsCode = 0;

                }
            }
        });

        // Clears the field when its first and only character is "0" and explains why. Any other
        // first digit is let through.
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 1 && mobileEdit.getText().toString().equalsIgnoreCase("0")) {
                    mobileEdit.setText("");
                    mobileEdit.setHint(getString(R.string.mobilenohint));
                    MessageDialog dialog = new MessageDialog(EFIR_RegistrationActivity.this);
                    dialog.show();
                    dialog.setMessage("First digit should not be zero.Enter 10 digit valid mobile no.");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens at the current time in 24-hour mode. The chosen time is kept both as text and as a
        // parsed Date for the later To-time comparison.
        timeFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                hourFrom = calendar.get(Calendar.HOUR_OF_DAY);
                minuteFrom = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(EFIR_RegistrationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        // Parses the "H:m" text with the 24-hour pattern HH:mm, so 14 and 5 parse
                        // as 14:05 and 12 and 15 as 12:15.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                        try {
                            timeFromDate = sdf.parse(hour+":"+min);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Not zero-padded: 9 and 5 give "9:5", which is what the request carries
                        // after the date.
                        timeFrom = hour+":"+min;
                        timeFromText.setText(hour+":"+min);
                    }
                }, hourFrom, minuteFrom, true);
                timePickerDialog.show();
            }
        });

        // To-time picker. The time is accepted only when it is strictly after the saved start
        // time; otherwise the stored and shown values stay unchanged.
        timeToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                hourFrom = calendar.get(Calendar.HOUR_OF_DAY);
                minuteFrom = calendar.get(Calendar.MINUTE);
                timePickerDialog = new TimePickerDialog(EFIR_RegistrationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                        Date convertedDate = null;
                        try {
                            convertedDate = sdf.parse(hour+":"+min);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The "to" time must come after the "from" time
                            if (isNotBefore(convertedDate, timeFromDate)) {
                                // isNotBefore(to, from) is true when the start is at or after the
                                // end. A start of 10:30 with an end of 09:00 lands here, and so do
                                // equal times.
                                NetworkUtils.showMessage(EFIR_RegistrationActivity.this, getString(R.string.timevalidation));
                            } else {
                                timeTo = hour+":"+min;

                                timeToText.setText(hour + ":" + min);
                            }
                        }catch (Exception e){
                            // A null timeFromDate, meaning no start time yet, throws inside
                            // isNotBefore and shows the first-date message instead.
                            e.printStackTrace();
                            NetworkUtils.showMessage(EFIR_RegistrationActivity.this, getString(R.string.firstdate_val));

                        }
                    }
                }, hourFrom, minuteFrom, true);

                timePickerDialog.show();

            }
        });

        // The launchers are registered during onCreate because the activity result API requires
        // registration before the activity is started. Each one sends an OK result to its handler
        // and reports exceptions to Crashlytics; cancelled results are ignored.
        ActivityResultLauncher<Intent> takePhotoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }

                    private void handleResult(ActivityResult activityResult) {
                        try {
                            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                                Intent data = activityResult.getData();
                                handleCameraResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTarget = 1;
                // Capture without an output URI, so the result brings back only a bitmap in its
                // extras.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoLauncher.launch(takePictureIntent);


            }
        });

        // An image picked for the complaint copy goes to handlePdfResult, which starts
        // compression.
        ActivityResultLauncher<Intent> chooseImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }

                    private void handleResult(ActivityResult activityResult) {
                        try {
                            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                                Intent data = activityResult.getData();

                                handlePdfResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        // A PDF picked for the complaint copy goes to handleVehicleResult, which encodes it
        // directly.
        ActivityResultLauncher<Intent> choosePdfLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }

                    private void handleResult(ActivityResult activityResult) {
                        try {
                            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                                Intent data = activityResult.getData();

                                handleVehicleResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        // Lets the user pick the complaint copy type. Image uses ACTION_GET_CONTENT with an image
        // filter; PDF uses ACTION_OPEN_DOCUMENT with read permission and hides the image preview.
        chooseComplaintFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTarget = 1;
                new AlertDialog.Builder(EFIR_RegistrationActivity.this)
                        .setMessage("Select PDF or Image File")
                        .setPositiveButton("Image", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                chooseImageLauncher.launch(intent);

                            }
                        })
                        .setNegativeButton("PDF", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                filePreview.setVisibility(View.GONE);
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setType("application/pdf");


                                choosePdfLauncher.launch(intent);

                            }
                        })
                        .show();

            }
        });

        ActivityResultLauncher<Intent> takeIdPhotoLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }

                    private void handleResult(ActivityResult activityResult) {
                        try {
                            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                                Intent data = activityResult.getData();
                                handleIdCameraResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });


        takeIdPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTarget = 2;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIdPhotoLauncher.launch(takePictureIntent);
            }
        });

        // An image picked for the identity document goes to handleIdPdfResult, which starts
        // compression into idFile.
        ActivityResultLauncher<Intent> chooseIdImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult o) {
                        handleResult(o);
                    }

                    private void handleResult(ActivityResult activityResult) {
                        try {
                            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                                Intent data = activityResult.getData();

                                handleIdPdfResult(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });

        // The identity document can be chosen only as an image, unlike the complaint copy.
        chooseIdFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTarget = 2;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                chooseIdImageLauncher.launch(intent);

            }
        });



        // Direction spinner backed by the static list built at the start of onCreate.
        final ArrayAdapter adapter3 = new ArrayAdapter(this, R.layout.spinnertext, loadEducationStatic);
        adapter3.setDropDownViewResource(R.layout.spinnerdropdown);
        directionSpinner.setAdapter(adapter3);
        directionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps "Not Available" and "Other" to fixed codes and every other item to its list
                // position, so "NORTH" sends 1.
                if (directionSpinner.getSelectedItem().equals("Not Available")) {
                    psDirectionCode = 9990;
                } else if(directionSpinner.getSelectedItem().equals("Other")) {
                    psDirectionCode = 9999;
                } else{
                    psDirectionCode = directionSpinner.getSelectedItemPosition();
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        final ArrayAdapter adapter4 = new ArrayAdapter(this, R.layout.spinnertext, idTypeList);
        adapter4.setDropDownViewResource(R.layout.spinnerdropdown);

        idTypeSpinner.setAdapter(adapter4);
        idTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picks the code by position; for example index 9 gives "12".
                idTypeCode = (String) idTypeCodeList.get(position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        final ArrayAdapter adapterR = new ArrayAdapter(this, R.layout.spinnertext, relationList);
        adapterR.setDropDownViewResource(R.layout.spinnerdropdown);
        relationSpinner.setAdapter(adapterR);
        relationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the shown label back to a code through the database on every selection
                // change. Gender below works the same way.
                relationType = dataHelper.findRelationTypeCode(relationSpinner.getSelectedItem().toString());
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        final ArrayAdapter adapterG = new ArrayAdapter(this, R.layout.spinnertext, genderList
        );
        adapterG.setDropDownViewResource(R.layout.spinnerdropdown);
        genderSpinner.setAdapter(adapterG);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                genderCode = dataHelper.findGenderCode(genderSpinner.getSelectedItem().toString());
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        final ArrayAdapter adapterPN = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, countryList);
        adapterPN.setDropDownViewResource(R.layout.spinnerdropdown);
        presentCountrySpinner.setAdapter(adapterPN);
        // The country is fixed to "INDIA" and the spinner disabled. Its selection listener then
        // loads the state list and fixes the state to "ODISHA".
        presentCountrySpinner.setSelection(adapterPN.getPosition("INDIA"));
        presentCountrySpinner.setEnabled(false);
        presentCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the shared stateList. The state listeners index it by position, so both
                // country spinners must hold the same country for those positions to agree.
                String str = (String) countryList.get(position);
                countryCode = dataHelper.findNationalityCode(str);
                stateList = dataHelper.getStatesForCountry(str);
                ArrayAdapter adapterPNS = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                adapterPNS.setDropDownViewResource(R.layout.spinnerdropdown);
                presentStateSpinner.setAdapter(adapterPNS);
                presentStateSpinner.setSelection(adapterPNS.getPosition("ODISHA"));
                presentStateSpinner.setEnabled(false);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });



        // Permanent address country, state and district spinners
        permCountrySpinner.setAdapter(adapterPN);
        // Reuses the present-country adapter, so both country spinners show the same list.
        permCountrySpinner.setSelection(adapterPN.getPosition("INDIA"));
        permCountrySpinner.setEnabled(false);
        permCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String str = (String) countryList.get(position);
                countryCode = dataHelper.findNationalityCode(str);
                stateList = dataHelper.getStatesForCountry(str);
                ArrayAdapter PERadapterNS = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, stateList);
                PERadapterNS.setDropDownViewResource(R.layout.spinnerdropdown);
                permStateSpinner.setAdapter(PERadapterNS);
                permStateSpinner.setSelection(PERadapterNS.getPosition("ODISHA"));
                permStateSpinner.setEnabled(false);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The permanent state also fills the incident district spinner with the same adapter, so
        // incident districts always come from that state.
        permStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String str = (String) stateList.get(arg2);
                permStateCode = dataHelper.findStateCode(str);
                List districts = dataHelper.getDistricts(str);
                ArrayAdapter adapterNDist = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districts);
                adapterNDist.setDropDownViewResource(R.layout.spinnerdropdown);
                permDistrictSpinner.setAdapter(adapterNDist);
                incidentDistrictSpinner.setAdapter(adapterNDist);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        permDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Looks the name up in districtList, which the present-state listener fills;
                // positions agree because both state spinners are fixed to the same state. The
                // code goes into presentDistrictCode and is sent as PERDistrict.
                String str = (String) districtList.get(arg2);
                presentDistrictCode = dataHelper.findPoliceDistrictCode(str);
                List<String> policeStation = dataHelper.getPoliceStations(str);
                ArrayAdapter adapterNPS = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, policeStation);
                adapterNPS.setDropDownViewResource(R.layout.spinnerdropdown);
                permPsSpinner.setAdapter(adapterNPS);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        incidentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String str = (String) districtList.get(arg2);
                // The incident district's code is stored in presentPsCode and sent as
                // SUBMIT_DISTRICT_CD; its stations then fill the incident station spinner.
                presentPsCode = dataHelper.findPoliceDistrictCode(str);
                List<String> policeStation = dataHelper.getPoliceStations(str);
                ArrayAdapter adapterNPS = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, policeStation);
                adapterNPS.setDropDownViewResource(R.layout.spinnerdropdown);
                incidentPsSpinner.setAdapter(adapterNPS);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        incidentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Incident station code, stored in permanentPsCode and sent as SUBMIT_PS_CD.
                permanentPsCode = dataHelper.findPoliceStationCode(incidentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        permPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Permanent station code for PERPS; the same-address checkbox also overwrites it.
                permPsCode = dataHelper.findPoliceStationCode(permPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        presentStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String str = (String) stateList.get(arg2);
                // Present state code, then the district list that the permanent and incident
                // district listeners also index.
                presentStateCode = dataHelper.findStateCode(str);
                districtList = dataHelper.getDistricts(str);
                ArrayAdapter adapterNDist = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, districtList);
                adapterNDist.setDropDownViewResource(R.layout.spinnerdropdown);
                presentDistrictSpinner.setAdapter(adapterNDist);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        presentDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String str = (String) districtList.get(arg2);
                // Present district code for PREDistrict; the same-address checkbox also copies it
                // to the permanent side.
                presentDistrictCode2 = dataHelper.findPoliceDistrictCode(str);
                List<String> policeStation = dataHelper.getPoliceStations(str);
                ArrayAdapter adapterNPS = new ArrayAdapter(getApplicationContext(), R.layout.spinnertext, policeStation);
                adapterNPS.setDropDownViewResource(R.layout.spinnerdropdown);
                presentPsSpinner.setAdapter(adapterNPS);

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        presentPsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Present station code, sent as PREPS and copied by the same-address checkbox.
                presentPsCode2 = dataHelper.findPoliceStationCode(presentPsSpinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    String failedPermissions = "";
                    for (String value : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            failedPermissions += "\n" + value;
                        }

                    }


                }

            }

        }
    }



    /**
     * Opens the form-type chooser with this activity as its listener; no login takes place here.
     */
    public void showLoginDialog(){
       new FormTypeDialog(EFIR_RegistrationActivity.this,this).show();
    }


    /**
     * Fetches property types for the selected category through GetPropertyCategory and fills
     * propertyTypeSpinner. doInBackground returns the raw response text, "Invalid Session", or
     * null on failure, and showResult acts on that.
     */
    private class PropertyCategoryTask extends BackgroundTask {
        String token;
        List propertyCategories;
        private LoadingDialog progressDialog;

        public PropertyCategoryTask(Activity activity) {

            progressDialog = new LoadingDialog(activity);
        }


        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // Blocks the screen with a dialog that cannot be cancelled until showResult dismisses
            // it.
            super.onPreExecute();
            // Showing progress dialog
            progressDialog.show();
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }


        @Override
        protected String doInBackground() {
            String SOAP_ACTION = "http://tempuri.org/GetPropertyCategory";
            String METHOD_NAME = "GetPropertyCategory";

            SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);


            PropertyInfo pi = new PropertyInfo();
            pi.setName("PropertyCategory");
            // Sends the code of the SpinnerItem currently selected in the category spinner.
            pi.setValue(((SpinnerItem)propertyCategorySpinner.getSelectedItem()).getCode());
            pi.setType(Integer.class);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("LOGIN_ID");
            pi2.setValue(loginId);
            pi2.setType(String.class);
            request.addProperty(pi2);


            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("LANG_CD");
            pi3.setValue(99);
            pi3.setType(Integer.class);
            request.addProperty(pi3);


            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("strIpNo");
            pi4.setValue(DeviceInfo.getInstance(EFIR_RegistrationActivity.this).getIpAddress());
            pi4.setType(String.class);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("strLoginID");
            pi5.setValue(loginId);
            pi5.setType(String.class);
            request.addProperty(pi5);


            // SOAP 1.1 envelope with dotNet set, so ksoap2 serializes the parameters the way a
            // .NET-style service expects.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            SoapObject diffgram;
            // This call times out after 30000 ms.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.URL, 30000);
            try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                // The whole response text becomes the return value, so a successful call returns
                // non-null text; only an exception sets null.
                token = response.toString();
                diffgram = (SoapObject) response.getProperty("diffgram");
                SoapObject data = (SoapObject) diffgram.getProperty("NewDataSet");

                propertyCategories = new ArrayList();
                // Each NewDataSet row becomes one SpinnerItem built from the PROPERTY name and the
                // numeric PROPERTY_CD. A row that fails to parse is logged and skipped, so the
                // list can be shorter than the response.
                for (int i = 0; i < data.getPropertyCount(); i++) {

                    try {
                        SoapObject td = (SoapObject) data.getProperty(i);

                        // A row whose TokenValue is "Invalid Session" stops parsing, and that text
                        // is returned for the session dialog.
                        if(td.hasProperty("TokenValue")) {
                            SoapPrimitive tokenResponse = (SoapPrimitive) td.getProperty("TokenValue");
                            String tokenResult = tokenResponse.toString();
                            tokenResult = tokenResult.trim();
                            if ("Invalid Session".equals(tokenResult)) {
                                return tokenResult;
                            }
                        }

                        SoapPrimitive category = (SoapPrimitive) td.getProperty("PROPERTY");
                        SoapPrimitive categoryCode = (SoapPrimitive) td.getProperty("PROPERTY_CD");
                        SpinnerItem spinnerItem = new SpinnerItem(category.toString(), Integer.parseInt(categoryCode.toString()));
                        propertyCategories.add(spinnerItem);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                token = null;
            }
            return token;
        }

        /**
         * Always dismisses the wait dialog. With a null token nothing else happens. An invalid
         * session clears "MyPref" and opens login; otherwise the fetched items replace the type
         * spinner's adapter.
         */
        protected void showResult(String result) {
            progressDialog.dismiss();

            if(token != null) {
                if ("Invalid Session".equals(result)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(EFIR_RegistrationActivity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage("Invalid/Expire Session");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs = getApplicationContext().getSharedPreferences(
                                    "MyPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // clear followed by commit removes every value in "MyPref", including
                            // the login id, the token and the form-type flags, before the login
                            // screen opens.
                            editor.clear();
                            Intent intent = new Intent(EFIR_RegistrationActivity.this, LoginActivity.class);
                            editor.commit();

                            startActivity(intent);
                            finish();
                        }
                    });

                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();

                } else {
                    ArrayAdapter adapter = new ArrayAdapter(EFIR_RegistrationActivity.this, android.R.layout.simple_spinner_item, propertyCategories);
                    adapter.setDropDownViewResource(R.layout.spinnertext);
                    propertyTypeSpinner.setAdapter(adapter);
                }
            }
        }
    }


    /**
     * Sends the whole form in one SaveEFIRDetails call from the fields captured by the submit
     * handler. It returns the service's text reply, which showSubmitResult reads as a session code
     * or a reference number; null means failure.
     */
    class EfirSubmitTask extends BackgroundTask {

        private LoadingDialog progressDialog;

        public EfirSubmitTask(Activity activity) {

            progressDialog = new LoadingDialog(activity);
        }

        @Override
        protected void onPostExecute(Object result) {
            showSubmitResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            NetworkUtils.resetState();

            // Showing progress dialog
            progressDialog.show();
            progressDialog.setMessage("Requesting Please wait");
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground() {

            // Every conversion below (Long.valueOf of the mobile number, Integer.valueOf of the
            // distance, ID type and both pincodes) runs inside this outer try. Any
            // NumberFormatException sets referenceNo to null, which the user sees as a server
            // error.
            try {
                String SOAP_ACTION = "http://tempuri.org/SaveEFIRDetails";
                String METHOD_NAME = "SaveEFIRDetails";

                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("LANG_CD");
                pi3.setValue(99);
                pi3.setType(Integer.class);
                request.addProperty(pi3);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("FIRST_NAME");
                pi5.setValue(firstName);
                pi5.setType(String.class);
                request.addProperty(pi5);

                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("MIDDLE_NAME");
                pi6.setValue(middleName);
                pi6.setType(String.class);
                request.addProperty(pi6);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("LAST_NAME");
                pi7.setValue(lastName);
                pi7.setType(String.class);
                request.addProperty(pi7);

                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("RELATIVE_NAME");
                pi9.setValue(relativeName);
                pi9.setType(String.class);
                request.addProperty(pi9);

                PropertyInfo pi10 = new PropertyInfo();
                pi10.setName("RELATIVE_TYPE");
                pi10.setValue(relationType);
                pi10.setType(Integer.class);
                request.addProperty(pi10);

                PropertyInfo pi11 = new PropertyInfo();
                pi11.setName("Gender");
                pi11.setValue(genderCode);
                pi11.setType(Integer.class);
                request.addProperty(pi11);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("MOBILE");
                // The ten-character mobile text must be all digits here; text such as "12345abcde"
                // throws and the request is never sent.
                pi4.setValue(Long.valueOf(mobileNo));
                pi4.setType(Long.class);
                request.addProperty(pi4);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("TELEPHONE");
                pi13.setValue(telephone);
                pi13.setType(String.class);
                request.addProperty(pi13);

                PropertyInfo pi14 = new PropertyInfo();
                pi14.setName("Email");
                pi14.setValue(email);
                pi14.setType(String.class);
                request.addProperty(pi14);

                PropertyInfo pi15 = new PropertyInfo();
                pi15.setName("Age");
                pi15.setValue(age);
                pi15.setType(Integer.class);
                request.addProperty(pi15);

                PropertyInfo pi16 = new PropertyInfo();
                pi16.setName("DOB");
                pi16.setValue(dobIso);
                pi16.setType(String.class);
                request.addProperty(pi16);

                PropertyInfo pi17 = new PropertyInfo();
                pi17.setName("INCIDENT_PLC");
                pi17.setValue(incidentPlace);
                pi17.setType(String.class);
                request.addProperty(pi17);

                PropertyInfo pi18 = new PropertyInfo();
                pi18.setName("INCIDENT_FROM_DT");
                // When the No radio was chosen, both From and To carry "00:00" after the date.
                pi18.setValue(dateFrom+ " "+timeFrom);
                pi18.setType(String.class);
                request.addProperty(pi18);

                PropertyInfo pi19 = new PropertyInfo();
                pi19.setName("INCIDENT_TO_DT");
                pi19.setValue(dateTo+ " "+timeTo);
                pi19.setType(String.class);
                request.addProperty(pi19);

                PropertyInfo pi20 = new PropertyInfo();
                pi20.setName("SUBMIT_DISTRICT_CD");
                // District and station codes from the incident spinners.
                pi20.setValue(presentPsCode);
                pi20.setType(Integer.class);
                request.addProperty(pi20);

                PropertyInfo pi21 = new PropertyInfo();
                pi21.setName("SUBMIT_PS_CD");
                pi21.setValue(permanentPsCode);
                pi21.setType(Integer.class);
                request.addProperty(pi21);


                PropertyInfo pi22 = new PropertyInfo();
                pi22.setName("PSDIRECTION");
                pi22.setValue(psDirectionCode);
                pi22.setType(Integer.class);
                request.addProperty(pi22);

                PropertyInfo pi23= new PropertyInfo();
                pi23.setName("DistancePS");
                // The distance text must parse as a whole number; "2.5" throws and the request is
                // never sent.
                pi23.setValue(Integer.valueOf(distanceFromPS));
                pi23.setType(Integer.class);
                request.addProperty(pi23);

                PropertyInfo pi24 = new PropertyInfo();
                pi24.setName("RECORD_CREATED_BY");
                pi24.setValue(loginId);
                pi24.setType(String.class);
                request.addProperty(pi24);

                PropertyInfo pi25= new PropertyInfo();
                pi25.setName("COMPL_DESC");
                pi25.setValue(complaintDesc);
                pi25.setType(String.class);
                request.addProperty(pi25);

                PropertyInfo pi26= new PropertyInfo();
                pi26.setName("ID_Type");
                // idTypeCode is the string taken from idTypeCodeList by spinner position, parsed
                // back to an int here.
                pi26.setValue(Integer.valueOf(idTypeCode));
                pi26.setType(Integer.class);
                request.addProperty(pi26);

                PropertyInfo pi27= new PropertyInfo();
                pi27.setName("PREHouse");
                pi27.setValue(presentHouse);
                pi27.setType(String.class);
                request.addProperty(pi27);

                PropertyInfo pi28 = new PropertyInfo();
                pi28.setName("PREStreet_Name");
                pi28.setValue(presentStreet);
                pi28.setType(String.class);
                request.addProperty(pi28);

                PropertyInfo pi29 = new PropertyInfo();
                pi29.setName("PREColony");
                pi29.setValue(presentColony);
                pi29.setType(String.class);
                request.addProperty(pi29);

                PropertyInfo pi30 = new PropertyInfo();
                pi30.setName("PREVillage");
                pi30.setValue(presentVillage);
                pi30.setType(String.class);
                request.addProperty(pi30);

                PropertyInfo pi31= new PropertyInfo();
                pi31.setName("PRETehsil");
                pi31.setValue(presentTehsil);
                pi31.setType(String.class);
                request.addProperty(pi31);

                PropertyInfo pi32 = new PropertyInfo();
                pi32.setName("PRECountry");
                pi32.setValue(80);
                pi32.setType(Integer.class);
                request.addProperty(pi32);

                PropertyInfo pi33 = new PropertyInfo();
                pi33.setName("PREState");
                pi33.setValue("24");
                pi33.setType(String.class);
                request.addProperty(pi33);

                PropertyInfo pi34= new PropertyInfo();
                pi34.setName("PREDistrict");
                // Present district and station are sent as text forms of the codes chosen in the
                // present spinners.
                pi34.setValue(String.valueOf(presentDistrictCode2));
                pi34.setType(String.class);
                request.addProperty(pi34);


                PropertyInfo pi35 = new PropertyInfo();
                pi35.setName("PREPS");
                pi35.setValue(String.valueOf(presentPsCode2));
                pi35.setType(String.class);
                request.addProperty(pi35);

                PropertyInfo pi36 = new PropertyInfo();
                pi36.setName("PREPincode");
                pi36.setValue(Integer.valueOf(presentPincode));
                pi36.setType(Integer.class);
                request.addProperty(pi36);

                PropertyInfo pi37= new PropertyInfo();
                pi37.setName("PERHouse");
                pi37.setValue(permHouse);
                pi37.setType(String.class);
                request.addProperty(pi37);

                PropertyInfo pi38 = new PropertyInfo();
                pi38.setName("PERStreet_Name");
                pi38.setValue(permStreet);
                pi38.setType(String.class);
                request.addProperty(pi38);

                PropertyInfo pi39= new PropertyInfo();
                pi39.setName("PERColony");
                pi39.setValue(permColony);
                pi39.setType(String.class);
                request.addProperty(pi39);

                PropertyInfo pi40= new PropertyInfo();
                pi40.setName("PERVillage");
                pi40.setValue(permVillage);
                pi40.setType(String.class);
                request.addProperty(pi40);

                PropertyInfo pi41= new PropertyInfo();
                pi41.setName("PERTehsil");
                pi41.setValue(permTehsil);
                pi41.setType(String.class);
                request.addProperty(pi41);

                PropertyInfo pi42= new PropertyInfo();
                pi42.setName("PERCountry");
                pi42.setValue(80);
                pi42.setType(Integer.class);
                request.addProperty(pi42);

                PropertyInfo pi43 = new PropertyInfo();
                pi43.setName("PERState");
                pi43.setValue("24");
                pi43.setType(String.class);
                request.addProperty(pi43);

                PropertyInfo pi44= new PropertyInfo();
                pi44.setName("PERDistrict");
                // Permanent district and station come from presentDistrictCode and permPsCode,
                // which are set either by the permanent spinners or by the same-address checkbox.
                pi44.setValue(String.valueOf(presentDistrictCode));
                pi44.setType(String.class);
                request.addProperty(pi44);


                PropertyInfo pi45 = new PropertyInfo();
                pi45.setName("PERPS");
                pi45.setValue(String.valueOf(permPsCode));
                pi45.setType(String.class);
                request.addProperty(pi45);

                PropertyInfo pi46 = new PropertyInfo();
                pi46.setName("PERPincode");
                // permPincode is the permanent pincode as typed, or the present one with the box
                // ticked.
                pi46.setValue(Integer.valueOf(permPincode));
                pi46.setType(Integer.class);
                request.addProperty(pi46);

                PropertyInfo pi47 = new PropertyInfo();
                pi47.setName("strCDUPLOADEDFILE");
                // Complaint copy as Base64 text from whichever source was picked last.
                pi47.setValue(fileBase64);
                pi47.setType(String.class);
                request.addProperty(pi47);

                PropertyInfo PI48= new PropertyInfo();
                PI48.setName("strCDFILENAME");
                // Only ".jpeg" is rewritten: "scan.jpeg" goes out as "scan.jpg", while "scan.JPEG"
                // and "doc.pdf" are unchanged.
                PI48.setValue(imageFileName.replace(".jpeg",".jpg"));
                PI48.setType(String.class);
                request.addProperty(PI48);

                PropertyInfo pi49 = new PropertyInfo();
                pi49.setName("strCDFILEDESC");
                pi49.setValue("");
                pi49.setType(String.class);
                request.addProperty(pi49);


                PropertyInfo PI50 = new PropertyInfo();
                PI50.setName("intCDFILESIZE");
                // Size in thousands of bytes from the last encoded file, or the starting 10 when
                // only the camera was used.
                PI50.setValue(fileSizeKb);
                PI50.setType(Integer.class);
                request.addProperty(PI50);

                PropertyInfo pi51= new PropertyInfo();
                pi51.setName("strIPUPLOADEDFILE");
                pi51.setValue(idFileBase64);
                pi51.setType(String.class);
                request.addProperty(pi51);


                PropertyInfo pi52 = new PropertyInfo();
                pi52.setName("strIDFILENAME");
                pi52.setValue(idFileName.replace(".jpeg",".jpg"));
                pi52.setType(String.class);
                request.addProperty(pi52);

                PropertyInfo pi53= new PropertyInfo();
                pi53.setName("strIDFILEDESC");
                pi53.setValue("");
                pi53.setType(String.class);
                request.addProperty(pi53);

                PropertyInfo pi54 = new PropertyInfo();
                pi54.setName("intIDFILESIZE");
                pi54.setValue(idFileSizeKb);
                pi54.setType(Integer.class);
                request.addProperty(pi54);

                PropertyInfo pi55 = new PropertyInfo();
                pi55.setName("strIpNo");
                pi55.setValue(DeviceInfo.getInstance(EFIR_RegistrationActivity.this).getIpAddress());
                pi55.setType(String.class);
                request.addProperty(pi55);

                PropertyInfo pi56 = new PropertyInfo();
                pi56.setName("strToken");
                pi56.setValue(sessionToken);
                pi56.setType(String.class);
                request.addProperty(pi56);

                PropertyInfo pi57 = new PropertyInfo();
                pi57.setName("strLoginID");
                pi57.setValue(loginId);
                pi57.setType(String.class);
                request.addProperty(pi57);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                SoapPrimitive response;
                // Longer timeout than the category fetch, because both files travel in this
                // one request.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(ServiceConfig.URL, 90000);
                try {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    androidHttpTransport.debug = true;
                    // Without a network the call is skipped and referenceNo keeps its previous
                    // value, null unless an earlier submit set it.
                    if (NetworkUtils.isConnected(EFIR_RegistrationActivity.this)) {
                        androidHttpTransport.call(SOAP_ACTION, envelope);
                        response = (SoapPrimitive) envelope.getResponse();
                        referenceNo = response.toString();
                    }
                } catch (Exception e) {
                    // Call failures are only logged here and do not clear referenceNo, unlike the
                    // outer catch.
                    e.printStackTrace();

                }
            } catch (Exception e) {
                e.printStackTrace();
                referenceNo = null;
            }
            return referenceNo;
        }

        /**
         * Dismisses the wait dialog, then takes one of three outcomes. Session codes lead to login
         * after preferences are cleared, any other text is shown as the reference number before
         * returning to MainActivity, and null shows a server-error message.
         */
        protected void showSubmitResult(String result) {
            progressDialog.dismiss();
            if (result != null) {
                // "2" and "0" mean the session is no longer valid
                if (result.equalsIgnoreCase("2")|| result.equalsIgnoreCase("0")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(EFIR_RegistrationActivity.this).create();
                    alertDialog.setTitle(getString(R.string.alert));
                    alertDialog.setMessage("Invalid/Expire Session");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Login", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prefs = getApplicationContext().getSharedPreferences(
                                    "MyPref", MODE_PRIVATE);
                            // Wipes every value in "MyPref" so the login screen starts from empty
                            // stored credentials.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.clear();
                            Intent intent = new Intent(EFIR_RegistrationActivity.this, LoginActivity.class);
                            editor.commit();

                            startActivity(intent);
                            finish();
                        }
                    });

                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }else if (result =="2" || result =="0") {
                    AlertDialog alertDialog = new AlertDialog.Builder(EFIR_RegistrationActivity.this).create();
                    alertDialog.setMessage("Your e-Fir request submitted with Reference No:" + result);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(EFIR_RegistrationActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                    alertDialog.show();
                } else {
                    // Any other reply is taken as the reference number. The dialog cannot be
                    // cancelled or dismissed by an outside touch, and its OK button returns to the
                    // main screen and closes the form.
                    AlertDialog alertDialog = new AlertDialog.Builder(EFIR_RegistrationActivity.this).create();
                    alertDialog.setMessage("Your e-Fir request submitted with Reference No:" + result);
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK.", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(EFIR_RegistrationActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                    alertDialog.show();
                }
            } else {
                // Null reply: the button only closes the dialog, leaving the form and its data in
                // place for another submit.
                AlertDialog alertDialog = new AlertDialog.Builder(EFIR_RegistrationActivity.this).create();
                alertDialog.setTitle(getString(R.string.alert));
                alertDialog.setMessage("Server Error, Try again.");
                alertDialog.setIcon(R.drawable.op_logo);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK..",
                        (dialog, which) -> {
                        });
                alertDialog.show();

            }

        }
    }


    /**
     * Compresses pdfFile, which here holds an image picked for the complaint copy. On success the
     * result goes to complaintFile and is encoded into fileBase64 and fileSizeKb; on failure the
     * message is logged and shown. A null pdfFile only shows a toast.
     */
    public void uploadComplaintFile() {
        if (pdfFile == null) {
            showToast("Please choose an image!");
        } else {
            // Compress the picked image in the background, then encode the result on the main thread
            new Compressor(this).compressToFileAsFlowable(pdfFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {

                        // Runs once compression finishes, so the preview and fileBase64 update
                        // some time after handlePdfResult returns. A submit before then sends the
                        // earlier value or fails the empty check.
                        public void onCompressed(File compressedImage) {
                            complaintFile = compressedImage;
                            encodeComplaintFile();
                        }

                        @Override
                        public void accept(Object value) {
                            onCompressed((File) value);
                        }
                    }, new Consumer() {
                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(throwable.getMessage());
                        }

                        @Override
                        public void accept(Object value) {
                            onFailure((Throwable) value);
                        }
                    });
        }
    }

}
