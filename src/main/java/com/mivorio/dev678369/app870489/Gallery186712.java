/*
 * Shows the bundled gallery photos as a scrolling list of square thumbnails and opens a detail
 * screen when one is tapped. A long-press context menu can share a photo or set it as wallpaper.
 * The adapter loads thumbnails through a shared ImageLoader. The wallpaper path asks for storage
 * permission first, then streams the asset straight into WallpaperManager or copies it to the
 * public Pictures folder and offers a "set as" chooser. A broadcast receiver and the
 * wallpaperSetPending flag pair each wallpaper change this screen starts with a single success
 * toast.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery186712 extends MivorioActivity implements PhotoClickListener {
  /**
   * Static so the nested static PhotoViewHolder can read them; they decide which context menu
   * entries exist and whether the wallpaper code runs at all.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isDisabled();
  private static boolean shareEnabled = true;
  private static AdHelper helper = new AdHelper();
  
  @Override
  protected boolean isAdsEnabled() {
    return helper.shouldShowAds(this, "none");
  }
  
  @Override
  public String[] getClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected String getActivityTitle() {
    return getString(R.string.Gallery186712_activity_title);
  }
  
  @Override
  protected void setContentLayout() {
    setContentView(R.layout.photo_index_main);
  }
  
  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  
  /**
   * Holds the request code for the rationale dialog's OK button, which runs later and cannot see
   * checkPermission's argument.
   */
  int pendingRequestCode;
  final private static int REQUEST_CODE_ASK_PERMISSIONS = 2;
  /**
   * Remembered because onRequestPermissionsResult gets no photo position, only the request code.
   */
  private int pendingPosition;
  
  int viewSettingsValue = -1;
  private int selectedIndex = -1;
  /**
   * Set true just before a wallpaper stream is written, so the next wallpaper-changed broadcast
   * shows one success toast and clears it.
   */
  private boolean wallpaperSetPending = false;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as the
    // activity.
    registerReceiver(wallpaperReceiver, filter);
    
    if (viewSettingsValue == -1) {
      viewSettingsValue = ViewSettings.load(this);
    }
    initActivity();
    
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      
      // Picks a square cell size near a third of the shorter screen side, then spreads the columns
      // over the full width. For example, a 1920x1080 screen gives min(640, 360) = 360; 1920 / 360
      // = 5 columns; 5 < 5.33 so spanCount becomes 6; the final width is 1920 / 6 = 320.
      Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / columnWidth; 
      // Rounds the column count up when the width does not divide evenly, so cells shrink rather
      // than leave a gap at the right edge.
      if (spanCount < ((double) display.getWidth() / columnWidth)) {
        ++spanCount;
      }
      columnWidth = display.getWidth() / spanCount;
      recyclerView.setHasFixedSize(true);
      
      
      // layoutMode starts at 1 and nothing here changes it, so the grid branch is the one taken;
      // mode 0 and unknown values fall back to a single-column list.
      switch (layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, spanCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      
      
      recyclerView.setLayoutManager(layoutManager);
      
      adapter = new PhotoAdapter(this, columnWidth, this);
      
      
      // Spacing is only added in grid mode, matching the layout manager chosen above.
      if (layoutMode == 1)
      {
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }
    
    // Loads the content ads into the layout's ad container; refreshAdLayout repeats the same call
    // after the base class refreshes its own ads.
    AdManager.loadAds(this,
        (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  @Override
  public void onStop() {
    super.onStop();
  }
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  public final void refreshAdLayout() {
    super.refreshAdLayout();
    AdManager.loadAds(this,
        (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }
  
  private int columnWidth = 0;
  private int spanCount = 0;
  
  
  /**
   * 0 selects a linear list and 1 a grid; it is read only once, in onCreate.
   */
  private int layoutMode = 1;
  
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    
    /**
     * Sizes its thumbnail and forwards taps and long presses for one grid cell. The context menu
     * item ids carry the adapter position so onContextItemSelected knows which photo was chosen.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener listener;
      
      public PhotoViewHolder(View v, int columnWidth, PhotoClickListener clickListener) {
        
        super(v);
        listener = clickListener;
        v.setOnClickListener(this);
        // No context menu listener is attached when both actions are off, so a long press shows no
        // empty menu.
        if (wallpaperEnabled || shareEnabled) {
          v.setOnCreateContextMenuListener(this);
        }
        
        thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Forces a square cell of the computed column width whatever size the item layout
          // declares.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        }
        
      }
      
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // getAdapterPosition gives the current position even after items move, rather than the
          // one captured at bind time.
          int position = getAdapterPosition();
          listener.openPhotoDetail(position);
        }
      }
      
      @Override
      public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id; RecyclerView's NO_POSITION (-1) is rejected later
        // in onContextItemSelected.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // Group 1 marks the wallpaper action and group 3 the share action; onContextItemSelected
          // switches on these group ids.
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
    
    private final LayoutInflater inflater;
    Resources resources;
    String[] photoFiles;
    private int thumbnailSize;
    private ImageLoader imageLoader = null;
    private PhotoClickListener clickListener;
    /**
     * Names the string array of thumbnail file names; the wallpaper and share actions read a
     * separate array, Gallery186712_photo_files, at the same position.
     */
    int fileArrayResId = R.array.Gallery186712_photo_index_files;
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder vh = (PhotoViewHolder) holder;
      if (vh != null && vh.thumbnail != null) {
        // Thumbnails are assets under the gallery_0 folder, addressed by their name from
        // photoFiles at this position.
        String assetPath = "Gallery186712/gallery_0/" + photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(vh.thumbnail, assetPath);
        // The tag records which asset the view is waiting for. When load returns a drawable right
        // away it is shown and the tag cleared; otherwise the tag stays set to the path.
        vh.thumbnail.setTag(assetPath);
        BitmapDrawable imageDrawable = imageLoader.load(assetPath, task);
        if (imageDrawable != null) {
          vh.thumbnail.setImageDrawable(imageDrawable);
          vh.thumbnail.setTag(null);
        }
      }
      
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View v = LayoutInflater
          .from(viewGroup.getContext())
          .inflate(R.layout.index_grid_entry, viewGroup, false);
      // Every holder gets the same square size and click listener that the adapter was built with.
      return new PhotoViewHolder(v, thumbnailSize, this.clickListener);
    }
    
    public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
      
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      // The file list is read once here, so getItemCount is fixed for the adapter's life.
      photoFiles = resources.getStringArray(fileArrayResId);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }
    
    @Override
    public int getItemCount() {
      return photoFiles.length;
    }
    
  }
  
  final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Wallpaper changes made by other apps also send this broadcast, but they only toast when
      // this screen has just written one.
      if (wallpaperSetPending) {
        Toast.makeText(
            context,
            R.string.wallpaper_set_successfully,
            Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }
  
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();
    // An id of -1 means the holder had no adapter position, so the menu item is passed to the base
    // class.
    if (position != -1) {
      int groupId = item.getGroupId();
      switch (groupId) {
        case 1:
          if (wallpaperEnabled) {
            // Both values are stored before the permission check, because the answer may arrive
            // later in the rationale dialog or in onRequestPermissionsResult.
            pendingRequestCode = REQUEST_CODE_ASK_PERMISSIONS;
            pendingPosition = position;
            checkPermission(REQUEST_CODE_ASK_PERMISSIONS, position);
          }
          break;
        // Group 2 is consumed with no action.
        case 2:
          break;
        case 3:
          if (shareEnabled) {
            Intent intent = getShareIntent(position);
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
      return true;
    }
    return super.onContextItemSelected(item);
  }
  
  private void checkPermission(int requestCode, int position) {
    // Writing to external storage needs this permission because the "set as" path copies the photo
    // into the public Pictures folder. When it is already granted, the wallpaper is set at once.
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // When the user has refused before, the dialog explains the reason first, and only OK goes
      // on to the system request; Cancel does nothing.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
              case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(Gallery186712.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    pendingRequestCode);
                break;
            }
          }
        };
        new android.support.v7.app.AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create().show();
      } else {
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
      }
    } else {
      setAsWallpaper(position);
    }
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE_ASK_PERMISSIONS:
        // An empty grantResults array means the request was cancelled, so the wallpaper is only
        // set on an explicit grant.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingPosition);
        }
        break;
      
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Builds a share chooser for a JPEG that points to the photo through a content URI under the
   * app's file-asset provider authority, so the receiving app reads it from the provider. It
   * returns null when the array entry is empty, and the caller then starts nothing.
   */
  private Intent getShareIntent(int photoIndex) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpeg");
    Intent chooser = null;
    String[] photoArray = getResources().getStringArray(R.array.Gallery186712_photo_files);
    String assetPath = "";
    if (photoArray[photoIndex] != "") {
      assetPath = "Gallery186712/gallery_0/" + photoArray[photoIndex];
    }
    else {
      return null;
    }
    if (assetPath != "") {
      shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev678369.app870489.provider.FileAssetProvider/" + assetPath));
      chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
    }
    return chooser;
  }
  
  /**
   * Maps a menu position to an asset path in gallery_0; callers treat an empty result as no photo.
   */
  private String getPhotoPath(int position) {
    
    String[] photoArray = getResources().getStringArray(R.array.Gallery186712_photo_files);
    String assetPath = "";
    if (photoArray[position] != "") {
      assetPath = "Gallery186712/gallery_0/" + photoArray[position];
    }
    return assetPath;
  }
  
  private void setAsWallpaper(int position) {
    String assetPath = null;
    if (wallpaperEnabled) {
      // Below Gingerbread, and when WallpaperHelper does not ask for a chooser, the asset is
      // streamed straight into WallpaperManager; every other case goes through the "set as"
      // chooser.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
        assetPath = getPhotoPath(position);
        if (assetPath != "") {
          try (InputStream is = getResources().getAssets().open(assetPath)) {
            // Raised before setStream so the broadcast sent by the change finds it true; an
            // IOException lowers it again and shows a failure toast.
            wallpaperSetPending = true;
            WallpaperManager manager = WallpaperManager.getInstance(this);
            manager.setStream(is);
          } catch (IOException e) {
            wallpaperSetPending = false;
            Toast.makeText(
                this,
                R.string.failed_to_set_wallpaper,
                Toast.LENGTH_LONG).show();
          }
        }
      } else {
        openSetAsIntent(position);
      }
    }
  }
  
  /**
   * Copies the photo into public Pictures storage, gets its MediaStore URI and offers an
   * ATTACH_DATA chooser so a launcher or gallery app can apply it. Nothing is launched when no
   * MediaStore URI can be found or created.
   */
  private void openSetAsIntent(int position) {
    if (wallpaperEnabled) {
      String assetPath = getPhotoPath(position);
      if (assetPath != "") {
        Uri wallpaperUri = copyPhotoToPictures(position, wallpaperEnabled);
        
        Uri contentUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
        
        if (contentUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          
          intent.setDataAndType(contentUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          
          // The grant flags let the chosen app open the MediaStore URI without holding storage
          // permission of its own.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          
          // Starting the chooser as a new task keeps the chosen app out of this activity's task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException e) {
            // With no app able to handle the chooser, the code opens the wallpaper settings where
            // WallpaperHelper reports one, and otherwise falls back to the direct stream used on
            // old releases.
            if (WallpaperHelper.hasSettingsScreen()) {
              WallpaperHelper.openSettings(this);
            }
            else {
              try {
                assetPath = getPhotoPath(position);
                if (assetPath != "") {
                  try (InputStream is = getResources().getAssets().open(assetPath)) {
                    wallpaperSetPending = true;
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(is);
                  } catch (IOException e1) {
                    wallpaperSetPending = false;
                    Toast.makeText(
                        this,
                        R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException e1) {
                // ignore
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Finds the MediaStore row whose _data column equals the file's absolute path and returns its
   * URI. If no row exists but the file does, it inserts one; it returns null when there is
   * neither. The cursor is closed in finally even on the early returns.
   */
  private static Uri findOrInsertMediaUri(Context context, File file) {
    String filePath = file.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
        new String[] { Media._ID }, "_data=? ",
        new String[] { filePath }, null);
    
    try {
      if (cursor != null && cursor.moveToFirst()) {
        // The row id is appended to the images collection URI, giving the usual content URI that
        // ends in the numeric id.
        int mediaID = cursor.getInt(cursor.getColumnIndex(Media._ID));
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            String.valueOf(mediaID));
      } else if (file.exists()) {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values);
      }
    } finally {
      if (cursor != null) cursor.close();
    }
    
    return null;
  }
  
  private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
    Uri wallpaperFileUri = null;
    String assetPath = getPhotoPath(position);
    if (assetPath != "") {
      Uri photoUri = Uri.parse(assetPath);
      
      if (photoUri != null) {
        String subDirectoryName = "Lock Screen Wallpaper";
        String wallpaperFileDir = null;
        String filePrefix = null;
        String fileExtension = null;
        
        // The last path segment is the bare file name. For example, gallery_0/sea.png gives
        // "sea.png" and the extension ".png".
        String fileName = photoUri.getLastPathSegment();
        int extensionPos = fileName.lastIndexOf(".");
        fileExtension = fileName.substring(extensionPos);
        
        // Wallpaper copies are always named wallpaper plus the original extension, so sea.png
        // becomes wallpaper.png, or wallpaper1.png if that exists.
        if (forWallpaper) {
          if (fileName != null && !"".equals(fileName)) {
            extensionPos = fileName.lastIndexOf(".");
            fileExtension = fileName.substring(extensionPos);
            filePrefix = "wallpaper";
          } else {
            filePrefix = "wallpaper";
            fileExtension = ".jpg";
          }
        } else if (fileName != null && !"".equals(fileName)) {
          filePrefix = fileName;
        } else {
          filePrefix = "image";
          fileExtension = ".jpg";
        }
        File wallpaperFileDirFile;
        // From Froyo on, the platform gives the public Pictures directory; older releases build
        // the same path by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          wallpaperFileDirFile = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES), File.separator + subDirectoryName);
        } else {
          wallpaperFileDirFile = new File(Environment.getExternalStorageDirectory()
              + File.separator + "Pictures"
              + File.separator + subDirectoryName);
        }
        
        // The folder is created on first use; makeUniqueFilePath then only checks names inside it.
        if (!wallpaperFileDirFile.exists()) {
          wallpaperFileDirFile.mkdirs();
        }
        wallpaperFileDir = wallpaperFileDirFile.getAbsolutePath();
        if (wallpaperFileDir != null) {
          wallpaperFileDir = makeUniqueFilePath(wallpaperFileDir, filePrefix,
              fileExtension);
        }
        if (wallpaperFileDir != null) {
          wallpaperFileUri = Uri.parse(wallpaperFileDir);
        }
        File wallpaperFile = null;
        if (wallpaperFileUri != null) {
          wallpaperFile = new File(wallpaperFileUri.getPath());
        }
        if (wallpaperFile != null) {
          try {
            AssetManager assets = this.getResources().getAssets();
            // openFd only works on assets stored uncompressed in the package; otherwise it throws
            // IOException and the failure toast is shown.
            AssetFileDescriptor source = assets.openFd(assetPath);
            copyAssetToFile(source, wallpaperFile);
            @SuppressWarnings("deprecation")
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                wallpaperFileUri);
            sendBroadcast(mediaScanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return wallpaperFileUri;
  }
  
  private static String makeUniqueFilePath(String parentDirPath, String filePrefix,
      String fileSuffix) {
    String fileName = filePrefix + fileSuffix;
    int copyCount = 0;
    File parentDir = new File(parentDirPath);
    File file = new File(parentDir, fileName);
    while (file.exists()) {
      copyCount++;
      fileName = filePrefix + copyCount + fileSuffix;
      file = new File(parentDir, fileName);
    }
    
    return "file://" + parentDirPath + File.separator + fileName;
  }
  
  /**
   * Streams the asset into the destination in 8 KiB chunks and closes both streams in finally.
   * Errors are logged and rethrown, so the caller shows the failure toast.
   */
  private static void copyAssetToFile(AssetFileDescriptor source, File destination)
      throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      int bufferSize = 8 * 1024;
      byte[] buffer = new byte[bufferSize];
      in = new BufferedInputStream(source.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destination));
      int read;
      // read returns -1 only at end of stream; only the bytes actually read are written, so a
      // short final chunk is copied exactly.
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }
  
  @Override
  public final void openPhotoDetail(int index) {
    try {
      Class<?> openClass = Class.forName("com.mivorio.dev678369.app870489.Gallery186712_Content");
      Intent openContent = new Intent(this, openClass);
      openContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      openContent.putExtra("index_position", index);
      IntentLauncher.launch(this, openContent);
    } catch (ClassNotFoundException e) {
      // Nothing to do
    }
  }
  
  @Override
  protected boolean shouldShowBanner() {
    // This screen relies on the content ads loaded in onCreate instead of the base class banner.
    return false;
  }
  
  
  
  @Override
  protected String getScreenName() {
    // Fixed name for this screen, returned to the base activity.
    return "Photo Index";
  }

}
