/*
 * Lists created accounts and lets the user delete each one after a confirmation dialog. Each view
 * holder acts as its own list view and owns an AccountItemPresenter, which forwards delete
 * requests to an AccountDeletePresenterImpl backed by AccountCreatorService. The delete runs on an
 * IO thread and its result comes back on the main thread: success calls the adapter's
 * removeAccount, and failure shows an error dialog. The adapter keeps its own copy of the account
 * list and publishes the new size through a PublishSubject after each removal, which the host
 * receives through setCountListener.
 */
package net.garrania.sshfinder.presentation.account.list;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.domain.account.AccountCreatorService;
import net.garrania.sshfinder.domain.account.CreatedAccount;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class CreatedAccountAdapter extends RecyclerView.Adapter {

	interface AccountListContract { // contract tersebut hanya untuk Adapter saja

		/**
		 * Runs the storage delete and reports either success or failure to the DeleteResultView
		 * passed with the request.
		 */
		interface AccountDeletePresenter {
			void deleteAccount(CreatedAccount createdAccount, DeleteResultView deleteResultView);

			interface DeleteResultView {
				void onDeleted(CreatedAccount createdAccount);

				void onDeleteError(String errorMsg);
			}
		}

		interface AccountListView {
			void removeAccount(CreatedAccount createdAccount);

			void showError(String title, String message);
		}

		/**
		 * Entry point the view holder calls once the user confirms a delete.
		 */
		interface ItemDeleteListener {
			void onDeleteRequested(CreatedAccount createdAccount);
		}
	}

	/**
	 * AccountItemUi Presenter:
	 * - fitur hapus (delete from storage), jika berhasil dihapus, berikan indikasi sukses / gagal
	 */
	class AccountDeletePresenterImpl implements AccountListContract.AccountDeletePresenter {

		/**
		 * There is one service per presenter and one presenter per view holder, each built from
		 * that holder's context.
		 */
		private AccountCreatorService accountCreatorService;
		/**
		 * Collects the subscriptions of all delete requests made through this presenter.
		 */
		private CompositeSubscription subscriptions = new CompositeSubscription();

		public AccountDeletePresenterImpl(Context context) {
			accountCreatorService = new AccountCreatorService(context);
		}

		@Override
		public void deleteAccount(final CreatedAccount account, final DeleteResultView resultView) {

			// subscribeOn moves the deleteCreatedAccount call onto the IO scheduler and observeOn
			// delivers the result on the main thread, so both callbacks may touch views; the order
			// of the two operators in the chain does not change this.
			subscriptions.add(
					Observable.create(new Observable.OnSubscribe<Boolean>() {
						@Override
						public void call(Subscriber<? super Boolean> subscriber) {
							// A false return becomes onError, so the failure path runs with a
							// message that names the account id.
							if (accountCreatorService.deleteCreatedAccount(account.getId())) {
								subscriber.onNext(true);

							} else {
								subscriber.onError(new Throwable("Delete account with id \"" + account.getId() + "\" failed"));
							}
						}
					})
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.io())
							.subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean success) {
									// The account itself is passed on instead of the boolean, so
									// the adapter can find and remove it.
									resultView.onDeleted(account);
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable e) {
                                    e.printStackTrace();
									// When the service returned false, e.getMessage() carries the
									// text with the id that was built above.
									resultView.onDeleteError(e.getMessage());
								}
							})
			);
		}
	}

	/**
	 * Connects one view holder to the delete presenter: it takes the delete request, receives the
	 * result, and turns that result into view calls.
	 */
	class AccountItemPresenter implements AccountListContract.AccountDeletePresenter.DeleteResultView, AccountListContract.ItemDeleteListener {
		AccountListContract.AccountListView view;
		AccountListContract.AccountDeletePresenter presenter;

		public AccountItemPresenter(AccountListContract.AccountListView view, AccountListContract.AccountDeletePresenter presenter) {
			this.view = view;
			this.presenter = presenter;
		}

		@Override
		public void onDeleteError(String errorMsg) {
			// Shows a fixed message; errorMsg is not displayed.
			view.showError("Error", "Delete error");
		}

		@Override
		public void onDeleted(CreatedAccount createdAccount) {
			view.removeAccount(createdAccount);
		}

		@Override
		public void onDeleteRequested(CreatedAccount createdAccount) {
			// Passes itself as the result view, so the outcome returns to onDeleted or
			// onDeleteError.
			presenter.deleteAccount(createdAccount, this);
		}
	}

	/**
	 * AccountItemUi View-Holder
	 */
	class CreatedAccountViewHolder extends RecyclerView.ViewHolder implements AccountListContract.AccountListView {

		@BindView(R.id.accountMainTxt)
		TextView accountMainTxt;
		@BindView(R.id.accountDateCreatedTxt)
		TextView accountDateCreatedTxt;
		@BindView(R.id.accountProviderTxt)
		TextView accountProviderTxt;
		@BindView(R.id.accountDeleteBtn)
		ImageButton accountDeleteBtn;
		/**
		 * Typed as ItemDeleteListener, the only part of AccountItemPresenter that the holder uses.
		 */
		private AccountListContract.ItemDeleteListener presenter;
		/**
		 * The account last passed to bind; the delete dialog acts on this value, so a recycled
		 * holder deletes whatever account it currently shows.
		 */
		private CreatedAccount account;
		private AlertDialog dialog;

		public CreatedAccountViewHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
			// Each holder gets its own presenter pair, created once and reused across rebinds.
			presenter = new AccountItemPresenter(this, new AccountDeletePresenterImpl(itemView.getContext()));
		}

		public void bind(CreatedAccount account) {
			this.account = account;
			// Uses toString() when a username is present and falls back to the raw text otherwise.
			accountMainTxt.setText(account.getUsername() != null ? account.toString() : account.getRaw());
			accountDateCreatedTxt.setText(account.getCreated());
			accountProviderTxt.setText(account.getProvider());
		}

		@OnClick(R.id.accountDeleteBtn)
		void accountDeleteBtn() {
			new AlertDialog.Builder(itemView.getContext())
					.setTitle("Delete").setMessage("You sure?")
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					})
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The toast appears right away, before the asynchronous delete has
							// reported its result.
							presenter.onDeleteRequested(account);
							Toast.makeText(itemView.getContext(), "Account deleted", Toast.LENGTH_SHORT).show();
						}
					}).show();
		}

		@Override
		public void removeAccount(CreatedAccount createdAccount) {
			// Qualified with the outer instance because this holder method has the same name and
			// signature as the adapter's removeAccount.
			CreatedAccountAdapter.this.removeAccount(createdAccount);
		}

		@Override
		public void showError(String title, String message) {
			dialog = new AlertDialog.Builder(itemView.getContext())
					.setTitle(title).setMessage(message)
					.show();
		}
	}

	// produces count of items to subscribe
	private PublishSubject<Integer> countSubject = PublishSubject.create();
	/**
	 * Replaced as a whole by setAccounts; index positions in this list match adapter positions.
	 */
	List<CreatedAccount> accounts = new ArrayList<>();

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates CreatedAccountViewHolder
		// instances; the adapter is raw, so the holder arrives typed as the base class.
		bindAccountHolder((CreatedAccountViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAccountHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		return accounts.size();
	}

	/**
	 * viewType is ignored and every row uses list_created_account, inflated without attaching so
	 * that RecyclerView can add it itself.
	 */
	public CreatedAccountViewHolder createAccountHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.list_created_account, viewGroup, false);

		return new CreatedAccountViewHolder(view);
	}

	public void bindAccountHolder(CreatedAccountViewHolder holder, int position) {
		CreatedAccount account = accounts.get(position);
		holder.bind(account);
	}

	public void setAccounts(List<CreatedAccount> accounts) {
		// Copies the incoming list so that removals here leave the caller's list unchanged; it
		// signals a full refresh and publishes no count.
		this.accounts = new ArrayList<>(accounts);
		notifyDataSetChanged();
	}

	public void removeAccount(CreatedAccount createdAccount) {
		// The index is read before removal because the account is gone afterwards, and the lookup
		// relies on CreatedAccount.equals. For example, removing b from [a, b, c] gives pos 1 and
		// leaves [a, c]; row 1 is then removed and 2 is published.
		int pos = accounts.indexOf(createdAccount);
		accounts.remove(createdAccount);
		notifyItemRemoved(pos);
		countSubject.onNext(accounts.size());
	}

	/**
	 * PublishSubject delivers only values emitted after subscribing, so this must be called before
	 * any removal whose count should be seen, and each call adds another subscriber. observeOn
	 * hands each count to the listener on the main thread, where it can update views.
	 */
	public void setCountListener(Action1<Integer> countPublisher) {
		countSubject
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(countPublisher);
	}
}
