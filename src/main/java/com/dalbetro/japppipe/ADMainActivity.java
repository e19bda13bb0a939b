/*
 * Hosts a native game engine inside one Android activity. A static block loads two native
 * libraries, and each lifecycle callback does its Java-side work and then calls a matching native
 * method. The running instance sits in a static field, set in onCreate and cleared in onDestroy,
 * and other code reaches it through getMainActivity. Between those two points the activity serves
 * the engine with asset and drawable loading, a shared SoundPool, ad view visibility, share and
 * mail intents, screen orientation, and alarm-driven local notifications. Deep-link URLs arrive
 * through onNewIntent and reach native code on the next resume.
 */
package com.dalbetro.japppipe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.games.PlayGamesSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

/**
 * Implements the application lifecycle callback interface, but every one of those callbacks at the
 * end of the class has an empty body.
 */
public class ADMainActivity extends Activity implements Application.ActivityLifecycleCallbacks{

    /**
     * Tag for every log call in the class. The nested ad manager declares its own LOG_TAG, so it
     * refers to this one by its qualified name.
     */
    public static final String LOG_TAG = "asapppipe";

    public static final String NOTIFICATION = "notification";

    /**
     * Holds null before the first onCreate and again after onDestroy, so callers of
     * getMainActivity must handle null.
     */
    private static ADMainActivity 			_mainActivity 					= null;
    /**
     * Static, so it is shared across activity instances. setGooglePlayGameServices only fills it
     * while it is null. onDestroy clears it so a recreated activity can accept a new object.
     */
    private static ADGooglePlayGameServices _googlePlayServices 			= null;
    
    //FT rendered text
    private ADStringRenderer _strRenderer;

    static {
        // Runs once, when the class is first loaded and before any native method can be called.
        // freetype-lib is loaded ahead of apppipe-lib. A failure is logged and rethrown, so the
        // class fails to initialize rather than running with unbound native methods.
        try {
            System.loadLibrary("freetype-lib");
        }
        catch (UnsatisfiedLinkError e) {
            ADLog.e(null,LOG_TAG, "Could not load native library freetype-lib");
            throw e;
        }
        try {
            System.loadLibrary("apppipe-lib");
        }
        catch (UnsatisfiedLinkError e) {
            ADLog.e(null,LOG_TAG, "Could not load native library apppipe-lib");
            throw e;
        }
    }
    
    /**
     * Built in onCreate. The GL surface and the overlay views are added to it as subviews.
     */
    private ADRootView _rootView = null;
    /**
     * Stays null until createSurfaceView runs, which is why onPause and onResume check it before
     * forwarding.
     */
    private ADEGLSurfaceView _glView = null;
    /**
     * Set through registerGoogleStore. onDestroy gives it its own onDestroy call before dropping
     * it.
     */
    private ADGoogleStore _googleStore = null;

    //these bool values return wether the respective ad was pressed
    boolean _interstitialPressed = false;
    boolean _bannerPressed = false;
    boolean _rewardAdPressed = false;

    /**
     * setAdView points both fields at the same object. resetAds clears only _adView, so hideAds
     * and showAds still reach the container afterwards.
     */
    private ADView _adViewContainer = null;
    private ADAdView _adView = null; //the ADAdView in use

    //Sound
    private static  SoundPool       _soundPool = null;
    /**
     * Starts false in onCreate. While it stays false, checkForNewIntent returns without reading
     * the intent, so a stored deep link waits until a later call made after the flag becomes true.
     */
    public boolean                  _canHandleIntents;
    
    /**
     * Sets the static instance and the URL-connection flag before super.onCreate. Initializes the
     * device info singleton before logging from it. Calls native onCreate only after the root view
     * and notification channel exist, and initializes the Play Games SDK last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADLog.i(this, LOG_TAG, "onCreate");
        // Assigned before super.onCreate, so any code reached from there can already find the
        // activity through getMainActivity.
        _mainActivity = this;

        // Set true here and false in onDestroy, so the connection class can tell whether an
        // activity is alive.
        ADURLConnection._activityRunning = true;

        _isPaused = false;
        _canHandleIntents = false;

        super.onCreate(savedInstanceState);

        //init the ADDeviceInfo singleton and print it's info
        ADDeviceInfo.get_deviceInfo();
        ADLog.i(this, LOG_TAG, "device id = " + ADDeviceInfo.get_deviceInfo().get_deviceIdentifier());

        //init glView to null
        _glView = null;

        _rootView = new ADRootView();
        _rootView.setBackgroundColour(0, 0, 0);

        // Set up the intent filter
        _intentFilter = new IntentFilter("com.dalbetro.apppipe.USER_ACTION");

        // Set up the broadcast receiver
        _receiver = new OOBroadcastReceiver();

        // On API 26 and later, notifications built in getNotification are posted to this channel
        // ID. The channel has to exist before any of them is shown.
        createNotificationChannel();

        //call the native onCreate
        nativeOnCreate();

        PlayGamesSdk.initialize(this);
    }

    IntentFilter _intentFilter;
    OOBroadcastReceiver _receiver;
    
    /**
     * Passes the data URI of the current intent to native code as a string. It then replaces the
     * intent with null, so later resumes do not deliver the same URL again. An intent without data
     * is cleared as well, and nothing is sent for it.
     */
    public void checkForNewIntent() {
    	if (_canHandleIntents == false) {
    		return;
    	}
    	//check for intent call
        Intent intent = getIntent();
        
    	if (intent != null) {
    		Uri uri = intent.getData();
    		String url = null;
    		if (uri != null) {
    			url = uri.toString();
    		}
    		
    		if (url != null) {
    			nativeOnNewIntent(url);
    		}
    		
    		//reset the intent
    		setIntent(null);
    	}
    }
    
    /**
     * Receives the full URI string from checkForNewIntent.
     */
    public native void nativeOnNewIntent(String url);
    
    /**
     * Only stores the intent. Native code sees its URL at the end of the next onResume, through
     * checkForNewIntent. A null intent leaves the previous one in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if(intent != null) {
			//put the intent as the activity default intent
			setIntent(intent);
        }
    }  
    
    /**
     * Keeps the screen on and reapplies the system UI mode on every start, because both can be
     * lost while the activity is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        configureSystemUiVisibility();
    }

    /**
     * Uses sticky immersive mode on API 20 and later. Older devices only get the window fullscreen
     * flag, which hides the status bar but not the navigation bar.
     */
    protected void configureSystemUiVisibility() {
        if (immersiveSupported()) {
            configureImmersive();
        } else {
            getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    /**
     * Hides the status and navigation bars and lets content lay out beneath them. With sticky
     * immersive, a swipe shows the bars only for a moment. On API 28 and later the window may also
     * draw into short-edge display cutouts.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void configureImmersive() {
        if (immersiveSupported()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }

        if (cutOutSupported()) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Sticky immersive flags can be reset while the window lacks focus, for example behind a
     * dialog, so they are applied again each time focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (immersiveSupported() && hasFocus) {
            configureImmersive();
        }
    }
    
    /**
     * API 28 is the first level with the display cutout layout mode.
     */
    public static boolean cutOutSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Compares against API 20, while configureImmersive is annotated for API 19. Both are met
     * whenever this returns true.
     */
    public static boolean immersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public native void nativeOnCreate();

    /**
     * Each constant carries the resource type string that getResId passes to getIdentifier.
     */
    protected enum ADMainActivityResourceType
    {
        OO_RESOURCE_RAW("raw"),
        OO_RESOURCE_DRAWABLE("drawable");

        private String _name;

        ADMainActivityResourceType(String name)
        {
            _name = name;
        }

        public String getName()
        {
            return _name;
        }
    }

    /**
     * Native teardown runs while the static references are still set. _mainActivity is cleared
     * last, just before super.onDestroy. The sound pool is released and dropped here, so the next
     * loadSound builds a new one.
     */
    @Override
    protected void onDestroy() {
        ADLog.i(this, LOG_TAG, "onDestroy");
        // Cleared before native teardown starts.
        ADURLConnection._activityRunning = false;
        nativeOnDestroy();
        _googlePlayServices = null;
        if(_googleStore != null) {
            _googleStore.onDestroy();
        }
        _googleStore = null;
        // Releasing the pool invalidates every ID returned by loadSound. Until the next loadSound,
        // playSound and unloadSound find the pool null and do nothing beyond logging.
        if (_soundPool != null) _soundPool.release();
        _soundPool = null;
        _mainActivity = null;
        super.onDestroy();
    }
    public native void nativeOnDestroy();


    /**
     * True from the start of onPause until the start of onResume. It is exposed through isPaused.
     */
    private boolean _isPaused;

    @Override
    protected void onPause() {
        // Set before anything else, so isPaused already reports true while the GL view and native
        // code are pausing.
        _isPaused = true;
        ADLog.i(this, LOG_TAG, "onPause");
        ADLog.d(this, LOG_TAG,
                "Resolution(" + ADDeviceInfo.get_deviceInfo().get_screenWidth() +
                "," + ADDeviceInfo.get_deviceInfo().get_screenHeight() + ")" +
                " dpi(" + ADDeviceInfo.get_deviceInfo().get_dpiX() +
                "," + ADDeviceInfo.get_deviceInfo().get_dpiY() + ")" +
                " density:" + ADDeviceInfo.get_deviceInfo().get_density() +
                " model = " + ADDeviceInfo.get_deviceInfo().get_deviceModel());
        //call the glView onPause and then the native one
        if (_glView != null) {
            _glView.onPause();
        }
        // Runs after the GL view has paused and before super.onPause.
        nativeOnPause();
        super.onPause();
    }
    public native void nativeOnPause();

    @Override
    protected void onStop() {
        // The platform stop runs first, then native code is told.
        super.onStop();
        nativeOnStop();
    }
    public native void nativeOnStop();

    /**
     * Runs in this order: super, silent sign-in, GL resume, native resume, raising the ad view,
     * reporting an ad press, and finally intent delivery. Native code is therefore already resumed
     * when it receives a press or a URL.
     */
    @Override
    protected void onResume() {
        _isPaused = false;
        ADLog.i(this, LOG_TAG, "onResume");
        super.onResume();

        signInSilently();

        if (_glView != null) {
            _glView.onResume();
        }
        nativeOnResume();

        // Raises the ad above its sibling views, such as the GL surface added in
        // createSurfaceView. The container is preferred when one is set.
        if(_adView != null && _adViewContainer != null) _adViewContainer.bringToFront();
        else if(_adView != null) _adView.bringToFront();

        // The else-if chain reports at most one ad press per resume. If more than one flag is set,
        // the others stay set and are reported on later resumes, in the order interstitial,
        // banner, reward.
        if (_interstitialPressed) {
            _interstitialPressed = false;
            nativeInterstitialPressed();
        }
        else if( _bannerPressed ) {
            _bannerPressed = false;
            nativeBannerPressed();
        }
        else if( _rewardAdPressed) {
            _rewardAdPressed = false;
            nativeRewardAdPressed();
        }
        
    	// Runs after native resume, so a deep link arrives once the engine is running again.
    	checkForNewIntent();
        getBaseContext();
    }
    public native void nativeOnResume();

    public native void nativeInterstitialPressed();
    public native void nativeBannerPressed();
    public native void nativeRewardAdPressed();

    //---------------------- KEYS MANAGEMENT ------------------//

    public native boolean nativeDPadBackKeyPressed();
    /**
     * Each key method returns true when native code consumed the key. onKeyDown then returns true
     * and skips the default handler.
     */
    public native boolean nativeDPadPauseKeyPressed();
    public native boolean nativeDPadMenuKeyPressed();
    public native boolean nativeDPadUpKeyPressed();
    public native boolean nativeDPadDownKeyPressed();
    public native boolean nativeDPadRightKeyPressed();
    public native boolean nativeDPadLeftKeyPressed();
    public native boolean nativeDPadFireKeyPressed();
    public native boolean nativeBackKeyPressed();
    public native boolean nativeMenuKeyPressed();
    public native boolean nativeBackKeyReleased();
    public native boolean nativeMenuKeyReleased();

    /**
     * Defers to the default behaviour, which finishes the activity. onKeyDown sees the back key
     * first and can consume it before this is reached.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //--------------------------------------------------------//

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Codes 9001 to 9008 go to the play services object when one is set. Every other request
        // code is ignored after super.
        ADLog.i(this, LOG_TAG, "onActivityResult req = " + requestCode + " resultCode = " + resultCode);

        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Google Play Game Services request codes
            case 9001:
            case 9002:
            case 9003:
            case 9004:
            case 9005:
            case 9006:
            case 9007:
            case 9008:
                if(_googlePlayServices != null) _googlePlayServices.onActivityResult(requestCode, resultCode, intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns the runtime class. A subclass therefore gets notifications that reopen the subclass
     * itself.
     */
    protected Class<?> currentClass() {
        return this.getClass();

    }

    public static ADMainActivity getMainActivity() { return _mainActivity; }

    public ADRootView getADRootView() { return _rootView; }

    /**
     * Requires onCreate to have run, since _rootView must exist. The modal flag is passed straight
     * to the surface view. The 2×2 view is added after the GL view, so it sits above it in the
     * root view.
     */
    public void createSurfaceView(boolean modal) {
        ADLog.i(this, LOG_TAG, "createSurfaceView");

        _glView = new ADEGLSurfaceView(this, modal);
        _rootView.addSubview(_glView);

        // Add an extra little transparent view on top of the surface view
        ADView dummy = new ADView(0, 0, 2, 2);
        dummy.setBackgroundColour(0, 0, 0,0);
        _rootView.addSubview(dummy);
    }

    /**
     * The first object supplied wins. Later calls are ignored until onDestroy clears the static.
     */
    public void setGooglePlayGameServices(ADGooglePlayGameServices googlePlayServices) {
        if (_googlePlayServices == null) {
            _googlePlayServices = googlePlayServices;
        }
    }

    public ADGooglePlayGameServices getGooglePlayGameServices() { return _googlePlayServices; }

    public void initGameCircle() {
	}
	
	public native void nativeOnGameCircleReady();

    public void pauseGameCircle() {
	        ADLog.i(this, LOG_TAG, "releasing AmazonGamesClient");
	}
	
    /**
     * AD_NO_APADS gates resetAds, hideAds and showAds. While it is false, those three calls do
     * nothing.
     */
    public static boolean AD_DEBUG 			= false;
    public static boolean AD_NO_APADS 		= false;
    public static boolean OO_DEBUG_LONG_SCORES 	= false;

    /**
     * Recipient address used by sendMail.
     */
    public static final String _ootbMail     = "support@gamestudio.example";

    public static long OO_LONGSCORE_MULTIPLIER = 1000000;


    /**
     * Appends a slash if the path lacks one, so callers can add a file name directly. A path
     * ending in files becomes files/.
     */
    public String getFilesDirString(){
        String dir = getFilesDir().getAbsolutePath();
        if(!dir.endsWith("/")) dir += "/";
        return dir;
    }

    public AssetManager getAssets() {
    	return super.getAssets();
    }

    /**
     * Reads the whole asset in 512-byte chunks into a growing buffer. The loop ends when read
     * returns 0 or -1. An empty asset gives an empty array. Any exception, including a missing
     * asset, gives null.
     */
    public byte[] getAssetBuffer(String name){
        try{
            InputStream stream = getAssets().open(name);
            byte[]buf= new byte[512];
            ByteArrayOutputStream ostr=new ByteArrayOutputStream();
            int read = stream.read(buf);
            while (read > 0) {
                ostr.write(buf, 0, read);
                read = stream.read(buf);
            }
            stream.close();
            return ostr.toByteArray();
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Fetch an asset from the img/ folder as an android.graphics.Bitmap object.  The bitmap
     * could then be drawn into another bitmap, or a GLES texture, etc.
     * @param name File to read
     * @return Bitmap object or null
     */
    public Bitmap getBitmapAsset(String name) {
        // The name is relative to the img/ folder inside the assets. The result is null when the
        // asset is missing and also when the data does not decode as an image.
        try{
            InputStream stream = getAssets().open("img/" + name);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            stream.close();
            return bmp;
        }catch (Exception ex){
            return null;
        }
    }
    
    /**
     * Looks the name up among this package's resources of the given type. Returns 0 when nothing
     * matches.
     */
    public int getResId(ADMainActivityResourceType resType, String resName) {
    	return getResources().getIdentifier(resName, resType.getName(), this.getPackageName());
    }

    
    /**
     * Fetch a drawable as an android.graphics.Bitmap object.  The bitmap
     * could then be drawn into another bitmap, or a GLES texture, etc.
     * @param name Drawable resource name
     * @return Bitmap object or null
     */
    public Bitmap getDrawableBitmap(String name) {
    	// Uses inScale false, so the bitmap keeps the pixel size of the resource file.
    	return getDrawableBitmap(name, false);
    }

    /**
     * With inScale false, the resource is decoded at its file's pixel size instead of being scaled
     * to the screen density. A name with no matching drawable gives resource ID 0, and the method
     * returns null.
     */
    public Bitmap getDrawableBitmap(String name, boolean inScale) {
    	Bitmap bmp = null;
    	
    	int resID = getResId(ADMainActivityResourceType.OO_RESOURCE_DRAWABLE, name);
    	
    	if (resID != 0) {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inScaled = inScale;
    		bmp = BitmapFactory.decodeResource(getResources(), resID, options);
    	}

        return bmp;
    }
    
    /**
     * Signals that the underlying Bitmap of a loaded drawable is no longer necessary and 
     * its reserved resources could be freed
     * 
     * @param bitmap an android bitmap object
     */
    public void recycleBitmap(Bitmap bitmap) {
    	// After recycling, the bitmap must not be drawn or read again. A null argument throws
    	// NullPointerException.
    	bitmap.recycle();
    }

    /// Sound API
    public int loadSound(String filename) {

        // The pool is created lazily on the first load, and again after onDestroy has released it.
        // It plays through the music stream.
        if (_soundPool == null) {
            // first int is the maximum amount of streams that might play
            // at one time
            _soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
        }



        try {
            // openFd only works for assets stored uncompressed in the package. A compressed sound
            // asset ends up in the not-found branch and returns -1.
            AssetFileDescriptor afd = getAssets().openFd(filename);
            // Loading with priority 1 is asynchronous. The ID is valid at once, but playing it
            // before decoding finishes can fail, and play then returns stream 0.
            int soundID = _soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
            afd.close();

            return soundID;
        } catch (FileNotFoundException e) {
            ADLog.i(this, LOG_TAG, "Sound not found " + filename);
        } catch (IOException e) {
            ADLog.i(this, LOG_TAG, "Sound not found " + filename);
        }

        // -1 marks failure. playSound and unloadSound skip any negative ID.
        return -1;
    }

    /**
     * Plays once with no loop, at the same volume on both channels, priority 1, and at the given
     * playback rate. A stream ID of 0 from play means the sound could not start, for example
     * because it is still loading.
     */
    public void playSound(int sound_id, float volume, float speed)
    {
        ADLog.i(this, LOG_TAG, " JAVA Audio Playing sound "+ sound_id);
        ADLog.i(this, LOG_TAG, "JAVA Audio Volume is at "+ volume);


        if (sound_id >= 0 && _soundPool != null) {
            int streamID = _soundPool.play(sound_id, volume, volume, 1, 0, speed);

            if (streamID == 0) ADLog.i(this, LOG_TAG, "Couldn't get stream for sound with id " + sound_id);
        }
        else {
            ADLog.i(this, LOG_TAG,"Sound ID" + sound_id + "not valid, or _soundPool==null");
        }
    }

    /**
     * Ignores negative IDs and calls made while no pool exists.
     */
    public void unloadSound(int sound_id) {
        ADLog.i(this, LOG_TAG, "Unloading sound");
        if (sound_id >= 0 && _soundPool != null) {
            _soundPool.unload(sound_id);
        }
    }

    /**
     * Both fields point to one object, so the ad view also serves as its own container.
     */
    public void setAdView(ADAdView adView) {
        _adView = adView;
        _adViewContainer = adView;
    }

    /**
     * Runs on the UI thread, and only when AD_NO_APADS is true. It removes the ad view from its
     * parent and clears _adView, but _adViewContainer keeps its reference.
     */
    public void resetAds() {
        if( AD_NO_APADS )
        {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(_adView != null)
                    {
                        ADLog.i(this, LOG_TAG, "removing adview from superview");
                        _adView.removeFromSuperview();
                        _adView = null;
                    }
                }
            });
        }
    }
    
    /**
     * Runs on the UI thread. It does nothing when AD_NO_APADS is false or no container is set.
     */
    public void hideAds() {
        if( AD_NO_APADS )
        {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(_adViewContainer == null) return;
                    ADLog.i(this, LOG_TAG, "hiding adview container");
                    _adViewContainer.hide();
                }
            });
        }
    }
    
    /**
     * Mirrors hideAds, with the same gate and the same null check.
     */
    public void showAds() {
        if( AD_NO_APADS )
        {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(_adViewContainer == null) return;
                    ADLog.i(this, LOG_TAG, "showing adview container");
                    _adViewContainer.show();
                }
            });
        }
    }

    /**
     * Also returns true while the active network is still connecting. It returns false when there
     * is no active network at all.
     */
    public boolean hasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Opens the URL in any app that handles ACTION_VIEW for it. If no app can handle it, the
     * exception is swallowed and nothing happens.
     */
    public void openExternalURL(String urlString) {
        try {
        	ADLog.i(this, LOG_TAG, "opening external URL " + urlString);
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse(urlString));
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Replaces any store already registered without calling its onDestroy.
     */
    public void registerGoogleStore(ADGoogleStore store) { _googleStore = store; }
    public void unregisterGoogleStore() { _googleStore = null;}

    /**
     * Joins title and description with one space, so "Score" and "42" are shared as "Score 42".
     * The system chooser is always shown.
     */
    public void shareData(String title, String description) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, title + " " + description);
        startActivity(Intent.createChooser(sendIntent, "Share"));
    }
    
    /**
     * The rfc822 type narrows the chooser to mail apps. Only the recipient is filled in. A missing
     * handler is swallowed.
     */
    public void sendMail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{_ootbMail});

        try {
            startActivity(Intent.createChooser(emailIntent, ""));
        }catch(ActivityNotFoundException e){
        	
        }
        
    }
    
    /**
     * True when the package has a launchable activity. openApp uses the same lookup and starts
     * that intent.
     */
    public boolean canOpenApp(String pname) {
        PackageManager manager = getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(pname);
        return i != null;
    }

    public void openApp(String pname) {
        PackageManager manager = getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(pname);
        if (i != null) {
            startActivity(i);
        }
    }

    /**
     * Letter keys act as aliases for the D-pad: W, S and X, D, A for up, down, right and left; L
     * for back; U and Y for menu; space, O, L1 and L2 for fire. A key not listed leaves override
     * false and goes to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        ADLog.v(this, LOG_TAG,"Key Down = " + keyCode);

        boolean override = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_L:
            {
                ADLog.v(this, LOG_TAG, "Key code means KEYCODE_BACK");
                override = nativeDPadBackKeyPressed();
                break;
            }
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_U:
            case KeyEvent.KEYCODE_Y:
            {
                ADLog.v(this, LOG_TAG, "Key code means KEYCODE_MENU");
                override = nativeDPadMenuKeyPressed();
                break;
            }
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            {
                override = nativeDPadPauseKeyPressed();
                break;
            }
            // The start button is consumed here and never reaches native code or the default handler.
            case KeyEvent.KEYCODE_BUTTON_START:
            {
                override = true;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_W:
            {
                ADLog.v(this, LOG_TAG, "KeyEvent.KEYCODE_DPAD_UP" + keyCode);

                override = nativeDPadUpKeyPressed();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_S:
            case KeyEvent.KEYCODE_X:
            {
                ADLog.v(this, LOG_TAG, "KeyEvent.KEYCODE_DPAD_DOWN" + keyCode);

                override = nativeDPadDownKeyPressed();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_D:
            {
                ADLog.v(this, LOG_TAG, "KeyEvent.KEYCODE_DPAD_RIGHT" + keyCode);

                override = nativeDPadRightKeyPressed();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_A:
            {
                ADLog.v(this, LOG_TAG, "KeyEvent.KEYCODE_DPAD_LEFT" + keyCode);

                override = nativeDPadLeftKeyPressed();
                break;
            }

            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_O:
            case KeyEvent.KEYCODE_BUTTON_L1:
            case KeyEvent.KEYCODE_BUTTON_L2:
            {
                ADLog.v(this, LOG_TAG, "KeyEvent.KEYCODE_DPAD_CENTER" + keyCode);

                override = nativeDPadFireKeyPressed();
                break;
            }
        }

        // If button is handled, don't"pass"
        // event to the next handler.
        if (!override) {
            return super.onKeyDown(keyCode, event);
        } else {
            return override;
        }
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Only back, menu and the start button are handled on release. Letter aliases reach native
        // code only on key down.
        ADLog.v(this, LOG_TAG,"Key Down = " + keyCode);

        boolean override = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                ADLog.v(this, LOG_TAG, "Key code means KEYCODE_BACK");
                override = nativeBackKeyReleased();
                break;
            }
            case KeyEvent.KEYCODE_MENU:
            {
                ADLog.v(this, LOG_TAG, "Key code means KEYCODE_MENU");
                override = nativeMenuKeyReleased();
                break;
            }
            case KeyEvent.KEYCODE_BUTTON_START:
            {
                override = true;
                break;
            }
        }

        // If button is handled, don't"pass"
        // event to the next handler.
        if (!override) {
            // Back, menu and start are the only cases. Any key native code does not consume here
            // falls through to the default handling.
            return super.onKeyUp(keyCode, event);
        } else {
            return override;
        }
    }

    /**
     * Returns the raw UTC offset in seconds, without daylight saving. UTC+1 gives 3600 and UTC-5
     * gives -18000.
     */
    public int getTimeZoneInterval() {
        TimeZone tz = TimeZone.getDefault();
        return (tz.getRawOffset() / 1000);
    }

    /**
     * Decodes the named asset, writes it as a PNG at the root of external storage, and shares it
     * together with the text. When the asset is missing or the write fails, uri stays null and
     * only the text is sent.
     */
    public void shareImage(String title, String description, String asset) {

        // Pic
        byte[] buffer = getAssetBuffer(asset);
        Uri uri = null;
        File file = null;
        if (buffer != null) {
            Bitmap icon = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            FileOutputStream out = null;
            try {

                // The current time in milliseconds is part of the name, so each share writes a new
                // file.
                file = new File(Environment.getExternalStorageDirectory().toString(), "SCREEN" + System.currentTimeMillis() + ".png");

                out = new FileOutputStream(file);
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();

                // Set only once the image is written, so a failed write shares the text alone. Other
                // apps read it through a content URI: a file URI leaving the app is refused from API 24.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) try { out.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        // Send intent
        Intent share = new Intent(Intent.ACTION_SEND);

        // The type is a wildcard because the intent can carry both text and an image.
        share.setType("*/*");

        share.putExtra(Intent.EXTRA_TEXT, title + " " + description);
        if (uri != null) share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app open the content URI. Without the flag it could not read the
        // image.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share using"));
    }

    /**
     * Both portrait values map to sensor portrait, and both landscape values map to sensor
     * landscape. For example, 3 gives sensor landscape. Unknown, face-up, face-down and any other
     * value fall back to full sensor rotation.
     */
    public void requestScreenOrientation(int orientation) {
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (orientation) {
            case ADDeviceOrientationPortrait:
            case ADDeviceOrientationPortraitUpsideDown:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case ADDeviceOrientationLandscapeLeft:
            case ADDeviceOrientationLandscapeRight:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case ADDeviceOrientationUnknown:
            case ADDeviceOrientationFaceUp:
            case ADDeviceOrientationFaceDown:
            default:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }

        setRequestedOrientation(requestedOrientation);
    }

    /**
     * Turns the display rotation into the constants below. For example, ROTATION_90 gives 2,
     * LandscapeLeft. It never returns the unknown or face values.
     */
    public int getScreenOrientation()
    {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int deviceOrientation = wm.getDefaultDisplay().getRotation();

        switch (deviceOrientation)
        {
            case Surface.ROTATION_90:
                return ADDeviceOrientationLandscapeLeft;
            case Surface.ROTATION_180:
                return ADDeviceOrientationPortraitUpsideDown;
            case Surface.ROTATION_270:
                return ADDeviceOrientationLandscapeRight;
            case Surface.ROTATION_0:
            default:
                return ADDeviceOrientationPortrait;
        }
    }

    /**
     * Orientation codes read by requestScreenOrientation and returned by getScreenOrientation.
     */
    public static final int ADDeviceOrientationUnknown               = -1;
    public static final int ADDeviceOrientationPortrait              = 0;
    public static final int ADDeviceOrientationPortraitUpsideDown    = 1;
    public static final int ADDeviceOrientationLandscapeLeft         = 2;
    public static final int ADDeviceOrientationLandscapeRight        = 3;
    public static final int ADDeviceOrientationFaceUp                = 4;
    public static final int ADDeviceOrientationFaceDown              = 5;

    public static final int AdSize_Phone                             = 0;
    public static final int AdSize_SmallTablet                       = 1;
    public static final int AdSize_Tablet                            = 2;
    public static final int AdSize_FullScreen                        = 3;
    public static final int AdSize_Default                           = 4;

    /**
     * Does nothing below API 26. The channel ID here must match the one used by the builder in
     * getNotification. Creating a channel that already exists again does no harm.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel("ChannelID", "Channel Name", importance);
        channel.setDescription("Channel Desc");

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);

    }

    /**
     * Schedules a wake-up alarm that broadcasts the built notification to OOBroadcastReceiver. For
     * example, 60 seconds becomes 60000 ms added to elapsed realtime. The fixed request code 0
     * with FLAG_UPDATE_CURRENT means each call replaces the pending one. seconds must stay at or
     * below 2147483 so the millisecond product fits an int.
     */
    public void setNotification(int seconds, String title, String message) {
        int notificationId = 1;
        seconds = seconds * 1000;
        Notification notification = getNotification(seconds, title, message);
        Intent notificationIntent = new Intent(this, OOBroadcastReceiver.class);
        notificationIntent.putExtra(OOBroadcastReceiver.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(OOBroadcastReceiver.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long futureInMillis = SystemClock.elapsedRealtime() + seconds;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Builds an auto-cancelling notification. Tapping it relaunches currentClass through a task
     * stack that includes the parent activities declared for it.
     */
    public Notification getNotification(int seconds, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ChannelID")
                .setSmallIcon(R.drawable.common_google_signin_btn_icon_disabled)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        Intent intent = new Intent(this, currentClass());
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addParentStack(currentClass());
        taskStackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * Builds an intent equal to the one in setNotification: same receiver and request code 0.
     * PendingIntent matching ignores extras, so this finds and cancels the scheduled alarm. A
     * notification already on screen is not removed.
     */
    public void cancelAllNotifications() {
        int notificationId = 1;
        Notification notification = getNotification(0, "", "");
        Intent notificationIntent = new Intent(this, OOBroadcastReceiver.class);
        notificationIntent.putExtra(OOBroadcastReceiver.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(OOBroadcastReceiver.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Read by other code to tell whether the activity is between onPause and onResume.
     */
    public boolean isPaused() {
        return _isPaused;
    }

    /**
     * Keeps at most one loaded app open ad. isLoadingAd blocks overlapping loads, and isShowingAd
     * blocks showing twice.
     */
    private class ADAppOpenAdManager {
        private final static String LOG_TAG = "ADAppOpenAdManager";

        private final static String testUnitID = "ca-app-pub-3940256099942544/3419835294";
        /**
         * Default unit ID until init replaces it.
         */
        private final static String AD_UNIT_ID = testUnitID;

        private String adUnitId = AD_UNIT_ID;

        /** The app open ad. */
        private AppOpenAd appOpenAd = null;
        /**
         * Set before a load starts and cleared in both load callbacks, so only one request is in
         * flight at a time.
         */
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /** Constructor. */
        public ADAppOpenAdManager() {
        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            return appOpenAd != null;
        }

        /**
         * Only affects later loads. A request already in flight keeps the ID it started with.
         */
        public void init(String adUnitId) {
            this.adUnitId = adUnitId;
        }
        /** Request an ad. */
        public void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // Asynchronous. appOpenAd is filled only when onAdLoaded runs.
            AppOpenAd.load(
                    context, adUnitId, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Called when an app open ad has loaded.
                            ADLog.d(this, ADMainActivity.LOG_TAG, "Ad was loaded.");
                            appOpenAd = ad;
                            isLoadingAd = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Called when an app open ad has failed to load.
                            ADLog.d(this, ADMainActivity.LOG_TAG, loadAdError.getMessage());
                            // appOpenAd stays null, so the next loadAd or showAdIfAvailable call
                            // starts a fresh request.
                            isLoadingAd = false;
                        }
                    });
        }

        /**
         * Shows the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete, may be null
         */
        public void showAdIfAvailable(
                @NonNull final Activity activity,
                final OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                ADLog.d(this, ADMainActivity.LOG_TAG, "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                ADLog.d(this, ADMainActivity.LOG_TAG, "The app open ad is not ready yet.");
                // The listener is told right away, so a caller waiting for the ad can go on. A
                // load then starts for next time.
                if(onShowAdCompleteListener != null) onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }


            // The callback is attached before show, so dismissal and failure always reset the
            // state and start the next load.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            ADLog.d(this, ADMainActivity.LOG_TAG, "Ad dismissed fullscreen content.");
                            appOpenAd = null;
                            isShowingAd = false;
                            if(onShowAdCompleteListener != null) onShowAdCompleteListener.onShowAdComplete();
                            // Preloads the next ad as soon as this one closes.
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            ADLog.d(this, ADMainActivity.LOG_TAG, adError.getMessage());
                            appOpenAd = null;
                            isShowingAd = false;
                            if(onShowAdCompleteListener != null) onShowAdCompleteListener.onShowAdComplete();

                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            ADLog.d(this, ADMainActivity.LOG_TAG, "Ad showed fullscreen content.");
                        }
                    });
            // Cleared only by the dismiss and failure callbacks. Until one of them runs, later
            // calls return early.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    public interface OnShowAdCompleteListener {
        /**
         * Called once per showAdIfAvailable call: when no ad is ready, after dismissal, or after a
         * failure to show.
         */
        void onShowAdComplete();
    }

    /**
     * Created with the activity, so each activity instance has its own loaded-ad state.
     */
    private ADAppOpenAdManager appOpenAdManager = new ADAppOpenAdManager();

    public void initAppOpenAd(String adUnitId) {
        appOpenAdManager.init(adUnitId);
    }

    public void loadAppOpenAd() {
        // Loads with the application context, while showing requires this activity.
        appOpenAdManager.loadAd(getApplicationContext());
    }
    public void showAppOpenAd() {
        // Passes no listener, so completion is not reported.
        appOpenAdManager.showAdIfAvailable(
                this,
                null);
    }

    //-------------------------------- Google Sign Management --------------------------------
    private boolean isSignedIn() {
        // False when no play services object has been set.
        if (_googlePlayServices != null) {
            return _googlePlayServices.isSignedIn();
        }

        return false;
    }

    /**
     * Runs on every onResume and does nothing until setGooglePlayGameServices has supplied an
     * object.
     */
    private void signInSilently() {
        ADLog.d(getMainActivity(), LOG_TAG, "signInSilently()");
        
        if (_googlePlayServices != null) {
            _googlePlayServices.signInSilently();
        }
    }

    /**
     * Does nothing when no play services object is set.
     */
    private void signOut() {
        ADLog.d(this, LOG_TAG, "signOut()");

        if (_googlePlayServices != null) {
            _googlePlayServices.signOut();
        }
    }

    /**
     * Does nothing when no play services object is set. The sign-in result returns through
     * onActivityResult.
     */
    private void startSignInIntent() {
        if (_googlePlayServices != null) {
            _googlePlayServices.startSignInIntent();
        }
    }
    //----------------------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    /**
     * This and the other lifecycle callbacks have empty bodies.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
}
