package com.hg.cloudsandsheep.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.hg.android.CoreGraphics.CGGeometry;
import com.hg.android.cocos2d.CCMacros;
import com.hg.android.cocos2d.CCTexture2D;
import com.hg.cloudsandsheep.MainGroup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an image from a given URL and sets the resulting Bitmap to a {@link FbUserPicture}.
 * 
 */
public class FbDownloadImageTask extends AsyncTask< FbUserPicture, Void, Void > {
	
	private MainGroup mMain;
	
	public FbDownloadImageTask() {
		mMain = null;
	}
	
	/**
	 * Sets a reference to the main class.
	 */
	public void setMain( MainGroup main ) {
		mMain = main;
	}

	/**
	 * Downloads the image from a given url. Also triggers the rotation animation and will
	 * set the image to a location given by a {@link FbUserPicture} adapter.
	 */
	protected Void doInBackground( FbUserPicture... sprites ) {
		// set sprites to not ready just for sure
		for ( int i = 0; i < sprites.length; i++ ) {
			FbUserPicture sprite = sprites[ i ];
			sprite.setReady( false );
			// fetch cached picture
			String url = sprite.getStringTag();
			Bitmap bitmap = getCachedBitmap( url );
			// if there is no cached picture, fire rotating spinner
			if ( bitmap == null ) {
				// No cached picture, so the spinner is created on the GL thread, because scene
				// nodes are only changed there. The download loop below runs on this worker thread
				// meanwhile.
				mMain.runOnGlThread( new Runnable() {
					public void run() {
						initSpinner( sprite );
					}
				});
			} else {
				// The cached bitmap is applied through a queued GL-thread task, so setReady(true)
				// is not yet visible here. The second loop can therefore still see this sprite as
				// not ready and download it again.
				assignBitmap( sprite, bitmap );
			}
		}
		
		// now go find more pictures
		for ( int i = 0; i < sprites.length; i++ ) {
			FbUserPicture sprite = sprites[ i ];
			
			// no spinner for the cached ones
			if ( !sprite.isReady() ) {			
				// download bitmap
				String url = sprite.getStringTag();
				// A null result from a failed download or an undecodable image is neither cached
				// nor assigned. The sprite stays not ready and keeps its texture from before.
				Bitmap bitmap = download_Image( url, sprite );
				setCachedBitmap( url, bitmap );
				// and place it in sprite
				assignBitmap( sprite, bitmap );
			}
		}
		return null;
	}
	
	/**
	 * Downloads the image from a URL
	 * @param url
	 * @return
	 */
	private Bitmap download_Image( String url, final FbUserPicture sprite ) {
		Bitmap bm = null;
		boolean killSpinner = false;
        try {
        	// really download it
            URL aURL = new URL( url );
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream( is );
            // Returns null when the stream is not a decodable image. That counts as no picture but
            // does not set killSpinner, so the spinner is removed only on an exception.
            bm = BitmapFactory.decodeStream( bis );
            bis.close();
            is.close();
        } catch ( IOException e ) {
        	// kill spinner
        	killSpinner = true;
        }  catch (Exception e) {
        	// kill spinner
        	killSpinner = true;
        }
        
        // kill spinner that runs forever
        if ( killSpinner ) {
        	// The spinner repeats forever, so on failure it has to be removed explicitly. Removal
        	// is queued on the GL thread, because this method runs on the worker thread.
        	mMain.runOnGlThread( new Runnable() {
    			public void run() {
    		        FbSpinner spinner = sprite.getSpinner();
    		        if ( spinner != null ) {
    		        	spinner.removeFromParentAndCleanup( true );
    		        }
    			}
        	});
        }
        
        return bm;
	}
	
	protected void assignBitmap( final FbUserPicture sprite, final Bitmap result ) {
		mMain.runOnGlThread( new Runnable() {
			public void run() {
		        if ( result != null ) {
		        	FbSpinner spinner = sprite.getSpinner();
		        	if ( spinner != null ) {
		        		spinner.removeFromParentAndCleanup( true );
		        	}
		        	
		        	// succesful download
		        	CCTexture2D texture = new CCTexture2D();
		        	texture.initWithImage( result ); 
		        	sprite.setTexture( texture );
		        	CGGeometry.CGRect rect = new CGGeometry.CGRect();
		        	rect.set( 0.0f, 0.0f, texture.contentSizeInPixels().width, texture.contentSizeInPixels().height );
		        	// Example: with a content scale factor of 2 the multiplier is 1, so the rect
		        	// stays at pixel size. With a factor of 1 a 50x50 image gets a 25x25 rect.
		        	rect.size.width *= CCMacros.CC_CONTENT_SCALE_FACTOR() / 2.0f;
		        	rect.size.height *= CCMacros.CC_CONTENT_SCALE_FACTOR() / 2.0f;
		        	sprite.setTextureRectInPixels( rect, false, rect.size );
		        	// Undoes the scaling above, so the texture coordinates and content size use
		        	// the unscaled pixel size.
		        	rect.size.width /= CCMacros.CC_CONTENT_SCALE_FACTOR() / 2.0f;
		        	rect.size.height /= CCMacros.CC_CONTENT_SCALE_FACTOR() / 2.0f;
		        	sprite.updateTextureCoords( rect );
		        	
	        		CGGeometry.CGSize contentSize = new CGGeometry.CGSize();
	        		contentSize.set( rect.size.width, rect.size.height );
		        	sprite.setContentSize( contentSize );
		        	sprite.setReady( true );
		        }
			}
	    });
	}
	
	/**
	 * Loads the spinner at a given spite frame.
	 * @param sprite
	 */
	private void initSpinner( FbUserPicture sprite ) {
		// add spinner to demonstrate action to user
        FbSpinner mSpinner = new FbSpinner();
        mSpinner.init();
        mSpinner.startRotation();
        // Offset and anchor place the spinner's lower left corner 1.5 units inside the picture.
        mSpinner.setPosition( 1.5f, 1.5f );
        mSpinner.setAnchorPoint( 0f, 0f );
        sprite.addChild( mSpinner, 1 );
        sprite.setSpinner( mSpinner );
	}
	
	private File getCacheFile( String url ) {
		File dir = mMain.getCacheDir();
		File subdir = new File( dir, "cached_pic_squares" );
		if ( !subdir.exists() ) {
			subdir.mkdir();
		}
		File file = null;
		if ( subdir.isDirectory() ) {
			// Caching enabled. Use the final path segment as filename.
			int splitpos = Math.max( url.lastIndexOf( '/' ), url.lastIndexOf( '\\' ) );
			String fakename = url.substring( splitpos + 1 );
			file = new File( subdir, fakename );
		}
		return file;
	}
	
	private Bitmap getCachedBitmap( String url ) {
		File file = getCacheFile( url );
		// Returns null when the cache directory could not be made or the file is missing. A file
		// that exists but cannot be decoded also yields null, so the caller downloads it instead.
		if ( file != null && file.exists() ) {
			try {
				FileInputStream in = new FileInputStream( file );
				try {
					return BitmapFactory.decodeStream( in );
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						// Ignore the error on close
					}
				}
			} catch (FileNotFoundException e) {
				// Ignore the error and just download from the URL
			}
		}
		return null;
	}
	
	private void setCachedBitmap( String url, Bitmap bitmap ) {
		if ( bitmap == null ) {
			return;
		}
		File file = getCacheFile( url );
		if ( file != null ) {
			try {
				FileOutputStream out = new FileOutputStream( file );
				// PNG is lossless, so the quality value of 100 has no effect on it. The stream is
				// closed afterwards.
				try {
					bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						// Ignore the error on close
					}
				}
			} catch (FileNotFoundException e) {
				// Ignore the error. No caching will be used.
			}
		}
	}
}
