/*
 * Checks the bank list, reached from the SMS journal's menu, against the template sets held by
 * this test's own API server. The first test serves version 2 with two banks. It expects them
 * listed in sorted order, the version stored and the set written to templates.txt. It then serves
 * version 3 and expects the list's refresh to replace them. The second test serves no set and
 * expects the bundled version 1 and its two banks. bankList opens the screen through the home
 * screen and the journal, after SmsJournalTest.newStart.
 */
package com.midabex.melvevel;

import static com.midabex.melvevel.ProgramStart.next;
import static com.midabex.melvevel.ProgramStart.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.midabex.melvevel.ui.activity.MelveVelActivity;
import com.midabex.newhomebuh.presentation.banks.BankListActivity;
import com.midabex.newhomebuh.presentation.smslog.SmsLogActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.JobKt;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J45, J46: the SMS journal's bank list shows the banks of the templates the app downloads from its API. */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplatesTest {
    /**
     * As a JUnit rule it starts the server and points api.base.url at it before each test, then
     * stops it and restores the property after the test.
     */
    @Rule
    public final ThisTestsApi api = new ThisTestsApi();

    /**
     * Builds one bank's JSON with one date format and one template. Only the name and phone differ
     * between banks, so the list's contents and order follow the names.
     */
    private static String bank(String name, String phone) {
        return "{\"bankname\":\"" + name + "\",\"dateformats\":[\"dd.MM.yy\"],\"id\":7,\"phones\":[\"" + phone
                + "\"],\"templates\":[{\"text\":\"%CARD% Payment %SUM% %DESCRIPTION%\",\"type\":0}]}";
    }

    /**
     * Static so that the first test can reach, after bankList returns, the home activity it
     * opened.
     */
    private static MelveVelActivity home;

    private static BankListActivity bankList() {
        SmsJournalTest.newStart();
        home = ProgramStart.home();
        shadowOf(home).clickMenuItem(R.id.menu_sms_log);
        SmsLogActivity log = next(home, SmsLogActivity.class);
        shadowOf(log).clickMenuItem(R.id.action_banks);
        return next(log, BankListActivity.class);
    }

    /**
     * Reads each laid-out row: the row itself when it is a TextView, otherwise its first child.
     * Rows the RecyclerView has not laid out are not counted.
     */
    private static List<String> shown(BankListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.bank_list_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0))).getText().toString());
        }
        return names;
    }

    @Test
    public void theServersNewerSetIsDownloadedSavedAndListedAndRefreshFetchesItAgain() throws Exception {
        // Serves, for language en, version 2, a banks array with Zeta Bank before Alfa, and one
        // exception phrase.
        api.server.putSmsSet("en", "{\"version\":2}", "[" + bank("Zeta Bank", "ZETA") + "," + bank("Alfa", "ALFA") + "]",
                "{\"exceptions\":[\"one-time code\"]}");
        BankListActivity banks = bankList();
        waitUntil(() -> shown(banks).equals(List.of("Alfa", "Zeta Bank")));   // sorted by name
        HBApp app = (HBApp) RuntimeEnvironment.getApplication();
        assertEquals(2, app.getLocalVersionTemplate());
        // The downloaded set must also be written to files/templates.txt, read here as UTF-8.
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "templates.txt").toPath()), "UTF-8");
        assertTrue(saved, saved.contains("Zeta Bank"));

        // the home's, the journal's and the list's own template checks have all ended
        waitUntil(() -> !JobKt.getJob(home.smsRepository.getScope().getCoroutineContext()).getChildren().iterator().hasNext());
        // Version 3 is served only after every earlier check has ended, so only the refresh below
        // can bring Beta.
        api.server.putSmsSet("en", "{\"version\":3}", "[" + bank("Beta", "BETA") + "]", "{\"exceptions\":[\"code\"]}");
        shadowOf(banks).clickMenuItem(R.id.action_smslist_update);
        waitUntil(() -> shown(banks).equals(List.of("Beta")));
        assertEquals(3, app.getLocalVersionTemplate());   // the server's version is kept, so the set is not asked for again
    }

    @Test
    public void withoutTheServersSetTheBundledTemplatesAreUsed() {
        BankListActivity banks = bankList();   // this test's server holds no template set: it answers 404
        HBApp app = (HBApp) RuntimeEnvironment.getApplication();
        // Waiting for version 1 first shows the bundled set was taken before the names are
        // compared.
        waitUntil(() -> app.getLocalVersionTemplate() == 1);   // the bundled set's version
        // The two bundled banks, expected in sorted order.
        waitUntil(() -> shown(banks).equals(List.of("Сбербанк", "Т-Банк")));
    }
}
