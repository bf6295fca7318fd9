/*
 * Wraps AndroidX permission checks and requests for one Activity, supplied at construction. The
 * check methods report whether a permission is granted right now. The request methods either show
 * a rationale toast or ask the system. The system's answer arrives later in that activity's
 * onRequestPermissionsResult, tagged with the request-code constant used here, where the static
 * verifyPermissions can judge the result array.
 */
package com.landalin.backgroundlib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MPermission{
	Activity activity;
	
	//Declaring permission request codes 
	public static final int RECORD_PERMISSION_REQUEST_CODE = 1;
	/**
	 * Each code passes through requestPermissions and comes back unchanged in
	 * onRequestPermissionsResult; BackChooserActivity dispatches on the storage and camera codes.
	 */
	public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
	public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
	public static final int PHONE_STATE_PERMISSION_REQUEST_CODE = 4;
	public static final int READ_CONTACTS_PERMISSION_REQUEST_CODE = 5;
	public static final int WRITE_CONTACTS_PERMISSION_REQUEST_CODE = 6;
	public static final int CALLDORADO_PERMISSION_REQUEST_CODE = 7;
	public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 8;
	
	/**
	 * All the runtime permisions required for Calldorado
	 */
	public static final String[] CalldoradoPermissions = {
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_CONTACTS,
			android.Manifest.permission.READ_PHONE_STATE,
			android.Manifest.permission.ACCESS_COARSE_LOCATION};
	
	
	public MPermission(Activity activity) {
		this.activity = activity;
	}
	
	public boolean checkPermissionPhoneState() {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean checkPermissionForRecord() {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean checkPermissionForExternalStorage(){
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
	
	public boolean checkPermissionForCamera(){
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Check permission from list, returns true only if all permission are granted.
	 * @param permissionsList permissions to check
	 * @return false if just one permission is not granted
	 */
	public boolean checkMultiPermission(String[] permissionsList) {

		// Stops at the first missing permission and toasts only its name; an empty list returns
		// true.
		for (String perm: permissionsList){
			int result = ContextCompat.checkSelfPermission(activity, perm);
			if(result != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(activity, perm + " not granted, please allow it in app settings", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	public void requestPermissionPhoneState(){
		// When a rationale is due, only a toast appears and no request is made, so no result
		// callback follows.
		if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)){
			Toast.makeText(activity,"Read phone state permission needed for Caller ID module. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
		}else{
			ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_PERMISSION_REQUEST_CODE);
		}
	}

	public void requestPermissionForRecord() {
		if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)){
			Toast.makeText(activity,"Microphone permission needed for recording. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
		}else{
			ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST_CODE);
		}
	}
	
	/**
	 * Returns false when only the rationale toast was shown and true when the request was issued;
	 * true does not mean granted, since that answer arrives later in the callback.
	 */
	public boolean requestPermissionForExternalStorage(){
		boolean startActivity = true;
		if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
			Toast.makeText(activity,"External Storage permission needed for expot data to SD card. Please allow in App Settings for this functionality.", Toast.LENGTH_LONG).show();
			startActivity = false;
		}else{
			ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
		}
		return startActivity;
	} 
	
	/**
	 * Same contract as requestPermissionForExternalStorage, using the camera permission and
	 * CAMERA_PERMISSION_REQUEST_CODE.
	 */
	public boolean requestPermissionForCamera(){
		boolean startActivity = true;
		if(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
			Toast.makeText(activity,"Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
			startActivity = false;
		}else{
			ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
		}
		return startActivity;
	} 
	
	/**
	 * The caller chooses the request code, and its onRequestPermissionsResult must check for that
	 * same value.
	 */
	public void requestMultiPermissions(String[] permissionsToRequest,int PERMISSION_REQUEST_CODE){
		ActivityCompat.requestPermissions(activity, permissionsToRequest, PERMISSION_REQUEST_CODE);
	}
	
	public static boolean verifyPermissions(int[] grantResults){
		// An empty array counts as not granted instead of passing the loop vacuously.
		if (grantResults.length < 1){
			return false;
		}
		   
	    // Every entry must be granted; for example {GRANTED, DENIED} returns false at the second
	    // entry.
	    for (int result : grantResults) {
	        if (result != PackageManager.PERMISSION_GRANTED) {
	            return false;
	        }
	    }
		return true;
	}
	
}
