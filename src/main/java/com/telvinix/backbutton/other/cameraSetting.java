/*
 * Opens the system camera to save a photo into the public DCIM/Camera folder, and asks for camera
 * and storage permission at the same time. onCreate starts the permission check and then starts
 * capture straight away. onCameraButtonClick creates a JPEG file, wraps it in a content URI, gives
 * camera apps access to it and launches capture. onActivityResult then has the media scanner index
 * the file.
 */
package com.telvinix.backbutton.other;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class cameraSetting extends AppCompatActivity {
  /**
   * Request code that onActivityResult matches to recognise the capture result.
   */
  private int SELECT_PICTURE_FROM_CAMERA = 7;
  /**
   * Photo file that the capture writes into; onActivityResult reads it, and it stays null if
   * creating the file failed.
   */
  File image;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().hide();
    Log.v("packagename", getApplicationContext().getPackageName());
    TedPermission.with(this)
        .setPermissionListener(permissionlistener)
        .setDeniedMessage("Please allow permission")
        .setPermissions(Manifest.permission.CAMERA,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .check();
    // Called directly after check(), not from onPermissionGranted.
    onCameraButtonClick();
  }
  PermissionListener permissionlistener = new PermissionListener() {
    @Override
    public void onPermissionGranted() {
      Toast.makeText(cameraSetting.this, "Permission Granted", Toast.LENGTH_SHORT).show();
      finish();
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
      Toast.makeText(cameraSetting.this, "Permission Denied" + deniedPermissions.toString(), Toast.LENGTH_SHORT)
          .show();
      finish();
    }
  };


  public void onCameraButtonClick() {

    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    String imageFileName = "NavBar".concat(timestamp);
    File storage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    try {
      // createTempFile puts random digits between the prefix and the .jpg suffix, so two calls in
      // the same second still get distinct names; it throws IOException if the folder is missing
      // or can't be written.
      image = File.createTempFile(imageFileName, ".jpg", storage);
      File absoluteFile=image.getAbsoluteFile();
      Log.v("filepath123",image.getAbsolutePath()+","+absoluteFile.getAbsolutePath());
      Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The authority must match a FileProvider declared by the app, or getUriForFile throws
      // IllegalArgumentException.
      Uri outputUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
      List<ResolveInfo> resInfoList = getPackageManager().
          queryIntentActivities(captureIntent, 0);
      // Each activity that can handle the capture intent gets read/write access, since the camera
      // app writes the photo through this content URI.
      for (ResolveInfo resolveInfo : resInfoList) {
        String packageName = resolveInfo.activityInfo.packageName;
        grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
      captureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivityForResult(captureIntent, SELECT_PICTURE_FROM_CAMERA);
    } catch (IOException e) {
      e.printStackTrace();
    }


  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == SELECT_PICTURE_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
      // Tells the media scanner about the new photo so that gallery apps list it.
      sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(image.getAbsolutePath()))));
    } else {
      finish();
    }
   finish();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }
}
