/*
 * Binds one `AdNetworkInfo` into a list row. The row gets rounded top corners in portrait only, a
 * divider hidden on the last row, the name and ad-type text, the icon from
 * `AdNetworkRegistry.versionIcons`, and four status captions (adapter, SDK, configure, instance)
 * rebuilt on every bind. Tapping the card opens `TsDetailActivity` with the network's `instanceId`
 * as the "mediation_id" extra, using the activity of the fragment that serves as the click
 * listener.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.flexbox.FlexboxLayout;
import com.mitavio.testsuite.views.RoundRelativeLayout;

import java.util.ArrayList;

/**
 * Row for one ad network: name, ad-type text, icon and one caption per status.
 */
public class NetworkViewHolder extends RecyclerView.ViewHolder {

    public final RoundRelativeLayout cardView;
    public final TextView titleText;
    public final TextView adTypeText;
    public final FlexboxLayout captionsContainer;
    public final Context context;
    public final View lineView;
    public final ImageView networkIcon;

    public NetworkViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.adts_adn_item_view);
        titleText = itemView.findViewById(R.id.adts_adn_title);
        adTypeText = itemView.findViewById(R.id.adts_adn_ads_type);
        captionsContainer = itemView.findViewById(R.id.adts_captions_container);
        context = itemView.getContext();
        lineView = itemView.findViewById(R.id.adts_item_line);
        networkIcon = itemView.findViewById(R.id.adts_img_adn);
    }

    /**
     * An item that is not an `AdNetworkInfo` returns early and leaves the row showing whatever it
     * was last bound to.
     */
    public void bind(int orientation, final ListItemBase item, final NetworkListAdapter.NetworkClickListener clickListener, boolean last) {
        if (!(item instanceof AdNetworkInfo)) {
            return;
        }
        final AdNetworkInfo adNetworkInfo = (AdNetworkInfo) item;
        float radiusTop = 0;
        // Other orientations pass 0, giving square top corners.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            radiusTop = context.getResources().getDimensionPixelSize(R.dimen.adts_16dp);
        }
        cardView.setRadiusTop(radiusTop);
        lineView.setVisibility(last ? View.GONE : View.VISIBLE);
        titleText.setText(adNetworkInfo.name);
        adTypeText.setText(adNetworkInfo.describeAdTypes());
        try {
            // An id with no icon passes 0; any exception from this call is swallowed so the rest
            // of the row still binds.
            networkIcon.setImageResource(AdNetworkRegistry.versionIcons.get(adNetworkInfo.instanceId));
        } catch (Exception e) {

        }

        // The holder is recycled, so captions from the previous bind are removed before the new
        // four are added.
        captionsContainer.removeAllViewsInLayout();
        ArrayList<CaptionItem> items = new ArrayList<>();
        items.add(new CaptionItem(adNetworkInfo.status.adapterStatus, CaptionItem.Type.ADAPTER, adNetworkInfo.adapterVersion));
        items.add(new CaptionItem(adNetworkInfo.status.sdkStatus, CaptionItem.Type.SDK,
                adNetworkInfo.sdkVersion));
        // Configure and instance captions carry no version text.
        items.add(new CaptionItem(adNetworkInfo.status.configureStatus, CaptionItem.Type.CONFIGURE, null));
        items.add(new CaptionItem(adNetworkInfo.status.instanceStatus, CaptionItem.Type.INSTANCE, null));
        if (items.isEmpty()) {
            captionsContainer.setVisibility(View.GONE);
        } else {
            for (CaptionItem captionItem : items) {
                captionsContainer.addView(new CaptionView(context, captionItem));
            }
            captionsContainer.setVisibility(View.VISIBLE);
        }
        this.cardView.setOnClickListener(v -> openDetail(clickListener, adNetworkInfo, v));
    }

    /**
     * The listener must be a `NetworkListFragment`, or the cast throws `ClassCastException`. The
     * fragment must also be attached, because its activity both builds the Intent and starts it.
     */
    public static void openDetail(NetworkListAdapter.NetworkClickListener listener, AdNetworkInfo adNetworkInfo, View view) {
        if (listener != null) {
            Fragment fragment = (NetworkListFragment) listener;
            if (adNetworkInfo instanceof AdNetworkInfo) {
                Context activity = fragment.getActivity();
                Intent intent = new Intent(activity, TsDetailActivity.class);
                intent.putExtra("mediation_id", adNetworkInfo.instanceId);
                activity.startActivity(intent);
            }
        }
    }

}
