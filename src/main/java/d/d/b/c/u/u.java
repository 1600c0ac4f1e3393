package d.d.b.c.u;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment helper of the home screen. (Its map converters are Converters.)
 */
public class u {
    /**
     * Shows fragment in the container, in place of the fragment there.
     */
    public static void a(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack, boolean allowStateLoss) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        if (allowStateLoss) transaction.commitAllowingStateLoss();
        else transaction.commit();
    }
}
