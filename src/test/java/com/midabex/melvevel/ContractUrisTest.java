package com.midabex.melvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ProviderInfo;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contracts' URIs name the authority under which the manifest declares MelveVelProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContractUrisTest {
    @Test
    public void contractUrisReachTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        for (android.net.Uri uri : new android.net.Uri[] {
                ExpensesContract.contentUri, CategoryContract.contentUri, ProviderUris.backupListUri}) {
            ProviderInfo info = app.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
            assertNotNull(uri.toString(), info);
            assertEquals("com.midabex.melvevel.provider.MelveVelProvider", info.name);
        }
    }
}
