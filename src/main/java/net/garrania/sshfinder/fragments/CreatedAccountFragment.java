/*
 * Shows the accounts saved in app storage, newest first, or a message when there are none.
 * loadAccounts reads and sorts the list on an RxJava io thread, then on the main thread either
 * sets a fresh AccountAdapter or hides the list behind the empty text. It runs when the view is
 * first built and again on every onResume, so the list picks up accounts stored while the screen
 * was away. The view itself is built once and reused, with onDestroyView detaching it from its old
 * parent.
 */
package net.garrania.sshfinder.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.adapters.AccountAdapter;
import net.garrania.sshfinder.model.Akun;
import net.garrania.sshfinder.storage.AppStore;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreatedAccountFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the first build the cached view is returned as is; onDestroyView detaches it so it
        // can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.createdaccount_fragment, container, false);
            activity = (MainActivity) getActivity();

            recyclerView = (RecyclerView) rootView.findViewById(R.id.accountRecycle);
            emptyText = (TextView) rootView.findViewById(R.id.accFragmentMainTxt);
            setupRecyclerView();
            loadAccounts();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start this follows the load in onCreateView, so the store is read twice; later
        // resumes refresh the list.
        loadAccounts();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Loads the stored accounts, newest first, and shows them or an empty message
     */
    private void loadAccounts() {
        Observable.create(new Observable.OnSubscribe<ArrayList<Akun>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Akun>> subscriber) {
                ArrayList<Akun> akuns = AppStore.loadAkuns();
                // Sorts newest first: compare(o, t1) returns t1's date compared with o's, so when
                // o was created earlier than t1 the result is positive and t1 sorts ahead.
                Collections.sort(akuns, new Comparator() {
                    @Override
                    public int compare(Object o, Object t1) {
                        return compareDates((Akun) o, (Akun) t1);
                    }

                    public int compareDates(Akun o, Akun t1) {
                        try {
                            // Each date must match the pattern of a full English month name, day,
                            // year and 24-hour time with milliseconds; a new formatter is built
                            // for every comparison.
                            Date old = new SimpleDateFormat("MMMM d, yyyy HH:mm:ss.SSS",
                                    Locale.ENGLISH).parse(o.getDateCreated());
                            Date crnt = new SimpleDateFormat("MMMM d, yyyy HH:mm:ss.SSS",
                                    Locale.ENGLISH).parse(t1.getDateCreated());
                            return crnt.compareTo(old);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                subscriber.onNext(akuns);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<ArrayList<Akun>>() {
            @Override
            public void call(ArrayList<Akun> akuns) {
                // A non-empty list shows the RecyclerView, hides the empty text and replaces any
                // previous adapter with one built from this load.
                if (!akuns.isEmpty()) {
                    if (recyclerView.getVisibility() != View.VISIBLE)
                        recyclerView.setVisibility(View.VISIBLE);

                    if (emptyText.getVisibility() == View.VISIBLE)
                        emptyText.setVisibility(View.GONE);

                    AccountAdapter adapter = new AccountAdapter(getContext(), akuns);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText("You've not created any ssh account");
                }
            }
        });
    }
}
