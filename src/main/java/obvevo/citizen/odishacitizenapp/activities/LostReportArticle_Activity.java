/*
 * Gathers the first screen of a lost-article report: the reporter's name, gender, relation type,
 * relative's name and mobile number, plus three proof images (address, identity and photograph),
 * each taken from the camera or picked from the gallery. Camera shots arrive as bitmaps in the
 * result extras and are JPEG-encoded on the spot. Gallery picks are compressed on a background
 * thread and sent to the right proof slot by the static galleryTarget. Each image ends up as a
 * Base64 string held in a field. On submit, the inputs are checked in a fixed order, then the
 * values are written to SharedPreferences and LostReportAddress is started.
 */
package obvevo.citizen.odishacitizenapp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import citizen.service.db.CitizenServiceDbHelper;
import app.report.LoadingDialog;
import obvevo.citizen.odishacitizenapp.R;
import utils.FileUtils;

import id.zelory.compressor.Compressor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

/**
 * Registered as the item-selected listener of every spinner, but each spinner later gets its own
 * anonymous listener. A Spinner keeps only one listener, so the empty callbacks at the end of the
 * class handle no real selections.
 */
public class LostReportArticle_Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    // Which proof a gallery pick fills: 0 address, 1 identity, 2 photograph
    static int galleryTarget;
    /**
     * Reused for each validation message on submit; a new dialog is built every time and stored
     * here.
     */
    AlertDialog alertdialog;
    /**
     * Display lists for the gender and relation-type spinners, filled from the database helper in
     * onCreate. The gender and relation checks on submit treat an item whose text is "Select" as
     * no choice.
     */
    List genderlist, relationlist;
    Spinner spinnergender, spinnerreltype, changeaddressproofspinner, changeidproofspinner, changephotoproofspinner;
    Button submitlost;
    ImageView photopro, idpro;
    CitizenServiceDbHelper citizenServiceDbHelper;
    /**
     * gendercode and relationcode are looked up from the spinner text whenever a selection is
     * made. adsize, dobsize and imagesize hold gallery image sizes in whole kilobytes (bytes
     * divided by 1000) and are only written here.
     */
    int gendercode, relationcode, adsize, dobsize, imagesize;
    SharedPreferences preferences;
    EditText fname, relativename, mobile;
    /**
     * The three change...proof names are the source file names of gallery picks. Camera captures
     * leave them untouched.
     */
    String fullname, relativevalue, phonenum, changeaddproof, changeidproof, changephotoproof;
    TextView tv_dob, tx_image;
    ImageView ad;
    /**
     * Last camera bitmap for each proof. A gallery pick for the same slot does not clear it.
     */
    private Bitmap bitmaprecadd = null;
    private Bitmap bitmaprecid = null;
    private Bitmap bitmaprecimage = null;
    /**
     * Base64 text of the latest image for each proof, from either source. These are what gets
     * stored on submit, and a slot never filled stays null.
     */
    String addproof = null;
    String proofid = null;
    String proofimage = null;

    /**
     * Resolves the picked content URI to a File, compresses it on the io scheduler and handles the
     * result on the main thread, where the preview is shown and the bytes are encoded. The slot
     * that gets the data is chosen by galleryTarget when the compression finishes, not when the
     * pick was made. If the URI cannot be resolved, only a toast is shown and no field changes.
     */
    private void compressGalleryImage(final Intent intent, final ImageView imageView) {
        try {
            final File sourceFile = FileUtils.getFile(this, intent.getData());
            if (sourceFile == null) {
                showToast("Please choose an image!");
            } else {
                // The raw Consumer type means RxJava calls accept(Object), which casts the value
                // and forwards it to the named helper below. The first consumer handles the
                // compressed file and the second handles errors.
                new Compressor(this).compressToFileAsFlowable(sourceFile).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    // Runs on the main thread, because of observeOn, so it can update the
                    // ImageView directly. The preview is decoded from the compressed file, not
                    // from the original.
                    public void onCompressed(File compressedImageFile) {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath()));
                        byte[] data = null;

                        try {
                            data = LostReportArticle_Activity.readBytes(compressedImageFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Integer division truncates, so 153600 bytes gives 153 and a file under
                        // 1000 bytes gives 0.
                        int size_in_kb = data.length/1000;
                        // The name stored is the original file's name, while the bytes come from
                        // the compressed copy.
                        String imageName = sourceFile.getName();
                        String base64 = Base64.encode(data);

                        // 0 fills the address slot, 1 the identity slot and 2 the photograph slot.
                        // Any other value leaves the preview updated but stores nothing.
                        switch (galleryTarget){
                            case 0: {
                                setAddressDetails(imageName, size_in_kb, base64);
                                break;
                            }
                            case 1: {
                                setIDDetails(imageName, size_in_kb, base64);
                                break;
                            }
                            case 2: {
                                setPhotoDetails(imageName, size_in_kb, base64);
                                break;
                            }
                        }
                    }

                    // Bridges the raw Consumer interface to the typed handler above.
                    @Override
                    public void accept(Object value) {
                        onCompressed((File) value);
                    }
                }, new Consumer() {
                    // A compression failure shows the exception message as a toast and leaves the
                    // slot's earlier Base64 value in place.
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        showToast(throwable.getMessage());
                    }

                    @Override
                    public void accept(Object value) {
                        onError((Throwable) value);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole file into a byte array sized from file.length(). A single read may return
     * fewer bytes than asked for, so it loops until the array is full or the stream ends.
     */
    private static byte[] readBytes(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        // The long length is cast to int, so the array size is only correct for files under 2 GiB.
        int length = (int) file.length();
        byte[] data = new byte[length];
        int offset;
        int read;
        // Each pass asks for the bytes still missing. For example, a 5000-byte file read as 4096
        // and then 904 ends with offset 5000.
        for (offset = 0; offset < length; offset += read) {
            read = stream.read(data, offset, length - offset);
            // A negative count means end of stream. Leaving the loop here lets the check below
            // detect a file that got shorter after its length was taken.
            if (read < 0) {
                break;
            }
        }
        // A short read throws before close() is reached, so in that case the stream is not closed
        // here.
        if (offset < length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        stream.close();
        return data;
    }

    /**
     * Stores a gallery result for the address proof: the display name, the size in KB and the
     * Base64 payload used on submit.
     */
    private void setAddressDetails(String name, int size_in_kb, String base64) {
        changeaddproof = name;
        adsize = size_in_kb;
        addproof = base64;

    }

    /**
     * Same as setAddressDetails, for the identity proof. Its size goes into dobsize.
     */
    private void setIDDetails(String name, int size_in_kb, String base64) {
        changeidproof = name;
        dobsize = size_in_kb;
        proofid = base64;
    }

    /**
     * Same as setAddressDetails, for the photograph. Its size goes into imagesize.
     */
    private void setPhotoDetails(String name, int size_in_kb, String base64) {
        changephotoproof = name;
        imagesize = size_in_kb;
        proofimage = base64;
    }

    /**
     * Handles an address-proof camera result. With ACTION_IMAGE_CAPTURE and no output URI, the
     * camera app returns a small thumbnail Bitmap under the "data" extra.
     */
    private void addressCameraImage(Intent result) {

        // If the result carries no extras or no bitmap, an exception is thrown here or on
        // compress(), and the launcher callback catches and reports it.
        bitmaprecadd = (Bitmap) result.getExtras().get("data");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes the thumbnail as JPEG at quality 90 before Base64 encoding, so the stored
        // string is JPEG data whatever the camera produced.
        bitmaprecadd.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imageinByte = baos.toByteArray();
        addproof = Base64.encode(imageinByte);

        // This check comes after bitmaprecadd has already been dereferenced by compress(), so a
        // null bitmap fails earlier and never reaches it.
        if(bitmaprecadd!=null){
            ad.setImageBitmap(bitmaprecadd);
        }


    }

    /**
     * Identity-proof version of addressCameraImage: the JPEG thumbnail goes to proofid and is
     * shown in idpro.
     */
    private void idCameraImage(Intent result) {
        bitmaprecid = (Bitmap) result.getExtras().get("data");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmaprecid.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imageinByte = baos.toByteArray();
        proofid = Base64.encode(imageinByte);

        if(bitmaprecid!=null){
            idpro.setImageBitmap(bitmaprecid);
        }
    }

    /**
     * Photograph version of addressCameraImage: the JPEG thumbnail goes to proofimage and is shown
     * in photopro.
     */
    private void photoCameraImage(Intent result) {
        bitmaprecimage = (Bitmap) result.getExtras().get("data");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmaprecimage.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imageinByte = baos.toByteArray();
        proofimage = Base64.encode(imageinByte);

        if(bitmaprecimage!=null){
            photopro.setImageBitmap(bitmaprecimage);
        }

    }

    /**
     * The three gallery wrappers pick only the preview ImageView. Which data fields are filled is
     * decided by galleryTarget inside compressGalleryImage.
     */
    private void addressGalleryImage(Intent result) {
        compressGalleryImage(result,ad);
    }

    private void idGalleryImage(Intent result) {
        compressGalleryImage(result,idpro);
    }

    private void photoGalleryImage(Intent result) {
        compressGalleryImage(result,photopro);
    }

    /**
     * Opens MainActivity and finishes this screen, so going back from the form drops everything
     * entered so far.
     */
    private void RedirectMain(){
        Intent back = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(back);
        finish();
    }

    /**
     * Shown as a long toast. Called from the compression callbacks, which run on the main thread.
     */
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the form, loads the gender and relation lists, and registers six result launchers,
     * one per proof and source. registerForActivityResult has to be called here during creation,
     * before the activity is started, so each launcher is made up front and captured by the
     * spinner listeners that launch it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_report_article_);

        TextView tvTitile = (TextView)findViewById(R.id.tv_title);
        ImageView ivBack = (ImageView)findViewById(R.id.iv_back);
        tvTitile.setText(R.string.lostReport);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedirectMain();
            }
        });

        // Both the toolbar back icon and the system back button go to MainActivity rather than
        // simply popping this activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                RedirectMain();
            }
        });

        changeaddressproofspinner = (Spinner) findViewById(R.id.choosefilea_ddress);
        submitlost = (Button) findViewById(R.id.submitlost);

        ad = (ImageView) findViewById(R.id.filecamera_address);

        changeidproofspinner = (Spinner) findViewById(R.id.choosefilea_identity);
        idpro = (ImageView) findViewById(R.id.filecamera_identity);

        changephotoproofspinner = (Spinner) findViewById(R.id.choosefilea_photograph);
        photopro = (ImageView) findViewById(R.id.filecamera_photograph);


        spinnergender = (Spinner) findViewById(R.id.spinnergender1lost);
        spinnerreltype = (Spinner) findViewById(R.id.spinnerreltypelost);

        fname = (EditText) findViewById(R.id.firstnamelost);
        relativename = (EditText) findViewById(R.id.relativenamelost);
        mobile = (EditText) findViewById(R.id.mobilelost);

        tx_image = (TextView) findViewById(R.id.txt_photo);
        tv_dob = (TextView) findViewById(R.id.txt_identity);

        // createDatabase must run before the queries. If anything throws, the lists stay null, and
        // the ArrayAdapter calls below then fail.
        try {
            citizenServiceDbHelper = new CitizenServiceDbHelper(this);
            citizenServiceDbHelper.createDatabase();
            genderlist = citizenServiceDbHelper.getGenders();
            relationlist =citizenServiceDbHelper.getRelationTypes();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Overridden by the anonymous listener set a few lines below, which is the one that
        // actually runs.
        spinnergender.setOnItemSelectedListener(this);
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, genderlist);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnergender.setAdapter(aa);
        // A Spinner reports its first selection once it is laid out, so gendercode is set for the
        // first item even if the user never touches the spinner.
        spinnergender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {
                // Maps the shown gender text back to its database code. It reads from the spinner
                // rather than from the position argument.
                gendercode = citizenServiceDbHelper.findGenderCode(spinnergender.getSelectedItem().toString());
            }

        });

        // As with gender, this listener is replaced by the anonymous one below. relationcode is
        // looked up from the selected text on each change.
        spinnerreltype.setOnItemSelectedListener(this);
        ArrayAdapter abb = new ArrayAdapter(this, android.R.layout.simple_spinner_item, relationlist);
        abb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerreltype.setAdapter(abb);
        spinnerreltype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View itemSelected, int selectedItemPosition,
                                       long selectedId) {
                relationcode = citizenServiceDbHelper.findRelationTypeCode(spinnerreltype.getSelectedItem().toString());
            }

        });

        // Each of the three proof spinners uses the same choice list: position 0 "Select" does
        // nothing, 1 opens the camera and 2 opens the gallery.
        changeaddressproofspinner.setOnItemSelectedListener(this);
        // The position checks in the listeners depend on this order. Inserting or reordering
        // entries changes which action each choice starts.
        List propa = new ArrayList();

        propa.add("Select");
        propa.add("From Camera");
        propa.add("From Gallery");
        ArrayAdapter arPro = new ArrayAdapter(this, android.R.layout.simple_spinner_item, propa);
        arPro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        changeaddressproofspinner.setAdapter(arPro);

        // The previews stay hidden until a source is chosen for them. The submit checks look at
        // each ImageView's drawable, not at its visibility.
        ad.setVisibility(View.GONE);

        // Address camera launcher. Only RESULT_OK is handled, so a cancelled capture leaves the
        // slot as it was. Exceptions are printed and sent to Crashlytics instead of crashing the
        // screen.
        final ActivityResultLauncher<Intent> cAddress = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        addressCameraImage(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                }
            }
        });

        // Address gallery launcher. It takes the picked image's URI and hands it to the
        // compression path.
        final ActivityResultLauncher<Intent> cadd = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {


                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        addressGalleryImage(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                }
            }
        });
        // The initial selection event reports position 0, which launches nothing, so no picker
        // opens when the screen first appears.
        changeaddressproofspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                // The camera branch does not change galleryTarget. Camera results go straight to
                // addressCameraImage, which does not read it.
                if (pos == 1) {
                    ad.setVisibility(View.VISIBLE);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cAddress.launch(intent);
                }
                // galleryTarget is set before launching, so the compression callback knows this
                // pick belongs to the address slot.
                if (pos == 2) {
                    galleryTarget = 0;
                    ad.setVisibility(View.VISIBLE);
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    cadd.launch(galleryIntent);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });



        changeidproofspinner.setOnItemSelectedListener(this);
        List idpr = new ArrayList();
        idpr.add("Select");
        idpr.add("From Camera");
        idpr.add("From Gallery");
        ArrayAdapter arId = new ArrayAdapter(this, android.R.layout.simple_spinner_item, idpr);
        arId.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        changeidproofspinner.setAdapter(arId);

        // The identity section repeats the address pattern with its own spinner, preview and
        // launcher pair, and its gallery picks use target 1.
        idpro.setVisibility(View.GONE);

        final ActivityResultLauncher<Intent> cId = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        idCameraImage(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                }
            }
        });

        final ActivityResultLauncher<Intent> gId = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {


                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        idGalleryImage(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                }
            }
        });

        // Position 1 launches the identity camera and position 2 sets galleryTarget to 1 before
        // opening the gallery.
        changeidproofspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                if (pos == 1) {
                    idpro.setVisibility(View.VISIBLE);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cId.launch(intent);
                }
                if (pos == 2) {
                    galleryTarget = 1;
                    idpro.setVisibility(View.VISIBLE);
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    gId.launch(galleryIntent);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // The photograph section follows the same pattern, and its gallery picks use target 2.
        changephotoproofspinner.setOnItemSelectedListener(this);
        List photopr = new ArrayList();
        photopr.add("Select");
        photopr.add("From Camera");
        photopr.add("From Gallery");
        ArrayAdapter arha = new ArrayAdapter(this, android.R.layout.simple_spinner_item, photopr);
        arha.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        changephotoproofspinner.setAdapter(arha);

        photopro.setVisibility(View.GONE);

        final ActivityResultLauncher<Intent> cPhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        photoCameraImage(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                }
            }
        });

        final ActivityResultLauncher<Intent> gPhoto = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        photoGalleryImage(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                    crashlytics.recordException(e);
                }
            }
        });

        // For the photograph, galleryTarget is set to 2 in both branches. Only the gallery path
        // reads it.
        changephotoproofspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                // The camera result goes to photoCameraImage through cPhoto, whatever
                // galleryTarget holds.
                if (pos == 1) {
                    galleryTarget = 2;
                    photopro.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cPhoto.launch(intent);
                }
                if (pos == 2) {
                    galleryTarget = 2;
                    photopro.setVisibility(View.VISIBLE);
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    gPhoto.launch(galleryIntent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }
        });

        // Checks the fields in a fixed order and shows a dialog for the first one that fails. The
        // text fields are only tested for being empty, and nothing is trimmed, so a name made only
        // of spaces passes.
        submitlost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                fullname = fname.getText().toString();
                phonenum = mobile.getText().toString();
                relativevalue = relativename.getText().toString();

                // The text values are stored in fields because the background thread started below
                // reads them.
                if (fullname.equals("")) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Name Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else if (spinnergender.getSelectedItem().toString().trim().equals("Select")) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Gender Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else if (spinnerreltype.getSelectedItem().toString().trim().equals("Select")) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Relative Type Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else if (relativevalue.equals("")) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Relative Name Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else if (phonenum.equals("")) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Mobile Number Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else if (ad.getDrawable() == null) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Address Proof Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else if (idpro.getDrawable() == null) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Identity Proof Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else if (photopro.getDrawable() == null) {
                    alertdialog = new AlertDialog.Builder(LostReportArticle_Activity.this).create();
                    alertdialog.setTitle("Odisha Police..");
                    alertdialog.setMessage("Photograph Is Mandatory");
                    alertdialog.setIcon(R.drawable.op_logo);
                    alertdialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK..", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    alertdialog.show();
                } else {
                    // The dialog is made non-cancelable so it cannot be dismissed while the
                    // preferences are written and the next screen starts.
                    final LoadingDialog loadingDialog = new LoadingDialog(LostReportArticle_Activity.this);
                    loadingDialog.show();
                    loadingDialog.setMessage("Loading..");
                    loadingDialog.setCancelable(false);
                    // The preference write and the navigation run off the main thread. The dialog
                    // is dismissed from that thread after startActivity returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent Intent1 = new Intent(getApplicationContext(), LostReportAddress.class);
                            // All values go into the private "MyPref" preference file. The three
                            // image payloads are stored as Base64 strings, so their size grows
                            // with the images.
                            preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("sharedFname", fullname);
                            editor.putInt("sharedrelativecode", relationcode);
                            editor.putString("sharderelativename", relativevalue);
                            editor.putString("sharedmobile", phonenum);
                            editor.putString("sharedeimage1", addproof);
                            editor.putInt("sharedgender", gendercode);
                            editor.putString("shareddobimage2", proofid);
                            editor.putString("sharedimageimage3", proofimage);
                            // commit() writes synchronously, so the values are saved before
                            // startActivity runs on the next line.
                            editor.commit();
                            startActivity(Intent1);
                            loadingDialog.dismiss();
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Empty callbacks required by OnItemSelectedListener. They only matter for a spinner whose
     * listener is still this activity, and in onCreate every spinner's listener is replaced.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Does nothing with the selection. The handling lives in each spinner's anonymous listener in
     * onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

}
