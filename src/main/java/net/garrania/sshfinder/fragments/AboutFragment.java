/*
 * Builds the about screen once and caches its view: onCreateView inflates the layout, fills a
 * fixed credit list, hands it to a CreditAdapter in a vertical RecyclerView, and makes a tap on
 * the contact text open a web link. Later calls return the cached view, and onDestroyView detaches
 * it from its old parent so it can be attached again.
 */
package net.garrania.sshfinder.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.adapters.CreditAdapter;
import net.garrania.sshfinder.model.Credit;

public class AboutFragment extends Fragment {

    /**
     * Kept across view destruction so the layout, list and listeners are built only on the first
     * onCreateView.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private TextView contactText;

    private MainActivity activity;
    private ArrayList<Credit> credits;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds anything; after that the same tree, with its adapter and
        // click listener, is returned unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.about_fragment, container, false);
            activity = (MainActivity) getActivity();

            //Setup recycleView
            recyclerView = (RecyclerView) rootView.findViewById(R.id.aboutRecycleView);
            contactText = (TextView) rootView.findViewById(R.id.aboutContactTxt);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(true);

            // Must run before the adapter is created on the next step, or the adapter would
            // receive a null list.
            loadCredits();

            recyclerView.setAdapter(new CreditAdapter(activity, credits));

            setupFacebookLink();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // A View can only have one parent, and adding one that still has a parent fails; removing
        // the cached view here lets the next onCreateView hand it back to a new container.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        super.onDestroyView();
    }

    private void setupFacebookLink() {
        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the fixed contact link in whatever app handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://contact.example"));
                getContext().startActivity(intent);
            }
        });
    }


    /**
     * Builds a new list on each call, so repeated calls never duplicate entries; the result is
     * twelve credits in display order, each with a name, a site link and an image link, and two of
     * them pass null for the image.
     */
    private void loadCredits() {
        //Load all credits about sshfinder
        credits = new ArrayList<>();
        credits.add(new Credit("Icons8", "http://www.icons8.com",
                "https://pbs.twimg.com/profile_images/621375027351523328/emL4LvN0.png"));
        credits.add(new Credit("FastSSH", "http://www.fastssh.com",
                "http://1.bp.blogspot.com/-5_qzoEa8Gj0/VTReoqtUJ9I/AAAAAAAADXA/GZ6qOwto1vk/s1600/fast%2Bssh.png"));
        credits.add(new Credit("MyTunneling", "http://www.mytunneling.com", null));
        credits.add(new Credit("SSHGoogle", "http://www.free-ssh.xyz", "http://free-ssh.xyz/SSHGoogle.gif"));
        credits.add(new Credit("SSHUDP", "http://www.sshudp.com", "http://sshudp.com/assets/sshudp.png"));
        credits.add(new Credit("PortSSH", "http://www.portssh.com", "http://www.portssh.com/P1.png"));
        credits.add(new Credit("SpeedSSH", "http://www.speedssh.com", "http://speedssh.com/speed.png"));
        credits.add(new Credit("ServerVPN", "http://www.servervpn.net", "http://serverssh.com/assets/img/logo/Logo4.png"));
        credits.add(new Credit("GoodSSH", "http://www.goodssh.com", "http://serverssh.com/assets/img/logo/Logo.png"));
        credits.add(new Credit("JetSSH", "http://www.jetssh.com", "http://www.jetssh.com/img/header/jetssh1.png"));
        credits.add(new Credit("VPNJantit", "http://www.vpnjantit.com", "http://www.vpnjantit.com/images/vpnjantit2.png"));
        credits.add(new Credit("CloudSSH", "http://www.cloudssh.us",  null));
    }
}
