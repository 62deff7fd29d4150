/*
 * Shows the bundled gallery photos as a grid of thumbnails. A tap opens the photo in a separate
 * content screen, and a long press offers a menu to set the photo as wallpaper or share it.
 * onCreate sizes the thumbnails from the display and wires a RecyclerView to IndexAdapter. Its
 * ThumbnailHolder rows report taps to onItemClick and build the context menu whose group id
 * selects the action in onContextItemSelected. Setting a wallpaper needs the external storage
 * write permission, so the chosen position waits in pendingItemId until onRequestPermissionsResult
 * can resume with setAsWallpaper. setAsWallpaper either copies the asset into public Pictures
 * storage for a "set as" chooser or streams it straight into WallpaperManager, and
 * wallpaperPending links a direct write to the success toast shown by WallpaperSetReceiver.
 */
package com.ixlerel.dev931550.app1115500;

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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

public class Photogallery_1610192152_7ee17a227e extends AndromoActivity implements ItemClickListener {
	IndexAdapter adapter;
	/**
	 * Request code used by the rationale dialog's permission request; it is set to 2 so that
	 * onRequestPermissionsResult matches it in the same case as the direct request.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position of the photo chosen for wallpaper, kept so the flow can continue after the
	 * asynchronous permission result.
	 */
	private int pendingItemId;
	/**
	 * -1 means not yet loaded; onCreate fills it from IndexHelper only while it still holds -1.
	 */
	int initialIndex = -1;
	private int lastPosition = -1;
	/**
	 * Set to true just before a direct WallpaperManager write and cleared on failure or when the
	 * change broadcast arrives, so only wallpaper changes started here produce the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Static so the static nested ThumbnailHolder can read it when deciding whether to attach a
	 * context menu and which entries to add.
	 */
	private static boolean canSetWallpaper = !AppFlags.isWallpaperDisabled();
	private static boolean canShare = true;
	private int thumbnailWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 and any other value fall back to a single-column
	 * list.
	 */
	private int layoutType = 1;
	private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();


	/**
	 * Listens for system wallpaper-change broadcasts and confirms a direct wallpaper set to the
	 * user.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED also fires for changes made elsewhere, so the flag limits
			// the toast to writes this screen started.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    @Override
    protected final boolean shouldShowAds() {
        return adHelper.shouldShowAds(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isContentActivity() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

	@Override
	protected final String getActivityTitle() {
		return this.getString(R.string.Photogallery_1610192152_7ee17a227e_activity_title);
	}

    @Override
    public final void reloadAds() {
		super.reloadAds();
		AdManager.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.AdSettings.CONTENT);
    }

    @Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy so both calls happen once per
        // activity instance; moving one of them to another callback pair would unbalance them.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
		if (initialIndex == -1) {
			initialIndex = IndexHelper.getInitialIndex(this);
		}
		setupActivity();
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        	final Display display = wm.getDefaultDisplay();
        	// Each thumbnail starts at a third of the shorter screen side, e.g. 1080x1920 gives
        	// min(360, 640) = 360 and 3 columns.
        	thumbnailWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailWidth;
			// Rounds the column count up when the width is not an exact multiple: for 1000x1920,
			// 1000/333 = 3 but 3 < 3.003, so there are 4 columns.
			if (((double)columnCount) < ((double)display.getWidth())/((double)(thumbnailWidth))) {
				columnCount++;
			}
			// Shrinks the thumbnail so the columns fill the width exactly, e.g. 1000/4 = 250; in
			// landscape 1920x1080 this gives 6 columns of 320.
			thumbnailWidth = display.getWidth()/columnCount;
		
			recyclerView.setHasFixedSize(true);
		
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
            }
			recyclerView.setLayoutManager(layoutManager);
		
			adapter = new IndexAdapter(this, thumbnailWidth, this);
        	if (layoutType == 1) {
				// Spacing is added only for the grid layout; the list layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
        	}
	        recyclerView.setAdapter(adapter);
        }
		// The content ad loads even when the layout has no recycler view.
		AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdSettings.CONTENT);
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
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position stored by ThumbnailHolder.onCreateContextMenu;
		// NO_POSITION means the row was not bound, so the item is left to the superclass.
		final int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		// Group 1 is set-as-wallpaper and group 3 is share, as added in onCreateContextMenu; group
		// 2 is consumed without any action.
		switch (item.getGroupId()) {
  			case 1:
			if (canSetWallpaper) {
				pendingRequestCode = 2;
				pendingItemId = position;
	        	if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	        		// When a rationale is due, the permission is requested only after OK; Cancel
	        		// does nothing and leaves pendingItemId as it was.
	        		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        			final String message = this.getString(R.string.file_save_permission_request);
	        			final DialogInterface.OnClickListener buttonListener =  new DialogInterface.OnClickListener() {
			   			 	@Override
			   			 	public final void onClick(DialogInterface dialog, int which) {
			   			 		if (which == DialogInterface.BUTTON_POSITIVE) {
			                   	    ActivityCompat.requestPermissions(Photogallery_1610192152_7ee17a227e.this, 
			                       	        new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
			   			 		}
			   			 	}
	        			};
	        			new android.support.v7.app.AlertDialog.Builder(this)
									        	.setMessage(message)
									 	    	.setPositiveButton(android.R.string.ok, buttonListener)
									 	    	.setNegativeButton(android.R.string.cancel, buttonListener)
									 	    	.create()
									 	    	.show();
	        		} else {
	   			 		ActivityCompat.requestPermissions(this, 
	                   	     new String [] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
	        		}
	        	} else {
					// Permission is already held, so the wallpaper flow runs at once without a
					// round trip through onRequestPermissionsResult.
					setAsWallpaper(pendingItemId);
	        	}
			}
			return true;
		case 2:

			return true;
		case 3:
			if (canShare) {
				Intent shareIntent = null;
				if (canShare) {
					final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					String photoPath = this.getPhotoPath(position);
					if (photoPath != "") {
						// The share stream is a content URI served by the app's asset provider
						// with the relative asset path appended; a chooser is built only when the
						// position maps to a non-empty path.
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev931550.app1115500.provider.FileAssetProvider/" + photoPath));
						shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
					}
				}
				if (shareIntent != null) startActivity(shareIntent);
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 2: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(pendingItemId);

	            }
	            return;
	        }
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
	 * Maps an adapter position to an asset path under the gallery folder, or "" when the array
	 * entry is empty. Positions come from the adapter, which lists a different array, so the two
	 * arrays must line up entry by entry, and an out-of-range position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position) {
    	String photoPath = "";
    	final String photoFiles[] = this.getResources().getStringArray(R.array.Photogallery_1610192152_7ee17a227e_photo_files);
    	if (!"".equals(photoFiles[position])) {
    		photoPath = "Photogallery_1610192152_7ee17a227e/gallery_0/" + photoFiles[position];
    	}
    	return photoPath;
	}

	private void setAsWallpaper(int position) {
		if (canSetWallpaper) {
	    	// From Gingerbread on, or where WallpaperCompat supports it, the photo goes through a
	    	// "set as" chooser; otherwise the asset is written straight to the wallpaper.
	    	if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.supportsSetAs()) {
		    	openSetAsDialog(position);
	    	} else {
	        	String photoPath = this.getPhotoPath(position);
	        	if (photoPath != "") {
	    			InputStream assetIs = null;
	    			try {
	    				// Raised before setStream so that the change broadcast caused by this
	    				// write is recognised by the receiver.
	    				wallpaperPending = true;
	    				assetIs = this.getResources().getAssets().open(photoPath);
	    				final    WallpaperManager myWallpaperManager 
	       	                = WallpaperManager.getInstance(this);    				
	    				myWallpaperManager.setStream(assetIs);
	    			} catch (IOException e) {
	    				wallpaperPending = false;
	    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    			} finally {
	    				try {
	    					if (assetIs != null) assetIs.close();
	    				} catch (IOException e_) {
	    					// ignore
	    				}
	    			}
	        	}	        	
	    	}
		}
	}
    
    /**
     * Copies the photo into public storage, resolves a MediaStore Uri for the copy and offers it
     * through an ACTION_ATTACH_DATA chooser. If no app accepts it, the code falls back to the
     * system wallpaper chooser or to a direct WallpaperManager write.
     */
    private void openSetAsDialog(int position) {
		if (canSetWallpaper) {
	    	String photoPath = this.getPhotoPath(position);
			if (photoPath != "") {
				Uri mediaUri = this.copyPhotoToStorage(position, canSetWallpaper);
		        File setAsImageFile = new File(mediaUri.getPath());
		        mediaUri = findMediaUri(this, setAsImageFile);
		        
		        if (mediaUri != null) {
			        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			        setAsIntent.setDataAndType(mediaUri, "image/*");
			        setAsIntent.putExtra("mimeType", "image/*");
			        // The grant flags let the app picked in the chooser open the MediaStore item.
			        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        Intent chooserIntent = Intent.createChooser(setAsIntent, this.getString(R.string.set_as_chooser_title));
		        	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		try {
		    			startActivity(chooserIntent);
		    		} catch (ActivityNotFoundException e) {
		  			    if (WallpaperCompat.hasWallpaperChooser()) {
		  			    	WallpaperCompat.showWallpaperChooser(this);		    	    	  			    	
		  			    } else {
		  			    	// No app handles "set as": set the wallpaper directly
		  			    	try {
		    	        		if (photoPath != "") {
			    	    			InputStream assetIs = null;
			    	    			try {
			    	    				wallpaperPending = true;
			    	    				assetIs = this.getResources().getAssets().open(photoPath);
			    	    				final    WallpaperManager myWallpaperManager 
			    	       	                = WallpaperManager.getInstance(this);    				
			    	    				myWallpaperManager.setStream(assetIs);
			    	    			} catch (IOException e_) {
			    	    				wallpaperPending = false;
			    	    				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    	    			} finally {
			    	    				try {
			    	    					if (assetIs != null) assetIs.close();
			    	    				} catch (IOException e_) {
			    	    					// ignore
			    	    				}
			    	    			}
		    	        		}
		  			    	} catch (NullPointerException ex) {
		  			    		// ignore
		  			    	}
		  			    }
		    		}
		    	}
			}
		}
    }
    
    /**
     * Looks up the image's MediaStore row by its DATA path and builds a content Uri from the row
     * id. If there is no row but the file exists, it inserts one and returns the new Uri;
     * otherwise it returns null. The cursor is closed on both paths.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri imageUri = null;
        Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                imageUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return imageUri;
    }

 	private Uri copyPhotoToStorage(int position, boolean setAs) {
    	String photoPath = this.getPhotoPath(position);
    	Uri internalUri = null, publicUri = null, externalUri = null;
    	File publicFile = null;
    	if (photoPath != "") {
	        internalUri = Uri.parse(photoPath);
	        if (internalUri != null) {
	        	String splitPath = internalUri.getLastPathSegment();
		        // The extension keeps its leading dot because it is appended directly to the base
		        // name.
		        String image = "image", appFolder = "john cena wallpapers", ext = splitPath.substring(splitPath.lastIndexOf("."));
		        if (setAs) { image = "wallpaper"; }

		        String fileName = image;
		        String path;
		        File directory;
		        if ((splitPath != null) && (!"".equals(splitPath))) {
		        	if (!setAs) {
		        		fileName = splitPath;
		        	}
		        } else {
		        	ext = ".jpg";
		        }

		        // Before Froyo there is no public-directory API, so the same Pictures path is
		        // built by hand under the storage root.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		        	directory = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		        			File.separator + appFolder);
		        } else {
		        	directory = new File(Environment.getExternalStorageDirectory() + File.separator + 
		        		Environment.DIRECTORY_PICTURES + File.separator + appFolder);
		        }
		        if (!directory.exists()) {
		        	directory.mkdirs();
		        }
		        path = directory.getAbsolutePath();
		        
				if (path != null) {
					externalUri = Uri.parse(uniqueFileUrl(path, fileName, ext));
				}
				if (externalUri != null) {
					publicUri = externalUri;
					publicFile = new File (publicUri.getPath());
				}
				if (publicFile != null) {
					try {
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(photoPath);
						copyStream(assetFd, publicFile);
                        // Asks the media scanner to index the new file so that it can appear in
                        // MediaStore.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, publicUri);
                        sendBroadcast(scanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so no media row and no set-as follow it.
						publicFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
	        }
    	}
		return publicUri;
    }

	private static String uniqueFileUrl(String filedir, String fileName, String ext) {
		int uniqueInt = 0;
		String uniqueString = fileName + ext;
		File imageFile = new File(filedir, uniqueString);
		while (imageFile.exists()) {
			uniqueInt++;
			uniqueString = fileName + uniqueInt + ext;
		 	imageFile = new File(filedir, uniqueString);
		}
		String uniqueFileUrl = "file://" + filedir + File.separator + uniqueString;
		return uniqueFileUrl;
	}

	/**
	 * Copies an asset into a file in 8 KB chunks. Read and write errors are logged and then
	 * rethrown, so the caller can delete the partial file and report the failure.
	 */
	private static void copyStream(AssetFileDescriptor resourceFd, File fileDest) throws IOException {
		  InputStream bis = null;
		  OutputStream fBos = null;
		  try {
		    byte[] buff = new byte[8192];
		    bis = new BufferedInputStream(resourceFd.createInputStream());
		    fBos = new BufferedOutputStream(new FileOutputStream(fileDest));
		    int transferedBytes = 0;
		    // read returns -1 at end of stream; only the bytes actually read are written, so a
		    // short final chunk is not padded.
		    while ((transferedBytes = bis.read(buff)) != -1) {
		      fBos.write(buff, 0, transferedBytes);
		    }
		  } catch (IOException e) {
		    e.printStackTrace();
		    throw e;
		  } finally {
		    try {
		      if (bis != null) {
		        bis.close();
		      }
		      if (fBos != null) {
		        fBos.close();
		      }
		    } catch (IOException e) {
		      e.printStackTrace();
		      throw e;
		    }
		  }
	}
	
    /**
     * The content screen class is resolved by name at runtime, so a tap does nothing if that class
     * cannot be loaded. CLEAR_TOP reuses an existing instance on the task stack, and
     * index_position passes the tapped adapter position.
     */
    @Override
    public final void onItemClick(int itemId) {
    	try {
			Class<?> globalPhotoActivity = Class.forName("com.ixlerel.dev931550.app1115500.Photogallery_1610192152_7ee17a227e_Content");
			final Intent intent = new Intent(this, globalPhotoActivity);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", itemId);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// content activity is not part of this build
		}
    }
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Supplies one square thumbnail row per entry of the photo index array. Bitmaps come from the
     * shared StateHelper cache, which is given a ThumbnailTask for the same asset path.
     */
    public static final class IndexAdapter extends RecyclerView.Adapter {
	    private StateHelper stateHelper = null;
	    Resources resources;
		private final LayoutInflater inflater;
        private ItemClickListener itemListener;
        String[] photoNames;
        private int thumbnailSize;
        int photoArrayId = R.array.Photogallery_1610192152_7ee17a227e_photo_index_files;
        
        public IndexAdapter(Context context, int thumbnailWidth, ItemClickListener itemListener) {
            this.inflater = LayoutInflater.from(context);
            this.stateHelper = StateHelper.getInstance(context);
            this.resources = context.getResources();
            photoNames = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailWidth;
            this.itemListener = itemListener;
        }
        
        @Override
        public final int getItemCount() {
        	return photoNames.length;
        }

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, thumbnailSize, itemListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
	        if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
	        	String photoPath = "Photogallery_1610192152_7ee17a227e/gallery_0/" + photoNames[index];
	        	ThumbnailTask task = new ThumbnailTask(thumbnailHolder.thumbnail, photoPath);
	        	// The view is tagged with the path it awaits; the tag is cleared only when the
	        	// cache returns a drawable at once, and a null result leaves it set with the task
	        	// handed to StateHelper.
	        	thumbnailHolder.thumbnail.setTag(photoPath);
	        	BitmapDrawable drawable = this.stateHelper.getThumbnail(photoPath, task);
	            if (drawable != null) {
	                thumbnailHolder.thumbnail.setImageDrawable(drawable);
	                thumbnailHolder.thumbnail.setTag(null);
	            }
	        }
		}
	
		/**
		 * Holds one thumbnail view sized to the computed square width. It forwards clicks to the
		 * listener and registers the context menu only when wallpaper or share is enabled.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
		        implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
	    	private ItemClickListener clickListener;
	    	
		    public ThumbnailHolder(View itemView, int size, ItemClickListener itemListener) {
		        super(itemView);
		        clickListener = itemListener;
		        itemView.setOnClickListener(this);
		        if (canSetWallpaper || canShare) {
		        	itemView.setOnCreateContextMenuListener(this);
		        }
	            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
	            if (thumbnail != null) {
	                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
	            }
		    }
		
		    @Override
		    public final void onClick(View view) {
		        if (clickListener != null) {
		        	// getAdapterPosition can be NO_POSITION while the layout is changing; the
		        	// value is passed to the listener unchecked.
		        	final int position = getAdapterPosition();
		            clickListener.onItemClick(position);
		        }
		    }
	
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// The group id selects the action and the item id carries the row position,
					// and onContextItemSelected reads both back.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}   
    }
}
