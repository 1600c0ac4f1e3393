/*
 * Tests CreatedAccountFragment, hosted alone in a bare AppCompatActivity. It lists stored accounts
 * newest first, shows their count in the toolbar title, and deletes a row after a confirm dialog.
 * Tests write rows through CreatedAccountRepository before open, which adds the fragment and waits
 * until the adapter and the laid-out children both reach the expected count. deleteRow clicks a
 * row's delete button, confirms, runs the main looper and checks the toast.
 */
package net.garrania.sshfinder.middle;

import static net.garrania.sshfinder.presentation.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.account.CreatedAccount;
import net.garrania.sshfinder.domain.account.CreatedAccountRepository;
import net.garrania.sshfinder.presentation.account.CreatedAccountFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screen has no place in the program, so it is hosted on its own. */
@RunWith(RobolectricTestRunner.class)
public class CreatedAccountFragmentTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final CreatedAccountRepository repository = new CreatedAccountRepository(context);
    private TextView title;
    private RecyclerView list;

    private void open(int rows) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CreatedAccountFragment()).commitNow();
        title = activity.findViewById(R.id.toolbarTitleTxt);
        list = activity.findViewById(R.id.createdAccountRecycler);
        // Both counts are awaited because text() reads laid-out children, and the adapter may hold
        // rows before they are laid out.
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private Dialog deleteRow(int row) {
        list.getChildAt(row).findViewById(R.id.accountDeleteBtn).performClick();
        // The click's confirm dialog is taken as the latest dialog shown.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click before the toast is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The same toast is expected in both tests, even when the row is already gone from
        // storage.
        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
        return confirm;
    }

    @Test
    public void listsNewestFirstWithTheCountAndDeletes() {
        repository.add(new CreatedAccount(0, "first", "p1", "h1.example", "2026-01-01", "2026-01-08", "JetSSH", "r1"));
        // An account with only provider and raw text set; its row shows the raw text as the main
        // text.
        repository.add(new CreatedAccount(0, null, null, null, null, null, "SSHUDP", "Server is full"));
        repository.add(new CreatedAccount(0, "third", "p3", "h3.example", "2026-01-03", "2026-01-10", "PortSSH", "r3"));
        open(3);
        assertEquals("Created Account (3)", title.getText().toString());
        // The account added last is listed first.
        assertTrue(text(0, R.id.accountMainTxt).startsWith("Username: third\nPassword: p3"));
        assertEquals("2026-01-03", text(0, R.id.accountDateCreatedTxt));
        assertEquals("Server is full", text(1, R.id.accountMainTxt));
        assertEquals("JetSSH", text(2, R.id.accountProviderTxt));

        deleteRow(0);
        // The count in the title drops to 2 once the delete has gone through.
        await(() -> title.getText().toString().equals("Created Account (2)"));
        assertEquals(2, list.getAdapter().getItemCount());
        // The newest remaining account, the one without a username, now comes first in storage
        // too.
        assertEquals("SSHUDP", repository.findAll().get(0).getProvider());
    }

    @Test
    public void failedDeleteShowsTheErrorAndKeepsTheRow() {
        long id = repository.add(new CreatedAccount(0, "only", "p", "h", "c", "e", "GoodSSH", "r"));
        open(1);
        // The row is removed from storage before the screen deletes it, so the screen's own delete
        // of this id fails.
        repository.delete(id);
        Dialog confirm = deleteRow(0);
        // The error shows in a new dialog, so the wait ends once the latest dialog is no longer
        // the confirm.
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Delete error", message.getText().toString());
        // Title and list keep the row after the failed delete.
        assertEquals("Created Account (1)", title.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
