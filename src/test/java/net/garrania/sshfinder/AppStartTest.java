/*
 * Checks app start under Robolectric. Before each test the application has already run onCreate,
 * so the first test can compare the copied file against the raw resource, and the second calls
 * onCreate again to check that an existing list is left alone. The last opens the account screen
 * with no server chosen.
 */
package net.garrania.sshfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.garrania.sshfinder.activities.CreateAccountActivity;
import net.garrania.sshfinder.storage.AppStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The file the application copies the bundled list into inside its files directory.
     */
    private final File listFile = new File(context.getFilesDir(), "serverlist.serv");

    @Test
    public void firstStartCopiesTheBundledList() throws IOException {
        // Byte for byte, the copied file must equal the raw serverlist resource.
        try (InputStream in = context.getResources().openRawResource(R.raw.serverlist)) {
            assertArrayEquals(readAll(in), Files.readAllBytes(listFile.toPath()));
        }
    }

    @Test
    public void laterStartKeepsTheExistingList() throws IOException {
        byte[] saved = "saved list".getBytes();
        // The file already holds different bytes, so a second onCreate that copied again would
        // overwrite them and fail the comparison.
        Files.write(listFile.toPath(), saved);
        ((SSHFinder) context).onCreate();
        assertArrayEquals(saved, Files.readAllBytes(listFile.toPath()));
    }

    @Test
    public void classicCreateWithoutAServerSaysSoAndStaysOpen() {
        // Clearing the chosen server puts the screen in the no-server case, where it must toast
        // and still not finish.
        AppStore.setServer(null);
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        assertEquals("No url is added", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
