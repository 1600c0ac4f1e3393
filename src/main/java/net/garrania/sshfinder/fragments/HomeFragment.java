/*
 * Shows the server list held in AppStore in a RecyclerView and narrows it with three spinners for
 * country, host name and active days. When the view is first created, the list comes from a
 * serialized file in the app's files directory. If that fails, it comes from a bundled raw
 * resource, which is then saved to that file; a refresh menu fetches a page, reads the server
 * endpoint and info text from it, and asks the backend for a fresh list. Each spinner writes its
 * choice to shared preferences and reruns the filter, which reads all three choices back from
 * there. Slow steps run on an RxJava io thread and deliver on the main thread, and the progress
 * bar doubles as a busy flag that blocks menu actions.
 */
package net.garrania.sshfinder.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.github.angads25.filepicker.controller.DialogSelectionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.activities.SettingActivity;
import net.garrania.sshfinder.adapters.ServerAdapter;
import net.garrania.sshfinder.domain.server.Server;
import net.garrania.sshfinder.storage.AppStore;
import net.garrania.sshfinder.utils.ViewUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Keeps one inflated view for its whole life: rootView is built once and reused, and onDestroyView
 * detaches it so the next onCreateView can hand it back.
 */
public class HomeFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * These handles let onPause cancel the refresh and filter tasks; the initial load,
     * spinner-list and file-picker tasks are not stored and run to completion.
     */
    private Subscription refreshSubscription, rearrangeSubscription;
    private FastScroller scroller;
    /**
     * Cast from getActivity() once in onCreateView and used as the Context, resource source and
     * file-picker owner everywhere else, so every method below assumes onCreateView has already
     * run.
     */
    private MainActivity mainActivity;
    private TextView infoTextView, titleTextView;
    private Spinner countrySpinner, providerSpinner, activeDaySpinner;
    private ImageButton moreButton, refreshButton;
    /**
     * Its visibility is read by both menu listeners as the sign that some task is still running.
     */
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflation and all view lookups happen only on the first call; later calls return the
        // same rootView, which works because onDestroyView removed it from its old parent, and
        // Android refuses to add a view that still has one.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.home_fragment, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.homeServerRecycle);
            scroller = (FastScroller) rootView.findViewById(R.id.homeRecyclerScroller);
            infoTextView = (TextView) rootView.findViewById(R.id.homeInfoFromServerTxt);
            titleTextView = (TextView) rootView.findViewById(R.id.homeTitleTxt);
            countrySpinner = (Spinner) rootView.findViewById(R.id.countrySpinner);
            providerSpinner = (Spinner) rootView.findViewById(R.id.providerSpinner);
            activeDaySpinner = (Spinner) rootView.findViewById(R.id.activeDaySpinner);
            moreButton = (ImageButton) rootView.findViewById(R.id.homeTopMoreNav);
            refreshButton = (ImageButton) rootView.findViewById(R.id.homeRefreshNav);
            progressBar = (ProgressBar) rootView.findViewById(R.id.homeProgressBar);
            scroller.setRecyclerView(recyclerView);
            setupMenuButtons();
            // When the saved file yields a non-empty list, AppStore already holds it and the UI is
            // filled at once: showServerList shows the full list, then rearrangeServers replaces
            // it with the copy filtered by the saved preference choices.
            if (loadLocalServerList()) {
                showServerList(AppStore.getServers());
                initCountrySpinner();
                initModelProviderSpinner();
                initActiveDaysSpinner();
                rearrangeServers();
            } else {
                // Otherwise the bundled raw list is read on an io thread; saving it through
                // saveServerList means the next view creation takes the branch above instead.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> bSubscriber) {
                        String message = "";
                        try {
                            ObjectInputStream ois = new ObjectInputStream(mainActivity.getResources()
                                    .openRawResource(R.raw.serverlist));
                            ArrayList<Server> list = (ArrayList<Server>) ois.readObject();
                            if (list != null && !list.isEmpty()) {
                                AppStore.setServers(list);
                                saveServerList(list, mainActivity.getFilesDir());
                                message = "Load server from local success, total " + AppStore.getServers().size();
                            } else {
                                message = "Load server from local failed, srv list is empty";
                            }
                            ois.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bSubscriber.onNext(message);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // AppStore can still hold null here if the raw read failed, and
                                // then nothing is shown.
                                if (AppStore.getServers() != null) {
                                    showServerList(AppStore.getServers());
                                    initCountrySpinner();
                                    initModelProviderSpinner();
                                    initActiveDaysSpinner();
                                    rearrangeServers();
                                } else {
                                    System.out.println("Load Server from local failed serverlist is null");
                                }
                                System.out.println(s);
                            }
                        });
            }
            // Runs at once, before any async load ends, so it shows whatever backend info AppStore
            // holds now; showServerList calls it again when a list arrives.
            updateInfoView();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching the kept view lets onCreateView return it to a new container later.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the info bar each time the fragment comes back to the front, so a change to
        // the info preference made on the settings screen shows up.
        updateInfoView();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only these two tasks are tracked, so only they are cancelled; unsubscribing stops
            // delivery of their result to the main thread.
            if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
                refreshSubscription.unsubscribe();
                System.out.println("HomeFragment cancel refresh server task called");
            }
            if (rearrangeSubscription != null && !rearrangeSubscription.isUnsubscribed()) {
                rearrangeSubscription.unsubscribe();
                System.out.println("HomeFragment cancel rearrange server task called");
            }
            // A cancelled task cannot hide the progress bar, and the menus refuse every action
            // while it shows.
            setProgressVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean loadLocalServerList() {
        // The path is the files-directory string with the file name appended directly, built the
        // same way in refreshServers and saveServerList, so all three must change together.
        File serverFile = new File(mainActivity.getFilesDir() + "serverlist.srv");
        boolean result = false;
        if (serverFile.exists()) {
            ArrayList<Server> list = readServerList(serverFile);
            // A file that exists but fails to deserialize arrives here as null; an empty list is
            // treated the same way. Either case returns false, so onCreateView falls back to the
            // bundled list.
            if (list != null && !list.isEmpty()) {
                AppStore.setServers(list);
                result = true;
                System.out.println("Load server from local success, total " + AppStore.getServers().size());
            } else {
                System.out.println("Load server from local failed, srv list is empty");
            }
        } else {
            System.out.println("Load server from local failed, file doesn't exist " + serverFile.getAbsolutePath());
        }
        return result;
    }

    /**
     * Starts a network refresh; the progress bar stays visible until the main-thread step hides
     * it, and while it shows, both menus ignore clicks.
     */
    public void refreshServers() {
        final File serverFile = new File(mainActivity.getFilesDir() + "serverlist.srv");
        setProgressVisible(true);
        refreshSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> bSubscriber) {
                String message = "";
                Document doc = null;
                try {
                    // A connection failure leaves doc null, which leads to the local-file fallback
                    // further down instead of ending the task.
                    doc = Jsoup.connect("https://app-info.example/p/info.html").get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (doc != null) {
                        // The page supplies the endpoint as a form's action attribute; if no such
                        // form exists, Jsoup returns an empty string, which is still passed to
                        // fetchServers.
                        String serverUrl = doc.select("form#app_endpoint").attr("action");
                        String isSecondAd = doc.select("div#second_ad").text();
                        // Only the exact texts true and false change the ad setting; blank or any
                        // other text leaves it as it was.
                        if (isSecondAd != null && !isSecondAd.trim().isEmpty()) {
                            switch (isSecondAd) {
                                case "true":
                                    AppStore.setSecondAdNetwork(true);
                                    break;
                                case "false":
                                    AppStore.setSecondAdNetwork(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The info text is stored whatever the fetch below returns, and reaches
                        // the screen later through updateInfoView.
                        AppStore.setBackendInfo(doc.select("div#app_info").text().trim());
                        ArrayList<Server> list = AppStore.getBackend().fetchServers(serverUrl);
                        // A fresh non-empty list replaces AppStore's list and overwrites the saved
                        // file.
                        if (list != null && !list.isEmpty()) {
                            AppStore.setServers(list);
                            saveServerList(list, mainActivity.getFilesDir());
                            message = "Success getting server, total " + list.size();
                        } else if (serverFile.exists() && AppStore.getServers() == null ||
                                AppStore.getServers() != null && AppStore.getServers().isEmpty()) {
                            // The condition groups as (file exists and no list yet) or (list
                            // present but empty). With a null list and a saved file, the file is
                            // read. With an empty list and no file, readServerList returns null
                            // and the message reports an empty local list. With a non-empty list
                            // already held, nothing is read.
                            list = readServerList(serverFile);
                            if (list != null && !list.isEmpty()) {
                                AppStore.setServers(list);
                                message = "Loaded server from local, total " + AppStore.getServers().size();
                            } else {
                                message = "Local server list is empty";
                            }
                        } else {
                            // Reached when the fetch gave nothing and AppStore either holds a
                            // non-empty list or holds null with no saved file; the current list is
                            // left as it is.
                            message = "Not receiving server, there's some problem";
                        }
                    } else {
                        // Same fallback as above, used when the page itself could not be fetched.
                        if (serverFile.exists() && AppStore.getServers() == null ||
                                AppStore.getServers() != null && AppStore.getServers().isEmpty()) {
                            ArrayList<Server> list = readServerList(serverFile);
                            if (list != null && !list.isEmpty()) {
                                AppStore.setServers(list);
                                message = "Loaded server from local, total " + AppStore.getServers().size();
                            } else {
                                message = "Local server list is empty";
                            }
                        } else {
                            message = "Not receiving server, there's some problem";
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the fetch or the file read are swallowed, so onNext still
                    // runs and the main-thread step always hides the progress bar.
                    e.printStackTrace();
                }
                bSubscriber.onNext(message);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Redraws the list and rebuilds all three spinners from whatever AppStore
                        // holds, whether fresh or old; the filter is not rerun from here.
                        if (AppStore.getServers() != null) {
                            showServerList(AppStore.getServers());
                            initCountrySpinner();
                            initModelProviderSpinner();
                            initActiveDaysSpinner();
                        }
                        Toast.makeText(mainActivity, s, Toast.LENGTH_SHORT).show();
                        setProgressVisible(false);
                    }
                });
    }

    /**
     * Writes the whole list with Java serialization to the files-directory path shared with
     * loadLocalServerList, replacing any earlier file; failures are only printed.
     */
    private void saveServerList(ArrayList<Server> srvList, File dir) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(dir.getAbsolutePath() + "serverlist.srv")));
            oos.writeObject(srvList);
            oos.close();
            Log.i("Save Server", "Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deserializes a server list from a file. It returns null when the file is missing or any
     * exception occurs, including a rejected class, and every caller treats null and empty the
     * same way.
     */
    private ArrayList<Server> readServerList(File file) {
        try {
            if (file.exists()) {
                // The anonymous stream overrides resolveClass, so each class named in the stream
                // is checked before it is loaded.
                return (ArrayList<Server>) new ObjectInputStream(new FileInputStream(file)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (name.matches("\\[+[ZBCSIJFD]")
                                || name.replaceFirst("^\\[+L", "")
                                .matches("(java\\.lang|java\\.util)\\.[^.]+|net\\.garrania\\.sshfinder\\.domain\\.server\\.Server")) {
                            return super.resolveClass(desc);
                        }
                        // Any other class stops the read, and the catch below turns it into a null
                        // result.
                        throw new InvalidClassException(name, "Unexpected class in server list");
                    }
                }.readObject();
            } else {
                Log.i("Load Server", "Failed file doesn't exist, " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a filtered copy of AppStore's list on an io thread from the three saved choices and
     * shows it. AppStore's own list is never changed, so setting every filter back to All shows
     * every server again.
     */
    private void rearrangeServers() {
        // With no list there is nothing to filter, and the progress bar is never shown.
        if (AppStore.getServers() != null && !AppStore.getServers().isEmpty()) {
            setProgressVisible(true);
            rearrangeSubscription = Observable.create(new Observable.OnSubscribe<ArrayList<Server>>() {
                @Override
                public void call(Subscriber<? super ArrayList<Server>> bSubscriber) {
                    ArrayList<Server> list = new ArrayList<>();
                    // The choices are read from preferences, where the spinner listeners stored
                    // them, so this method needs no reference to the spinners.
                    String countr = AppStore.getPreferences().getString("countryFilterOpt", "All");
                    String actiday = AppStore.getPreferences().getString("actDaysFilterOpt", "All");
                    String providr = AppStore.getPreferences().getString("modProvFilterOpt", "All");
                    int actidays = 0;
                    try {
                        if (actiday.equals("All")) {
                            actidays = 0;
                        } else {
                            // Strips every non-digit, so a stored 30, or text like 30 days, both
                            // become 30. Text with no digits makes parseInt throw, actidays stays
                            // 0, and the day filter is off.
                            actidays = Integer.parseInt(actiday.replaceAll("\\D", ""));
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // All turns a text filter off; for days, the off value is 0.
                    boolean isCountriesOn = (countr.equals("All")) ? false : true;
                    boolean isActiveDayOn = (actidays == 0) ? false : true;
                    boolean isProvidersOn = (providr.equals("All")) ? false : true;

                    // filter algorithm
                    for (Server s : AppStore.getServers()) {
                        boolean cFlag, aFlag = true, pFlag = true;
                        // Collects the number before the first dash of each link value in the
                        // map's key order; for example, values 30-a and 7-b give {30, 7}.
                        int linkDays[] = new int[s.getLinks().size()];
                        int link = 0;
                        for (String linkKey : s.getLinks().keySet()) {
                            // A value of two characters or fewer, or a non-numeric prefix, swaps
                            // in an empty array; after that, the bound check fails for every later
                            // link, so the server ends up with no day numbers at all.
                            if (s.getLinks().get(linkKey).length() > 2 && link < linkDays.length) {
                                try {
                                    linkDays[link++] = Integer.parseInt(s.getLinks().get(linkKey).split("-")[0]);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    linkDays = new int[0];
                                    System.out.println("NumberFormatException - Server " + s.getLinks().toString());
                                }
                            } else {
                                linkDays = new int[0];
                            }
                        }

                        // for country filter
                        if (!isCountriesOn) { // is disabled
                            cFlag = true;
                        } else {
                            // Country matching is a case-insensitive substring test, so choosing
                            // Japan keeps a server whose country is japan or Japan East.
                            if (s.getCountry().toLowerCase().contains(countr.toLowerCase())) { // is enabled or toggle on
                                cFlag = true;
                            } else {
                                if (!s.getCountry().toLowerCase().contains(countr.toLowerCase())) {
                                    continue;
                                } else {
                                    cFlag = false;
                                }
                            }
                        }
                        // end country filter

                        // for active day filter
                        if (!isActiveDayOn) { // is disabled
                            aFlag = true;
                        } else {
                            // Only the first two day numbers are compared: choosing 7 keeps {30,
                            // 7} and {7} but skips {30} and {30, 14}. A server with no day numbers
                            // fails both this test and the skip test below, so it keeps aFlag true
                            // and passes.
                            if ((linkDays.length > 0 && linkDays[0] == actidays) ||
                                    (linkDays.length > 1 && linkDays[1] == actidays)) { // is enabled or toggle on
                                aFlag = true;
                            } else {
                                if ((linkDays.length > 0 && linkDays[0] != actidays) ||
                                        (linkDays.length > 1 && linkDays[1] != actidays)) {
                                    continue;
                                }
                            }
                        }
                        // end active day filter

                        // for provider filter
                        if (!isProvidersOn) { // is disabled
                            pFlag = true;
                        } else {
                            // The provider choice is matched against the host name with the same
                            // case-insensitive substring test.
                            if (s.getHostName().toLowerCase().contains(providr.toLowerCase())) { // is enabled or toggle on
                                pFlag = true;
                            } else if (!s.getHostName().toLowerCase().contains(providr.toLowerCase())) {
                                continue;
                            }
                        }
                        // end provider filter

                        if (cFlag == true && aFlag == true && pFlag == true) {
                            list.add(s);
                        }
                    }
                    // The list is emitted once, even when empty, and is handled on the main
                    // thread.
                    bSubscriber.onNext(list);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<ArrayList<Server>>() {
                        @Override
                        public void call(ArrayList<Server> mList) {
                            // An empty result leaves the previously shown list on screen and only
                            // shows a toast.
                            if (mList != null && !mList.isEmpty()) {
                                showServerList(mList);
                                Toast.makeText(mainActivity, "Total " + mList.size(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mainActivity, "No server found based on the filter", Toast.LENGTH_SHORT).show();
                            }
                            // Hidden on both paths, which lets the menus act again.
                            setProgressVisible(false);
                        }
                    });
        } else {
            Log.i("RearrangeServer", "Current server is null or empty");
        }
    }

    /**
     * Besides showing progress, this visibility is the busy flag that both menus check, so any
     * caller that shows it needs a path that hides it again.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void updateInfoView() {
        // The preference defaults to shown; the text is the backend info stored by the last
        // refresh, shown on a single line.
        if (AppStore.getPreferences().getBoolean("showInfoViewPref", true)) {
            infoTextView.setVisibility(View.VISIBLE);
            infoTextView.setText(AppStore.getBackendInfo());
            infoTextView.setSingleLine(true);
        } else {
            infoTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons open a popup menu whose actions run only while the progress bar is hidden; a
     * click during a task is logged, and the menu still reports it handled.
     */
    private void setupMenuButtons() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mainActivity, v);
                popup.inflate(R.menu.main_more_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // checks if the progress bar is visible or not
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            switch (item.getItemId()) {
                                case R.id.homeCreatedAccNav:
                                    mainActivity.showFragment("ACCOUNT_CREATED");
                                    break;
                                case R.id.homeSettingNav:
                                    mainActivity.startActivity(new Intent(mainActivity, SettingActivity.class));
                                    break;
                                case R.id.homeAboutNav:
                                    mainActivity.showFragment("ABOUT");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            System.out.println("HomeFragment please wait some task is not done proccessing");
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mainActivity, v);
                popup.inflate(R.menu.refresh_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // checks if the progress bar is visible or not
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            switch (item.getItemId()) {
                                case R.id.homeRefreshNav:
                                    refreshServers();
                                    break;
                                case R.id.homeLoadLocalNav:
                                    // The file-picker dialog belongs to the activity and is shared
                                    // with the backup action, so each action installs its own
                                    // listener just before showing the dialog, replacing the
                                    // other's.
                                    mainActivity.getFilePickerDialog().setDialogSelectionListener(new DialogSelectionListener() {
                                        @Override
                                        public void onSelectedFilePaths(final String[] files) {
                                            // Only the first picked path is used; an empty
                                            // selection or a null first entry only shows a toast.
                                            if (files.length > 0 && files[0] != null) {
                                                Observable.create(new Observable.OnSubscribe<String>() {
                                                    @Override
                                                    public void call(Subscriber<? super String> bSubscriber) {
                                                        String message = "";
                                                        // The chosen file goes through the same
                                                        // class-checking reader as the saved list.
                                                        ArrayList<Server> list = readServerList(new File(files[0]));
                                                        if (list != null && !list.isEmpty()) {
                                                            AppStore.setServers(list);
                                                            // This code runs on the io thread, so the redraw,
                                                            // spinner rebuild and refilter are posted to the
                                                            // main thread.
                                                            mainActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    showServerList(AppStore.getServers());
                                                                    initCountrySpinner();
                                                                    initModelProviderSpinner();
                                                                    initActiveDaysSpinner();
                                                                    rearrangeServers();
                                                                }
                                                            });
                                                            message = "Success load server from local";
                                                        } else {
                                                            message = "Local server is empty";
                                                        }
                                                        bSubscriber.onNext(message);
                                                    }
                                                }).observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeOn(Schedulers.io())
                                                        .subscribe(new Action1<String>() {
                                                            @Override
                                                            public void call(String s) {
                                                                Toast.makeText(mainActivity, s, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            } else {
                                                Toast.makeText(mainActivity, "Please mark the directory", Toast.LENGTH_SHORT).show();
                                                System.out.println("Selection is null");
                                            }
                                        }
                                    });
                                    mainActivity.getFilePickerDialog().setTitle("Select .srv file");
                                    // The selection type is set on every use because the shared
                                    // dialog keeps whatever value the last action left; this
                                    // branch sets 0 with a file title, and the backup branch sets
                                    // 1 with a directory title.
                                    mainActivity.getFilePickerDialog().getProperties().selection_type = 0;
                                    mainActivity.getFilePickerDialog().show();
                                    break;
                                case R.id.homeBackupServerNav:
                                    mainActivity.getFilePickerDialog().setDialogSelectionListener(new DialogSelectionListener() {
                                        @Override
                                        public void onSelectedFilePaths(final String[] select) {
                                            if (select.length > 0 && select[0] != null) {
                                                // The backup always writes serverlist.srv inside the
                                                // picked directory, replacing any file of that name
                                                // there.
                                                final File serverFile = new File(select[0] + "/serverlist.srv");
                                                Observable.create(new Observable.OnSubscribe<String>() {
                                                    @Override
                                                    public void call(Subscriber<? super String> bSubscriber) {
                                                        String message = "";
                                                        // Backs up AppStore's full list, not the filtered
                                                        // copy on screen.
                                                        if (AppStore.getServers() != null && !AppStore.getServers().isEmpty()) {
                                                            try {
                                                                ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(serverFile));
                                                                oos.writeObject(AppStore.getServers());
                                                                oos.close();
                                                                message = "Success backup server to local";
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                message = "Failed backup server to local only support internal storage";
                                                            }
                                                        } else {
                                                            message = "Local server is empty";
                                                        }
                                                        bSubscriber.onNext(message);
                                                    }
                                                }).observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeOn(Schedulers.io())
                                                        .subscribe(new Action1<String>() {
                                                            @Override
                                                            public void call(String s) {
                                                                Toast.makeText(mainActivity, s, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            } else {
                                                Toast.makeText(mainActivity, "Please mark the directory", Toast.LENGTH_SHORT).show();
                                                System.out.println("Selection is null");
                                            }
                                        }
                                    });
                                    mainActivity.getFilePickerDialog().setTitle("Pick directory");
                                    mainActivity.getFilePickerDialog().getProperties().selection_type = 1;
                                    mainActivity.getFilePickerDialog().show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            System.out.println("HomeFragment please wait some task is not done proccessing");
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on each call, so the screen shows exactly the list
     * passed in, either AppStore's full list or a filtered copy; it also refreshes the info bar.
     */
    public void showServerList(ArrayList<Server> serverList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        ServerAdapter adapter = new ServerAdapter(mainActivity, serverList);
        recyclerView.setAdapter(adapter);
        updateInfoView();
    }

    private void initCountrySpinner() {
        // Choosing an item stores it under countryFilterOpt and reruns rearrangeServers, which
        // reads that key rather than the spinner.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) countrySpinner.getSelectedItem();
                AppStore.getPreferences().edit().putString("countryFilterOpt", item).apply();
                rearrangeServers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });

        Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> bSubscriber) {
                // Entries are All followed by each distinct country in first-seen order; for
                // example, servers in A, B, A give All, A, B. With no servers, the list stays
                // empty and the spinner keeps its old adapter.
                ArrayList<String> list = new ArrayList<>();
                ArrayList<String> filter = new ArrayList<>();
                if (AppStore.getServers() != null && !AppStore.getServers().isEmpty()) {
                    list.add("All");
                    for (Server s : AppStore.getServers()) {
                        if (!filter.contains(s.getCountry())) {
                            list.add(s.getCountry());
                            filter.add(s.getCountry());
                        }
                    }
                } else {
                    System.out.println("InitCountrySpinner current server is null/empty");
                }
                bSubscriber.onNext(list);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> countries) {
                        if (countries != null && !countries.isEmpty()) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.spinner_text_layout, countries);
                            countrySpinner.setAdapter(adapter);
                            // Reselects the saved choice by its position in the new list; indexOf
                            // gives -1 when the saved value is no longer among the entries.
                            ViewUtils.selectSpinnerItem(false, countrySpinner,
                                    countries.indexOf(AppStore.getPreferences().getString("countryFilterOpt", "All")));
                        } else {
                            System.out.println("InitCountrySpinner done but countries is null/empty");
                        }
                    }
                });
    }

    private void initActiveDaysSpinner() {
        activeDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the shown text, such as 30, which rearrangeServers turns back into a
                // number by keeping its digits.
                String item = (String) activeDaySpinner.getSelectedItem();
                AppStore.getPreferences().edit().putString("actDaysFilterOpt", item).apply();
                rearrangeServers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });

        Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> bSubscriber) {
                ArrayList<String> list = new ArrayList<>();
                ArrayList<String> filter = new ArrayList<>();
                if (AppStore.getServers() != null && !AppStore.getServers().isEmpty()) {
                    list.add("All");
                    for (Server s : AppStore.getServers()) {
                        // Entries are the part before the first dash of link values longer than
                        // two characters, the same source the filter parses, listed after All
                        // without duplicates.
                        String[] actDays = new String[s.getLinks().size()];
                        int index = 0;
                        for (String day : s.getLinks().keySet()) {
                            if (s.getLinks().get(day).length() > 2) {
                                actDays[index] = s.getLinks().get(day).split("-")[0];
                                if (!filter.contains(actDays[index])) {
                                    list.add(actDays[index]);
                                    filter.add(actDays[index]);
                                }
                                index++;
                            } else {
                                System.out.println("Active day empty for link " + day);
                            }
                        }
                    }
                } else {
                    System.out.println("InitActDaysSpinner current server is null/empty");
                }
                bSubscriber.onNext(list);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> actdayss) {
                        if (actdayss != null && !actdayss.isEmpty()) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.spinner_text_layout, actdayss);
                            activeDaySpinner.setAdapter(adapter);
                            // Reselects the saved day choice by its index in the rebuilt list, as
                            // for the country spinner.
                            ViewUtils.selectSpinnerItem(false, activeDaySpinner,
                                    actdayss.indexOf(AppStore.getPreferences().getString("actDaysFilterOpt", "All")));
                        } else {
                            System.out.println("InitActDaysSpinner done but actdayss is null/empty");
                        }
                    }
                });
    }

    private void initModelProviderSpinner() {
        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen host name under modProvFilterOpt, where rearrangeServers
                // matches it by substring.
                String item = (String) providerSpinner.getSelectedItem();
                AppStore.getPreferences().edit().putString("modProvFilterOpt", item).apply();
                rearrangeServers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // nothing
            }
        });

        Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> bSubscriber) {
                ArrayList<String> list = new ArrayList<>();
                ArrayList<String> filter = new ArrayList<>();
                // All followed by each distinct host name in first-seen order; with no servers,
                // the list stays empty.
                if (AppStore.getServers() != null && !AppStore.getServers().isEmpty()) {
                    list.add("All");
                    for (Server s : AppStore.getServers()) {
                        if (!filter.contains(s.getHostName())) {
                            list.add(s.getHostName());
                            filter.add(s.getHostName());
                        }
                    }
                } else {
                    System.out.println("InitModelProviderSpinner current server is null/empty");
                }
                bSubscriber.onNext(list);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> modelProviders) {
                        if (modelProviders != null && !modelProviders.isEmpty()) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.spinner_text_layout, modelProviders);
                            providerSpinner.setAdapter(adapter);
                            // Reselects the saved provider by its index in the rebuilt list, as
                            // for the other two spinners.
                            ViewUtils.selectSpinnerItem(false, providerSpinner,
                                    modelProviders.indexOf(AppStore.getPreferences().getString("modProvFilterOpt", "All")));
                        } else {
                            System.out.println("InitModelProviderSpinner done but model providers is null/empty");
                        }
                    }
                });
    }
}
