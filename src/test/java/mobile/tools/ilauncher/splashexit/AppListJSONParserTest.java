/*
 * Tests AppListJSONParser against the local promo server from the PromoServer rule. The reply is
 * chosen by the app_id key that the rule sets. fetch sets the id, starts SelectAllApps with a
 * listener context, and runs the main looper until the callback fires, then returns the list it
 * received. The tests cover the approval flag in Common, the "no-account" and "no-list" replies,
 * and direct parsing of a JSON array in which one entry lacks fields.
 */
package mobile.tools.ilauncher.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import java.util.ArrayList;

import mobile.tools.ilauncher.splashexit.Utils.Common;
import mobile.tools.ilauncher.splashexit.model.AppList;
import mobile.tools.ilauncher.splashexit.parser.AppListJSONParser;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListJSONParserTest {
    @Rule
    public PromoServer server = new PromoServer();

    /** The context that SelectAllApps reports to. */
    static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        /**
         * A flag separate from appList is needed because the callback can legitimately deliver a
         * null list.
         */
        boolean received;
        ArrayList<AppList> appList;

        Listener() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> appList, boolean exitMode) {
            this.appList = appList;
            received = true;
        }
    }

    private ArrayList<AppList> fetch(String appId) throws Exception {
        server.appId(appId);
        final Listener listener = new Listener();
        new AppListJSONParser().SelectAllApps(listener, false);
        // Waits for the callback, not for a non-null list, so that null results can be asserted.
        PromoServer.await(() -> listener.received);
        return listener.appList;
    }

    @Test
    public void approvalOnlyForOne() throws Exception {
        // Starts as true so the test shows that the "unapproved" reply clears the flag rather than
        // leaving it unset.
        Common.isApproved = true;
        assertNotNull(fetch("unapproved"));
        assertFalse(Common.isApproved);
        // The "launcher" reply gives exactly one entry and sets the flag back to true.
        assertEquals(1, fetch("launcher").size());
        assertTrue(Common.isApproved);
    }

    @Test
    public void missingAppDataFieldOrAppListGivesNull() throws Exception {
        assertNull(fetch("no-account"));
        assertNull(fetch("no-list"));
    }

    @Test
    public void entryMissingAFieldGivesNoList() throws Exception {
        AppListJSONParser parser = new AppListJSONParser();
        String full = "{\"appname\":\"A\",\"applink\":\"l\",\"icon\":\"i\",\"banner\":\"b\",\"package\":\"p\"}";
        assertEquals("A", parser.SetAppListPropertiesFromJSONArray(new JSONArray("[" + full + "]")).get(0).getAppName());
        // A second entry that has only appname makes the whole result null; the valid first entry
        // is not kept on its own.
        assertNull(parser.SetAppListPropertiesFromJSONArray(new JSONArray("[" + full + ",{\"appname\":\"B\"}]")));
    }
}
