/*
 * Robolectric tests of the tenant verification flow: the tenant's details go in on InfoTenant, the
 * owner's on OwnerTenant, then a family member and two images on FamilyActivity. The happy path
 * ends on WebContentActivity and checks the fields of the Tenant_insert_method request the service
 * stored. The other test stops at the owner's mobile check. Both tests share tenant and fillOwner,
 * and tenant must run first because only its submit opens the OwnerTenant screen that fillOwner
 * fills.
 */
package obvevo.citizen.odishacitizenapp.activities;

import static obvevo.citizen.odishacitizenapp.TestSupport.awaitDialog;
import static obvevo.citizen.odishacitizenapp.TestSupport.select;
import static obvevo.citizen.odishacitizenapp.TestSupport.typeInto;
import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import citizenservice.CitizenService;
import obvevo.citizen.odishacitizenapp.R;
import obvevo.citizen.odishacitizenapp.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TenantVerificationTest {

    @Test
    public void ownerSubmitsTheTenantAndIsSentToPayment() throws Exception {
        // Signs in first, because the request's login is later expected to equal this number.
        TestSupport.signIn("9713000001");
        // Reaches InfoTenant through the menu; tenant then fills it and returns the owner screen
        // its submit opens.
        OwnerTenant owner = tenant(Menu.open(3, InfoTenant.class));
        fillOwner(owner, "9713000001");
        owner.findViewById(R.id.ownersubmit).performClick();
        // The owner submit must pass its checks before FamilyActivity opens, so a ten-digit mobile
        // is needed on this path.
        FamilyActivity family = TestSupport.follow(owner, FamilyActivity.class);

        typeInto(family, R.id.familyfirstname, "Meena Das");
        TestSupport.pickDate(family, R.id.calBtnfamily, LocalDate.of(1995, 12, 1));
        select((Spinner) family.findViewById(R.id.spinnerreltypefamily), "WIFE");
        family.findViewById(R.id.uploadfile).performClick();
        select((Spinner) family.findViewById(R.id.spinnerfiletype), "IDENTITY PROOF");
        select((Spinner) family.findViewById(R.id.spinnerfilesubtype), "PAN CARD");
        // Two images go in, the ID document and the tenant's photo, and they come back as
        // strFILENAME and strFILENAME_1.
        TestSupport.attachImage(family, R.id.choosefile, R.id.filecamera, "pan.jpg");
        TestSupport.attachImage(family, R.id.choosefiletenant, R.id.imagetenant, "tenant.jpg");
        typeInto(family, R.id.edit_filediscription, "PAN card of the tenant");
        family.findViewById(R.id.no).performClick();
        family.findViewById(R.id.checkboxdecleration).performClick();
        family.findViewById(R.id.verificationdecleration).performClick();
        family.findViewById(R.id.ownersubmitbutton).performClick();

        // Reaching WebContentActivity shows that the submission went through and payment comes
        // next.
        TestSupport.awaitStarted(family, WebContentActivity.class);
        CitizenService.Request request = PaymentTest.requestOf(PaymentTest.paymentLeftFor("6"));
        assertEquals("Tenant_insert_method", request.method);
        Map<String, String> sent = request.fields;
        assertEquals("9713000001", request.login);
        assertEquals("Suresh Nayak", sent.get("strFirst_name_tanent"));
        // The picked date is sent as year-month-day, so 15 July 1988 becomes 1988-07-15.
        assertEquals("1988-07-15", sent.get("DOB_tanent"));
        // Both tenant PS fields must carry the same code, although only the present address and
        // thana were filled in tenant.
        assertEquals("2140403", sent.get("intPS_TENANTPRESENT"));
        assertEquals("2140403", sent.get("intPS_TENANTPERMANENT"));
        // strFirst_name_owner and intPS_cd come from the owner screen that fillOwner filled.
        assertEquals("Anil Rout", sent.get("strFirst_name_owner"));
        assertEquals("2140702", sent.get("intPS_cd"));
        assertEquals("Meena Das", sent.get("strFIRSTNAME_FAMILY"));
        assertEquals("1995-12-01", sent.get("DOB_FAMILY"));
        assertEquals("102", sent.get("intFILESUBTYPECD"));
        assertEquals("pan.jpg", sent.get("strFILENAME"));
        assertEquals("tenant.jpg", sent.get("strFILENAME_1"));
    }

    @Test
    public void ownerWithABadMobileIsStopped() throws Exception {
        TestSupport.signIn("9713000002");
        // Builds InfoTenant directly instead of through the menu; from here the flow is the same
        // as above.
        OwnerTenant owner = tenant(Robolectric.buildActivity(InfoTenant.class).setup().get());
        // A five-digit mobile must fail the owner check.
        fillOwner(owner, "97130");
        owner.findViewById(R.id.ownersubmit).performClick();
        awaitDialog("Mobile Is no Valid");
        // The refused submit leaves the owner screen in place, with no family screen started.
        TestSupport.assertNotStarted(owner, FamilyActivity.class);
    }

    /** Fills the tenant's details in InfoTenant and returns the OwnerTenant it opens. */
    private static OwnerTenant tenant(InfoTenant info) throws Exception {
        // Each value typed or selected here reappears in an asserted request field, so changing
        // one means changing its assertion too.
        typeInto(info, R.id.tenanfirstname, "Suresh Nayak");
        TestSupport.pickDate(info, R.id.calBtn, LocalDate.of(1988, 7, 15));
        select((Spinner) info.findViewById(R.id.spinnergender1), "MALE");
        select((Spinner) info.findViewById(R.id.spinneroccupation), "PRIVATE SERVICE");
        select((Spinner) info.findViewById(R.id.spinnerreltype), "FATHER");
        typeInto(info, R.id.tenantreltivname, "Gopal Nayak");
        typeInto(info, R.id.presentaddress, "Link Road, Cuttack");
        select((Spinner) info.findViewById(R.id.presentdistic), "CUTTACK");
        select((Spinner) info.findViewById(R.id.presentthana), "NIALI");
        info.findViewById(R.id.checkbox).performClick();
        // The checkbox is ticked before submit. Submit then opens OwnerTenant, which follow waits
        // for and returns.
        info.findViewById(R.id.submit).performClick();
        return TestSupport.follow(info, OwnerTenant.class);
    }

    private static void fillOwner(OwnerTenant owner, String mobile) {
        typeInto(owner, R.id.ownerfirstname, "Anil Rout");
        select((Spinner) owner.findViewById(R.id.spinnerowneroccupation), "BUSINESS");
        typeInto(owner, R.id.editMobile, mobile);
        typeInto(owner, R.id.editEmail, "anil@mail.example");
        typeInto(owner, R.id.presentowneraddress, "Sea Beach Road, Puri");
        select((Spinner) owner.findViewById(R.id.ownerpresentdistic), "PURI");
        select((Spinner) owner.findViewById(R.id.ownerpresentthana), "DELANG");
        typeInto(owner, R.id.editPin, "752001");
    }

}
