/*
 * Reads the EXIF tags and file details of a picture once, when the object is built, and renders
 * them as multi-line text in getText. The constructor opens an ExifInterface on the path. loadData
 * then copies the orientation and the string tags, and loadFileData records the path, the
 * modification date and the size. The getters return the stored values. If opening fails with an
 * IOException, PATH holds the exception text and the orientation is set to NO_INFO, so getText
 * leaves that line out, while the other tags stay null and are skipped.
 */
package chst.notecam;

import android.content.Context;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ExifPackage {
  Context context;
  /**
   * Kept after loading because getText reads the flash value from it again.
   */
  ExifInterface ei;
  String PATH = "", LAST_MODIFIED = "";
  String SIZE_OF_FILE = "";
  /**
   * Only the two flip fields are ever loaded; the rest stay 0, and TAG_GPS_ALTITUDE_REF and
   * TAG_FOCAL_LENGTH stay null.
   */
  int ORIENTATION_FLIP_HORIZONTAL, ORIENTATION_FLIP_VERTICAL,
      ORIENTATION_NORMAL, ORIENTATION_ROTATE_180, ORIENTATION_ROTATE_270,
      ORIENTATION_ROTATE_90, ORIENTATION_TRANSPOSE, ORIENTATION_TRANSVERSE,
      ORIENTATION_UNDEFINED;
  String
      TAG_DATETIME,
      TAG_IMAGE_LENGTH, TAG_IMAGE_WIDTH, TAG_MODEL,
      TAG_GPS_ALTITUDE, TAG_GPS_ALTITUDE_REF,
      TAG_FLASH, TAG_EXPOSURE_TIME,
      TAG_GPS_LATITUDE, TAG_GPS_LONGITUDE,
      TAG_FOCAL_LENGTH;
  /**
   * Default passed to getAttributeInt; an orientation equal to it means the tag was missing or
   * could not be read.
   */
  int NO_INFO = -1;

  ExifPackage(Context context, String path){
    this.context = context;
    // If the file cannot be read, the path line tells the error and no orientation is shown.
    try{
      ei = new ExifInterface(path);
      loadData();
      loadFileData(path);
    }catch (IOException e){
      e.printStackTrace();
      // After a failure the date and size stay empty strings, so getText still prints their labels
      // with nothing after them.
      PATH = e.toString();
      ORIENTATION_FLIP_HORIZONTAL = NO_INFO;
    }
  }

  private void loadFileData(String path) {
    File f = new File(path);
    Date d = new Date(f.lastModified());
    LAST_MODIFIED = d.toString();
    PATH = path;
    // Integer division truncates: 1536000 bytes become 1500 Kb, which is at least 1024, so the
    // text becomes 1500/1024 = 1 Mb.
    long Filesize = f.length() / 1024; // Get size and convert bytes into Kb.
    if (Filesize >= 1024) {
      SIZE_OF_FILE = Filesize / 1024 + " Mb";
    } else {
      SIZE_OF_FILE = Filesize + " Kb";
    }
  }

  private void loadData() {
    // Both flip fields hold the same raw TAG_ORIENTATION value, not separate flags.
    ORIENTATION_FLIP_HORIZONTAL = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, NO_INFO);
    ORIENTATION_FLIP_VERTICAL = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, NO_INFO);
    // dateTime
    TAG_DATETIME = ei.getAttribute(ExifInterface.TAG_DATETIME);
    // getAttribute returns null for a tag the file lacks, and getText relies on that to skip the
    // line.
    TAG_IMAGE_LENGTH = ei.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
    TAG_IMAGE_WIDTH = ei.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
    TAG_MODEL = ei.getAttribute(ExifInterface.TAG_MODEL);
    TAG_GPS_ALTITUDE = ei.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
    TAG_GPS_LATITUDE = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
    TAG_GPS_LONGITUDE = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
    TAG_FLASH = ei.getAttribute(ExifInterface.TAG_FLASH);
    TAG_EXPOSURE_TIME = ei.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
  }

  public String getText() {
    String temp = "";
    // The last-modified, path and size lines always appear; each other line appears only when its
    // tag was found.
    temp += context.getResources().getString(R.string.last_modified) + LAST_MODIFIED;
    if(ORIENTATION_FLIP_HORIZONTAL != NO_INFO)
      temp +=  "\nORIENTATION FLIP HORIZONTAL: "+ORIENTATION_FLIP_HORIZONTAL;
    if(TAG_DATETIME != null)
      temp +=  "\nDate: "+TAG_DATETIME;
    if(TAG_IMAGE_LENGTH != null)
      temp +=  "\nImage length: "+TAG_IMAGE_LENGTH+"px";
    if(TAG_IMAGE_WIDTH != null)
      temp +=  "\nImage width: "+TAG_IMAGE_WIDTH+"px";
    if(TAG_MODEL != null)
      temp +=  "\nModel: "+TAG_MODEL;

    if(TAG_GPS_LATITUDE != null)
      temp +=  "\nLatitude: "+TAG_GPS_LATITUDE;
    if(TAG_GPS_LONGITUDE != null)
      temp +=  "\nLongitude: "+TAG_GPS_LONGITUDE;
    if(TAG_GPS_ALTITUDE != null)
      temp +=  "\nAltitude: "+TAG_GPS_ALTITUDE;
    if(TAG_FLASH != null) {
      // The text of TAG_FLASH is not printed; the tag is read again as an int with default 0, so
      // e.g. 25 (odd) prints on and 24 prints off.
      String flash = "off";
      // Bit 0 of the flash value tells whether it fired.
      if ((ei.getAttributeInt(ExifInterface.TAG_FLASH, 0) & 1) == 1){
        flash = "on";
      }
      temp += "\nFlash: " + flash;
    }
    if(TAG_EXPOSURE_TIME != null)
      temp +=  "\nExposure time: "+TAG_EXPOSURE_TIME;

    temp += "\n"+ context.getResources().getString(R.string.path) + PATH;
    temp += "\n"+ context.getResources().getString(R.string.size) + SIZE_OF_FILE;
    return temp;
  }

  /**
   * The getters return the stored fields as they are, without reloading anything.
   */
  public String getTAG_MODEL(){
    return TAG_MODEL;
  }
  public int getORIENTATION_FLIP_HORIZONTAL(){
    return ORIENTATION_FLIP_HORIZONTAL;
  }

  public int getORIENTATION_FLIP_VERTICAL() {
    return ORIENTATION_FLIP_VERTICAL;
  }

  public int getORIENTATION_NORMAL() {
    return ORIENTATION_NORMAL;
  }

  public int getORIENTATION_ROTATE_180() {
    return ORIENTATION_ROTATE_180;
  }

  public int getORIENTATION_ROTATE_270() {
    return ORIENTATION_ROTATE_270;
  }

  public int getORIENTATION_ROTATE_90() {
    return ORIENTATION_ROTATE_90;
  }

  public int getORIENTATION_TRANSPOSE() {
    return ORIENTATION_TRANSPOSE;
  }

  public int getORIENTATION_TRANSVERSE() {
    return ORIENTATION_TRANSVERSE;
  }

  public int getORIENTATION_UNDEFINED() {
    return ORIENTATION_UNDEFINED;
  }

  public String getTAG_EXPOSURE_TIME(){
    return TAG_EXPOSURE_TIME;
  }

  public String getTAG_FLASH(){
    return TAG_FLASH;
  }

  public String getTAG_FOCAL_LENGTH(){
    return TAG_FOCAL_LENGTH;
  }

  public String getTAG_GPS_ALTITUDE(){
    return TAG_GPS_ALTITUDE;
  }

  public String getTAG_GPS_ALTITUDE_REF(){
    return TAG_GPS_ALTITUDE_REF;
  }

  public String getTAG_GPS_LATITUDE(){
    return TAG_GPS_LATITUDE;
  }

  public String getTAG_DATETIME(){
    return TAG_DATETIME;
  }

  public String getTAG_GPS_LONGITUDE(){
    return TAG_GPS_LONGITUDE;
  }

  public String getTAG_IMAGE_LENGTH(){
    return TAG_IMAGE_LENGTH;
  }

  public String getTAG_IMAGE_WIDTH(){
    return TAG_IMAGE_WIDTH;
  }

}
