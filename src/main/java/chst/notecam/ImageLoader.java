package chst.notecam;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * ImageLoader
 * Decodes an image from a file path and puts it in an imageview
 */
public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
  /**
   * Created per loader, so nothing is shared between loaders through it.
   */
  MemoryCache mc;
  private String path;
  private ImageView iv;
  private InputStream in;
  private Context context;
  private BitmapFactory.Options bmOptions;

  /**
   * path is used both as an asset name and as a file path.
   */
  ImageLoader(Context context, String path, ImageView imageView, BitmapFactory.Options options) {
    this.path = path;
    iv = imageView;
    this.context = context;
    bmOptions = options;
    mc = new MemoryCache();
  }

  @Override
  protected void onPreExecute() {
    // Runs on the UI thread; a failure here only logs, and the stream opened here is not used by
    // decoding.
    AssetManager assetMgr = context.getAssets();
    try {
      in = assetMgr.open(path);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    // Decodes from the file path with the given options; returns null if the file cannot be
    // decoded.
    return BitmapFactory.decodeFile(path, bmOptions);
  }

  @Override
  protected void onPostExecute(Bitmap result) {
    // A null result clears the image view.
    iv.setImageBitmap(result);
  }
}
