/*
 * Serves pick-list values and their numeric codes from a prebuilt SQLite file shipped in the app's
 * assets. createDatabase copies that asset into the app's databases folder, and it must run before
 * any query. Each query then reopens the file read-only through openLookupDatabase, which first
 * closes the cursor and connection the previous query left open. The get methods return display
 * lists for spinners, mostly headed by a "Select" entry, or lists of SpinnerItem label/code pairs.
 * The find methods map a chosen label back to its code and store that code in a field, and some
 * later queries read those fields: findPoliceStationCode reads the district code, and
 * getVehicleMakes and findVehicleMakeCode read the vehicle type code. Errors raised while a query
 * runs are logged and shown in a Toast instead of being thrown.
 */
package citizen.service.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.SpinnerItem;

/**
 * Uses SQLiteOpenHelper only for getReadableDatabase and close inside createDatabase. Every lookup
 * opens its own read-only connection to the copied file, so the helper's managed connection is not
 * used for queries.
 */
public class CitizenServiceDbHelper extends SQLiteOpenHelper {
	/**
	 * Tag for the single success log written by createDatabase. The query methods log under a
	 * fixed "LOG" tag.
	 */
	private static String logTag = "DataBaseHelper";
	/**
	 * Static, so all instances share it, and every constructor call overwrites it. It ends with a
	 * slash because callers append databaseName directly.
	 */
	private static String databasePath = "";
	/**
	 * The file name is used three ways: as the helper's database name, as the asset to copy, and
	 * as the file opened read-only by every query.
	 */
	private static String databaseName = "ODISHA_CITIZEN_SERVICE.db";
	/**
	 * Holds the connection opened by the latest query. The next openLookupDatabase call closes it,
	 * so a caller must never keep using it after another query starts.
	 */
	private SQLiteDatabase database;
	private Context context;
	// Cursor represent entire result set 
	Cursor currentCursor = null;
	private String defaultValue = "24";

	/**
	 * Each String field below holds either the last argument passed to a method or the last row
	 * value read by one. Nothing reads them back across calls, so they work like per-call scratch
	 * values kept on the instance.
	 */
	private String currentEventPerformance;
	private String genderName;
	private String stateName;
	private String identityTypeName;
	private String lostPropertyName;
	private String bankName;
	private String vehicleMakeName;
	private String vehicleTypeName;
	private String mobileMakeName;
	private String serviceProviderName;
	private String nationalityName;
	private String occupationName;
	private String relationTypeName;
	private String district;
	private String policeStationDistrict;
	private String natureOfStructureName;
	private String structurePlannedName;
	private String fileTypeName;
	private String fileSubTypeName;
	private String servantSpecialization;
	private String selectedLanguageDialect;
	private String eventPerformanceName;
	private String processionName;
	private String strikeName;
	private String districtName;
	private String policeStationName;
	private String mobileMakeItem;
	private String genderItem;
	private String serviceProviderItem;
	private String bankItem;
	private String vehicleMakeItem;
	private String vehicleTypeItem;
	private String lostPropertyItem;
	private String identityTypeItem;
	private String nationalityItem;
	private String stateItem;
	private String complaintNatureItem;
	private String relationItem;
	private String occupationItem;
	private String natureItem;
	private String structurePlannedItem;
	private String fileTypeItem;
	private String fileSubTypeItem;
	private String selectedCountry;
	private String servantSpecializationItem;
	private String languageDialectItem;
	private String officeName;
	private String officeTypeItem;
	private String selectedBodyBuildType;
	private String toWhomOfficeItem;
	private String structureTypeItem;
	private String selectedOfficeName;
	private String selectedStructureType;
	private String selectedBodyComplexionType;
	private String bodyComplexionTypeItem;
	private String bodyBuildTypeItem;
	private String strikeItem;
	private String processionItem;

	/**
	 * Each code field keeps the last code a find method read. A find method returns its field, so
	 * when a later lookup matches no row, or fails, the caller gets the value left by the previous
	 * successful lookup, or 0 if none ran.
	 */
	private int officeCode;
	private int structureCode;
	private int bodyComplexionTypeCode;
	private int bodyBuildTypeCode;
	private int processionCode;
	private int lostPropertyCode;
	private int mobileMakeId;
	private int serviceProviderCode;
	private int genderCode;
	private int stateCode;
	private int identityTypeCode;
	private int nationalityCode;
	private int policeStationCode;
	private int occupationCode;
	private int relationTypeCode;
	private int fileTypeCode;
	private int structurePlannedCode;
	private int fileSubTypeCode;
	private int servantSpecializationCode;
	private int languageDialectCode;
	/**
	 * Written by findPoliceDistrictCode and embedded in the query of findPoliceStationCode. This
	 * ties the results of the two calls together.
	 */
	private int policeDistrictCode;
	private int bankCode;
	private int vehicleMakeCode;
	/**
	 * Written by findVehicleTypeCode and read by getVehicleMakes and findVehicleMakeCode. This
	 * makes the make lists depend on the last vehicle type that was looked up.
	 */
	private int vehicleTypeCode;
	private int natureOfStructureCode;
	private int eventPerformanceCode;
	private int strikeCode;
	private int complaintNatureCode;

	/**
	 * Constructor
	 * 
	 * Takes and keeps a reference to the passed context in order to access to
	 * the application assets and resources.
	 * 
	 * @param context
	 */
	public CitizenServiceDbHelper(Context context) {
		// Passes a null cursor factory and version 1. onCreate and onUpgrade are empty, so the
		// helper never creates or changes tables itself. The schema comes entirely from the copied
		// asset.
		super(context, databaseName, null, 1);

		// SDK_INT is an int and is widened to double for this comparison. For example, level 4
		// gives 4.0 >= 4.2, which is false, while level 5 gives true. So every level from 5 up
		// takes the dataDir branch.
		if (Build.VERSION.SDK_INT >= 4.2) {
			// dataDir is the app's private data folder. Adding "/databases/" gives the folder
			// where both the copy and the queries look for the file.
			databasePath = context.getApplicationInfo().dataDir
					+ "/databases/";
		} else {
			// Builds the same kind of folder path by hand from the package name. Only levels below
			// 5 reach this branch.
			databasePath = "/data/data/" + context.getPackageName()
					+ "/databases/";
		}
		// Kept for opening the asset stream and for showing Toasts from the catch blocks of every
		// query.
		this.context = context;
	}

	/**
	 * Deletes any existing file at the lookup path so a fresh copy can replace it. The returned
	 * File object is not created on disk, and createDatabase ignores it.
	 */
	private File createDbFile() {
		File databaseFile = new File(databasePath + databaseName);

		// When no file exists yet, nothing is deleted and only the File object is returned.
		if (databaseFile.exists()) {
			databaseFile.delete();
		}

		return databaseFile;
	}

	/**
	 * Opens the lookup file read-only for the next query, first closing the cursor and the
	 * connection that the previous query on this helper left open, so each helper holds at most
	 * one of each.
	 */
	private SQLiteDatabase openLookupDatabase() {
		if (currentCursor != null) currentCursor.close();
		if (database != null) database.close();
		// OPEN_READONLY requires the file to already exist, so createDatabase must have run first.
		// Callers invoke this before their try blocks, so a failure to open is thrown to the
		// caller rather than shown as a Toast.
		return SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Left empty because the asset copy supplies every table.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty. With version fixed at 1, it is never triggered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

/**
 * Lists the police stations of one district, sorted by name. Unlike most list methods it adds no
 * "Select" entry, so index 0 is the first station.
 */
public List getPoliceStations(String district)
{
     database= openLookupDatabase();
     List policeStationlist=new ArrayList();
try
{
	// The argument is only stored here and bound as a query parameter. It is never spliced into
	// the SQL text.
	policeStationDistrict=district;
	// This check runs after openLookupDatabase, so a false result simply leaves the list empty.
	if (database.isOpen()){
		// The inner select turns the district name into its code, and the outer select returns
		// that code's stations. An unknown name makes the subquery yield NULL, and since "= NULL"
		// matches no row, the list comes back empty.
		currentCursor = database.rawQuery("select PS from District_Police_Station_Odisha_01Jan2022 where DISTRICT_CD =(select distinct district_cd from District_Police_Station_Odisha_01Jan2022 where district=?) order by PS ", new String[]{String.valueOf(policeStationDistrict)});      
		if (currentCursor != null) {
			// On an empty result, moveToFirst leaves the cursor past the end, so isAfterLast is
			// already true and the loop body never runs.
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				// The value is read before moveToNext, so adding it to the list after the move
				// still stores the current row's value.
				policeStationName = currentCursor.getString(currentCursor.getColumnIndex("PS"));
				currentCursor.moveToNext();
				
				policeStationlist.add(policeStationName);

				
			}	


		}
		else {
			// rawQuery returns a cursor object even when no rows match, so this branch only guards
			// against a null return.
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	// Toast.makeText requires a thread with a Looper. If this method runs on a thread without one,
	// the catch block itself throws.
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return policeStationlist;
}




/**
 * Returns the station code for a station name within the district last set by
 * findPoliceDistrictCode. Callers must call findPoliceDistrictCode first.
 */
public int findPoliceStationCode(String policeStation)
{
     database= openLookupDatabase();

try
{
		// The station name is bound as a parameter, but the district code is inserted as a quoted
		// literal taken from the field. If findPoliceDistrictCode has not run, that code is 0.
		currentCursor = database.rawQuery("select PS_CD from District_Police_Station_Odisha_01Jan2022 where ps =? and district_cd='"+policeDistrictCode+"' ", new String[]{String.valueOf(policeStation)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
// Each row overwrites the field, so if several rows match, the last row's code wins.
policeStationCode=(currentCursor.getInt(0));
				currentCursor.moveToNext();
			
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
// If no row matched, this returns the code from an earlier call. For example, if a previous call
// stored 7, an unknown station name returns 7 again.
return policeStationCode;

}


/**
 * Maps a language/dialect label from getLanguageDialects back to its code. The query has no
 * language filter, so a label stored in several rows returns the last row's code.
 */
public int findLanguageDialectCode(String language)
{
	database= openLookupDatabase();


	try
	{
		selectedLanguageDialect=language;
			// The label is bound as a parameter, so quotes inside it cannot change the SQL.
			currentCursor = database.rawQuery("select lang_dialect_cd from m_languages where lang_dialect =?", new String[]{String.valueOf(selectedLanguageDialect)});      
			if (currentCursor != null) {
				currentCursor.moveToFirst();     

				while (!currentCursor.isAfterLast() ) {
					// The last matching row wins. With no match, the previous value of
					// languageDialectCode is returned.
					languageDialectCode=(currentCursor.getInt(0));

					currentCursor.moveToNext();

				}	


			}
			else {
				Log.d("LOG","c is null! Why is c null?");
			}
	}

	catch (Exception e) {
		Log.d("LOG","exception!");
		Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
	}
	return languageDialectCode;

}




/**
 * Maps a label from getStructurePlannedNames to its code. The result follows the usual find rule:
 * the last match wins, and if nothing matches, the earlier value is kept.
 */
public int findStructurePlannedCode(String structurePlanned)
{
     database= openLookupDatabase();

try
{
     
	structurePlannedName=structurePlanned;
		// Matches on the exact stored label. The "Select" entry that heads the list never matches,
		// so choosing it returns the earlier code.
		currentCursor = database.rawQuery("select Code_structured_Planned from m_structuredPlanned where Structure_Planned =?", new String[]{String.valueOf(structurePlannedName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				structurePlannedCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return structurePlannedCode;
}




/**
 * Maps a gender label to its code. This query has no LANG_CD filter, while getGenders uses one, so
 * it can match rows that the list never shows.
 */
public int findGenderCode(String gender)
{
     database= openLookupDatabase();

try
{
     
	genderName=gender;
		// If several rows share the label, the last one the cursor returns sets genderCode.
		currentCursor = database.rawQuery("select gender_cd from m_gender where gender=?", new String[]{String.valueOf(genderName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				genderCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
// Returns 0 only if no gender lookup has ever matched on this instance.
return genderCode;
}




/**
 * Maps a state label from getStatesForCountry to its code. "OTHERS" matches only if the state
 * table itself holds that label.
 */
public int findStateCode(String state)
{
     database= openLookupDatabase();

try
{
     
	stateName=state;
		// The state name is bound as a parameter. The last matching row sets stateCode.
		currentCursor = database.rawQuery("select state_cd from m_state where state=?", new String[]{String.valueOf(stateName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				stateCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return stateCode;
}




/**
 * Lists gender labels headed by "Select", in the table's natural order, since the query has no
 * ORDER BY.
 */
public List getGenders()
{
     database= openLookupDatabase();
     List genderList=new ArrayList();
     genderList.add("Select");
try
{
	if (database.isOpen()){
		// Selects every column but reads only GENDER, looked up by name so that the column's
		// position does not matter.
		currentCursor = database.rawQuery("select * from m_gender where LANG_CD=99", null);     
		
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				genderItem  = currentCursor.getString(currentCursor.getColumnIndex("GENDER"));
				currentCursor.moveToNext();
						
				genderList.add(genderItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return genderList;
}

	/**
	 * Returns "Select" followed by either the sorted state list or a single "OTHERS" entry,
	 * depending on the country.
	 */
	public List getStatesForCountry(String country) {
		database = openLookupDatabase();
		List stateList=new ArrayList();
		stateList.add("Select");
try
{
		selectedCountry=country;

		// The comparison is exact and case-sensitive, so "India" takes the OTHERS branch. A null
		// country throws here, and the catch then returns just ["Select"].
		if (selectedCountry.equals("INDIA"))
		{
			if (database.isOpen()){
				// Sorted alphabetically by state name within the LANG_CD filter.
				currentCursor = database.rawQuery("select state from m_state where LANG_CD=99 order by state", null);      
				if (currentCursor != null) {
					currentCursor.moveToFirst();     

					while (!currentCursor.isAfterLast() ) {
						stateItem = currentCursor.getString(currentCursor.getColumnIndex("STATE"));
						currentCursor.moveToNext();
						
						stateList.add(stateItem);

						
						
					}	


				}
				else {
					Log.d("LOG","c is null! Why is c null?");
				}
			}
		}
		else
		{
			// For any country other than the exact match, the list becomes ["Select", "OTHERS"]
			// and the database is never queried.
			stateList.add("OTHERS");
		}
}
catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}		
		return stateList;

	}




/**
 * Lists strike names headed by "Select", unsorted. findStrikeCode maps a chosen entry back to its
 * code.
 */
public List getStrikes()
{
     database= openLookupDatabase();
     List strikeList=new ArrayList();
     strikeList.add("Select");
	try
	{
		if(database.isOpen())
		{
			// Reads the single Strike_Name column by name.
			currentCursor=database.rawQuery("Select Strike_Name from m_Strike",null);
			if (currentCursor != null) {
			currentCursor.moveToFirst();     
			while (!currentCursor.isAfterLast() ) 
			{
			strikeItem = currentCursor.getString(currentCursor.getColumnIndex("Strike_Name"));
						
			currentCursor.moveToNext();
						
			strikeList.add(strikeItem);
			}	

		    }
			else {
				Log.d("LOG","c is null! Why is c null?");
				} 

		}

	}

	catch (Exception e) {
		Log.d("LOG","exception");
		Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
	}
	return strikeList;
}


/**
 * Maps a strike name to its code. It matches on the exact label, the last matching row wins, and
 * with no match the previous strikeCode is returned.
 */
public int findStrikeCode(String strike)
{
     database= openLookupDatabase();

try
{
	strikeName=strike;
		currentCursor = database.rawQuery("Select Strike_Code from m_Strike where Strike_Name =?", new String[]{String.valueOf(strikeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				strikeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return strikeCode;
}





/**
 * Lists procession names headed by "Select", in table order. findProcessionCode reverses the
 * mapping.
 */
public List getProcessions()
{
     database= openLookupDatabase();
     List processionList=new ArrayList();
     processionList.add("Select");
	try
	{
		if(database.isOpen())
		{
			currentCursor=database.rawQuery("select Procession_Name from m_Procession",null);
			if (currentCursor != null) {
			currentCursor.moveToFirst();     
			while (!currentCursor.isAfterLast() ) 
			{
			processionItem = currentCursor.getString(currentCursor.getColumnIndex("Procession_Name"));
						
			currentCursor.moveToNext();
						
			processionList.add(processionItem);
			}	

		    }
			else {
				Log.d("LOG","c is null! Why is c null?");
				} 

		}

	}

	catch (Exception e) {
		Log.d("LOG","exception");
		Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
	}
	return processionList;
}


/**
 * Maps a procession name to its code using the same last-row-wins and keep-old-value-on-miss rule
 * as the other find methods.
 */
public int findProcessionCode(String procession)
{
     database= openLookupDatabase();

try
{
	processionName=procession;
		currentCursor = database.rawQuery("select Procession_code from m_Procession where Procession_Name =?", new String[]{String.valueOf(processionName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				processionCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return processionCode;
}






/**
 * Lists body-build labels headed by "Select", in table order.
 */
public List getBodyBuildTypes()
{
     database= openLookupDatabase();
     List bodyBuildTypeList=new ArrayList();
     bodyBuildTypeList.add("Select");
	try
	{
		if(database.isOpen())
		{
			currentCursor=database.rawQuery("select BodyBuildType from m_BodyBuildType",null);
			if (currentCursor != null) {
			currentCursor.moveToFirst();     
			while (!currentCursor.isAfterLast() ) 
			{
			bodyBuildTypeItem = currentCursor.getString(currentCursor.getColumnIndex("BodyBuildType"));
						
			currentCursor.moveToNext();
						
			bodyBuildTypeList.add(bodyBuildTypeItem);
			}	

		    }
			else {
				Log.d("LOG","c is null! Why is c null?");
				} 

		}

	}

	catch (Exception e) {
		Log.d("LOG","exception");
		Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
	}
	return bodyBuildTypeList;
}


/**
 * Maps a body-build label to its code. If the label is not found, the code from an earlier call is
 * returned.
 */
public int findBodyBuildTypeCode(String bodyBuildType)
{
     database= openLookupDatabase();

try
{
	selectedBodyBuildType=bodyBuildType;
		currentCursor = database.rawQuery("select BodyBuildType_Code from m_BodyBuildType where BodyBuildType =?", new String[]{String.valueOf(selectedBodyBuildType)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				bodyBuildTypeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return bodyBuildTypeCode;
}



/**
 * Lists complexion labels headed by "Select", in table order.
 */
public List getBodyComplexionTypes()
{
     database= openLookupDatabase();
     List bodyComplexionTypeList=new ArrayList();
     bodyComplexionTypeList.add("Select");
	try
	{
		if(database.isOpen())
		{
			currentCursor=database.rawQuery("select BodyComplexionType from m_BodyComplexionType",null);
			if (currentCursor != null) {
			currentCursor.moveToFirst();     
			while (!currentCursor.isAfterLast() ) 
			{
			bodyComplexionTypeItem = currentCursor.getString(currentCursor.getColumnIndex("BodyComplexionType"));
						
			currentCursor.moveToNext();
						
			bodyComplexionTypeList.add(bodyComplexionTypeItem);
			}	

		    }
			else {
				Log.d("LOG","c is null! Why is c null?");
				} 

		}

	}

	catch (Exception e) {
		Log.d("LOG","exception");
		Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
	}
	return bodyComplexionTypeList;
}


/**
 * Maps a complexion label to its code, keeping the earlier value when nothing matches.
 */
public int findBodyComplexionTypeCode(String bodyComplexionType)
{
     database= openLookupDatabase();

try
{
	selectedBodyComplexionType=bodyComplexionType;
		currentCursor = database.rawQuery("select BodyComplexionType_Code from m_BodyComplexionType where BodyComplexionType =?", new String[]{String.valueOf(selectedBodyComplexionType)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				bodyComplexionTypeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return bodyComplexionTypeCode;
}




/**
 * Lists nationality labels headed by "Select", restricted by the LANG_CD filter and not sorted.
 */
public List getNationalities()
{
     database= openLookupDatabase();
     List nationalityList=new ArrayList();
     nationalityList.add("Select");
try
{
	if (database.isOpen()){
		// Selects all columns but reads only NATIONALITY by name.
		currentCursor = database.rawQuery("select * from m_nationality where LANG_CD=99", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				nationalityItem  = currentCursor.getString(currentCursor.getColumnIndex("NATIONALITY"));
				currentCursor.moveToNext();
						
				nationalityList.add(nationalityItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return nationalityList;
}


/**
 * Maps a nationality label to its code without the LANG_CD filter the list uses. If several rows
 * share the label, the last one's code is returned.
 */
public int findNationalityCode(String nationality)
{
     database= openLookupDatabase();

try
{
	nationalityName=nationality;
		currentCursor = database.rawQuery("select nationality_cd from m_nationality where nationality=?", new String[]{String.valueOf(nationalityName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				nationalityCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return nationalityCode;
}





/**
 * Returns "Select" followed by every distinct district name in the district and police-station
 * table. The argument is stored in a field but does not narrow the query.
 */
public List getDistricts(String state){

		database= openLookupDatabase();
		List districtList=new ArrayList();
		districtList.add("Select");
		try{
			
			district=state;
			
			if (database.isOpen()){
				// DISTINCT removes the repeats that come from one row per police station. There is
				// no ORDER BY, so the order is whatever SQLite returns.
				currentCursor = database.rawQuery("select distinct DISTRICT from District_Police_Station_Odisha_01Jan2022", null);     
					
				if (currentCursor != null) {
					currentCursor.moveToFirst();     

					while (!currentCursor.isAfterLast() ) {
						districtName = currentCursor.getString(currentCursor.getColumnIndex("DISTRICT"));
						currentCursor.moveToNext();
						
						districtList.add(districtName);

						
					}	

				}
				else {
					Log.d("LOG","c is null! Why is c null?");
				}
			}
		}

		catch (Exception e) {
			Log.d("LOG","exception!");
			Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
		}
		
		return districtList;
}





/**
 * Lists bank names headed by "Select", in table order.
 */
public List getBankNames()
{
     database= openLookupDatabase();
     List bankNameList=new ArrayList();
     bankNameList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select BANK_NAME from Bank", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				bankItem  = currentCursor.getString(currentCursor.getColumnIndex("BANK_NAME"));
				currentCursor.moveToNext();
						
				bankNameList.add(bankItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return bankNameList;
}


/**
 * Maps a bank name to its code. The last match wins, and with no match the previous bankCode is
 * returned.
 */
public int findBankCode(String bank)
{
     database= openLookupDatabase();

try
{
	bankName=bank;
		currentCursor = database.rawQuery("select BANK_Cd from Bank where BANK_NAME=?", new String[]{String.valueOf(bankName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				bankCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return bankCode;
}



/**
 * Lists structure-nature labels headed by "Select", in table order.
 */
public List getNaturesOfStructure()
{
     database= openLookupDatabase();
     List natureList=new ArrayList();
     natureList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select Nature_of_structure from m_nature_structure", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				natureItem  = currentCursor.getString(currentCursor.getColumnIndex("Nature_of_Structure"));
				currentCursor.moveToNext();
						
				natureList.add(natureItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return natureList;
}


/**
 * Maps a structure-nature label to its code, keeping the earlier value when nothing matches.
 */
public int findNatureOfStructureCode(String natureOfStructure)
{
     database= openLookupDatabase();

try
{
	natureOfStructureName=natureOfStructure;
		currentCursor = database.rawQuery("select code_Nature_of_Structure from m_nature_structure where Nature_of_structure =?", new String[]{String.valueOf(natureOfStructureName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				natureOfStructureCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return natureOfStructureCode;
}





/**
 * Lists structure-type labels headed by "Select", in table order.
 */
public List getStructureTypes()
{
     database= openLookupDatabase();
     List structureTypeList=new ArrayList();
     structureTypeList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select Structure_Type from m_structure", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				structureTypeItem  = currentCursor.getString(currentCursor.getColumnIndex("Structure_Type"));
				currentCursor.moveToNext();
						
				structureTypeList.add(structureTypeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return structureTypeList;
}


/**
 * Maps a structure-type label to its code, with the usual find rules.
 */
public int findStructureCode(String structureType)
{
     database= openLookupDatabase();

try
{
	selectedStructureType=structureType;
		currentCursor = database.rawQuery("select Structure_Code from m_structure where Structure_Type =?", new String[]{String.valueOf(selectedStructureType)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				structureCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return structureCode;
}





/**
 * Lists only the relation types whose codes appear in the fixed set in the query, sorted by name
 * and headed by "Select".
 */
public List getRelationTypes()
{
     database= openLookupDatabase();
     List relationTypeList=new ArrayList();
     relationTypeList.add("Select");
try
{
	if (database.isOpen()){
		// The code set and the language filter are written into the SQL text. Changing which
		// relations appear means editing this string.
		currentCursor = database.rawQuery("select relation_type from m_relative_type where relation_type_cd in (5,6,7,8,9) and lang_cd=99 order by relation_type", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				relationItem  = currentCursor.getString(currentCursor.getColumnIndex("RELATION_TYPE"));
				currentCursor.moveToNext();
						
				relationTypeList.add(relationItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return relationTypeList;
}



/**
 * Lists service-provider names headed by "Select", in table order.
 */
public List getServiceProviderNames()
{
     database= openLookupDatabase();
     List serviceProviderList=new ArrayList();
     serviceProviderList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select SP_NAME from Service_provider", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				serviceProviderItem  = currentCursor.getString(currentCursor.getColumnIndex("SP_NAME"));
				currentCursor.moveToNext();
						
				serviceProviderList.add(serviceProviderItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return serviceProviderList;
}




/**
 * Maps a provider name to its code. An unknown name returns the code stored by the last successful
 * call.
 */
public int findServicePRoviderCode(String serviceProvider){
	database= openLookupDatabase();

	try
	{
		serviceProviderName=(serviceProvider);
			currentCursor = database.rawQuery("select SP_CD from Service_provider where SP_NAME=?", new String[]{String.valueOf(serviceProviderName)});      
			if (currentCursor != null) {
				currentCursor.moveToFirst();     

				while (!currentCursor.isAfterLast() ) {
					serviceProviderCode=(currentCursor.getInt(0));

					currentCursor.moveToNext();

				}	


			}
			else {
				Log.d("LOG","c is null! Why is c null?");
			}
	}

	catch (Exception e) {
		Log.d("LOG","exception!");
		Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
	}
	return serviceProviderCode;

}


/**
 * Maps an occupation label to its code, with no language filter. Labels come from getOccupations.
 */
public int findOccupationCode(String occupation)
{
     database= openLookupDatabase();

try
{
     
	occupationName=occupation;
		currentCursor = database.rawQuery("select occupation_cd from m_occupation where occupation =?", new String[]{String.valueOf(occupationName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				occupationCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return occupationCode;
}




/**
 * Maps a lost-property name from getLostProperties to its code. With no match, the earlier
 * lostPropertyCode is returned.
 */
public int findLostPropertyCode(String lostProperty)
{
     database= openLookupDatabase();

try
{
     
	lostPropertyName=lostProperty;
		currentCursor = database.rawQuery("select Lost_Property_Code from LostProperty where Lost_Property_Name=?", new String[]{String.valueOf(lostPropertyName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				lostPropertyCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return lostPropertyCode;
}

/**
 * Maps a relation label to its code. It searches the whole relation table, not just the fixed
 * subset shown by getRelationTypes.
 */
public int findRelationTypeCode(String relationType)
{
     database= openLookupDatabase();

try
{
     
	relationTypeName=relationType;
		currentCursor = database.rawQuery("select relation_type_cd from m_relative_type where relation_type =?", new String[]{String.valueOf(relationTypeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				relationTypeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return relationTypeCode;
}




/**
 * Lists occupations sorted by name under the language filter, headed by "Select".
 */
public List getOccupations()
{
     database= openLookupDatabase();
     List occupationList=new ArrayList();
     occupationList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select occupation from m_occupation where lang_cd=99 order by occupation", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				occupationItem  = currentCursor.getString(currentCursor.getColumnIndex("OCCUPATION"));
				currentCursor.moveToNext();
						
				occupationList.add(occupationItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return occupationList;
}


/**
 * Lists servant specializations sorted by name under the language filter, headed by "Select".
 */
public List getServantSpecializations()
{
     database= openLookupDatabase();
     List specializationList=new ArrayList();
     specializationList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select servant_specialization from m_specialization where lang_cd=99 order by servant_specialization", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				servantSpecializationItem  = currentCursor.getString(currentCursor.getColumnIndex("SERVANT_SPECIALIZATION"));
				currentCursor.moveToNext();
						
				specializationList.add(servantSpecializationItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return specializationList;
}


/**
 * Maps a specialization label to its code. The last matching row wins, and with no match the
 * previous value is kept.
 */
public int findServantSpecializationCode(String servantSpecializationName)
{
     database= openLookupDatabase();

try
{
	
     
	servantSpecialization=servantSpecializationName;
		currentCursor = database.rawQuery("select servant_specialization_cd from m_specialization where servant_specialization =?", new String[]{String.valueOf(servantSpecialization)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				servantSpecializationCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return servantSpecializationCode;
}


/**
 * Maps an event/performance label to its code, with the usual find rules.
 */
public int findEventPerformanceCode(String eventPerformance)
{
     database= openLookupDatabase();

try
{
     
	eventPerformanceName=eventPerformance;
		currentCursor = database.rawQuery("select code_EventPerformance from m_EventPerformance where EventPerformance =?", new String[]{String.valueOf(eventPerformanceName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				eventPerformanceCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return eventPerformanceCode;
}




/**
 * Lists event/performance labels headed by "Select", in table order.
 */
public List getEventPerformances()
{
     database= openLookupDatabase();
     List eventPerformanceList=new ArrayList();
     eventPerformanceList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select EventPerformance from m_EventPerformance", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				currentEventPerformance  = currentCursor.getString(currentCursor.getColumnIndex("EventPerformance"));
				currentCursor.moveToNext();
						
				eventPerformanceList.add(currentEventPerformance);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return eventPerformanceList;
}


/**
 * Lists planned-structure labels headed by "Select", in table order. findStructurePlannedCode
 * reverses them.
 */
public List getStructurePlannedNames()
{
     database= openLookupDatabase();
     List structurePlannedList=new ArrayList();
     structurePlannedList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select Structure_Planned from m_structuredPlanned", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				structurePlannedItem  = currentCursor.getString(currentCursor.getColumnIndex("Structure_Planned"));
				currentCursor.moveToNext();
						
				structurePlannedList.add(structurePlannedItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return structurePlannedList;
}

/**
 * Lists file types sorted by name. There is no "Select" entry, so index 0 is the first type.
 */
public List getFileTypes()
{
     database= openLookupDatabase();
     List fileTypeList=new ArrayList();
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select file_type from m_file_type where lang_cd=99 order by file_type", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				fileTypeItem  = currentCursor.getString(currentCursor.getColumnIndex("FILE_TYPE"));
				currentCursor.moveToNext();
						
				fileTypeList.add(fileTypeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return fileTypeList;
}


/**
 * Maps a file type to its code with no language filter. Callers use the label with
 * getFileSubTypes, which does the mapping inside its own query.
 */
public int findFileTypeCode(String fileType)
{
     database= openLookupDatabase();

try
{
	fileTypeName=fileType;
		currentCursor = database.rawQuery("select file_type_cd from m_file_type where file_type =?", new String[]{String.valueOf(fileTypeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				fileTypeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return fileTypeCode;
}






/**
 * Lists sub-types of one file type, sorted by name, with no "Select" entry. The subquery resolves
 * the type label to its code, and an unknown label yields an empty list.
 */
public List getFileSubTypes(String fileType)
{
     database= openLookupDatabase();
     List fileSubTypeList=new ArrayList();
try
{
	if (database.isOpen()){
		// The file type label is bound as a parameter inside the subquery, so no earlier find call
		// is needed.
		currentCursor = database.rawQuery("select file_sub_type from m_upload_file_sub_type where lang_cd=99 and file_type_cd=(select file_type_cd from m_file_type where file_type=?) order by file_sub_type", new String[]{String.valueOf(fileType)});     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				fileSubTypeItem  = currentCursor.getString(currentCursor.getColumnIndex("FILE_SUB_TYPE"));
				currentCursor.moveToNext();
						
				fileSubTypeList.add(fileSubTypeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return fileSubTypeList;
}


/**
 * Maps a sub-type label to its code under the language filter but without limiting it to a file
 * type. If two types share a sub-type label, the last row's code is returned.
 */
public int findFileSubTypeCode(String fileSubType)
{
     database= openLookupDatabase();

try
{
	fileSubTypeName=fileSubType;
		currentCursor = database.rawQuery("select file_sub_type_cd from m_upload_file_sub_type where LANG_CD=99 and file_sub_type=? ", new String[]{String.valueOf(fileSubType)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				fileSubTypeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return fileSubTypeCode;
}



/**
 * Lists identity types headed by "Select", keeping only rows with the language filter and a
 * RECORD_STATUS of 'C'.
 */
public List getIdentityTypes()
{
     database= openLookupDatabase();
     List identityTypeList=new ArrayList();
     identityTypeList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select  * from m_identity_type where LANG_CD=99 AND RECORD_STATUS='C'", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				identityTypeItem  = currentCursor.getString(currentCursor.getColumnIndex("IDENTITY_TYPE"));
				currentCursor.moveToNext();
						
				identityTypeList.add(identityTypeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return identityTypeList;
}


/**
 * Maps an identity type label to its code with neither filter, so it may also match rows that the
 * list excludes.
 */
public int findIdentityTypeCode(String identityType)
{
     database= openLookupDatabase();

try
{
	identityTypeName=identityType;
		currentCursor = database.rawQuery("select identity_type_cd from m_identity_type where identity_type=?", new String[]{String.valueOf(identityTypeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				identityTypeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return identityTypeCode;
}





public List getVehicleTypes()
{
     database= openLookupDatabase();
     List vehicleTypeList=new ArrayList();
     vehicleTypeList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select MV_TYPE from VehicleType1", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				vehicleTypeItem  = currentCursor.getString(currentCursor.getColumnIndex("MV_TYPE"));
				currentCursor.moveToNext();
						
				vehicleTypeList.add(vehicleTypeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return vehicleTypeList;
}


// Also remembers the type code, which getVehicleMakes and findVehicleMakeCode filter by
public int findVehicleTypeCode(String vehicleType)
{
     // The code stored here stays in vehicleTypeCode until the next call, so the make queries
     // follow whichever type was looked up last.
     database= openLookupDatabase();

try
{
	vehicleTypeName=vehicleType;
		// If the type is unknown, the field keeps its old value, and the make list then still
		// shows the makes of the previous type.
		currentCursor = database.rawQuery("select MV_TYPE_CD from VehicleType1 where MV_TYPE=?", new String[]{String.valueOf(vehicleTypeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				vehicleTypeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return vehicleTypeCode;
}



/**
 * Lists office names for one district code, headed by "Select", in table order.
 */
public List getToWhomOffices(int districtCode){
	
	database= openLookupDatabase();
	List toWhomOfficeList=new ArrayList();
	toWhomOfficeList.add("Select");
try
{
	if (database.isOpen()){
		// The int is written into the SQL as a quoted literal rather than bound. Because it is an
		// int, only digits and a minus sign can reach the SQL text.
		currentCursor = database.rawQuery("select OFFICE_NAME from To_Whom where DISTRICT_CD ='"+districtCode+"'", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				toWhomOfficeItem  = currentCursor.getString(currentCursor.getColumnIndex("OFFICE_NAME"));
				currentCursor.moveToNext();
						
				toWhomOfficeList.add(toWhomOfficeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return toWhomOfficeList;
}


/**
 * Maps an office name to its code across all districts. If two districts have offices with the
 * same name, the last row's code is returned.
 */
public int findToWhomOfficeCode(String office)
{
     database= openLookupDatabase();

try
{
	selectedOfficeName=office;
		currentCursor = database.rawQuery("select OFFICE_CD from To_Whom where OFFICE_NAME =?", new String[]{String.valueOf(selectedOfficeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				officeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return officeCode;
}


/**
 * Lists office names whose type code is one of the two fixed values in the query, headed by
 * "Select".
 */
public List getOfficeNames()
{
     database= openLookupDatabase();
     List officeList=new ArrayList();
     officeList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select OFFICE_NAME from Office_Type where OFFICE_TYPE_CD in ('1','3')", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				officeTypeItem  = currentCursor.getString(currentCursor.getColumnIndex("OFFICE_NAME"));
				currentCursor.moveToNext();
						
				officeList.add(officeTypeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return officeList;
}


/**
 * Unlike the other find methods, this one keeps its result in a local variable that starts at 0.
 * So a name with no match returns 0, not an earlier result.
 */
public Integer findOfficeCode(String office)
{
     // The chained assignment also stores the new connection in the field, so the next
     // openLookupDatabase call closes it.
     SQLiteDatabase openedDatabase = database = openLookupDatabase();
     int code = 0;
try
{
	if (openedDatabase.isOpen()){
		// Applies the same type filter as getOfficeNames, so only names from that list can match.
		currentCursor = database.rawQuery("select OFFICE_CD from Office_Type where OFFICE_TYPE_CD in ('1','3') and OFFICE_NAME=?", new String[]{String.valueOf(office)});     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				// The last matching row wins, and the int is boxed to Integer on return.
				code = currentCursor.getInt(currentCursor.getColumnIndex("OFFICE_CD"));
				currentCursor.moveToNext();
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return code;
}


/**
 * Builds SpinnerItem entries that pair a display label with the office code. The first entry is
 * ("Select", 0), so a code of 0 means nothing was chosen.
 */
public List getDistrictOffices()
{
     database= openLookupDatabase();
     List districtOfficeList=new ArrayList();
     districtOfficeList.add(new SpinnerItem("Select", 0));
try
{
	if (database.isOpen()){
		// The join adds the district name to each office of the fixed type. DISTINCT removes the
		// repeats caused by the district table holding one row per police station.
		currentCursor = database.rawQuery("select distinct OFFICE_NAME,OFFICE_CD,DISTRICT from Office_Type inner join District_Police_Station_Odisha_01Jan2022 on Office_Type.DISTRICT_CD =District_Police_Station_Odisha_01Jan2022.DISTRICT_CD where OFFICE_TYPE_CD in ('4')", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				officeName  = currentCursor.getString(currentCursor.getColumnIndex("OFFICE_NAME"));
				int code = currentCursor.getInt(currentCursor.getColumnIndex("OFFICE_CD"));
				String districtOfOffice = currentCursor.getString(currentCursor.getColumnIndex("DISTRICT"));
				currentCursor.moveToNext();
						
				// The label is the office name, a space, and the district. For example, office
				// "Court" in district "East" becomes "Court East".
				districtOfficeList.add(new SpinnerItem(officeName + " " + districtOfOffice, code));
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return districtOfficeList;
}



/**
 * Lists the makes for the vehicle type stored by the last findVehicleTypeCode call, headed by
 * "Select". If none has run, the code is 0.
 */
public List getVehicleMakes(){
	
	
	database= openLookupDatabase();
	List vehicleMakeList=new ArrayList();
	vehicleMakeList.add("Select");
try
{
	if (database.isOpen()){
		// The type code comes from the field and is written into the SQL as a quoted literal.
		currentCursor = database.rawQuery("select MV_MAKE from VehicleMaker1 where MV_TYPE_CD='"+vehicleTypeCode+"'", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				vehicleMakeItem  = currentCursor.getString(currentCursor.getColumnIndex("MV_MAKE"));
				currentCursor.moveToNext();
						
				vehicleMakeList.add(vehicleMakeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return vehicleMakeList;
}


/**
 * Maps a make name to its code within the current vehicle type. The same make name under another
 * type does not match.
 */
public int findVehicleMakeCode(String vehicleMake)
{
     database= openLookupDatabase();

try
{
	vehicleMakeName=vehicleMake;
		currentCursor = database.rawQuery("select MV_MAKE_CD from VehicleMaker1 where MV_MAKE=? and MV_TYPE_CD='"+vehicleTypeCode+"'", new String[]{String.valueOf(vehicleMakeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				vehicleMakeCode=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return vehicleMakeCode;
}



/**
 * Lists mobile makes headed by "Select", in table order.
 */
public List getMobileMakes(){
	
	database= openLookupDatabase();
	List mobileMakeList=new ArrayList();
	mobileMakeList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select Make from Mobile_maker", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				mobileMakeItem  = currentCursor.getString(currentCursor.getColumnIndex("Make"));
				currentCursor.moveToNext();
						
				mobileMakeList.add(mobileMakeItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return mobileMakeList;
}


/**
 * Maps a mobile make to its id. If the make is not found, the id from an earlier call is returned.
 */
public int findMobileMakeCode(String mobileMake)
{
     database= openLookupDatabase();

try
{
	mobileMakeName=mobileMake;
		currentCursor = database.rawQuery("select Make_Id from Mobile_maker where Make=?", new String[]{String.valueOf(mobileMakeName)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				mobileMakeId=(currentCursor.getInt(0));
				
				currentCursor.moveToNext();
				
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return mobileMakeId;
}




/**
 * Lists language/dialect labels sorted by name under the language filter, headed by "Select".
 */
public List getLanguageDialects(){
	
	
	database= openLookupDatabase();
	List languageDialectList=new ArrayList();
	languageDialectList.add("Select");
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select lang_dialect from m_languages where lang_cd=99 order by lang_dialect", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				languageDialectItem  = currentCursor.getString(currentCursor.getColumnIndex("LANG_DIALECT"));
				currentCursor.moveToNext();
						
				languageDialectList.add(languageDialectItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return languageDialectList;
}






/**
 * Lists lost-property names in table order with no "Select" entry, so index 0 is the first item.
 */
public List getLostProperties()
{
     database= openLookupDatabase();
     List lostPropertyList=new ArrayList();
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select Lost_Property_Name from LostProperty", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				lostPropertyItem  = currentCursor.getString(currentCursor.getColumnIndex("Lost_Property_Name"));
				currentCursor.moveToNext();
						
				lostPropertyList.add(lostPropertyItem);
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception!");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return lostPropertyList;
}


/**
 * Returns SpinnerItem pairs for categories whose PARENT_CD is in the fixed set, with no "Select"
 * entry.
 */
public List getPropertyCategories()
{
     database= openLookupDatabase();
     List propertyCategoryList=new ArrayList();
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select * from property_category where PARENT_CD in (0,8,10,11,13,17)", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				// The item's code is the parent code, not a code for the row itself. Every
				// category under the same parent gets the same code.
				int parentCode = currentCursor.getInt(currentCursor.getColumnIndex("PARENT_CD"));
				String codeType = currentCursor.getString(currentCursor.getColumnIndex("CODE_TYPE"));
				currentCursor.moveToNext();
						
				propertyCategoryList.add(new SpinnerItem(codeType, parentCode));
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return propertyCategoryList;
}


/**
 * Returns SpinnerItem pairs of complaint nature and its code under the language filter. The list
 * starts with ("Select", 0).
 */
public List getComplaintNatures()
{
     database= openLookupDatabase();
     List complaintNatureList=new ArrayList();
     complaintNatureList.add(new SpinnerItem("Select", 0));
try
{
	if (database.isOpen()){
		currentCursor = database.rawQuery("select COMPLAINT_NATURE,COMPLAINT_NATURE_CD from m_complaint_nature1 where LANG_CD=99", null);     	
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				complaintNatureItem  = currentCursor.getString(currentCursor.getColumnIndex("COMPLAINT_NATURE"));
				// Also stores the code in complaintNatureCode, so after the loop that field holds
				// the last row's code.
				int code = complaintNatureCode = currentCursor.getInt(currentCursor.getColumnIndex("COMPLAINT_NATURE_CD"));
				complaintNatureList.add(new SpinnerItem(complaintNatureItem, code));
				// Moves to the next row only after building the item. Both values have already
				// been read, so the order of the two calls here does not matter.
				currentCursor.moveToNext();
			}	

		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}
}

catch (Exception e) {
	Log.d("LOG","exception");
	Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
}
return complaintNatureList;
}



// Also remembers the district code, which findPoliceStationCode filters by
public int findPoliceDistrictCode(String policeDistrict){
	// Resolves a district name to its code. That code is both returned and kept for
	// findPoliceStationCode.
	database= openLookupDatabase();

	try
	{
		// DISTINCT collapses the one-row-per-station repeats into a single code. If the name is
		// unknown, the field keeps its earlier value.
		currentCursor = database.rawQuery("select distinct DISTRICT_CD from District_Police_Station_Odisha_01Jan2022 where DISTRICT=? ", new String[]{String.valueOf(policeDistrict)});      
		if (currentCursor != null) {
			currentCursor.moveToFirst();     

			while (!currentCursor.isAfterLast() ) {
				policeDistrictCode=(currentCursor.getInt(0));

				currentCursor.moveToNext();

			}	


		}
		else {
			Log.d("LOG","c is null! Why is c null?");
		}
	}

	catch (Exception e) {
		Log.d("LOG","exception!");
		Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
	}
	// Like the other find methods, this returns the field, so a miss returns the previous
	// district's code.
	return policeDistrictCode;
}








	/**
	 * Replaces the lookup file with the bundled asset. It must finish before any query, because
	 * queries open the file read-only and never create it.
	 */
	public void createDatabase() {

		// Removes any old copy first, so a partly written or outdated file is not left in place.
		createDbFile();
		// Lets the helper create its database file and directory, so the folder exists before the
		// stream below writes into it.
		getReadableDatabase();

		// Closes the helper's connection so no open handle remains on the file while the asset
		// bytes overwrite it.
		close();

		try {

			// Any IOException from opening the asset or writing the copy is handled by the catch
			// below.
			copyDatabaseFromAssets();

			Log.e(logTag, "createDatabase database created");
		} catch (IOException mIOException) {
			Toast.makeText(context, ""+mIOException, Toast.LENGTH_SHORT).show();
			// After showing the Toast, it throws an Error, which ordinary catch (Exception)
			// handlers in callers do not catch.
			throw new Error("Error copying database");

		}
	}

	
	
	
	/**
	 * Copies local database from the assets folder to the application databases folder.
	 *
	 * @throws IOException
	 */
	private void copyDatabaseFromAssets() throws IOException {
		// Opens the asset with the same file name as the target database.
		InputStream contactsRDBProvided = context.getAssets().open(databaseName);
		
		// Path to the just created empty db, which createDatabase has closed
		String outFileName = databasePath + databaseName;
		 
		// Open the empty db as the output stream
		OutputStream contactsRDBTarget = new FileOutputStream(outFileName);
		
		// Transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		// Holds the number of bytes the last read returned. A read of -1 at end of stream, or of
		// 0, ends the loop.
		int length;
		// Copies in blocks of up to 1024 bytes. For example, a 2500-byte asset is written as 1024,
		// 1024 and 452 bytes.
		while ((length = contactsRDBProvided.read(buffer)) > 0) {
			contactsRDBTarget.write(buffer, 0, length);
		}
	 
		// Close the streams
		contactsRDBTarget.flush();
		// Closes the output after flushing, so the whole file is on disk before any query opens
		// it.
		contactsRDBTarget.close();
		contactsRDBProvided.close();
	}

}
