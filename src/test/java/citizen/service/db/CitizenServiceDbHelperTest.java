/*
 * Checks the lookup database helper under Robolectric: before each test a new helper is built on
 * the application and createDatabase is called, then the tests read lists and turn names into
 * codes. Some find* calls leave state that a later list or code call reads. The district code
 * decides the station code, and the vehicle type code decides the list of makes. The last test
 * counts the process's open file descriptors to check that repeated lookups don't keep connections
 * open.
 */
package citizen.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import model.SpinnerItem;

@RunWith(RobolectricTestRunner.class)
public class CitizenServiceDbHelperTest {
    private CitizenServiceDbHelper helper;

    /**
     * Runs before every test, so each test gets a new helper. The find* methods keep state between
     * calls, so a shared helper would let one test's choices change another's results.
     */
    @Before
    public void copyTheAsset() {
        helper = new CitizenServiceDbHelper(RuntimeEnvironment.getApplication());
        helper.createDatabase();
    }

    @Test
    public void aDistrictListsItsPoliceStationsAndResolvesTheirCodes() {
        List districts = helper.getDistricts("ODISHA");
        // List entry 0 is the "Select" prompt, followed by the state's district names in the order
        // the helper returns them.
        assertEquals("Select", districts.get(0));
        assertEquals(Arrays.asList("Select", "AUNGUL", "BALASORE", "BHUBANESWAR UPD", "CUTTACK", "GANJAM", "KHURDA",
                "PURI", "SAMBALPUR"), districts);

        // Station lists carry no "Select" prompt.
        assertEquals(Arrays.asList("ATHAGARH", "BANKI", "NIALI", "SADAR", "SALEPUR"), helper.getPoliceStations("CUTTACK"));
        // An unknown district gives an empty list rather than an error or a lone prompt.
        assertTrue(helper.getPoliceStations("NO SUCH DISTRICT").isEmpty());

        // SADAR is a station of two districts: the code follows the district looked up last
        assertEquals(21404, helper.findPoliceDistrictCode("CUTTACK"));
        assertEquals(2140404, helper.findPoliceStationCode("SADAR"));
        assertEquals(21402, helper.findPoliceDistrictCode("BALASORE"));
        // Station codes extend the district code by two digits: 21404 + 04 gives 2140404, and
        // 21402 + 04 gives 2140204.
        assertEquals(2140204, helper.findPoliceStationCode("SADAR"));
    }

    @Test
    public void statesAndEnglishListsStartWithSelectAndResolveCodes() {
        List states = helper.getStatesForCountry("INDIA");
        assertEquals("Select", states.get(0));
        assertTrue(states.contains("ODISHA"));
        assertEquals(9, states.size());  // Select + the eight LANG_CD 99 states, Odia rows left out
        // A country other than INDIA still gets the prompt plus a single OTHERS row.
        assertEquals(Arrays.asList("Select", "OTHERS"), helper.getStatesForCountry("NEPAL"));
        // The state code 21 is the leading part of district codes such as 21401 and 21404.
        assertEquals(21, helper.findStateCode("ODISHA"));

        assertEquals(Arrays.asList("Select", "MALE", "FEMALE", "TRANSGENDER"), helper.getGenders());
        assertEquals(2, helper.findGenderCode("FEMALE"));
        assertEquals(Arrays.asList("Select", "FATHER", "GUARDIAN", "HUSBAND", "MOTHER", "WIFE"), helper.getRelationTypes());
        assertEquals(7, helper.findRelationTypeCode("HUSBAND"));
        assertTrue(helper.getNationalities().contains("INDIA"));
        assertFalse(helper.getIdentityTypes().contains("RAILWAY CONCESSION CARD"));

        // Complaint natures are SpinnerItem objects, not strings. toString gives the label and
        // getCode gives the number, so 11 entries means the prompt plus ten natures.
        List natures = helper.getComplaintNatures();
        assertEquals("Select", natures.get(0).toString());
        // The prompt carries code 0, which no real nature uses here, because THEFT starts at 1.
        assertEquals(0, ((SpinnerItem) natures.get(0)).getCode());
        assertEquals("THEFT", natures.get(1).toString());
        assertEquals(1, ((SpinnerItem) natures.get(1)).getCode());
        assertEquals(11, natures.size());
    }

    @Test
    public void vehicleMakesAndFileSubTypesFollowTheChosenType() {
        // getVehicleMakes takes no argument. It lists makes for the type set by the last
        // findVehicleTypeCode call, so the two make lists differ only because of the call before
        // each.
        assertEquals(1, helper.findVehicleTypeCode("TWO WHEELER"));
        assertEquals(Arrays.asList("Select", "HERO", "HONDA", "BAJAJ", "TVS", "ROYAL ENFIELD"), helper.getVehicleMakes());
        assertEquals(4, helper.findVehicleTypeCode("BUS"));
        assertEquals(Arrays.asList("Select", "TATA", "ASHOK LEYLAND", "EICHER"), helper.getVehicleMakes());

        // File sub-types are looked up by type name and have no prompt.
        assertEquals(Arrays.asList("BANK PASSBOOK", "ELECTRICITY BILL", "RENT AGREEMENT"), helper.getFileSubTypes("ADDRESS PROOF"));
        // Offices are filtered by the numeric district code 21401, not by name.
        assertEquals(Arrays.asList("Select", "SP, AUNGUL", "DGP OFFICE, CUTTACK"), helper.getToWhomOffices(21401));
        // findOfficeCode returns a boxed Integer, so the expected value is boxed too for
        // assertEquals to compare objects.
        assertEquals(Integer.valueOf(3001), helper.findOfficeCode("SP, AUNGUL"));
    }

    @Test
    public void everyListHasRowsAndNoQueryFails() {
        // Each of these lists starts with the prompt. A size above 2 means at least two real rows
        // follow it.
        List[] withSelect = {helper.getStrikes(), helper.getProcessions(), helper.getBodyBuildTypes(),
                helper.getBodyComplexionTypes(), helper.getBankNames(), helper.getNaturesOfStructure(),
                helper.getStructureTypes(), helper.getStructurePlannedNames(), helper.getServiceProviderNames(),
                helper.getOccupations(), helper.getServantSpecializations(), helper.getLanguageDialects(),
                helper.getEventPerformances(), helper.getVehicleTypes(), helper.getMobileMakes(),
                helper.getOfficeNames(), helper.getDistrictOffices()};
        for (List list : withSelect) {
            assertEquals("Select", list.get(0).toString());
            assertTrue(list.size() > 2);
        }
        // These three lists have no prompt, so only their size is checked.
        List[] withoutSelect = {helper.getLostProperties(), helper.getFileTypes(), helper.getPropertyCategories()};
        for (List list : withoutSelect) {
            assertTrue(list.size() > 2);
        }
        // Zero toasts across all these calls is how the test checks that none of the queries
        // failed.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void lookupsDoNotPileUpOpenFiles() throws IOException {
        // Calling getGenders first gets any one-time opening done before the baseline count is
        // taken.
        helper.getGenders();
        long open = openFiles();
        for (int i = 0; i < 30; i++) helper.findGenderCode("FEMALE");
        assertTrue(openFiles() - open < 10);  // one connection a call would hold 30 more
    }

    /**
     * Counts the entries under /proc/self/fd, one per open descriptor, so this only works where
     * that procfs directory exists. try-with-resources closes the listing so that counting doesn't
     * itself leave a descriptor open.
     */
    private static long openFiles() throws IOException {
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.count();
        }
    }
}
