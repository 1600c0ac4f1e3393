/*
 * Binds Akun records to rows that show content, creation date and provider, each with a delete
 * button. The list is held by reference, so a successful delete also removes the item from the
 * caller's list. A delete first asks for confirmation, runs AppStore.deleteAkun on an IO thread,
 * then updates the list on the main thread or toasts the failure. The context passed in must be a
 * MainActivity, because the constructor casts it.
 */
package net.garrania.sshfinder.adapters;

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

import java.util.ArrayList;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.model.Akun;
import net.garrania.sshfinder.storage.AppStore;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AccountAdapter extends RecyclerView.Adapter {
    private MainActivity activity;
    private ArrayList<Akun> accounts;

    static class AccountViewHolder extends RecyclerView.ViewHolder{
        TextView contentText;
        TextView dateText;
        TextView providerText;
        ImageButton deleteButton;

        AccountViewHolder(View view){
            super(view);
            contentText = (TextView) view.findViewById(R.id.accContentTxt);
            dateText = (TextView) view.findViewById(R.id.accDateCreatedTxt);
            providerText = (TextView) view.findViewById(R.id.accProviderTxt);
            deleteButton = (ImageButton) view.findViewById(R.id.accDelBtn);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        // The cast holds because onCreateViewHolder always returns an AccountViewHolder.
        this.bindAccount((AccountViewHolder)u,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createHolder(viewGroup,i);
    }

    public AccountAdapter(Context context, ArrayList<Akun> accounts) {
        // Any other Context type throws ClassCastException here.
        this.activity = (MainActivity) context;
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.account_layout_model, parent, false);
        return new AccountViewHolder(itemView);
    }

    public void bindAccount(final AccountViewHolder holder, final int position) {
        // The click handler captures the Akun object rather than the position, so the removal
        // below removes the item by object.
        final Akun akun = this.accounts.get(position);
        holder.contentText.setText(akun.getContent());
        holder.dateText.setText(akun.getDateCreated());
        holder.providerText.setText(akun.getProvider());

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("Delete")
                        .setMessage("Are you sure?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Observable.create runs the delete on the subscribeOn scheduler,
                                // keeping storage work off the main thread.
                                Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(Subscriber<? super String> emitter) {
                                        String message = "Deleted";
                                        // The main-thread handler tells success from failure only
                                        // by the word "Failed" in this message.
                                        if(!AppStore.deleteAkun(akun)) message = "Failed deleting account";
                                        emitter.onNext(message);
                                    }
                                })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String input) {
                                                if(!input.contains("Failed")){
                                                    // sizeBefore is read before the removal. For
                                                    // example, 5 items before the delete gives notifyItemRangeChanged(0,5).
                                                    int sizeBefore = accounts.size();
                                                    accounts.remove(akun);
                                                    // Rebinding every former row also gives each shifted
                                                    // holder its new akun and click listener.
                                                    AccountAdapter.this.notifyItemRangeChanged(0,sizeBefore);
                                                    System.out.println(input);
                                                } else {
                                                    // Shows the failure message as a toast, and the list
                                                    // is left unchanged.
                                                    Toast.makeText(AccountAdapter.this.activity,input,Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }

        });
    }

}
