/*
 * Shows a swipeable pager of photos that ship as app assets, listed by the string array
 * R.array.Gallery186712_photo_files, with one PhotoViewerFragment per page. The captionsVisible
 * flag is shared by the pager adapter, the options-menu toggle and the saved instance state, so
 * every page shows or hides captions together. Sharing copies the current asset into the app's
 * private files directory and sends it through a FileProvider URI. Setting a wallpaper first
 * checks the external-storage write permission. It then either copies the asset to the public
 * Pictures folder and opens a "set as" chooser, or streams the asset straight into
 * WallpaperManager. A receiver for wallpaper-changed broadcasts shows a success toast only while
 * wallpaperPending is set.
 */
package com.mivorio.dev678369.app870489;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery186712_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one AdHelper is shared by every instance of this activity; isAdsEnabled asks it
     * whether ads should appear here.
     */
    private static AdHelper helper = new AdHelper();

    @Override
    protected final boolean isAdsEnabled()
    {
        return helper.shouldShowAds(this, "none");
    }

    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    int currentIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra.
     */
    private boolean restoreIndexOnStart = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu item, the wallpaper
     * context item and both wallpaper-setting methods.
     */
    private boolean wallpaperAllowed = !FeatureFlags.isDisabled();
    /**
     * Gates the share menu item, the share context item and share-intent creation, which returns
     * null when this is false.
     */
    private boolean shareEnabled = true;
    /**
     * The caption visibility used on a fresh start; when false, onCreateOptionsMenu also removes
     * the captions toggle.
     */
    private boolean captionsDefault = true;
    /**
     * Request code for the storage permission; setWallpaper sets it to 2, which
     * onRequestPermissionsResult matches in its case 2.
     */
    private int pendingPermissionRequest;

    @Override
    protected final int getThemeStyle()
    {
        int style = super.getThemeStyle();
        // Swaps each "unpinned" detail theme for its "pinned" counterpart; any other style from
        // the superclass is returned unchanged.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (style == R.style.DetailOverrides_UnpinnedNoImage)
        {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final String[] getClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getContentType()
    {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery186712_activity_title);
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isDetailActivity()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initActivity();

        // After recreation the saved caption flag wins; if the key is absent, getBoolean falls
        // back to true rather than to captionsDefault.
        if (savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean(CaptionStateKey, true);
        }
        else
        {
            captionsVisible = captionsDefault;
        }

        imageLoader = ImageLoader.getInstance(this);

        // This registration must stay paired with unregisterReceiver in onDestroy, because
        // unregistering a receiver that was never registered throws.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; for example, at a display density of
        // 2.0 this gives 32 px.
        int marginPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(marginPixels);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndexOnStart)
        {
            int indexPositionToSet = -1;

            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                // A missing extra, or missing extras, leaves -1, so the pager stays on its first
                // page.
                indexPositionToSet = extras.getInt("index_position", -1);
            }
            if (indexPositionToSet != -1)
            {
                pager.setCurrentItem(indexPositionToSet, false);
            }
        }

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, adContainer, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout()
    {
        // Re-runs the same ad load as onCreate, into the same container, after the base class
        // refreshes its layout.
        super.refreshAdLayout();
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadAds(this, adContainer, AdConfig.Placement.CONTENT);
    }


    /**
     * Returns null when sharing is off, when the index has no asset, or when the copy or URI
     * lookup fails. Otherwise the asset is copied into getFilesDir() under a name made of the
     * current millisecond time and the asset's extension; for example, "a.jpg" at time 12345
     * becomes "12345.jpg". The copy is exposed via the "<package>.provider" FileProvider authority
     * with read permission granted.
     */
    private Intent createShareIntent(int index)
    {
        if (!shareEnabled)
            return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "")
        {
            // The extension keeps its dot, so ".jpg" is appended directly to the numeric name.
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            String fileName = System.currentTimeMillis() + extension;
            File file = new File(this.getFilesDir(), fileName);

            try (InputStream in = getAssets().open(assetPath);
                 FileOutputStream fileOut = new FileOutputStream(file))
            {
                byte[] buffer = new byte[1024];
                int read;
                // Copies up to 1024 bytes per pass and stops once read returns -1 at end of
                // stream.
                while ((read = in.read(buffer, 0, 1024)) > 0)
                {
                    fileOut.write(buffer, 0, read);
                }
                Uri pictureUri = FileProviderWrapper.getUriForFile(
                        getApplicationContext(), getPackageName() + ".provider", file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
            }
            catch (Exception e)
            {
                // Any failure, including a FileProvider path that is not configured, yields null,
                // and callers then start no activity.
                return null;
            }
        }
        else
        {
            return null;
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in a system chooser titled with R.string.share_using; a null share
     * intent gives a null chooser.
     */
    private Intent createShareChooser(int index)
    {
        if (!shareEnabled)
            return null;

        Intent shareIntent = createShareIntent(index);
        Intent chooseIntent = null;
        if (shareIntent != null)
        {
            chooseIntent = Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
        }
        return chooseIntent;
    }

    /**
     * Maps a pager index to its asset path under "Gallery186712/gallery_0/", so index 0 with name
     * "a.jpg" gives "Gallery186712/gallery_0/a.jpg". An out-of-range index gives "", which the
     * callers check for before opening any asset.
     */
    private String getPhotoAssetPath(int index)
    {
        String ret = "";

        String[] fileNames = getResources().getStringArray(R.array.Gallery186712_photo_files);

        if (index >= 0 && index < fileNames.length && fileNames[index] != "")
        {
            ret = "Gallery186712/gallery_0/" + fileNames[index];
        }

        return ret;
    }

    /**
     * Uses adapter.instantiateItem to get the existing fragment for pos, or to create one, and as
     * a side effect records it in fragmentRefs. The range guard lets callers pass neighbouring
     * positions such as -1 or getCount() safely.
     */
    private void updateFragmentCaptions(int pos, boolean captionsVisible, boolean animate)
    {
        if (pos >= 0 && pos < adapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, pos);
            if (fragment != null)
            {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // not used
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Refreshes the position and the one after it. The range guard drops position + 1 when
        // position is the last page.
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        pager.pageState = null;
        // Reapplies the shared caption flag to the newly selected page without animation, so it
        // matches the toggle even if the page was built before the last change.
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // Captions and wallpaper items come from the inflated menu and are removed when
            // disabled, while the share item is added in code and always shown as an action-bar
            // icon.
            if (!captionsDefault)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null)
            {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
                setWallpaper();
                return true;
            case R.id.captions:
            {
                // Flips the shared flag, animates the change on the visible page, then updates
                // every other cached fragment without animation. Fragments whose weak reference is
                // cleared or collected are skipped; when they are rebuilt, getItem passes them the
                // current captionsVisible value.
                captionsVisible = !captionsVisible;
                int current = pager.getCurrentItem();
                updateFragmentCaptions(current, captionsVisible, true);
                for (int index = 0; index < adapter.getCount(); index++)
                {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> ref = adapter.fragmentRefs.get(index);
                    if (ref != null)
                    {
                        cachedFragment = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if (index != current && fragment != null)
                    {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.share:
                // Shares whatever page is current when the item is tapped; if the chooser cannot
                // be built, the tap does nothing.
                Intent chooseIntent = createShareChooser(pager.getCurrentItem());
                if (chooseIntent != null)
                {
                    startActivity(chooseIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setWallpaper()
    {
        // Request code 2 must match the case in onRequestPermissionsResult. When permission is
        // already granted, the wallpaper is set at once without a request.
        pendingPermissionRequest = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Both dialog buttons share this listener, so only the OK button leads
                            // to a permission request; Cancel simply closes the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE)
                            {
                                ActivityCompat.requestPermissions(Gallery186712_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingPermissionRequest);
                            }
                        }
                    });
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
        else
        {
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    /**
     * Shows a dialog with OK and Cancel buttons wired to the same listener, which tells them apart
     * by the button argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            // Acts on the page that is current when the result arrives, which can differ from the
            // page shown when the request began.
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission was granted, do the
                    // task related request
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Listens for wallpaper-changed broadcasts, but only shows its toast when this activity set
     * wallpaperPending. Clearing the flag limits it to one toast per attempt and ignores wallpaper
     * changes made elsewhere.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before WallpaperManager.setStream and back to false if opening or streaming
     * the asset fails.
     */
    private boolean wallpaperPending = false;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Context items are told apart by group id (1 for wallpaper, 3 for share), since they all
        // use item id 0.
        if (wallpaperAllowed)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int current = pager.getCurrentItem();
        if (current != -1)
        {
            switch (item.getGroupId())
            {
                // Flags are checked again here because the switch runs on whatever group id
                // arrives, not only the items added above.
                case 1:
                    if (wallpaperAllowed)
                        setWallpaper();
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled)
                    {
                        Intent chooseIntent = createShareChooser(current);
                        if (chooseIntent != null)
                            startActivity(chooseIntent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        else
        {
            return super.onContextItemSelected(item);
        }
    }

    private void setWallpaperFromAsset(int index)
    {
        if (!wallpaperAllowed)
            return;

        // The chooser path is used on Gingerbread (API 9) and later, or whenever
        // WallpaperHelper.useChooser() is true. The direct WallpaperManager stream below runs only
        // on older releases when useChooser() is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser())
        {
            setWallpaperViaIntent(index);
        }
        else
        {
            String assetPath = getPhotoAssetPath(index);
            if (assetPath == "")
                return;

            try (InputStream inStream = getResources().getAssets().open(assetPath))
            {
                // Set before setStream so the flag is already true when the wallpaper-changed
                // broadcast reaches wallpaperReceiver.
                wallpaperPending = true;
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(inStream);
            }
            catch (IOException e)
            {
                wallpaperPending = false;

                Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Copies the asset into public storage, finds or creates a MediaStore content URI for the
     * copy, and sends an ATTACH_DATA chooser with read and write grants. If no activity can handle
     * it, this falls back to the wallpaper settings screen, or else to a direct setStream.
     */
    private void setWallpaperViaIntent(final int index)
    {
        if (!wallpaperAllowed)
            return;

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "")
            return;

        // The empty-path check above ensures a non-null URI here. If the copy failed, the URI
        // still comes back, but getMediaUri then returns null unless MediaStore already knows the
        // path, and no chooser starts.
        Uri wallpaperUri = saveImageToPictures(index, wallpaperAllowed);
        File wallpaperFile = new File(wallpaperUri.getPath());
        Uri wallpaperContentUri = getMediaUri(this, wallpaperFile);
        if (wallpaperContentUri != null)
        {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(wallpaperContentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent,
                    getString(R.string.set_as_chooser_title));
            // FLAG_ACTIVITY_NEW_TASK starts the chooser as its own task rather than on this
            // activity's back stack.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try
            {
                startActivity(chooser);
            }
            catch (ActivityNotFoundException e)
            {
                // The fallback only runs when startActivity throws ActivityNotFoundException for
                // the chooser.
                if (WallpaperHelper.hasSettingsScreen())
                {
                    WallpaperHelper.openSettings(this);
                }
                else
                {
                    try
                    {
                        if (assetPath != "")
                        {
                            try (InputStream inStream = getResources().getAssets().open(assetPath))
                            {
                                wallpaperPending = true;

                                WallpaperManager wallpaperManager = WallpaperManager.getInstance
                                        (this);
                                wallpaperManager.setStream(inStream);
                            }
                            catch (IOException e2)
                            {
                                wallpaperPending = false;

                                Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    }
                    catch (NullPointerException npe)
                    {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns EXTERNAL_CONTENT_URI with that id appended; for example, id 42 gives
     * ".../images/media/42". With no row but an existing file, it inserts a row holding that path
     * and returns the insert result. Otherwise it returns null, and the cursor is closed in
     * finally on every path.
     */
    private static Uri getMediaUri(Context context, File file)
    {
        String path = file.getAbsolutePath();

        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);

        try
        {
            if (c != null && c.moveToFirst())
            {
                int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, "" + id);
            }
            else if (file.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        finally
        {
            if (c != null)
                c.close();
        }
        return null;
    }

    private Uri saveImageToPictures(final int index, boolean forWallpaper)
    {
        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "")
            return null;

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null)
            return null;

        String fileName = assetUri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        String baseFileName = "image";

        if (forWallpaper)
        {
            if (fileName == null || "".equals(fileName))
            {
                baseFileName = "wallpaper";
                extension = ".jpg";
            }
            else
            {
                baseFileName = "wallpaper";
                extension = fileName.substring(fileName.lastIndexOf("."));
            }
        }
        else
        {
            if (fileName == null || "".equals(fileName))
            {
                baseFileName = "image";
                extension = ".jpg";
            }
            else
            {
                baseFileName = fileName;
            }
        }

        File extStorageDir;
        // getExternalStoragePublicDirectory exists from Froyo (API 8); older releases build the
        // same Pictures path from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            extStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Lock Screen Wallpaper");
        }
        else
        {
            extStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                    "Pictures" + File.separator + "Lock Screen Wallpaper");
        }
        if (!extStorageDir.exists())
        {
            extStorageDir.mkdirs();
        }

        String extStorageDirectoryPath = extStorageDir.getAbsolutePath();
        String newFileName = null;
        if (extStorageDirectoryPath != null)
        {
            newFileName = uniqueFileUrl(extStorageDirectoryPath, baseFileName, extension);
        }

        Uri newFileUri = null;
        File file = null;
        if (newFileName != null)
        {
            newFileUri = Uri.parse(newFileName);
            if (newFileUri != null)
            {
                file = new File(newFileUri.getPath());
            }
        }

        if (file != null)
        {
            try
            {
                // openFd throws an IOException for assets stored compressed in the package, which
                // ends in the catch and its failure toast.
                AssetFileDescriptor sourceFile = getResources().getAssets().openFd(assetPath);
                copyStream(sourceFile, file);
                // Asks the media scanner to index the new file so other apps and the MediaStore
                // lookup in getMediaUri can find it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri);
                sendBroadcast(mediaScanIntent);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return newFileUri;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFileUrl(String directory, String baseName, String extension)
    {
        int count = 0;
        String fileName = baseName + extension;

        File file = new File(directory, fileName);
        while (file.exists())
        {
            count++;
            fileName = baseName + count + extension;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Buffered copy in 8 KB chunks; I/O errors are printed and then rethrown so the caller can
     * report them.
     */
    private static void copyStream(AssetFileDescriptor sourceFile, File destinationFile) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(sourceFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int read = 0;
            while ((read = input.read(buffer)) != -1)
            {
                output.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            }
            catch (IOException ioEx)
            {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }

    /**
     * Field initializers run in declaration order, and captionsDefault is declared earlier, so
     * this starts as captionsDefault's value until onCreate or a restore replaces it.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Bundle key used by both onSaveInstanceState and the two restore paths.
     */
    private static final String CaptionStateKey = "CaptionState";
    private ImageLoader imageLoader = null;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            outState.putBoolean(CaptionStateKey, captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            // Repeats the restore done in onCreate; a bundle without the key yields true.
            captionsVisible = savedInstanceState.getBoolean(CaptionStateKey, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per entry in the photo file array, and keeps weak references
     * to live fragments in fragmentRefs for the caption toggle.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps a position to the fragment last instantiated there; weak references let the
         * fragment manager free pages without this map keeping them alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final int getCount()
        {
            // Set the total number of photos to display
            return getResources().getStringArray(R.array.Gallery186712_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = getResources();
            if (resources != null)
            {
                // Get an array of all file names
                String[] fileNames = resources.getStringArray(R.array.Gallery186712_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery186712_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery186712_photo_captions);
                if (fileNames != null && photoTitles != null && photoCaptions != null)
                {
                    // Title and caption arrays are read at the same position as the file array, so
                    // each must have at least as many entries as there are files. The current
                    // captionsVisible value is passed in so rebuilt pages match the toggle.
                    return PhotoViewerFragment.newInstance("Gallery186712/gallery_0/" + fileNames[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            // The map entry is kept but its reference is cleared, so later lookups for this
            // position find a reference whose get() returns null.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
            {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The superclass returns the fragment already attached at this position, or one newly
            // built by getItem; either way it replaces the stored reference.
            Object obj = super.instantiateItem(container, position);
            if (obj != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

}
