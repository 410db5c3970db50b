/*
 * Lets the user pick gallery images, keeps them in a horizontal strip and hands copies of them to
 * SortAndEditActivity. onCreate creates the ImageRepository fragment before initViews, since
 * buildFragments puts it into the pager, and then sets up an interstitial ad. The repository's own
 * selection drives the count title, while selectedImages feeds the strip; addSelectedImage,
 * removeSelectedImage and clearSelection keep the two in step. Next copies each selected image
 * into a temp folder, then opens the editor either at once or, when an ad is loaded, after the ad
 * closes or fails, with pendingPaths and pendingSave carrying the result across.
 */
package com.jalvomex.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.appguru.love.jalvomex.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvomex.BaseActivity;
import com.jalvomex.gallerynew.adapter.ItemSpacingDecoration;
import com.jalvomex.gallerynew.adapter.MainPagerAdapter;
import com.jalvomex.gallerynew.adapter.SelectedImagesAdapter;
import com.jalvomex.gallerynew.enums.MediaType;
import com.jalvomex.gallerynew.fragment.ImageRepository;
import com.jalvomex.gallerynew.model.GalleryImage;
import com.jalvomex.gallerynew.ui.ToolbarView;
import com.jalvomex.media.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class PickImageActivity extends BaseActivity implements
        ToolbarView.BackListener, ToolbarView.NextListener, ToolbarView.CloseListener {

    private ImageRepository imageRepository;
    private SelectedImagesAdapter selectedAdapter;

    TextView clearButton;
    TextView selectedTitleText;
    TextView emptyText;

    private InterstitialAd interstitialAd;
    /**
     * Copied file paths waiting for the editor while an interstitial is on screen; read by the ad
     * callbacks.
     */
    private ArrayList<String> pendingPaths;
    /**
     * True only between showing the ad and opening the editor; each ad callback clears it before
     * opening, so the editor opens once per Next.
     */
    private boolean pendingSave = false;

    RecyclerView selectedList;

    TabLayout tabLayout;
    ViewPager viewPager;
    ToolbarView toolbar;

    String galleryTabTitle = "";

    public ArrayList<GalleryImage> selectedImages = new ArrayList<>();
    /**
     * Filled in onCreate before initViews; buildFragments only checks it for Gallery.
     */
    private HashSet<MediaType> allowedMediaTypes = new HashSet<>();

    private void setToolbarTitle(TabLayout.Tab tab) {
        if (tab.getText() != null) {
            toolbar.setTitle(tab.getText().toString());
        }
    }

    /**
     * Runs on the calling thread and empties the temp folder first, so files from an earlier Next
     * never reach the editor.
     */
    private void processSelectedImages(ArrayList<GalleryImage> imagePathLists) {
        showBusyMessage(this.getString(R.string.str_create_images));
        ArrayList<String> processedPaths = new ArrayList<>();

        // Remove Temp Files
        FileUtils.clearDirectory(FileUtils.getTempDirPath());

        if (imagePathLists != null && imagePathLists.size() > 0) {

            File mTempDir = new File(FileUtils.getTempDirPath());
            if (!mTempDir.exists()) {
                mTempDir.mkdirs();
            }

            for (int i = 0; i < imagePathLists.size(); i++) {
                GalleryImage selectedImage = imagePathLists.get(i);
                String path = selectedImage.getPath();

                if (path != null) {
                    // Files are named by list index, so a null path leaves a gap: paths [a, null,
                    // c] give 0.jpg and 2.jpg, and processedPaths holds two entries.
                    String destPath = FileUtils.getTempDirPath() + "/" + i + ".jpg";
                    File mfile = new File(destPath);
                    if (!mfile.exists()) {
                        try {
                            mfile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // The destination path is added to processedPaths in the same order as the
                    // selection.
                    FileUtils.copyFile(path, destPath);
                    processedPaths.add(destPath);
                }
            }
        }
        hideBusyMessage();
        pendingPaths = processedPaths;
        // If an ad is showing, opening the editor waits for onAdClosed or onAdFailedToLoad;
        // otherwise it opens now.
        if (showInterstitialIfLoaded()) {
            pendingSave = true;
        } else {
            openSortAndEdit(processedPaths);
        }
    }

    private void openSortAndEdit(ArrayList<String> processedPaths) {
        Intent intent = new Intent(PickImageActivity.this, SortAndEditActivity.class);
        // The editor reads the copied paths under the "ARRAY_IMAGE" key.
        intent.putStringArrayListExtra("ARRAY_IMAGE", processedPaths);
        startActivity(intent);
    }

    /**
     * Page 0 hides the Next button; every other page refreshes the toolbar instead.
     */
    private void onTabPositionChanged(int position) {
        switch (position) {
            case 0:
                toolbar.hideNextButton();
                break;
            case 1:
                toolbar.refresh();
                break;
            case 2:
                toolbar.refresh();
                break;
            default:
                toolbar.refresh();
                break;
        }
    }

    class ClearButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clearSelection();
        }
    }

    private void setSelectedCount(int count) {
        // Drops the alpha byte and formats the rest as six hex digits, e.g. an opaque white
        // 0xFFFFFFFF becomes "#FFFFFF", a form the HTML font tag accepts.
        String colorForegroudTitle = String.format("#%06X", (0xFFFFFF & android.support.v4.content.ContextCompat.getColor(this, R.color.color_ffffff)));
        String colorBackgroundTitle = String.format("#%06X", (0xFFFFFF & android.support.v4.content.ContextCompat.getColor(this, R.color.black)));
        // Renders as "Selected N image(s)" with the count in bold in the second color.
        String strTitle = "<font color='" + colorForegroudTitle + "'>Selected </font><b><font color='" + colorBackgroundTitle + "'>" + count + "</font></b><font color='" + colorForegroudTitle + "'> image(s)</font>";
        // The one-argument fromHtml is deprecated from API 24, so the flagged form is used there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            selectedTitleText.setText(Html.fromHtml(strTitle, Html.FROM_HTML_MODE_LEGACY));
        } else {
            selectedTitleText.setText(Html.fromHtml(strTitle));
        }
    }

    /**
     * Posted by addSelectedImage through runOnUiThread so the views are touched only on the UI
     * thread; it then scrolls to the newest item.
     */
    class UpdateSelectedRunnable implements Runnable {

        @Override
        public void run() {
            // Only hides the empty text; showing it again is left to the remove and clear methods.
            if (selectedImages.size() >= 1) {
                emptyText.setVisibility(View.GONE);
            }
            selectedAdapter.setItems(selectedImages);
            selectedList.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private boolean showInterstitialIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Must run after imageRepository is created and allowedMediaTypes is filled, because
     * buildFragments reads both while the pager adapter is made.
     */
    private void initViews() {
        emptyText = (TextView) findViewById(R.id.selected_photos_empty);
        selectedTitleText = (TextView) findViewById(R.id.tv_selected_title);
        selectedList = (RecyclerView) findViewById(R.id.rc_selected_photos);
        tabLayout = (TabLayout) findViewById(R.id.mMainTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mMainViewPager);
        toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        clearButton = (TextView) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new ClearButtonListener());
        toolbar
                .setBackListener(PickImageActivity.this)
                .setCloseListener(PickImageActivity.this)
                .setNextListener(PickImageActivity.this);
        toolbar.setTitle(this.getString(R.string.pick_images_activity));
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), buildFragments()));
        tabLayout.addOnTabSelectedListener(createTabChangeListener());
        // The tab strip is hidden, but the pager listener below still keeps its selection in step
        // with swipes, and that selection drives the toolbar title and Next button updates.
        tabLayout.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);

        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(this);
        selectedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedList.setLayoutManager(selectedLayoutManager);
        // Spaces strip items by 5 dp converted to pixels.
        selectedList.addItemDecoration(new ItemSpacingDecoration(dpToPxWithContext(this, 5), 0));
        selectedList.setHasFixedSize(true);
        selectedAdapter = new SelectedImagesAdapter(this, R.mipmap.icon_delete);
        selectedAdapter.setItems(selectedImages);
        selectedList.setAdapter(selectedAdapter);
    }

    private TabLayout.ViewPagerOnTabSelectedListener createTabChangeListener() {
        // Keeps the default switch of the pager to the tapped tab, then updates the toolbar title
        // and Next button for the new position.
        return new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                setToolbarTitle(tab);
                onTabPositionChanged(tab.getPosition());
            }
        };
    }

    private ArrayList<Fragment> buildFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (allowedMediaTypes.contains(MediaType.Gallery)) {
            fragments.add(imageRepository);
            // Adds one tab per fragment so tab positions match pager pages.
            tabLayout.addTab(tabLayout.newTab().setText(galleryTabTitle));
        }
        return fragments;
    }

    /**
     * Clears both lists so the strip and the repository's marks agree, then refreshes the count,
     * which now reads 0.
     */
    private void clearSelection() {
        selectedImages.clear();
        selectedAdapter.setItems(selectedImages);
        imageRepository.selection.clear();
        emptyText.setVisibility(View.VISIBLE);
        refreshSelectedCount();
    }

    public void addSelectedImage(GalleryImage image) {
        this.selectedImages.add(image);
        runOnUiThread(new UpdateSelectedRunnable());
    }

    /**
     * Changes only the strip; the repository selection and the count title are left as they are.
     */
    public void removeSelectedAt(int pos) {
        selectedImages.remove(pos);
        selectedAdapter.setItems(selectedImages);
        if (selectedImages.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void removeSelectedImage(GalleryImage image) {
        selectedImages.remove(image);
        selectedAdapter.setItems(selectedImages);
        if (selectedImages.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
        // Images with id -1 are not removed from the repository selection; the strip and count
        // still update.
        if (image.getId() != -1) {
            imageRepository.selection.remove(image);
        }

        refreshSelectedCount();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onCloseClicked() {
        onBackPressed();
    }

    @Override
    public void onNextClicked() {
        // At least one image is needed; otherwise a centered toast is shown.
        if (selectedImages.size() > 0) {
            processSelectedImages(selectedImages);
        } else {
            showCenteredToast(getString(R.string.strMinPhotoCount));
        }
    }

    /**
     * Counts the repository's selection rather than selectedImages, so the title follows what is
     * marked in the gallery.
     */
    public void refreshSelectedCount() {
        if (imageRepository.selection.getItems().isEmpty()) {
            setSelectedCount(0);
        } else {
            setSelectedCount(imageRepository.selection.getItems().size());
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through in order: return to page 0, then reload images when the repository
        // filter is on and nothing is loaded, and only then leave the activity.
        if (viewPager.getCurrentItem() != 0)
            viewPager.setCurrentItem(0);
        else if (imageRepository.filter.isEnabled() && !imageRepository.isLoaded()) {
            imageRepository.loadImages(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        Resources res = getResources();

        galleryTabTitle = res.getString(R.string.tab_gallery);

        // Only Gallery is checked by buildFragments; Photo and Video are added to the set as well.
        allowedMediaTypes.add(MediaType.Gallery);
        allowedMediaTypes.add(MediaType.Photo);
        allowedMediaTypes.add(MediaType.Video);

        // Created before initViews because buildFragments adds this instance to the pager.
        imageRepository = new ImageRepository();
        initViews();

        // Interstitial ad shown before the editor opens
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertialid));
        // Both onAdFailedToLoad and onAdClosed open the editor only if Next is waiting on the ad;
        // onAdLoaded does nothing, so a loaded ad waits for the next processSelectedImages.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (pendingSave) {
                    pendingSave = false;
                    openSortAndEdit(pendingPaths);
                }
            }

            @Override
            public void onAdClosed() {
                if (pendingSave) {
                    pendingSave = false;
                    openSortAndEdit(pendingPaths);
                }
            }
        });
        // The ad is requested once, at creation.
        loadInterstitialAd();
    }
}
