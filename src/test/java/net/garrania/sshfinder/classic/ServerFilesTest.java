/*
 * Tests loading a server list from a .srv file chosen in the file picker, and backing the shown
 * list up into a chosen directory. It also tests that files holding no server list are refused.
 * openHome starts the main activity and points the picker's root, error directory and offset at a
 * directory inside the app's files. Each test opens the picker from a menu item of the refresh
 * view, then picks a file or a directory.
 */
package net.garrania.sshfinder.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServerFilesTest extends ClassicTestBase {
    private MainActivity activity;
    private View refresh;
    private File storage;

    @Before
    public void openHome() {
        activity = startMain();
        refresh = activity.findViewById(R.id.homeRefreshNav);
        // the picker browses /storage/ on a device; here a directory of the app stands for it
        storage = new File(activity.getFilesDir(), "storage");
        storage.mkdirs();
        // All three picker properties point at one directory, so the picker reaches the files the
        // tests write there.
        activity.getFilePickerDialog().getProperties().root = storage;
        activity.getFilePickerDialog().getProperties().error_dir = storage;
        activity.getFilePickerDialog().getProperties().offset = storage;
    }

    @Test
    public void loadsAChosenSrvFileAndBacksTheListUpIntoAChosenDirectory() throws Exception {
        File srv = new File(storage, "two.srv");
        write(srv, new ArrayList<>(Arrays.asList(
                server("Mine 1", "Chile", "portssh.com", "http://www.portssh.com/server-month/cl1", "30-Free"),
                server("Mine 2", "Peru", "sshudp.com", "http://sshudp.com/server/pe1", "5-Free"))));

        clickMenuItem(refresh, R.id.homeLoadLocalNav);
        // The load item leaves the picker at selection type 0; the backup item below sets 1.
        assertEquals(0, activity.getFilePickerDialog().getProperties().selection_type);
        pick(activity, srv);
        assertTrue(ShadowToast.showedToast("Success load server from local"));
        // The loaded file replaces what was shown: two rows, one per server written.
        assertEquals(2, rows(activity.getWindow().getDecorView(), R.id.homeServerRecycle));

        clickMenuItem(refresh, R.id.homeBackupServerNav);
        // Backing up opens the picker with selection type 1 so that a directory is picked.
        assertEquals(1, activity.getFilePickerDialog().getProperties().selection_type);
        pick(activity, storage);
        assertEquals("Success backup server to local", ShadowToast.getTextOfLatestToast());
        // The backup lands as serverlist.srv in the picked directory and reads back as a
        // serialized ArrayList of the two servers.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(storage, "serverlist.srv")))) {
            assertEquals(2, ((ArrayList<?>) in.readObject()).size());
        }
    }

    @Test
    public void aFileHoldingNoServerListIsRefused() throws Exception {
        File text = new File(storage, "notes.srv");
        // Plain text can't be read as a serialized object, so this file holds no list at all.
        Files.write(text.toPath(), "not a list".getBytes());
        // a list of another class is not read: only the classes of a server list are admitted
        File foreign = new File(storage, "links.srv");
        // This is still a valid serialized ArrayList, only of a class a server list doesn't use.
        write(foreign, new ArrayList<>(Collections.singletonList(new URI("http://fastssh.com"))));

        for (File file : new File[]{text, foreign}) {
            clickMenuItem(refresh, R.id.homeLoadLocalNav);
            pick(activity, file);
            assertEquals("Local server is empty", ShadowToast.getTextOfLatestToast());
            // After each refused file the list still shows the 14 rows it had before.
            assertEquals(14, rows(activity.getWindow().getDecorView(), R.id.homeServerRecycle));
        }
    }
}
