/*
 * Shows a list of credits in a RecyclerView, one list_credit row per entry. onCreateViewHolder
 * inflates a row and wraps it in a CreditViewHolder, whose ButterKnife binding fills its view
 * fields. onBindViewHolder hands the credit at that position to the holder's bindCredit, which
 * sets the name and loads the logo with Picasso. Tapping the title opens the credit's link through
 * an ACTION_VIEW intent. The adapter keeps a reference to the list it was given, so later changes
 * to that list show up on the next count or bind.
 */
package net.garrania.sshfinder.presentation.home.list;

import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.model.Credit;

public class CreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Credit> credits;

    public CreditAdapter(final List<Credit> credits) {
        this.credits = credits;
    }

    @Override
    public int getItemCount() {
        return credits.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCreditViewHolder(parent, viewType);
    }

    public CreditViewHolder createCreditViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_credit, parent, false);
        return new CreditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CreditViewHolder instances.
        bindCreditViewHolder((CreditViewHolder) holder, position);
    }

    public void bindCreditViewHolder(final CreditViewHolder holder, final int position) {
        holder.bindCredit(credits.get(position));
    }

    static class CreditViewHolder extends RecyclerView.ViewHolder {
        /**
         * Remembered so the click handler opens the link of the credit this row currently shows.
         */
        private Credit credit;

        @BindView(R.id.creditTitleTxt)
        TextView creditTitleTxt;

        @BindView(R.id.creditIconImg)
        ImageView creditIconImg;

        public CreditViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindCredit(Credit credit) {
            this.credit = credit;
            creditTitleTxt.setText(credit.getName());
            if (credit.getLogoUrl() != null && !credit.getLogoUrl().isEmpty()) {
                // Try the cached icon first, fall back to a network load on failure
                Picasso.with(creditIconImg.getContext())
                        .load(Uri.parse(credit.getLogoUrl()))
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(creditIconImg, new Callback() {
                            @Override
                            public void onSuccess() {
                                System.out.println("Success load logo from cache: " + credit.getLogoUrl());
                            }

                            @Override
                            public void onError() {
                                // The offline attempt failed, so this second request drops the
                                // network policy and lets Picasso fetch the image over the
                                // network.
                                Picasso.with(creditIconImg.getContext()).load(Uri.parse(credit.getLogoUrl())).into(creditIconImg);
                            }
                        });
            } else {
                // Clear the icon (and any load still pending for it) so a recycled row does not
                // keep the previous credit's image.
                Picasso.with(creditIconImg.getContext()).cancelRequest(creditIconImg);
                creditIconImg.setImageDrawable(null);
            }
        }

        @OnClick(R.id.creditTitleTxt)
        public void creditTitleTxt() {
            // The link is handed to the system as a URI, so it opens in whatever app handles it,
            // such as a browser for an http link.
            itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(credit.getLink())));
        }
    }
}
