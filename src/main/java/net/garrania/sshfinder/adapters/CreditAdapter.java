/*
 * Shows credits as a name with a logo. Each logo is first loaded from Picasso's cache only, and
 * from the network if that fails. Tapping a name opens its link with an ACTION_VIEW intent. The
 * context must be a MainActivity, because the constructor casts it.
 */
package net.garrania.sshfinder.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.garrania.sshfinder.R;
import net.garrania.sshfinder.activities.MainActivity;
import net.garrania.sshfinder.model.Credit;

public class CreditAdapter extends RecyclerView.Adapter {
    private MainActivity activity;
    private ArrayList<Credit> credits;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder u, int i) {
        this.bindCredit((CreditViewHolder) u, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createHolder(viewGroup,i);
    }

    public CreditAdapter(Context context, ArrayList<Credit> credits) {
        this.activity = (MainActivity) context;
        this.credits = credits;
    }

    public CreditViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity rather than the parent's context.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.list_image_model, parent, false);
        return new CreditViewHolder(itemView);
    }

    public void bindCredit(final CreditViewHolder holder, int position) {
        final Credit credit = this.credits.get(position);
        holder.nameText.setText(credit.getName());
        // A null or empty URL clears the image, so a recycled row does not keep the previous
        // credit's logo.
        if(credit.getLogoUrl() != null && !credit.getLogoUrl().isEmpty()){
            Picasso.with(this.activity)
                    .load(Uri.parse(credit.getLogoUrl()))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(holder.logoImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            //Try again online if cache failed
                            Picasso.with(activity)
                                    .load(Uri.parse(credit.getLogoUrl()))
                                    .into(holder.logoImage, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError() {
                                            Log.v("Picasso","Could not fetch image");
                                        }
                                    });
                        }
                    });
        } else {
            holder.logoImage.setImageDrawable(null);
            System.out.println("Credit logo url is null/empty");
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Catches ActivityNotFoundException when no app handles the link, and the
                // NullPointerException that Uri.parse throws for a null link.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(credit.getLink()));
                    activity.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return credits.size();
    }


    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    class CreditViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView logoImage;

        public CreditViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.listImageModelText);
            logoImage = (ImageView) itemView.findViewById(R.id.listImageModelImg);
        }
    }

}
