package ir.dorlevel.dorlevel.view;

import static ir.dorlevel.dorlevel.AppTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.realm.RealmConfiguration;
import ir.dorlevel.dorlevel.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The first page, the start router (MainActivity + MainPresenterImpl) and the choose-OTP screen. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    private final RealmConfiguration accountStore = AppTest.store(-126871047573104L);
    private final RealmConfiguration chooseStore = AppTest.store(-88796162494064L);

    @Test
    public void firstPageAsksForPermissionsAndItsSubmitStopsAtAHiddenPermission() {
        FirstPageActivity page = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        // The three missing permissions go in one request; a second one would be dropped.
        assertEquals(3, asked.requestedPermissions.length);
        // Even with what was asked granted, the click checks another (hidden) permission name and
        // returns before MainActivity.
        shadowOf(page.getApplication()).grantPermissions(asked.requestedPermissions);
        page.submitButton.performClick();
        assertNull(next(page));
    }

    @Test
    public void mainOpensTheScreenForTheStoredRecord() {
        AppTest.reset(accountStore);
        // No record: openRegister looks up a hidden system-service name, gets null and throws.
        String stop = assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(MainActivity.class).setup()).getMessage();
        assertTrue(stop, stop.contains("ConnectivityManager.getActiveNetworkInfo()"));
        AppTest.seed(accountStore, user -> user.writeCode("token"));
        assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(MainActivity.class).setup().get()));
        AppTest.seed(AppTest.reset(accountStore), user -> {
            user.writeCode("token");
            user.writeStatus("pattern saved");
        });
        assertEquals(EasyAccessActivity.class.getName(), next(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void chooseOtpButtonsOpenTheCardAndInternetScreens() {
        AppTest.seed(AppTest.reset(chooseStore), user -> {
            user.writeCode("token");
            user.writeDescription("09121234567");
        });
        ChooseOTPActivity choose = Robolectric.buildActivity(ChooseOTPActivity.class).setup().get();
        assertNull(next(choose));
        choose.registerNeshaneButton.performClick();
        assertNull(next(choose));
        choose.cardOtpButton.performClick();
        Intent panel = shadowOf(choose).getNextStartedActivity();
        assertEquals(PanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, panel.getFlags());
        choose = Robolectric.buildActivity(ChooseOTPActivity.class).setup().get();
        choose.internetOtpButton.performClick();
        assertEquals(InternetOTPActivity.class.getName(), next(choose));
    }

    @Test
    public void chooseOtpSendsAnUnfinishedSetupBack() {
        AppTest.reset(chooseStore);
        assertEquals(RegisterActivity.class.getName(), next(Robolectric.buildActivity(ChooseOTPActivity.class).setup().get()));
        AppTest.seed(chooseStore, user -> user.writeCode("token"));
        assertEquals(GetPhoneNumberActivity.class.getName(), next(Robolectric.buildActivity(ChooseOTPActivity.class).setup().get()));
    }
}
