/*
 * Shows video folders in a RecyclerView: each row has the folder name, the video count and a
 * selection background, and every fourth position also loads a native ad into a placeholder.
 * Tapping a row opens SIVideoListActivity with that folder's path list unless multi-select is on;
 * in that mode, taps and long presses toggle the row's selection. Selection lives in a
 * SparseBooleanArray keyed by adapter position. selectView, toggleSelection and removeSelection
 * update it, rebind every row and call mainActivity.BottomMenuHandlar. Ads use a unit id read from
 * preferences at construction and are inflated against the parent captured in onCreateViewHolder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.garrotec.player.R;
import com.garrotec.player.activitys.SIMainActivity;
import com.garrotec.player.activitys.SIVideoListActivity;
import com.garrotec.player.views.CustomTextView;

import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter {

    /**
     * Adapter position i is index i of this list. The constructor keeps the caller's list itself,
     * while AddAll copies into a new one.
     */
    ArrayList<VideoAlbum> folders  = new ArrayList<>();

    /**
     * When true, a row tap toggles selection instead of opening the folder. selectView sets it and
     * clears it again once the selected count falls to zero; removeSelection also clears it.
     */
    public boolean multi_select_flag1 = false;
    /**
     * Starts at 0, so the first tap resets isLastOpen on folder 0 before marking the tapped
     * folder.
     */
    int lastOpenPosition = 0;
    Context context;
    LayoutInflater inflater;
    /**
     * Captured in onCreateViewHolder and used only as the inflation parent for ad views, so it is
     * set before any ad can load.
     */
    ViewGroup parentView;
    SIMainActivity mainActivity;
    /**
     * Only true entries are stored, because deselecting deletes the key, so size() is the number
     * of selected rows.
     */
    private SparseBooleanArray selectedItems;

    String adUnitId ;

    public FolderListAdapter(SIMainActivity mainActivity, Context context, ArrayList<VideoAlbum> arrayList) {
        this.folders = arrayList;
        this.context = context;
        this.mainActivity = mainActivity;
        new PrefsHelper(context);
        this.selectedItems = new SparseBooleanArray();
        // Read once at construction, so a later change to the stored ad id only applies to a new
        // adapter.
        adUnitId = PrefsUtil.getString(context, "Ad_Native_id", "");
        this.inflater = LayoutInflater.from(context);

    }

    public void AddAll(ArrayList<VideoAlbum> arrayList) {
        // The held list is replaced, not cleared, so the caller may pass that same list in.
        this.folders = new ArrayList<>();
        // Selection is reset with the data because the stored positions would otherwise point at
        // whichever folders now sit there.
        this.selectedItems = new SparseBooleanArray();
        this.folders.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Stored for loadNativeAd, which inflates ad layouts against this parent.
        this.parentView = viewGroup;
        if (i != 0) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sirow_album_items, null));
        }
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sirow_album_items, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

        try {

            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;

            // A folder name of "0" is shown as "Internal Memory"; every other name is shown as is.
            if (folders.get(i).getFoldername1().equalsIgnoreCase("0")) {
                folderViewHolder.folderName.setText("Internal Memory");
            } else {
                folderViewHolder.folderName.setText(folders.get(i).getFoldername1());
            }

            // For example, a folder with 3 paths shows "3 Video"; no plural form is used.
            folderViewHolder.videoCount.setText("" + folders.get(i).getPathlist().size() + " Video");

            // Black and gray are applied unless last_played is "1" and last_bucket equals this
            // folder's name. In that one case the colors are left as they are.
            if (!Preferences.getSettings(context, "last_played").equals("1")) {
                folderViewHolder.folderName.setTextColor(mainActivity.getResources().getColor(R.color.black));
                folderViewHolder.videoCount.setTextColor(mainActivity.getResources().getColor(R.color.gray));
            } else if (!Preferences.getSettings(context, "last_bucket").equals(folders.get(i).getFoldername1())) {
                folderViewHolder.folderName.setTextColor(mainActivity.getResources().getColor(R.color.black));
                folderViewHolder.videoCount.setTextColor(mainActivity.getResources().getColor(R.color.gray));
            }

        } catch (Exception unused) {
        }
        // This runs after the try block, so the selection background is set even if the text
        // binding above threw.
        if (this.selectedItems.get(i)) {
            ((FolderViewHolder) holder).selectionBg.setBackgroundResource(R.drawable.sibg_video_selected);
        } else {
            ((FolderViewHolder) holder).selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        ((FolderViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In multi-select mode a tap only toggles this row and opens nothing.
                if (FolderListAdapter.this.multi_select_flag1) {
                    toggleSelection(i);
                    return;
                }
                FolderListAdapter.this.multi_select_flag1 = false;
                Log.e("TAG", "onClick:-- " + i + " >>> " + FolderListAdapter.this.lastOpenPosition);

                // The old row is cleared before the new one is marked, so tapping the already-open
                // row leaves it at 1.
                FolderListAdapter.this.folders.get(FolderListAdapter.this.lastOpenPosition).setIsLastOpen(0);
                FolderListAdapter.this.folders.get(i).setIsLastOpen(1);
                FolderListAdapter.this.lastOpenPosition = i;

                Bundle bundle = new Bundle();
                // The folder's path list, its position (as a string) and its bucket id travel to
                // SIVideoListActivity in the extras.
                bundle.putSerializable("FilesList", FolderListAdapter.this.folders.get(i).getPathlist());
                bundle.putString("group_pos", String.valueOf(i));
                bundle.putString("bucket_id", FolderListAdapter.this.folders.get(i).getBucket_id());
                Intent intent = new Intent(FolderListAdapter.this.context, SIVideoListActivity.class);
                intent.putExtras(bundle);
                FolderListAdapter.this.context.startActivity(intent);
            }
        });
        ((FolderViewHolder) holder).rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press goes through selectView, which turns multi-select on. Returning
                // true consumes the event, so the click listener does not also fire.
                toggleSelection(i);
                return true;
            }
        });

        // Every fourth row shows a native ad
        if (i % 4 == 0) {
            ((FolderViewHolder) holder).adPlaceholder.setVisibility(View.VISIBLE);
            loadNativeAd(((FolderViewHolder) holder).adPlaceholder);
        } else {
            ((FolderViewHolder) holder).adPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    /**
     * Drops every selection and leaves multi-select mode, then rebinds and notifies the activity
     * just as selectView does.
     */
    public void removeSelection() {
        this.multi_select_flag1 = false;
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        this.mainActivity.BottomMenuHandlar(this.context);
    }

    /**
     * Example: selecting 3 on an empty array stores {3:true}, the count becomes 1 and the flag
     * turns on. Deselecting 3 deletes the key, the count becomes 0 and the flag turns off.
     */
    public void selectView(int i, boolean selected) {
        if (selected) {
            this.selectedItems.put(i, selected);
        } else {
            this.selectedItems.delete(i);
        }
        notifyDataSetChanged();
        if (!this.multi_select_flag1) {
            this.multi_select_flag1 = true;
        }
        if (getSelectedCount() <= 0) {
            this.multi_select_flag1 = false;
        }
        this.mainActivity.BottomMenuHandlar(this.context);
    }

    public void toggleSelection(int i) {
        // get returns false for an absent key, so an unselected row becomes selected and a
        // selected row is deleted.
        selectView(i, !this.selectedItems.get(i));
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Returns the live array; AddAll and removeSelection swap in a new one, so a reference
     * obtained earlier stops tracking changes.
     */
    public SparseBooleanArray getSelectedIds() {
        return this.selectedItems;
    }

    public FolderListAdapter(Activity activity) {
        this.context = activity;
    }

    public boolean isMultiSelected() {
        return this.multi_select_flag1;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adPlaceholder;
        FrameLayout rootView;
        RelativeLayout selectionBg;
        CustomTextView folderName, videoCount;

        public FolderViewHolder(View view) {
            super(view);
            // Views are looked up once per inflated row and reused on every bind of this holder.
            this.rootView = view.findViewById(R.id.rootview);
            this.selectionBg = view.findViewById(R.id.selection_bg);
            this.folderName = view.findViewById(R.id.folder_name);
            this.videoCount = view.findViewById(R.id.no_video);
            this.adPlaceholder = view.findViewById(R.id.fl_adplaceholder1);
        }
    }


    /**
     * Each call builds its own loader. On success the ad this placeholder held is destroyed and
     * replaced, and a fresh ad view fills it; a failure shows a toast with the error code.
     */
    private void loadNativeAd(FrameLayout adPlaceholder) {

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                // The placeholder's tag is the only reference kept to the ad it shows, so it is
                // used here to destroy that ad before storing the new one.
                if (adPlaceholder.getTag() != null) {
                    ((UnifiedNativeAd) adPlaceholder.getTag()).destroy();
                }
                adPlaceholder.setTag(nativeAd);
                // attachToRoot is false, so the parent only supplies layout params; the view is
                // attached to the placeholder below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, parentView, false);
                populateNativeAdView(nativeAd, adView);
                // Clearing first keeps at most one ad view in the placeholder.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(context, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view with the ad view, fills it from the ad, and hides any view whose
     * asset is absent.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Absent text assets become INVISIBLE so their space stays in the layout.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            // The icon alone uses GONE, so a missing icon frees its space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
        VideoController vc = nativeAd.getVideoController();
        // Video callbacks are attached only when the ad carries video content.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

}
