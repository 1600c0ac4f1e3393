package net.garrania.sshfinder.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment helper of the home screen.
 */
public class FragmentUtils {
    /**
     * Shows fragment in the container, in place of the fragment there.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, boolean addToBackStack, boolean allowStateLoss) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        if (allowStateLoss) transaction.commitAllowingStateLoss();
        else transaction.commit();
    }
}
