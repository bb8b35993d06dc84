/*
 * Shows the device's OS version, brand, model and device id in a panel, where the id row can be
 * expanded to show the full value. Views are bound once in onViewCreated and filled again on every
 * onResume from ManifestInfo and android.os.Build. onClick toggles the expandable id text while
 * animating the arrow, so onViewCreated must have run before either of the other two touches the
 * fields.
 */
package com.mitavio.testsuite.core;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.adinspector.view.AiNormalExpandTextView;

public class DeviceInfoFragment extends BaseFragment implements View.OnClickListener {
    public static final int STATE_NONE = 0;
    public TextView osVersionView;
    public TextView deviceIdView;
    public TextView brandView;
    public TextView modelView;
    public ImageView arrowIcon;
    public TextView gaidView;
    public View deviceIdLine;
    public AiNormalExpandTextView expandableText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.adts_ai_fragment_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        osVersionView = view.findViewById(R.id.adts_ai_os_version);
        deviceIdView = view.findViewById(R.id.adts_text_device_id);
        // The whole id row receives clicks, not just the arrow, and onClick matches on this
        // layout's id.
        view.findViewById(R.id.adts_layout_device_id).setOnClickListener(this);
        brandView = view.findViewById(R.id.adts_ai_brand);
        modelView = view.findViewById(R.id.adts_ai_model);
        arrowIcon = view.findViewById(R.id.adts_img_tag_arrow);
        gaidView = view.findViewById(R.id.adts_ai_gaid);
        deviceIdLine = view.findViewById(R.id.adts_ai_line_device_id);
        expandableText = view.findViewById(R.id.adts_expandable_text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A null or empty id hides the id label, arrow, value and divider so no blank row
            // appears; a non-empty one goes into both the short value view and the expandable
            // text and shows the row again, its divider only while the text is collapsed.
            String gaid = ManifestInfo.getDeviceId();
            if (TextUtils.isEmpty(gaid)) {
                gaidView.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.GONE);
                deviceIdView.setVisibility(View.GONE);
                deviceIdLine.setVisibility(View.GONE);
            } else {
                deviceIdView.setText(gaid);
                expandableText.setText(gaid);
                gaidView.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
                deviceIdView.setVisibility(View.VISIBLE);
                deviceIdLine.setVisibility(expandableText.expanded ? View.GONE : View.VISIBLE);
            }
            // Build values are read fresh on each resume, with "Android " put before the release
            // string, e.g. "Android 12".
            osVersionView.setText("Android " + Build.VERSION.RELEASE);
            brandView.setText(Build.BRAND);
            modelView.setText(Build.MODEL);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Toggles the expandable device id text and rotates the arrow accordingly
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adts_layout_device_id) {
            // From the collapsed state: play the rotate-out animation on the arrow, hide the
            // divider and expand the text. Fill-after keeps the arrow at its final angle instead
            // of snapping back.
            if (!expandableText.expanded) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.adts_ai_rotate_out);
                animation.setFillAfter(true);
                animation.setFillEnabled(true);
                // RotateAnimationListener receives this fragment so it can react when the rotation
                // ends.
                animation.setAnimationListener(new RotateAnimationListener(this));
                arrowIcon.startAnimation(animation);
                deviceIdLine.setVisibility(View.GONE);
                expandableText.expand();
            } else {
                // From the expanded state the steps are reversed: rotate the arrow back, show the
                // divider again, make the text visible and collapse it.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.adts_ai_rotate_in);
                animation.setFillAfter(true);
                animation.setFillEnabled(true);
                arrowIcon.startAnimation(animation);
                deviceIdLine.setVisibility(View.VISIBLE);
                expandableText.setVisibility(View.VISIBLE);
                expandableText.collapse();
            }

        }
    }
}
