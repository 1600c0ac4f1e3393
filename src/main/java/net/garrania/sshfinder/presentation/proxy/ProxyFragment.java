/*
 * Screen that lists proxies and lets the user filter them by provider, location and type. It
 * builds a ProxyPresenter with a ProxyRepository, passing itself as the view, and starts it once.
 * Through the ProxyContract.View2 methods here, the presenter can fill the three spinners, show
 * the list or an alert, and open or close a progress dialog. Each spinner's choice is written to
 * FilterSettings before presenter.refresh() is called, and the saved choice preselects the spinner
 * the next time its options are set. The refresh button asks the presenter to fetch with a new
 * ProxyQueryFactory query.
 */
package net.garrania.sshfinder.presentation.proxy;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.data.settings.FilterSettings;
import net.garrania.sshfinder.data.local.ProxyQueryFactory;
import net.garrania.sshfinder.utils.ViewUtils;
import net.garrania.sshfinder.domain.proxy.Proxy;
import net.garrania.sshfinder.presentation.ProxyRepository;

public class ProxyFragment extends Fragment implements ProxyContract.View2 {

    @BindView(R.id.proxyRefreshNav)
    ImageButton proxyRefreshNav;

    @BindView(R.id.proxyRecycle)
    RecyclerView proxyRecycle;

    @BindView(R.id.proxyProviderSpinner)
    Spinner proxyProviderSpinner;

    @BindView(R.id.proxyLocationSpinner)
    Spinner proxyLocationSpinner;

    @BindView(R.id.proxyTypeSpinner)
    Spinner proxyTypeSpinner;

    private View rootView;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    /**
     * Created in onCreateView together with the view, so it is null before the first onCreateView;
     * the click and spinner handlers rely on that having run.
     */
    ProxyContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate once and reuse the same view afterwards
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_proxy, container, false);
            ButterKnife.bind(this, rootView);
            presenter = new ProxyPresenter(this, new ProxyRepository());
            proxyRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
            // Started after the layout manager is set, so any list the presenter delivers can be
            // laid out.
            presenter.start();
        }
        return rootView;
    }

    @OnClick(R.id.proxyRefreshNav)
    public void proxyRefreshNav() {
        presenter.fetch(ProxyQueryFactory.create());
    }

    @Override
    public void setProviders(final List<String> providers) {
        proxyProviderSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.list_spinner_home, providers));
        // A saved provider is looked up in the new options to restore the user's previous choice;
        // with none saved, the first option is selected.
        String selected = FilterSettings.getProvider();

        if(selected != null)
        {
            ViewUtils.selectSpinnerItem(false, proxyProviderSpinner, providers.indexOf(selected));
        }
        else
        {
            ViewUtils.selectSpinnerItem(false, proxyProviderSpinner, 0);
        }

        proxyProviderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is saved first, so FilterSettings already holds the new value when
                // refresh runs.
                FilterSettings.setProvider((String) parent.getSelectedItem());
                presenter.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void setLocations(final List<String> locations) {
        proxyLocationSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.list_spinner_home, locations));
        // Same restore rule as for providers, using the saved location.
        String selected = FilterSettings.getLocation();

        if(selected != null)
        {
            ViewUtils.selectSpinnerItem(false, proxyLocationSpinner, locations.indexOf(selected));
        }
        else
        {
            ViewUtils.selectSpinnerItem(false, proxyLocationSpinner, 0);
        }

        proxyLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterSettings.setLocation((String) parent.getSelectedItem());
                presenter.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void setTypes(final List<String> types) {
        proxyTypeSpinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.list_spinner_home, types));
        // Same restore rule again, using the saved type.
        String selected = FilterSettings.getType();

        if(selected != null)
        {
            ViewUtils.selectSpinnerItem(false, proxyTypeSpinner, types.indexOf(selected));
        }
        else
        {
            ViewUtils.selectSpinnerItem(false, proxyTypeSpinner, 0);
        }

        proxyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FilterSettings.setType((String) parent.getSelectedItem());
                presenter.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showProxies(final List<Proxy> proxies) {
        // A null or empty result removes the adapter and hides the list, so no rows from an
        // earlier result stay on screen.
        if (proxies == null || proxies.isEmpty()) {
            proxyRecycle.setAdapter(null);
            proxyRecycle.setVisibility(View.GONE);
        } else {
            proxyRecycle.setAdapter(new ProxyAdapter(proxies));
            if(proxyRecycle.getVisibility() != View.VISIBLE)
            {
                proxyRecycle.setVisibility(View.VISIBLE);
            }
            // The toast reports the count, for example "Total: 12" for twelve proxies.
            Toast.makeText(getContext(), "Total: " + proxies.size(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showAlert(final String title, final String message) {
        // View.post runs the dialog creation on the UI thread, so this can be called from a
        // background thread.
        rootView.post(() ->
                alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(message)
                        .show()
        );
    }

    @Override
    public void showProgress(final String message) {
        progressDialog = ProgressDialog.show(getContext(), "Loading", message);
    }

    @Override
    public void hideProgress() {
        // Does nothing if showProgress has not been called yet or the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
